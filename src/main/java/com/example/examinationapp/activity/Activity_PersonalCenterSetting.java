/*
 * Runs the settings screen: init finds its views, shows the cache size and attaches listeners,
 * then onClick dispatches each tap by view id. Two check rows swap between a pair of images on
 * each tap, and the data row also saves its choice to preferences. Other rows ask the server for
 * the latest version, confirm and delete the cache directory, or confirm logout. Logout wipes
 * stored user data, broadcasts, opens the main screen and closes this screen and the personal
 * center screen. One ProgressDialog made in onCreate is shared by the data row and the update
 * request.
 */
package com.example.examinationapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.MainActivity;
import com.example.examinationapp.comment.AppManager;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 设置界面
 * 
 */
public class Activity_PersonalCenterSetting extends BaseActivity {

	/* 返回键 */
	private ImageView selectCourse_back;
	private TextView selectCourse_title;
	/* 消息提醒布局 */
	private LinearLayout massage_layout;
	/** 两个图片 ， 一个打钩，一个没打勾 */
	private ImageView massage_check, massage_check_two;
	/** 消息提醒的点击次数，奇偶决定显示哪个图片 */
	private int massger_int = 0;

	/* 流量提醒布局 */
	private LinearLayout G_layout;
	/** 判断是否显示流量选择 */
	private ImageView G_check, G_check_two;
	/**
	 * Next action of the data row: true means the next tap shows G_check and stores true, false
	 * means it shows G_check_two and stores false; it starts true regardless of what is stored or
	 * shown.
	 */
	boolean yesOrNo = true;

	/* 检测更新布局 */
	private LinearLayout updata_layout;
	/* 功能介绍 */
	private RelativeLayout function_introduce;
	/* 清除缓存 */
	private RelativeLayout eliminate_cache;
	private TextView cache_text;

	private RelativeLayout eliminate_download;
	private Button quit_login;

	/**
	 * Byte total of the cache directory, measured in init and used only to build the text in
	 * cache_text.
	 */
	private long cacheSize;
	// 缓存目录
	private File files;
	private String stringFilesSize;
	// 版本信息
	private PackageInfo info;

	// 检测更新进度条
	private ProgressDialog progressDialog;
	
