/*
 * Drives SMS code verification for a phone number. onCreate reads phone and code from the intent
 * and asks the server to text that code, and init builds the views and starts a 60-second
 * countdown on the resend label. Submitting a typed code calls the verification endpoint and, on
 * success, opens Activity_Set_pass with type "code". Once the countdown ends, tapping the label
 * fetches a fresh code, sends it and restarts the countdown. The timer thread posts ticks to the
 * handler, and both work on vcodenum and timer.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/***
 * 输入验证码
 */
public class Activity_Verification_Code extends BaseActivity {
	/**
	 * 选择返回
	 */
	private ImageView selectCourse_back;
	// 标题内容
	private TextView selectCourse_title;
	/**
	 * 验证码已发送到手机的提示
	 */
	private TextView send_verification_code;

	/**
	 * Shown before verification or resend requests and dismissed in their callbacks.
	 */
	private ProgressDialog dialog;
	/**
	 * 输入的验证码
	 */
	private TextView testing_code;
	/**
	 * 验证码
	 */
	private String code;
	/**
	 * 验证错误提示
	 */
	private TextView code_error;
	/**
	 * 验证码的Url
	 */
	private String code_Url;
	/**
	 * 下一步
	 */
	private Button next_step;
	/**
	 * 验证的Url
	 */
	private String yanZheng_Url;
	/**
	 * 验证码时间
	 */
	private TextView text_time;
	/***
	 * 验证码的线性布局
	 */
	private LinearLayout text_time_layout;
	private Intent intent;
	private String phone;
	/**
	 * 定时器
	 */
	private Timer timer = null;
	/**
	 * 定义计时长度
	 */
	private int vcodenum;
	private String time;
	private String myCode;
	/**
	 * Created on the main thread, so messages posted from the timer thread are handled on the
	 * thread that may touch views. Each message with what 1 is one second. Starting from 60, the
	 * first tick gives 59, the label shows 59S down to 0S, and the tick that reaches -1 cancels
	 * the timer and restores the plain, clickable resend text.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				vcodenum--;
				if (text_time.isClickable()) {
					text_time.setClickable(false);
				}
				if (vcodenum >= 0) {

					text_time.setText(getResources().getString(
							R.string.string_again_send)
							+ " (" + vcodenum + "S)");
				} else {
					timer.cancel();
					text_time.setClickable(true);
					text_time.setText(getResources().getString(
							R.string.string_again_send));
				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification_code);
		dialog = new ProgressDialog(this);
		intent = getIntent();
		phone = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");
		// Sends the first code as soon as the screen is created.
		sendCode(phone, code);
	}

	private void sendCode(String phone, String code) {
		// The URL carries both the phone and the code to text; the response counts as success only
		// when it starts with "1".
		code_Url = Address.getNoteVerificationCode(phone, code);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(code_Url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i("lala", responseString);
				if (responseString.startsWith("1")) {

					HttpManger.showMsg(getApplicationContext(), "验证码发送成功,请注意查收");

				} else {

					HttpManger.showMsg(getApplicationContext(),
							"验证码发送失败");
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

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.selectCourse_back:
			finish();
			break;
		case R.id.next_step:
			String verificationCode = testing_code.getText().toString();
			// Only an empty entry is rejected here; any other text is checked by the server.
			if (verificationCode.equals("")) {
				code_error.setText("请输入验证码");
			} else {
				/**
				 * 请求验证码的状态
				 */
				HttpManger.showProgressDialog(dialog);
				Verification_message(phone, verificationCode);
			}
			break;
		case R.id.text_time:
			//判断确认是否是重新提交信息的情况
			time = text_time.getText().toString();
			if(time.equals(getResources().getString(R.string.string_again_send))){
				HttpManger.showProgressDialog(dialog);
				setRegister(phone);
				// Creates a new Timer. The old one was already cancelled when the count reached
				// -1, because the label text only matches after that point.
				startCountdown();
				code_error.setText("");
			}
			break;
		default:
			break;
		}

	}

	private void Verification_message(String phone, String verificationCode) {
		// Sends the phone and the typed code for checking; on success the phone is passed on to
		// the password screen.
		yanZheng_Url = Address.getYanZheng_Code_Url(phone, verificationCode);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(yanZheng_Url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i("lala", responseString);
				HttpManger.exitProgressDialog(dialog);
				if (!responseString.equals("") && !responseString.isEmpty()) {
					Send_Code_Entity entity = HttpManger.getData(responseString,
							Send_Code_Entity.class);
					String message = entity.getMessage();
					if (entity.isSuccess()) {
						Intent intent = new Intent(
								Activity_Verification_Code.this,
								Activity_Set_pass.class);
						// The "code" type makes Activity_Set_pass register a new account rather
						// than change a password.
						intent.putExtra("type", "code");
						intent.putExtra("phone", phone);
						startActivity(intent);
						finish();
					} else {

						// Shows the server's reason for rejecting the code under the input.
						code_error.setText(message);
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

	@Override
	protected void init() {
		// 初始化布局
		initView();
		// 添加点击事件
		addClickListener();
	}

	/***
	 * 添加控件的点击事件
	 */
	private void addClickListener() {
		selectCourse_back.setOnClickListener(this);
		next_step.setOnClickListener(this);
		text_time_layout.setOnClickListener(this);
		text_time.setOnClickListener(this);
	}

	/***
	 * 初始化控件
	 */
	private void initView() {
		selectCourse_back = (ImageView) findViewById(R.id.selectCourse_back);
		selectCourse_title = (TextView) findViewById(R.id.selectCourse_title);
		selectCourse_title.setText(getResources().getString(
				R.string.string_verification_code));
		send_verification_code = (TextView) findViewById(R.id.send_verification_code);
		send_verification_code.setText(getResources().getString(R.string.string_you_phone)
				+ phone
				+ getResources().getString(R.string.string_send_message));
		text_time = (TextView) findViewById(R.id.text_time);
		code_error = (TextView) findViewById(R.id.code_error);
		next_step = (Button) findViewById(R.id.next_step);
		testing_code = (TextView) findViewById(R.id.testing_code);
		text_time_layout = (LinearLayout) findViewById(R.id.text_time_layout);
		// 初始化定时器
		startCountdown();
	}

	/**
	 * 开始60秒的重新发送倒计时
	 */
	private void startCountdown() {
		// 定时器
		timer = new Timer();
		vcodenum = 60;
		// The first run comes at delay 0 and then every 1000 ms, so the first decrement happens at
		// once.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	private void setRegister(String phone) {
		// Asks the server for a new code for this phone; the code is texted only after this
		// succeeds.
		String url = Address.getVerification_Code_Url(phone);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpManger.exitProgressDialog(dialog);
				if (!responseString.equals("") && !responseString.isEmpty()) {
					// 返回的数据
					Send_Code_Entity code_Entity = HttpManger.getData(responseString,
							Send_Code_Entity.class);
					String message = code_Entity.getMessage();
					if (code_Entity.isSuccess()) {
						// Drops the first four characters of the message and keeps the rest as the
						// code; for a 10-character message, that is its last 6 characters.
						myCode = message.substring(4, message.length());
						// 请求验证码
						sendCode(phone, myCode);
					} else {
						HttpManger.showMsg(getApplicationContext(), message);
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
}
