/*
 * Shows the playing tab screen: onCreate sets its layout and init fills the shared title bar, with
 * the center text from a string resource and fixed right text. Taps and messages are not handled.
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

public class Activity_Play_Layout extends BaseActivity {
	
	
	private LinearLayout main_title_linea;
	private TextView  title_text;
	private ImageView left_image;
	private TextView text_right;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_layout);
		
	}
	
	

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		
	}

	
	@Override
	protected void init() {
		initview();
	}

	/**
	 * 初始化标题内容
	 */
	public void initview(){
		main_title_linea=(LinearLayout)findViewById(R.id.tab_title_center_layout);
		title_text=(TextView)findViewById(R.id.tab_center_text);
		// The lookups here read views from the layout set in onCreate, so that layout must already
		// be in place.
		title_text.setText(this.getResources().getString(R.string.string_main_tab_playing));
		text_right=(TextView)findViewById(R.id.rightText);
		text_right.setText("更多");
		
	}
	
	
	

}
