/*
 * Lets a user submit written feedback. The stored user id is read when the screen is created.
 * Tapping the submit bar checks the text and connectivity, shows the progress dialog and posts the
 * id and text with the asynchronous HTTP client. The response callbacks dismiss that dialog, parse
 * the reply into a CollectEntity, and either close the screen or show a message.
 */
package com.example.examinationapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.CollectEntity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class Activity_Feedback extends BaseActivity {

	private ImageView selectCourse_back;
	private TextView selectCourse_title;
	private EditText feedback_edit;
	String inputString;// 意见
	private LinearLayout go_feedback;
	/**
	 * Shared across submissions; each call to getfeedback puts the same two keys again, replacing
	 * the previous values.
	 */
	RequestParams params = new RequestParams();
	AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private ProgressDialog progressDialog;
	private SharedPreferences sharedPreferences;
	/**
	 * Filled in getParameter; it stays 0 when no "user_id" entry has been stored, and 0 is then
	 * sent as the id.
	 */
	private int userId;// 用户id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinionfeedback);
		getParameter();
		// Created once here because the submit path and both response callbacks show or dismiss
		// this same dialog.
		progressDialog = new ProgressDialog(Activity_Feedback.this);
	}

	public void getParameter() {
		sharedPreferences = getSharedPreferences("userId",
				Context.MODE_PRIVATE);
		userId = sharedPreferences.getInt("user_id", 0);
	}

	@Override
	protected void init() {
		selectCourse_title = (TextView) findViewById(R.id.selectCourse_title);
		selectCourse_title.setText("意见反馈");
		selectCourse_back = (ImageView) findViewById(R.id.selectCourse_back);
		selectCourse_back.setOnClickListener(this);

		feedback_edit = (EditText) findViewById(R.id.feedback_edit);
		feedback_edit.setOnClickListener(this);

		go_feedback = (LinearLayout) findViewById(R.id.go_feedback);
		go_feedback.setVisibility(View.VISIBLE);
		go_feedback.setOnClickListener(this);

	}

	@Override
	public void onMessage(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_edit:
			inputString = feedback_edit.getText().toString();
			break;
		case R.id.selectCourse_back:
			finish();
			break;
		case R.id.go_feedback:
			inputString = feedback_edit.getText().toString();
			// Only completely empty text is rejected; input made only of spaces passes this check
			// and is sent.
			if (inputString.equals("")) {
				HttpManger.showMsg(this, "请输入内容！");
			} else {
				if (HttpManger.isNetworkAvailable(this)) {
					// The dialog is shown before the request starts and is dismissed in onSuccess
					// or onFailure, so a completed request closes it either way.
					HttpManger.showProgressDialog(progressDialog);
					getfeedback(userId, inputString);
				} else {
					HttpManger.showMsg(this, "网络加载异常");
				}
			}
			break;
		}

	}

	/**
	 * 意见反馈
	 */
	public void getfeedback(int userid, String content) {

		// The id is sent as its decimal text, so 12 becomes "12".
		params.put("userId", userid + "");
		params.put("content", content);

		asyncHttpClient.post(Address.FEEDBACK_OPINION, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						HttpManger.exitProgressDialog(progressDialog);
						// A null body is reported as a load failure. A non-null body is parsed,
						// and only its success flag decides between closing the screen and the
						// busy message.
						if (data != null) {
							CollectEntity feedback = HttpManger.getData(data,
									CollectEntity.class);
							boolean success = feedback.isSuccess();
							Log.e("info", "得到的data =" + data + "--success = "
									+ success);
							feedback.getMessage();

							if (success) {
								HttpManger.showMsg(Activity_Feedback.this,
										"提交成功，谢谢您的意见！");
								// Finishing only on success keeps the typed text on screen, so the
								// user can retry after a failure.
								finish();
							} else {
								HttpManger.showMsg(Activity_Feedback.this,
										"系统繁忙，请稍候再试");
							}
						} else {
							HttpManger
									.showMsg(Activity_Feedback.this, "数据加载失败");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						HttpManger.exitProgressDialog(progressDialog);
						// 获取数据失败，请检查网络
						HttpManger.showMsg(Activity_Feedback.this,
								"网络连接失败，请检查网络！");
					}
				});
	}

}
