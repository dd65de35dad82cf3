/*
 * Shows the talk tab screen. onCreate sets its layout, and init fills in the title bar with the
 * talk tab title and a right-hand "more" label. Clicks and messages are ignored.
 */
package com.example.examinationapp.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.comment.BaseActivity;

public class Activity_Talk_Layout extends BaseActivity{
	
	/**
	 * main标题
	 */
	private LinearLayout main_title_linea;
	/**
	 * 标题内容
	 */
	private TextView title_text;
	/**
	 * 更多
	 */
	private TextView text_right;
	/**
	 * 返回按钮
	 */
	private ImageView left_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_layout);
		
	}
	@Override
	protected void init() {
		initview();
	}
	public void initview(){
		// These ids are looked up in the view set by setContentView, so the layout must already be
		// in place when this runs; a missing id yields null and fails on the next call.
		main_title_linea=(LinearLayout)findViewById(R.id.tab_title_center_layout);
		title_text=(TextView)findViewById(R.id.tab_center_text);
		title_text.setText(getResources().getString(R.string.string_main_tab_talk));
		text_right=(TextView)findViewById(R.id.rightText);
		text_right.setText("更多");
	}
	@Override
	public void onMessage(Message msg) {
	}
	@Override
	public void onClick(View v) {
		
	}
	
}
