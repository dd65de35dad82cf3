/*
 * Handles password recovery by phone. Tapping the code label requests a code for the entered
 * number, forwards the code taken from the reply's message to a second SMS request, and starts a
 * one-second timer whose ticks the handler turns into a 60-second countdown on the label. Tapping
 * next checks both fields, then verifies the number and code with the server; on success it opens
 * Activity_Set_pass with type "forget" and the phone, then closes. The timer and vcodenum are
 * shared by the request callback and the handler, and onDestroy cancels the timer.
 */
package com.example.examinationapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.Send_Code_Entity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class Activity_Forget_Password extends BaseActivity {

	private ImageView selectCourse_back;// 标题栏返回键
	private TextView selectCourse_title;// 标题栏名称
	private Button next_step;// 下一步
	private EditText phone_code;// 输入手机号的编辑框
	private TextView phone_message;// 手机号错误提示
	private TextView text_time;// 发送、倒计时的文本框
	private EditText note_code;// 验证码编辑框
	private TextView note_message;// 验证码错误提示
	private ProgressDialog dialog;
	private String code_Url;// 发送验证码的url
	private Timer timer;// 用来给发送验证码文本框的显示
	/**
	 * Seconds left in the countdown; set to 60 when a code is issued and lowered by one on each
	 * handler tick.
	 */
	private int vcodenum;// 用来保存当前获得验证码的重新获取时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		dialog = new ProgressDialog(this);
	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null until a code has been issued; cancelling stops further ticks from reaching the
		// handler after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void init() {
		initView();
		addClickListener();
	}

	/**
	 * 为各个控件设置点击事件
	 */
	private void addClickListener() {
		selectCourse_back.setOnClickListener(this);
		next_step.setOnClickListener(this);
		text_time.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		selectCourse_back = (ImageView) findViewById(R.id.selectCourse_back);
		selectCourse_title = (TextView) findViewById(R.id.selectCourse_title);
		selectCourse_title.setText(getResources().getString(
				R.string.string_forget_password));
		next_step = (Button) findViewById(R.id.next_step);
		phone_code = (EditText) findViewById(R.id.phone_code);
		phone_message = (TextView) findViewById(R.id.phone_message);
		text_time = (TextView) findViewById(R.id.text_time);
		note_code = (EditText) findViewById(R.id.note_code);
		note_message = (TextView) findViewById(R.id.note_message);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectCourse_back:
			finish();
			break;

		case R.id.next_step:
			/**
			 * 下一步的事件逻辑
			 */
			phone_message.setText("");
			// Both error labels are cleared first so a stale error from an earlier tap does not
			// stay on screen.
			note_message.setText("");
			String phone = phone_code.getText().toString();
			String note = note_code.getText().toString();
			// Both fields must be non-empty before the verification request is sent. Only one
			// error is shown at a time, and the phone error takes priority.
			if (phone.equals("") || phone.isEmpty()) {
				phone_message.setText("请输入手机号");
			} else if (note.equals("") || note.isEmpty()) {
				note_message.setText("请输入验证码");
			} else {
				HttpManger.showProgressDialog(dialog);
				getVerification(phone, note);
			}
			break;
		case R.id.text_time:
			phone_message.setText("");
			/**
			 * 发送验证码的事件逻辑
			 */
			String able_Again = text_time.getText().toString();
			String phoneNumber = phone_code.getText().toString();
			if (phoneNumber.equals("") || phoneNumber.isEmpty()) {
				phone_message.setText("请输入手机号");
			} else {
				// The request is sent only while the label shows the obtain-code text. During the
				// countdown it shows the resend text with seconds, so taps then do nothing here.
				if (able_Again.equals(getResources().getString(
						R.string.string_obtain_code))) {
					HttpManger.showProgressDialog(dialog);
					getVerificationCode(phoneNumber);
				}
			}
			break;
		}
	}

	// 验证验证码后的逻辑操作
	private void getVerification(final String phone, String note) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(Address.getYanZheng_Code_Url(phone, note),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						HttpManger.exitProgressDialog(dialog);
						// An empty body is ignored: the dialog is dismissed but no message is
						// shown and the screen stays.
						if (!responseString.equals("") && !responseString.isEmpty()) {
							Send_Code_Entity entity = HttpManger.getData(responseString,
									Send_Code_Entity.class);
							String message = entity.getMessage();
							if (entity.isSuccess()) {
								Intent intent = new Intent(
										Activity_Forget_Password.this,
										Activity_Set_pass.class);
								// Carries the flow type and the verified phone number to
								// Activity_Set_pass.
								intent.putExtra("type", "forget");
								intent.putExtra("phone", phone);
								startActivity(intent);
								finish();
							} else {
								note_message.setText(message);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						HttpManger.exitProgressDialog(dialog);
						HttpManger.showMsg(getApplicationContext(), "获取数据失败");
					}
				});
	}

	// 发送短信验证码的逻辑操作
	private void getVerificationCode(final String phone) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Address.getObtain_Code(phone), new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpManger.exitProgressDialog(dialog);
				if (!responseString.equals("") && !responseString.isEmpty()) {
					Send_Code_Entity code_Entity = HttpManger.getData(responseString,
							Send_Code_Entity.class);
					String message = code_Entity.getMessage();
					if (code_Entity.isSuccess()) {
						// Drops the first four characters of the message and forwards the rest as
						// the code; for a 10-character message the last 6 characters are sent. The
						// message must have at least four characters.
						String code = message.substring(4, message.length());
						// 发送短信验证码
						sendCode(phone, code);

						timer = new Timer();
						vcodenum = 60;
						// Zero delay and a 1000 ms period, so the first tick arrives at once. The
						// task runs on the timer's own thread, so it only posts message 1 and
						// leaves all view changes to the handler.
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							}

						}, 0, 1000);
					} else {
						phone_message.setText(message);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(getApplicationContext(), "获取数据失败");
			}
		});
	}

	/**
	 * 定时器刷新handler
	 */
	private Handler handler = new Handler() {
		// Only message 1 is handled; any other code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Decrementing before display means the first tick shows 59. The tick that takes
				// vcodenum to -1, about 60 seconds after the first, ends the countdown.
				vcodenum--;
				/**
				 * 倒计时期间让发送验证码不可点击
				 */
				if (text_time.isClickable()) {
					text_time.setClickable(false);
				}
				if (vcodenum >= 0) {
					text_time.setText(getResources().getString(
							R.string.string_again_send)
							+ " (" + vcodenum + "S)");
				} else {
					/**
					 * 如何倒计时结束后让发送验证码可点击
					 */
					timer.cancel();
					text_time.setClickable(true);

					// Restoring the obtain-code text is what lets the text_time click path send a
					// new request, since that path compares the label against this string.
					text_time.setText(getResources().getString(
							R.string.string_obtain_code));
				}
				break;
			}
		};
	};

	/**
	 * 发送验证码的方法
	 */
	private void sendCode(String phone, String msg) {
		code_Url = Address.getNoteVerificationCode(phone, msg);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(code_Url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i("lala", responseString);
				// Success is judged only by the reply's first character being "1". This callback
				// does not touch the progress dialog, which getVerificationCode already dismissed
				// before calling sendCode.
				if (responseString.substring(0, 1).equals("1")) {
					HttpManger.showMsg(getApplicationContext(),
							"验证码发送成功,请注意查收");
				} else {
					HttpManger.showMsg(getApplicationContext(), "验证码发送失败");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(getApplicationContext(), "获取数据失败");
			}
		});
	}

}
