/*
 * Lets the user type a password twice and send it to one of two server endpoints, chosen by the
 * "type" extra from the previous screen: "code" registers a new account and "forget" changes an
 * existing password. onCreate reads type and phone from the launching intent, and init builds the
 * views, with the title and the reset hint depending on type. A confirm click checks that both
 * fields hold text, shows the shared progress dialog and fires an asynchronous POST. Its callback
 * dismisses the dialog, then either opens the login screen and closes this one or shows the
 * server's message.
 */
package com.example.examinationapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.Register_Entity;
import com.example.examinationapp.entity.Send_Code_Entity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/***
 * 设置密码
 */
public class Activity_Set_pass extends BaseActivity {
	/**
	 * 点击返回按钮的事件
	 */
	private ImageView selectCourse_back;
	// 标题内容
	private TextView selectCourse_title;
	/**
	 * Shared by onClick, which shows it before a request, and by both response callbacks of each
	 * request, which dismiss it.
	 */
	private ProgressDialog dialog;
	/**
	 * 重新设置密码
	 */
	private TextView afresh_set_pass;
	/**
	 * 第一个密码的内容
	 */
	private EditText send_userPass_one;
	/**
	 * 第二个密码的内容
	 */
	private EditText send_userPass_two;
	/**
	 * 错误信息
	 */
	private TextView userPass_message_one;
	/**
	 * Holds errors for the confirmation field; in the forgot-password flow it also receives the
	 * server's failure message.
	 */
	private TextView userPass_message_two;
	/**
	 * 确定事件
	 */
	private Button confirm_button;
	/**
	 * 上一页回传的参数
	 */
	private String type;
	/**
	 * 手机号码
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pass);
		dialog = new ProgressDialog(this);
		Intent intent = getIntent();
		// Expected to be "code" or "forget"; initView and onClick call equals on it, so the
		// launching intent must supply it.
		type = intent.getStringExtra("type");
		phone = intent.getStringExtra("phone");
	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.selectCourse_back:
			finish();
			break;

		case R.id.confirm_button:
			// Clears both error labels first so that only messages from this attempt remain.
			userPass_message_one.setText("");
			userPass_message_two.setText("");
			String userPass_one = send_userPass_one.getText().toString();
			String userPass_two = send_userPass_two.getText().toString();
			// Checks the first field, then the second; only the first empty one gets a message,
			// and no request is sent until both hold text. The two entries are not compared here,
			// and both are sent to the server.
			if (userPass_one.equals("") || userPass_one.isEmpty()) {
				userPass_message_one.setText("请输入密码");
			} else if (userPass_two.equals("") || userPass_two.isEmpty()) {
				userPass_message_two.setText("确认密码与原密码不一致");
			} else {
				/**
				 * 请求数据
				 */
				HttpManger.showProgressDialog(dialog);
				// 判断是从验证码页面还是从忘记密码页面传过来的
				if (type.equals("code")) {
					// Registration path, reached from the verification-code screen.
					getPassData(phone, userPass_one, userPass_two);
				}else if(type.equals("forget")){
					// Password change path, for a user who forgot the old password.
					getForgetData(phone, userPass_one, userPass_two);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重新设置密码
	 * 
	 * @param phone
	 * @param userPass_one
	 * @param userPass_two
	 */
	private void getForgetData(String phone, String userPass_one,
			String userPass_two) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Posts the phone number and both password entries as form fields; the callback runs
		// later, after this method has returned.
		client.post(Address.ALTER_PASS_URL, new RequestParams("mobile", phone,
				"userPassword", userPass_one, "confirmPwd", userPass_two),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.i("aaa", responseString);
						HttpManger.exitProgressDialog(dialog);
						// An empty body only dismisses the dialog and leaves the screen unchanged.
						if (!responseString.equals("") && !responseString.isEmpty()) {
							Send_Code_Entity entity = HttpManger.getData(responseString,
									Send_Code_Entity.class);
							String message = entity.getMessage();
							if (entity.isSuccess()) {
								HttpManger.showMsg(getApplicationContext(),
										message);
								// After a successful change the user is sent to log in, and this
								// screen is finished so that back does not return to it.
								startActivity(new Intent(Activity_Set_pass.this,Activity_Login.class));
								finish();
							} else {
								userPass_message_two.setText(message);
								return;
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
	 * 发送到后台的请求
	 * 
	 * @param phone
	 * @param userPass_one
	 * @param userPass_two
	 */
	private void getPassData(String phone, String userPass_one,
			String userPass_two) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Sends the same form fields as the password change, but to the registration address.
		client.post(Address.REGISTER_URL, new RequestParams("mobile", phone,
				"userPassword", userPass_one, "confirmPwd", userPass_two),
				new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpManger.exitProgressDialog(dialog);
				if (!responseString.equals("") && !responseString.isEmpty()) {
					Register_Entity entity = HttpManger.getData(responseString,
							Register_Entity.class);
					String message = entity.getMessage();
					if (entity.isSuccess()) {
						Intent intent = new Intent(Activity_Set_pass.this,
								Activity_Login.class);
						// Hands the login screen a registration flag of 1 plus the phone and the
						// confirmed password.
						intent.putExtra("register", 1);
						intent.putExtra("phone", phone);
						intent.putExtra("pass", userPass_two);
						startActivity(intent);
						finish();
					} else {
						HttpManger.showMsg(getApplicationContext(), message);
						// Every failure message is shown as a toast; only one equal to the
						// string_passerror_one resource is also placed under the first password
						// field.
						if (message.equals(getResources().getString(
								R.string.string_passerror_one))) {
							userPass_message_one.setText(message);
						}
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
		confirm_button.setOnClickListener(this);
	}

	/***
	 * 初始化控件
	 */
	private void initView() {
		selectCourse_back = (ImageView) findViewById(R.id.selectCourse_back);
		selectCourse_title = (TextView) findViewById(R.id.selectCourse_title);
		afresh_set_pass = (TextView) findViewById(R.id.afresh_set_pass);
		send_userPass_one = (EditText) findViewById(R.id.send_userPass_one);
		send_userPass_two = (EditText) findViewById(R.id.send_userPass_two);
		userPass_message_one = (TextView) findViewById(R.id.userPass_message_one);
		userPass_message_two = (TextView) findViewById(R.id.userPass_message_two);
		confirm_button = (Button) findViewById(R.id.confirm_button);
		// Relies on type having been read in onCreate. "code" shows the set-password title and
		// hides the reset hint; any other value shows the forgot-password title and the hint.
		if (type.equals("code")) {
			selectCourse_title.setText(getResources().getString(
					R.string.string_password));
			afresh_set_pass.setVisibility(View.GONE);
		}else {
			selectCourse_title.setText(getResources().getString(
					R.string.string_forget_password));
			afresh_set_pass.setVisibility(View.VISIBLE);
		}
	}
}
