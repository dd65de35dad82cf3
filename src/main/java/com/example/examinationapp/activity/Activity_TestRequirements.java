/*
 * Shows the supplementary exam rules before an exam begins. onCreate sets the rules layout, and
 * init looks up its views, labels the title bar and registers the activity as click listener for
 * the next-step area. A click there opens Activity_Exam; this screen does not finish itself, so it
 * stays on the back stack.
 */
package com.example.examinationapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.comment.BaseActivity;

/**
 * 考试补充条例
 */
public class Activity_TestRequirements extends BaseActivity{
	/**
	 * TextView
	 * 标题
	 */
	private TextView exam_title_setting;
	/**
	 * TextView
	 * 需要知道的信息
	 */
	private TextView textView_context;
	/**
	 * TextView
	 * 补充条例的内容
	 */
	private TextView requirements_text;
	/**
	 * RelativeLayout
	 * 下一步
	 */
	private RelativeLayout TheNextStep;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beginexam_require);
	}

	@Override
	protected void init() {
		textView_context=(TextView)findViewById(R.id.textView_context);
		requirements_text=(TextView)findViewById(R.id.requirements_text);
		TheNextStep=(RelativeLayout)findViewById(R.id.TheNextStep);
		exam_title_setting=(TextView)findViewById(R.id.exam_title_setting);
		exam_title_setting.setText("更多");
		//添加点击监听器
		addListener();
	}

	/**
	 * 添加下一步点击事件
	 */
	public void addListener() {
		// Only this view gets the listener, so onClick receives no other ids.
		TheNextStep.setOnClickListener(this);
	}
	@Override
	public void onMessage(Message msg) {

	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.TheNextStep://开始考试
			startActivity(new Intent(this,Activity_Exam.class));
			break;
		default:break;
		}
	}

	

}