	int userId;
	Dialog mydialog;
	SharedPreferences sharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personage_setting);
		
		// Built here so it exists before any click or request can show or close it.
		progressDialog = new ProgressDialog(this);
		
		getParameter();

	}
	
	/**
	 * Reads the stored user id, giving 0 when no id has been saved.
	 */
	public void getParameter(){
		sharedPreferences = getSharedPreferences("userId", Context.MODE_PRIVATE);
		userId = sharedPreferences.getInt("user_id", 0);
	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 返回 */
		case R.id.selectCourse_back:
			finish();
			break;
		/* 消息提醒 */
		case R.id.massage_layout:
			// Odd counts show massage_check_two and even counts show massage_check, so the first
			// tap (1) and second tap (2) alternate; nothing is saved, so the state resets with the
			// activity.
			massger_int++;
			if (massger_int % 2 != 0) {
				massage_check.setVisibility(View.GONE);
				massage_check_two.setVisibility(View.VISIBLE);
			} else {
				massage_check_two.setVisibility(View.GONE);
				massage_check.setVisibility(View.VISIBLE);
			}
			break;

		/* 流量提醒 */
		case R.id.G_layout:
			// A background thread closes the dialog about one second later, independently of the
			// preference write below.
			HttpManger.showProgressDialog(progressDialog);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						HttpManger.exitProgressDialog(progressDialog);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			    
			}){}.start();
			
			// Toggles the stored flag "whether" in the "yesorno" preferences; commit writes
			// synchronously, so the value is on disk before the branch ends.
			if (yesOrNo == true) {
				G_check_two.setVisibility(View.GONE);
				G_check.setVisibility(View.VISIBLE);
				SharedPreferences shardPreferences = getSharedPreferences("yesorno", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit=shardPreferences.edit();
				edit.putBoolean("whether", true);
				edit.commit();
				yesOrNo = false;

			} else {
				G_check.setVisibility(View.GONE);
				G_check_two.setVisibility(View.VISIBLE);
				SharedPreferences shardPreferences = getSharedPreferences("yesorno", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit=shardPreferences.edit();
				edit.putBoolean("whether", false);
				edit.commit();
				yesOrNo = true;
			}
			break;

		/* 检测更新 */
		case R.id.updata_layout:

			getUpgradeInfo();

			break;

		/* 功能介绍 */
		case R.id.function_introduce:
			HttpManger.showMsg(this, "开发中，敬请期待！");
			break;

		/* 清除缓存 */
		case R.id.eliminate_cache:

			// An empty label means the cache was already cleared on this screen; otherwise the
			// user is asked to confirm.
			if (cache_text.getText().equals("")) {

				HttpManger.showMsg(this, "无缓存数据！");

			} else {
				getAlerDialog();
			}
			break;

		/* 清除试题下载 */
		case R.id.eliminate_download:

			HttpManger.showMsg(this, "试题下载清除了！");

			break;

		/* 退出登录 */
		case R.id.quit_login:
			showQuitDiaLog();
			break;

		}
	}

	// 提示对话框函数
	public void getAlerDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("温馨提示")// 设置对话框标题
				.setMessage("您是否想要清除缓存 ")// 设置显示的内容
				.setIcon(android.R.drawable.ic_dialog_alert).//
		setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
						// 递归删除这个目录下的文件，创建的目录也被删除
						StringUtil.deleteFolderFile(files.getAbsolutePath(), true);
						// Clearing the label makes the next tap on this row report that there is
						// no cache.
						cache_text.setText("");
						HttpManger.showMsg(Activity_PersonalCenterSetting.this, "缓存已清除！");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加返回按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {// 响应事件
						dialog.cancel();
					}

				}).create();// 创建对话框

		dialog.show();
	}

	 // 退出登录对话框
	 public void showQuitDiaLog() {
	 final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(" 退出提示")// 设置对话框标题
	 .setMessage("您是否想要退出登录 ")// 设置显示的内容
	 .setIcon(android.R.drawable.ic_dialog_alert).//
	 setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加确定按钮
	 @Override
	 public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
	 // 把个人信息重置
	 getSharedPreferences("userId", Context.MODE_PRIVATE).edit().putInt("user_id", 0).commit();
	 // Each user entry is overwritten with 0 or an empty string rather than removed, and each
	 // commit finishes before the next one starts.
	 getSharedPreferences("userName", Context.MODE_PRIVATE).edit().putString("user_name", "").commit();
	 getSharedPreferences("userImage", Context.MODE_PRIVATE).edit().putString("user_ohoto", "").commit();
	 getSharedPreferences("userUser", Context.MODE_PRIVATE).edit().putString("share_user", "").commit();
	 getSharedPreferences("userPass", Context.MODE_PRIVATE).edit().putString("share_pass", "").commit();
	 quit_login.setVisibility(View.GONE);
	 
	 // Broadcast with action "initialize" is sent before the screens change.
	 Intent oIntent=new Intent();
	 oIntent.setAction("initialize");
	 sendBroadcast(oIntent);
	 //跳转至主页
	 startActivity(new Intent(Activity_PersonalCenterSetting.this,MainActivity.class));
	 finish();
	 // Besides finishing itself, it asks AppManager to close the personal center screen as well.
	 AppManager oManager=AppManager.getAppManager();
	 oManager.finishActivity(Activity_PersonalCenter.class);
	 //发送广播
	 Intent oFinishIntent=new Intent("sethead");
	 sendBroadcast(oFinishIntent);
	 }
	 }).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加返回按钮
	 @Override
	 public void onClick(DialogInterface dialog, int which) {// 响应事件
	 dialog.dismiss();
	 }
	 }).create();// 创建对话框
	 dialog.show();
	 }


	
	 
	@Override
	protected void init() {
		selectCourse_title = (TextView) findViewById(R.id.selectCourse_title);
		selectCourse_title.setText("设置");
		selectCourse_back = (ImageView) findViewById(R.id.selectCourse_back);
		massage_layout = (LinearLayout) findViewById(R.id.massage_layout);
		massage_check = (ImageView) findViewById(R.id.massage_check);
		massage_check_two = (ImageView) findViewById(R.id.massage_check_two);

		G_layout = (LinearLayout) findViewById(R.id.G_layout);
		G_check = (ImageView) findViewById(R.id.G_check);
		G_check_two = (ImageView) findViewById(R.id.G_check_two);

		
		
		// The data row's starting image follows the current network type from HttpManger.is3G, not
		// the saved "whether" value.
		if(HttpManger.is3G(getApplicationContext())){
			G_check_two.setVisibility(View.GONE);
			G_check.setVisibility(View.VISIBLE);
			
		}else{
			G_check.setVisibility(View.GONE);
			G_check_two.setVisibility(View.VISIBLE);
		}
		
		quit_login = (Button) findViewById(R.id.quit_login);

		updata_layout = (LinearLayout) findViewById(R.id.updata_layout);

		function_introduce = (RelativeLayout) findViewById(R.id.function_introduce);

		eliminate_cache = (RelativeLayout) findViewById(R.id.eliminate_cache);

		cache_text = (TextView) findViewById(R.id.cache_text);

		// 获取缓存目录及其大小
		try {
			files = this.getCacheDir();
			cacheSize = StringUtil.getFolderSize(files);
			stringFilesSize = StringUtil.FormetFileSize(cacheSize);
			cache_text.setText(stringFilesSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		eliminate_download = (RelativeLayout) findViewById(R.id.eliminate_download);
	
		// Listeners are attached last, after every view field has been found.
		addListener();
	}

	public void addListener() {
		selectCourse_back.setOnClickListener(this);
		massage_layout.setOnClickListener(this);
		G_layout.setOnClickListener(this);
		updata_layout.setOnClickListener(this);
		function_introduce.setOnClickListener(this);
		eliminate_cache.setOnClickListener(this);
		eliminate_download.setOnClickListener(this);
		quit_login.setOnClickListener(this);

	}
	
	
	/**
	 * 获取版本信息
	 */

	public void getUpgradeInfo() {

		try {
			// The installed version name read here is compared with the server's reply in
			// onSuccess.
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// onStart shows the shared progress dialog, and both onSuccess and onFailure close it
		// before doing anything else.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(Address.UPDATA_URL, new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						HttpManger.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode,   Header[] headers,String data) {
						HttpManger.exitProgressDialog(progressDialog);

						if (data != null) {

							// 返回格式：版本名,下载地址
							int first = data.indexOf(",");
							// The reply is split at the first comma into a version name and a
							// download path: "v2,abc" gives first = 2, versionname "v2" and
							// updataUrl "abc"; with no comma, first is -1, versionname is null and
							// the whole reply becomes updataUrl.
							String versionname = first < 0 ? null : data.substring(0, first);
							String updataUrl = data.substring(first + 1, data.length());
							Log.i("infd", versionname + "---" + updataUrl);
							// Any version name that differs from the installed one, higher or
							// lower, opens the update screen; an equal name or a missing comma
							// shows the no-new-version message.
							if (versionname != null && updataUrl != null && !versionname.equals(info.versionName)) {
								Intent intent = new Intent();
								intent.setClass(Activity_PersonalCenterSetting.this,UpdateEditionActivity.class);
								intent.putExtra("name", versionname);
								intent.putExtra("url", updataUrl);
								// flag 2 is passed to UpdateEditionActivity along with the name
								// and path.
								intent.putExtra("flag", 2);
								startActivity(intent);
							} else {
								HttpManger.showMsg(Activity_PersonalCenterSetting.this, "暂无最新版本！");
							}
						}
					}

					@Override
					public void onFailure(int statusCode,  Header[] headers,String responseString, Throwable throwable) {
						// A failed request is reported with the same no-new-version message as an
						// up-to-date reply.
						HttpManger.exitProgressDialog(progressDialog);
						HttpManger.showMsg(Activity_PersonalCenterSetting.this, "暂无最新版本！");

					}
				});

	}
}
