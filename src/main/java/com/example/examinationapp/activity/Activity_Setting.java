/*
 * Activity whose message, setup and click handlers are all empty, so it adds no behavior of its
 * own.
 */
package com.example.examinationapp.activity;

import android.os.Message;
import android.view.View;

import com.example.examinationapp.comment.BaseActivity;

public class Activity_Setting extends BaseActivity {

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void init() {

	}

	@Override
	public void onClick(View v) {

	}

}
