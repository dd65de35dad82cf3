/*
 * Runs the personal center screen. onCreate reads the stored user name. BaseActivity then calls
 * init once onCreate has returned: init fills the title, avatar and name, and makes this activity
 * the click listener for five rows. onClick sends each row to one of three outcomes: it closes
 * this screen, it hands off to Activity_Tab_main (through a broadcast or a fresh start with
 * extras), or it opens another screen on top. userName has to be read before init runs, or
 * your_name would show null.
 */
package com.example.examinationapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.Activity_Tab_main;
import com.example.examinationapp.comment.AppManager;
import com.example.examinationapp.comment.BaseActivity;

/**
 * 个人中心：头像、昵称，考试历史、错题本、意见反馈、设置
 */
public class Activity_PersonalCenter extends BaseActivity {
	private TextView selectCourse_title;
	private ImageView your_photo;
	private TextView your_name;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter);
		// If nothing is stored under "user_name", the default "" gives a blank name.
		userName = getSharedPreferences("userName", Context.MODE_PRIVATE).getString("user_name", "");
	}

	@Override
	protected void init() {
		selectCourse_title = (TextView) findViewById(R.id.selectCourse_title);
		selectCourse_title.setText("个人中心");
		your_photo = (ImageView) findViewById(R.id.your_photo);
		your_name = (TextView) findViewById(R.id.your_name);
		// 首页已加载的圆形头像；用户没有头像或未加载时用布局里的默认头像
		Bitmap bitmap = Activity_Course_Layout.getBitmap();
		// Both checks must pass before the cached bitmap is shown. If the stored imageUrl is "" or
		// missing, the layout's default image stays even when a bitmap is cached.
		if (bitmap != null && !getSharedPreferences("imageIcon", Context.MODE_PRIVATE).getString("imageUrl", "").equals("")) {
			your_photo.setImageBitmap(bitmap);
		}
		your_name.setText(userName);
		// Each id registered here needs a matching case in onClick. A clickable id with no case
		// does nothing when tapped.
		findViewById(R.id.selectCourse_back).setOnClickListener(this);
		findViewById(R.id.history_layout).setOnClickListener(this);
		findViewById(R.id.wrong_layout).setOnClickListener(this);
		findViewById(R.id.feedback_layout).setOnClickListener(this);
		findViewById(R.id.setting_layout).setOnClickListener(this);
	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectCourse_back:
			finish();
			break;
		/* 考试历史：Activity_Tab_main切到首页后显示历史 */
		case R.id.history_layout:
			// The action string has to match, character for character, the action the receiving
			// side listens for. finish() after sending drops this screen so the screen beneath
			// takes over.
			sendBroadcast(new Intent("histroy"));
			finish();
			break;
		/* 错题本：和登录后进入错题一样，带error打开主页 */
		case R.id.wrong_layout:
			Intent intent = new Intent(this, Activity_Tab_main.class);
			intent.putExtra("course_subject_id", 7);
			// When no subject is stored, subId falls back to 0 and 0 is sent as "subjectId".
			intent.putExtra("subjectId", getSharedPreferences("subjectId", Context.MODE_PRIVATE).getInt("subId", 0));
			intent.putExtra("error", true);
			// finishActivity(Class) finishes every tracked Activity_Tab_main whose class is
			// exactly that one. Only the instance started next, with these extras, is left.
			AppManager.getAppManager().finishActivity(Activity_Tab_main.class);
			startActivity(intent);
			finish();
			break;
		case R.id.feedback_layout:
			// Feedback and settings are opened without finish(), so Back from them returns to this
			// screen.
			startActivity(new Intent(this, Activity_Feedback.class));
			break;
		/* 设置（退出登录时会关闭本页） */
		case R.id.setting_layout:
			startActivity(new Intent(this, Activity_PersonalCenterSetting.class));
			break;
		}
	}
}
