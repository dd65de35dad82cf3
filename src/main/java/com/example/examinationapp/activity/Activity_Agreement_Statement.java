/*
 * Shows the agreement statement screen: onCreate sets the layout, init() finds the header's back
 * button and title and fills the title from a string resource, and a tap on the back button closes
 * the activity.
 */
package com.example.examinationapp.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.comment.BaseActivity;

/**
 * 
 * 协议说明
 * 
 */
public class Activity_Agreement_Statement extends BaseActivity {
	private ImageView selectCourse_back;
	private TextView selectCourse_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement_statement);
	}

	@Override
	public void onMessage(Message msg) {

	}

	/**
	 * Finds views with findViewById, so it only works after setContentView in onCreate has run.
	 * Before that the title lookup returns null and setText throws.
	 */
	@Override
	protected void init() {
		initView();
		addClickListener();
	}

	private void initView() {
		selectCourse_back = (ImageView) findViewById(R.id.selectCourse_back);
		selectCourse_title = (TextView) findViewById(R.id.selectCourse_title);
		selectCourse_title.setText(getResources().getString(R.string.string_agreement_statement));
	}

	private void addClickListener() {
		selectCourse_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectCourse_back:
			this.finish();
			break;
		}
	}
}
