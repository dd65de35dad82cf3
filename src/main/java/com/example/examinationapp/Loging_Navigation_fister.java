/*
 * Splash screen that waits 3000 ms and then routes by the "fistLogin" preference. On later
 * launches it opens the tab screen with the stored subject id. On the first launch it records that
 * launch and opens the navigation page.
 */
package com.example.examinationapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.example.examination.R;
import com.example.examinationapp.activity.Activity_NavigationPage;

/**
 * 程序的加载页面
 */
public class Loging_Navigation_fister extends Activity {
	private Handler handler;
	private SharedPreferences preferences;
	private boolean isfist;
	private SharedPreferences preferencesb;
	private int subId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loging_navigation_one);
		handler = new Handler();
		handler.postDelayed(new MyAction(), 3000);// 延时执行页面跳转
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash before 3000 ms cancels the jump to the next screen.
		handler.removeCallbacksAndMessages(null);
	}

	class MyAction implements Runnable {// 控制页面的跳转

		@Override
		public void run() {
			preferences = getSharedPreferences("fistLogin", Context.MODE_PRIVATE);
			// Key "b" defaults to false, so a fresh install takes the first-launch branch.
			isfist = preferences.getBoolean("b", false);
			if (isfist) {
				// 不是第一次登陆
				Intent intent = new Intent();
				preferencesb = getSharedPreferences("subjectId", Context.MODE_PRIVATE);
				// Defaults to 0 when no subject id has been stored.
				subId = preferencesb.getInt("subId", 0);
				intent.setClass(Loging_Navigation_fister.this,
						Activity_Tab_main.class);
				intent.putExtra("course_subject_id", 7);
				intent.putExtra("subjectId", subId);
				intent.putExtra("isfist", isfist);
				startActivity(intent);
				finish();
			} else {
				// 是第一次登陆
				// 写入一个变量判断是否是第一次
				getSharedPreferences("fistLogin", Context.MODE_PRIVATE).edit().putBoolean("b", true).commit();
				Intent intent = new Intent(Loging_Navigation_fister.this,
						Activity_NavigationPage.class);
				// isfist is always false in this branch, so the navigation page receives flag
				// false.
				intent.putExtra("flag", isfist);
				startActivity(intent);
				finish();
			}
		}
	}
}
