/*
 * A user information screen that adds no layout or behaviour of its own, since its message, click
 * and init hooks are all empty.
 */
package com.example.examinationapp.activity;

import android.os.Message;
import android.view.View;

import com.example.examinationapp.comment.BaseActivity;

/**
 * 用户信息界面
 */
public class Activity_Mine_Info extends BaseActivity{


	@Override
	public void onMessage(Message msg) {
		
	}

	@Override
	public void onClick(View v) {	
	}

	@Override
	protected void init() {
	}

}
