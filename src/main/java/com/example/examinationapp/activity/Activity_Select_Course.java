/*
 * Lets the user pick a course within one subject category. onCreate reads the category id and the
 * isfist flag from the intent. init then finds the views, shows the progress dialog and requests
 * the course list, which fills the public list when the reply reports success. Tapping a public
 * course highlights it, clears any practice highlight, stores its subject id and a course flag in
 * preferences, opens the tab main screen with the ids, and closes this screen through AppManager.
 * Tapping a practice row only moves the highlight; the back button and back key also close through
 * AppManager.
 */
package com.example.examinationapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.Activity_Tab_main;
import com.example.examinationapp.adapter.Practice_Course_Adapter;
import com.example.examinationapp.adapter.Public_Course_Adapter;
import com.example.examinationapp.comment.AppManager;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.CourseEntity;
import com.example.examinationapp.entity.Select_Course_Entity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.view.NoScrollListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

/**
 * 更多课程
 * 
 */
public class Activity_Select_Course extends BaseActivity {

	/* 返回键 */
	private ImageView selectCourse_back;
	/* 选择课程标题 */
	private TextView selectCourse_title;
	/* 适配器 */
	private Public_Course_Adapter publicAdapter;
	/**
	 * Created in initView without course data, so the practice list has an adapter before any
	 * request returns.
	 */
	private Practice_Course_Adapter practiceAdapter;
	/* 公务员listview */
	private NoScrollListView listView_public;
	/* 保存sharedPreferences中的值 */
	private SharedPreferences preferences;
	/* 实体 */
	private List<CourseEntity> entity;
	/* 专项练习 */
	private NoScrollListView listView_entity;
	/** 分类ID **/
	private int subjectId;// 分类ID
	// 分类全路径
	private String select_Course_Url;
	// 进度对话框
	private ProgressDialog dialog;
	/**
	 * Read from the intent and forwarded unchanged to the tab main screen.
	 */
	private boolean isfist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 与课程表交互时保存的信息
		preferences = getSharedPreferences("subjectId", MODE_PRIVATE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_course);

		Intent intent = getIntent();
		// A missing extra gives category 0, which is still sent in the request address.
		subjectId = intent.getIntExtra("course_subject_id", 0);
		isfist = intent.getBooleanExtra("isfist", false);
		Log.i("lala", subjectId + "");
		dialog = new ProgressDialog(this);

	}

	// 继承Basactivity时候必须实现的方法
	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void init() {
		initView();
		addClickListener();
		// Opened before the request so that both callbacks can close it.
		HttpManger.showProgressDialog(dialog);
		// 获取公务员数据
		getSelectData(subjectId);

	}

	/**
	 * Builds the request address from the subjectId field and binds the parsed course list to
	 * listView_public on success.
	 */
	private void getSelectData(int id) {
		select_Course_Url = Address.getSelect_Course(subjectId);

		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(select_Course_Url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				HttpManger.exitProgressDialog(dialog);
				// An empty body or a reply that does not parse returns after the dialog is closed,
				// leaving the public list without an adapter.
				if (data.equals("") || data.isEmpty()) {
					return;
				}
				Select_Course_Entity sEntity = HttpManger.getData(data, Select_Course_Entity.class);
				if (sEntity == null) {
					return;
				}
				String message = sEntity.getMessage();
				if (sEntity.isSuccess()) {
					// The list is kept so item clicks can look up the course at the tapped
					// position.
					entity = sEntity.getEntity();

					publicAdapter = new Public_Course_Adapter(Activity_Select_Course.this, entity);
					listView_public.setAdapter(publicAdapter);

				} else {
					HttpManger.showMsg(Activity_Select_Course.this, message);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(Activity_Select_Course.this, "获取数据失败");

			}

		});

	}

	/**
	 * 
	 * 加载布局
	 * 
	 */
	private void initView() {
		selectCourse_back = (ImageView) findViewById(R.id.selectCourse_back);
		selectCourse_title = (TextView) findViewById(R.id.selectCourse_title);

		listView_public = (NoScrollListView) findViewById(R.id.listView_public);
		listView_entity = (NoScrollListView) findViewById(R.id.listView_entity);
		practiceAdapter = new Practice_Course_Adapter(getApplicationContext());
		listView_entity.setAdapter(practiceAdapter);
		listView_public.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 当item点击时，改变其状态
				publicAdapter.setItemCount(position);
				// Each adapter holds a selected index; setting this one to the position and the
				// other to -1 leaves at most one row highlighted across both lists.
				publicAdapter.notifyDataSetChanged();
				practiceAdapter.setItemCount(-1);
				practiceAdapter.notifyDataSetChanged();

				/* 把当前item的id获取, 并且与课程表联系起来 */
				int subId = entity.get(position).getSubjectId();
				// subId goes into the "subjectId" preferences and the "course" flag is set to
				// true; both commits are written synchronously before the next screen is started.
				preferences.edit().putInt("subId", subId).commit();
				Log.i("lala", subId + "");
				// 设置sharedPreferences的值为真，并保存上
				getSharedPreferences("course", Context.MODE_PRIVATE).edit().putBoolean("course", true).commit();

				Intent intent = new Intent(Activity_Select_Course.this, Activity_Tab_main.class);
				intent.putExtra("subjectId", subId);
				intent.putExtra("course_subject_id", subjectId);
				intent.putExtra("isfist", isfist);
				intent.putExtra("position", position);
				startActivity(intent);
				// Closes the current activity through AppManager instead of calling finish
				// directly.
				AppManager.getAppManager().finishActivity();
			}
		});

		listView_entity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 当item点击时，改变其状态
				practiceAdapter.setItemCount(position);
				practiceAdapter.notifyDataSetChanged();
				// The subject list has no adapter before its request succeeds.
				if (publicAdapter != null) {
					// Together with the lines above, moving the practice highlight clears any
					// public one.
					publicAdapter.setItemCount(-1);
					publicAdapter.notifyDataSetChanged();
				}

			}
		});

	}

	/**
	 * 点击事件
	 */

	private void addClickListener() {
		selectCourse_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.selectCourse_back:
			// The back button and the back key both close the screen through AppManager.
			AppManager.getAppManager().finishActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// The back key closes the screen and returns false; every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity();
			handled = false;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
