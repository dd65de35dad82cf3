/*
 * Takes a phone number as the first step of registration. onClick checks it in order (empty,
 * format, then the agreement box) and writes the first failure into register_yes_no. Only a number
 * that passes all three checks is sent by setRegister to the verification code address. A
 * successful reply opens the code screen with the phone and code and closes this screen, while a
 * refused reply shows the server's message in the same text view.
 */
package com.example.examinationapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.Send_Code_Entity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.ValidateUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 注册界面
 */
public class Activity_Register extends BaseActivity {
	private ImageView selectCourse_back;
	private TextView selectCourse_title;
	private EditText register_phone;
	private TextView register_yes_no;
	private Button next_step;
	private CheckBox register_checkBox;
	private TextView user_agreement;
	private String phone;

	private ProgressDialog dialog;

	// 验证码路径
	private String code_Url;

	private Send_Code_Entity code_Entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		dialog = new ProgressDialog(this);

	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 返回 */
		case R.id.selectCourse_back:
			finish();
			break;

		/* 点击下一步 */
		case R.id.next_step:
			// The checks run in a fixed order, so an empty number reports that it is empty even
			// when the agreement box is unchecked.
			phone = register_phone.getText().toString();
			if (phone.equals("")) {
				register_yes_no.setText("手机号不能为空");
			}
			// 判断手机号码格式是否正确
			else if (!ValidateUtil.isMobile(phone)) {
				register_yes_no.setText("请输入正确的手机号");
			}
			// 判断是否同意用户协议
			else if (!register_checkBox.isChecked()) {
				register_yes_no.setText("请同意用户协议");

			} else {
				// The progress dialog opened here is closed in both response callbacks.
				HttpManger.showProgressDialog(dialog);
				setRegister(phone);
			}

			break;
		/* 了解用户 协议 */
		case R.id.user_agreement:
			Intent intent = new Intent(this, Activity_Agreement_Statement.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	@Override
	protected void init() {
		initView();
		addClicklistener();
	}

	private void initView() {
		selectCourse_back = (ImageView) findViewById(R.id.selectCourse_back);
		selectCourse_title = (TextView) findViewById(R.id.selectCourse_title);
		selectCourse_title.setText(getResources().getString(R.string.string_register));
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_yes_no = (TextView) findViewById(R.id.register_yes_no);
		next_step = (Button) findViewById(R.id.next_step);
		register_checkBox = (CheckBox) findViewById(R.id.register_checkBox);
		user_agreement = (TextView) findViewById(R.id.user_agreement);
		user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
	}

	/**
	 * 添加点击事件监听
	 */
	private void addClicklistener() {

		selectCourse_back.setOnClickListener(this);
		next_step.setOnClickListener(this);
		user_agreement.setOnClickListener(this);

	}

	/**
	 * 下一步事件监听
	 * 
	 * @param phone
	 */

	private void setRegister(String phone) {
		code_Url = Address.getVerification_Code_Url(phone);

		AsyncHttpClient httpClient = new AsyncHttpClient();

		httpClient.get(code_Url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				HttpManger.exitProgressDialog(dialog);
				// An empty reply closes the dialog and does nothing else, leaving the user on this
				// screen with no message.
				if (data.equals("") || data.isEmpty()) {
					return;
				}
				code_Entity = HttpManger.getData(data, Send_Code_Entity.class);
				String message = code_Entity.getMessage();

				// On success, the message text minus its first four characters is taken as the
				// code, so an eight-character message yields its last four.
				if (code_Entity.isSuccess()) {
					// 去掉消息的前4个字符，余下为验证码
					String code = message.substring(4, message.length());
					Intent intent = new Intent(Activity_Register.this, Activity_Verification_Code.class);
					// The phone extra comes from the reply's entity, not from the typed number.
					intent.putExtra("phone", code_Entity.getEntity());
					intent.putExtra("code", code);
					startActivity(intent);
					finish();
				} else {
					// On refusal, the server message replaces the validation text and the screen
					// stays open.
					register_yes_no.setText(message);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				// Network failures are shown through HttpManger.showMsg rather than in
				// register_yes_no.
				HttpManger.showMsg(getApplicationContext(), "获取数据失败");

			}

		});
	}

}
