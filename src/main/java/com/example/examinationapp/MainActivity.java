/*
 * Entry screen that, when the network is up, fetches the professional subject over HTTP to title
 * the page, and offers two buttons: start practicing or log in. The "flag" extra decides where
 * practicing goes: straight to the tab screen with the stored subject id, or to course selection.
 * init, overridden from BaseActivity, looks up the views, starts the request and attaches this
 * class's onClick to both buttons.
 */
package com.example.examinationapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.activity.Activity_Login;
import com.example.examinationapp.activity.Activity_Select_Course;
import com.example.examinationapp.comment.AppManager;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入程序后的第一个界面
 * 
 **/
public class MainActivity extends BaseActivity {
	private Button now_do;
	private TextView course_title;
	private Button login_btn;
	private ProgressDialog dialog;
	private boolean isfist;
	private int subId;
	private SharedPreferences preferencesb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Defaults to false, which sends the now_do button to course selection.
		isfist = intent.getBooleanExtra("flag", false);
		setContentView(R.layout.activity_main);
		dialog = new ProgressDialog(MainActivity.this);
	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void init() {
		initView();
		addClickListener();
	}

	private void initView() {
		course_title = (TextView) findViewById(R.id.course_title);
		now_do = (Button) findViewById(R.id.now_do);
		login_btn = (Button) findViewById(R.id.login_btn);
		boolean isNet = HttpManger.isNetworkAvailable(getApplicationContext());
		if (isNet) {
			// The progress dialog is shown only when a request is actually sent, and both
			// callbacks close it.
			HttpManger.showProgressDialog(dialog);
			getZhuanYeData();
		} else {
			HttpManger.showMsg(MainActivity.this, "网络未连接");
		}
	}

	private void getZhuanYeData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Address.ZHUANYE_XIANGQING_URL,
				new TextHttpResponseHandler() {
					private String subjectName;

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						HttpManger.exitProgressDialog(dialog);
						// An empty body skips parsing, so the title keeps its layout text and no
						// message is shown.
						if (!"".equals(responseString)
								&& !responseString.isEmpty()) {
							// 获取数据成功
							try {
								JSONObject jsonObject = new JSONObject(
										responseString);
								String message = jsonObject
										.getString("message");
								boolean success = jsonObject
										.getBoolean("success");
								// On success the entity must contain professionalId and
								// professionalName, or the catch below reports failure. When
								// success is false, the server's message is shown instead.
								if (success) {
									JSONObject jsonObject2 = jsonObject
											.getJSONObject("entity");
									jsonObject2.getInt("professionalId");
									subjectName = jsonObject2
											.getString("professionalName");
									MainActivity.this.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// For example, professionalName "X" sets the title to
											// "X题库".
											course_title.setText(subjectName
													+ "题库");
										}
									});
								} else {
									HttpManger.showMsg(getApplicationContext(),
											message);
								}
							} catch (JSONException e) {
								// Malformed JSON and a missing key both end here with the same
								// message as a network failure.
								e.printStackTrace();
								HttpManger.showMsg(getApplicationContext(), "获取数据失败");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						HttpManger.exitProgressDialog(dialog);
						// 加载数据失败
						HttpManger.showMsg(getApplicationContext(), "获取数据失败");
					}
				});
	}

	private void addClickListener() {
		now_do.setOnClickListener(this);
		login_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The network is checked again on every click rather than relying on the check in
		// initView.
		switch (v.getId()) {
		case R.id.now_do:
			boolean isNet = HttpManger
					.isNetworkAvailable(MainActivity.this);
			if (isNet) {
				Intent intent = new Intent();
				// True goes straight to the tab screen with the stored subId (0 if none), false
				// goes to course selection. Both paths pass course_subject_id 7 and then call
				// AppManager.finishActivity().
				if (isfist) {
					preferencesb = getSharedPreferences("subjectId", Context.MODE_PRIVATE);
					subId = preferencesb.getInt("subId", 0);
					intent.setClass(MainActivity.this, Activity_Tab_main.class);
					intent.putExtra("course_subject_id", 7);
					intent.putExtra("subjectId", subId);
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
				} else {
					intent.setClass(MainActivity.this,
							Activity_Select_Course.class);
					intent.putExtra("isfist", isfist);
					intent.putExtra("course_subject_id", 7);
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
				}
			} else {
				HttpManger.showMsg(MainActivity.this, "网络不可用");
			}
			break;
		case R.id.login_btn:
			boolean isNe = HttpManger
					.isNetworkAvailable(MainActivity.this);
			if (isNe) {
				// 进入到登录界面
				Intent login_Intent = new Intent(MainActivity.this,
						Activity_Login.class);
				// The login screen is started without finishing this one, so Back returns here.
				login_Intent.putExtra("flag", isfist);
				startActivity(login_Intent);
			} else {
				HttpManger.showMsg(MainActivity.this, "网络不可用");
			}
			break;
		}

	}
}
