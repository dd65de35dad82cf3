/*
 * Hosts the main screen as a TabActivity with three tabs, each an embedded activity, switched by
 * three custom bottom buttons rather than the TabHost's own indicators. onCreate registers a
 * broadcast receiver, wires the buttons, starts an HTTP update check, may show a rating prompt,
 * and then builds the tabs in order. Only the first (course) tab receives the launch extras.
 * Button clicks and the "histroy" broadcast both select tabs by index, so the addTab order decides
 * what each index shows. Back presses ask before quitting, and onDestroy undoes the receiver and
 * AppManager registration made in onCreate.
 */
package com.example.examinationapp;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.activity.Activity_Course_Layout;
import com.example.examinationapp.activity.Activity_Play_Layout;
import com.example.examinationapp.activity.Activity_Talk_Layout;
import com.example.examinationapp.activity.UpdateEditionActivity;
import com.example.examinationapp.comment.AppManager;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.GetUri;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.ScreenUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 主界面
 **/
@SuppressWarnings("deprecation")
public class Activity_Tab_main extends TabActivity implements OnClickListener {
	/**
	 * Set in onCreate. onClick and the receiver use it only after onCreate has returned, once the
	 * user or a broadcast acts.
	 */
	private TabHost tabHost;
	/**
	 * Read from the "position" extra (default 0) and passed unchanged to the course tab.
	 */
	private int position;
	/**
	 * Kept in a field so showMyDiaLog can dismiss an earlier dialog and the button listeners can
	 * close this one.
	 */
	private Dialog dialog;
	private ProgressDialog progressDialog;
	/**
	 * Mirrors the stored "isping" preference, which stays true until either rating-dialog button
	 * writes false.
	 */
	private boolean isping;
	/**
	 * The installed package info. Only its versionName is used, compared against the server's
	 * reply.
	 */
	private PackageInfo info;
	private PackageManager manager;
	private boolean isfist;// 是否为第一次进入程序
	private LinearLayout main_tab_course_layout;
	private LinearLayout main_tab_talk_layout;
	private LinearLayout main_tab_play_layout;
	private ImageView main_tab_course_image;
	private ImageView main_tab_talk_image;
	private ImageView main_tab_play_image;
	private TextView mian_tab_course_text;
	private TextView mian_tab_talk_text;
	private TextView mian_tab_play_text;
	/**
	 * Registered in getBoadrese and unregistered in onDestroy, so those two calls must stay
	 * paired.
	 */
	myBroadRece myBroadRece;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_main_tab_layout);
		// The receiver is registered before tabHost is set. Its onReceive runs on the main thread,
		// so it cannot run until this method has finished.
		getBoadrese();
		initview();
		getUpgradeInfo();// 获取更新版本
		// Defaults to true, so a fresh install shows the rating dialog until one of its buttons
		// stores false.
		isping = getSharedPreferences("isping", Context.MODE_PRIVATE).getBoolean("isping", true);
		if (isping) {
			// 进入首页初始化评价对话框
			showMyDiaLog();
		}
		tabHost = getTabHost();// 首先初始化TabHost对象
		final Intent mIntent = getIntent();
		// Missing extras fall back to 0 or false. Both the splash screen and MainActivity pass
		// course_subject_id 7 and a stored subjectId.
		final int courseSubjectId = mIntent.getIntExtra("course_subject_id", 0);
		final int subjectId = mIntent.getIntExtra("subjectId", 0);
		isfist = mIntent.getBooleanExtra("isfist", false);
		position = mIntent.getIntExtra("position", 0);
		boolean error = mIntent.getBooleanExtra("error", false);
		// -------------------------------------------------------------------------------------创建专业题库-------------------------------
		Intent course_intent = new Intent(this, Activity_Course_Layout.class);
		course_intent.putExtra("course_subject_id", courseSubjectId);
		course_intent.putExtra("subjectId", subjectId);
		course_intent.putExtra("error", error);
		course_intent.putExtra("isfist", isfist);
		course_intent.putExtra("position", position);
		// Added first, so this is tab index 0, the tab chosen by the course button and by the
		// broadcast receiver.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(course_intent));
		// -----------------------------------------------------------------------------------------创建口语天天练---------------------------
		Intent talk_intent = new Intent(this, Activity_Talk_Layout.class);
		// Index 1, chosen by the talk button. It gets no extras.
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2")
				.setContent(talk_intent));
		// ------------------------------------------------------------------------------------------创建职场加油站----------------------------
		Intent play_intent = new Intent(this, Activity_Play_Layout.class);
		// Index 2, chosen by the play button.
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3")
				.setContent(play_intent));

	}

	private void showMyDiaLog() {
		// A dialog that is still showing is dismissed before it is replaced, so repeated calls
		// leave at most one on screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(Activity_Tab_main.this, R.style.custom_dialog);
		// show() comes before the window attributes change. The width is then stretched to the
		// full screen width and the content layout is set.
		dialog.show();
		LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ScreenUtil.getInstance(Activity_Tab_main.this)
				.getScreenWidth();
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setContentView(R.layout.dialog_pingjia);
		// Not cancelable, so Back cannot close it. Only the two buttons dismiss it, and each of
		// them also stores isping false.
		dialog.setCancelable(false);
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(R.id.linearLayout1);
		LinearLayout zaishuo = (LinearLayout) dialog
				.findViewById(R.id.layout_zaishuo);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 前去评价
				new GetUri();
				Intent in = GetUri.getIntent(Activity_Tab_main.this);
				// The rating intent is started only when GetUri.judge returns false. In either
				// case the dialog closes and the flag is cleared.
				if (!GetUri.judge(Activity_Tab_main.this, in)) {
					startActivity(in);
				}
				dialog.dismiss();
				// 写入一个变量值
				// commit() writes to disk synchronously, so the flag is saved before onCreate next
				// reads it.
				getSharedPreferences("isping", Context.MODE_PRIVATE).edit().putBoolean("isping", false).commit();

			}
		});
		// Declining has the same lasting effect as rating: the prompt does not appear on later
		// launches.
		zaishuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();// 在说吧
				// 写入一个变量值
				getSharedPreferences("isping", Context.MODE_PRIVATE).edit().putBoolean("isping", false).commit();
			}
		});
	}

	/**
	 * 广播接收者
	 */
	public void getBoadrese() {
		myBroadRece = new myBroadRece();
		// The filter matches only the "histroy" action.
		IntentFilter intentFilter = new IntentFilter("histroy");
		registerReceiver(myBroadRece, intentFilter);
	}

	private void initview() {
		main_tab_course_layout = (LinearLayout) findViewById(R.id.main_tab_course_layout);
		main_tab_talk_layout = (LinearLayout) findViewById(R.id.main_tab_talk_layout);
		main_tab_play_layout = (LinearLayout) findViewById(R.id.main_tab_play_layout);

		main_tab_course_image = (ImageView) findViewById(R.id.main_tab_course_image);
		main_tab_talk_image = (ImageView) findViewById(R.id.main_tab_talk_image);
		main_tab_play_image = (ImageView) findViewById(R.id.main_tab_play_image);

		mian_tab_course_text = (TextView) findViewById(R.id.mian_tab_course_text);
		mian_tab_talk_text = (TextView) findViewById(R.id.mian_tab_talk_text);
		mian_tab_play_text = (TextView) findViewById(R.id.mian_tab_play_text);
		addListener();
	}

	private void addListener() {
		main_tab_course_layout.setOnClickListener(this);
		main_tab_talk_layout.setOnClickListener(this);
		main_tab_play_layout.setOnClickListener(this);

	}

	/**
	 * 获取最新版本信息
	 */
	private void getUpgradeInfo() {
		// One ProgressDialog per check. onStart shows it, and both onSuccess and onFailure close
		// it.
		progressDialog = new ProgressDialog(this);
		manager = getPackageManager();
		try {
			info = manager.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Address.UPDATA_URL, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// 显示加载进度条
				HttpManger.showProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.i("infd", responseString);
				
				// 请求成功
				// 判断当前版本信息
				// 关闭进度条
				HttpManger.exitProgressDialog(progressDialog);
				// The response is read as "versionName,url", split at the first comma. For
				// example, "2.0,abc" gives the name "2.0" and the url "abc". Any later commas stay
				// in the url. A reply without a comma (an empty reply, an error page) names no
				// version, so nothing happens.
				int index = responseString.indexOf(",");
				String versionname = index < 0 ? null : responseString.substring(0, index);
				String updataUrl = responseString.substring(index + 1,
						responseString.length());
				Log.i("infd", versionname + "---" + updataUrl
						+ info.versionName);
				// Any difference opens the update screen, not only a newer server version. For
				// example, the reply "1.9,abc" with installed "2.0" starts UpdateEditionActivity
				// with name "1.9", url "abc" and flag 2.
				if (versionname != null && updataUrl != null
						&& !versionname.equals(info.versionName)) {
					// 启动新界面
					Intent intent = new Intent();
					intent.setClass(Activity_Tab_main.this,
							UpdateEditionActivity.class);
					intent.putExtra("name", versionname);
					intent.putExtra("url", updataUrl);
					intent.putExtra("flag", 2);
					startActivity(intent);
				}
				// 当前版本已是最新版本，进入软件
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failed request only shows a message, and the app carries on with the installed
				// version.
				HttpManger.exitProgressDialog(progressDialog);
				HttpManger.showMsg(Activity_Tab_main.this, "联网失败，请检查网络设置！");
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Each branch selects one tab by index and recolors all three buttons. The chosen one gets
		// the green icon and color_fisret_groud text, the other two get the plain icon and black
		// text. Adding a tab means adding a case and updating every branch.
		switch (v.getId()) {
		case R.id.main_tab_course_layout:
			tabHost.setCurrentTab(0);
			main_tab_course_image
					.setBackgroundResource(R.drawable.icon_big_do_green);
			main_tab_talk_image.setBackgroundResource(R.drawable.icon_big_say);
			main_tab_play_image
					.setBackgroundResource(R.drawable.icon_big_live);

			mian_tab_course_text.setTextColor(getResources().getColor(
					R.color.color_fisret_groud));
			mian_tab_talk_text.setTextColor(getResources().getColor(
					R.color.color_black));
			mian_tab_play_text.setTextColor(getResources().getColor(
					R.color.color_black));
			break;
		case R.id.main_tab_talk_layout:
			tabHost.setCurrentTab(1);
			main_tab_course_image.setBackgroundResource(R.drawable.icon_big_do);
			main_tab_talk_image
					.setBackgroundResource(R.drawable.icon_big_say_green);
			main_tab_play_image
					.setBackgroundResource(R.drawable.icon_big_live);

			mian_tab_course_text.setTextColor(getResources().getColor(
					R.color.color_black));
			mian_tab_talk_text.setTextColor(getResources().getColor(
					R.color.color_fisret_groud));
			mian_tab_play_text.setTextColor(getResources().getColor(
					R.color.color_black));
			break;
		case R.id.main_tab_play_layout:
			tabHost.setCurrentTab(2);
			main_tab_course_image.setBackgroundResource(R.drawable.icon_big_do);
			main_tab_talk_image.setBackgroundResource(R.drawable.icon_big_say);
			main_tab_play_image
					.setBackgroundResource(R.drawable.icon_big_live_green);

			mian_tab_course_text.setTextColor(getResources().getColor(
					R.color.color_black));
			mian_tab_talk_text.setTextColor(getResources().getColor(
					R.color.color_black));
			mian_tab_play_text.setTextColor(getResources().getColor(
					R.color.color_fisret_groud));

			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is consumed on key down, so the activity is not finished and the exit dialog
			// decides instead. Other keys, and the matching back key-up, go to the default
			// dispatch.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				alertExit();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	protected void alertExit() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(" 退出提示")
				.setMessage("您是否想要退出？ ")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming calls restartPackage for this package, opens the home
								// screen in a new task, and then ends the process with
								// System.exit(0).
								ActivityManager activityMgr = (ActivityManager) Activity_Tab_main.this
										.getSystemService(Activity_Tab_main.ACTIVITY_SERVICE);
								activityMgr.restartPackage(Activity_Tab_main.this
										.getPackageName());
								Intent mHomeIntent = new Intent(
										Intent.ACTION_MAIN);
								mHomeIntent
										.addCategory(Intent.CATEGORY_HOME);
								mHomeIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Activity_Tab_main.this
										.startActivity(mHomeIntent);
								System.exit(0);
							dialog.dismiss();

							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
		// Matches the registerReceiver call in getBoadrese. Without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(myBroadRece);
	}

	/**
	 * 广播接收者 在personalFragment中切换到错题积累接收到的广播
	 */
	class myBroadRece extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e("info", "这是从persinal那边传来的 ：" + action);
			// Switches to the course tab, then re-broadcasts as "histroy_new" for any receiver
			// listening for that action.
			if (action.equals("histroy")) {
				tabHost.setCurrentTab(0);
				Intent intent1 = new Intent();
				intent1.setAction("histroy_new");
				sendBroadcast(intent1);
				Log.e("info", "ssssss");
			}
		}
	}
}
