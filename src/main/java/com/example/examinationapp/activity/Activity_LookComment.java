/*
 * Shows the comments posted on one question together with its praise and unlike totals, and lets
 * the user add a comment or cast a single vote. Comment pages are downloaded on a background
 * thread and handed to myHandler as message 1 or 2. getListData then parses them on the main
 * thread, appends them to listComment, and shows or hides the "load more" footer. Votes and new
 * comments are sent with AsyncHttpClient, and a successful comment empties the list and reloads
 * from page 1. praiseRecordByUser is refreshed by every successful page load and decides what the
 * two vote buttons do.
 */
package com.example.examinationapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.adapter.Adapater_LookComment;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.CommentListEntity;
import com.example.examinationapp.entity.CommentSubmitEntity;
import com.example.examinationapp.entity.Send_Code_Entity;
import com.example.examinationapp.imageloader.AsyncImageLoadera;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.ScreenUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_LookComment extends BaseActivity {

	private ImageView back_comment, image_top, image_botton; 
	private LinearLayout display_edit;
	private TextView top_population, below_population, comment_empty;
	private ListView list_comment;
	private SharedPreferences sharedPreferences;
	private Button input_comment, combat_go_comment, comment_backs;
	private Dialog bottom_choice_dialog;
	private Dialog promptDialog;
	private AsyncImageLoadera asyncImageLoadera;
	private EditText combat_edit_text;
	private View view;
	/**
	 * currentPage starts at 1, grows by one per footer click and returns to 1 after a posted
	 * comment. pageSize is both the number of comments requested and the threshold that decides
	 * whether the footer stays visible.
	 */
	private int currentPage = 1, pageSize = 10;
	private ProgressDialog progressDialog;
	/**
	 * CommentData is written by the download thread and read by getListData on the main thread
	 * after message 1 arrives. praiseRecordByUser holds the server's vote state for this user and
	 * stays null until a load succeeds.
	 */
	String CommentUrl, CommentData, createTime, nickName, content, praiseRecordByUser;
	JSONArray disArrayjson;
	/**
	 * These are the totals from the last successful load. A vote displays the stored value plus
	 * one without changing these fields.
	 */
	int unlikeCount, praiseCount;
	int myquestionId, myuserId;
	JSONObject disJson, disEntity;
	private TextView display_addmore;
	RequestParams params = new RequestParams();
	AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private Adapater_LookComment listAdapater;
	/**
	 * Holds the comments from every loaded page in server order and is handed to the adapter when
	 * the adapter is first created.
	 */
	List<CommentListEntity> listComment = new ArrayList<CommentListEntity>();
	private int userId, questionId;
	private Animation myAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookcomment);
 
		progressDialog = new ProgressDialog(this);
		getIntentData();

	}

	/**
	 * 接收传过来的值
	 */
	private void getIntentData() {
		// With no stored "user_id" the id is 0, and that 0 is sent to the server as is.
		sharedPreferences = getSharedPreferences("userId", Context.MODE_PRIVATE);
		userId = sharedPreferences.getInt("user_id", 0);
		
		// Falls back to question 1 when the "subjectId" extra is missing.
		questionId = this.getIntent().getIntExtra("subjectId", 1);
		Log.e("info", "传过来得到的:" + questionId);

	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void init() {
		// The requests started here use userId and questionId, so getIntentData must already have
		// run in onCreate.
		back_comment = (ImageView) findViewById(R.id.back_comment);
		top_population = (TextView) findViewById(R.id.top_population);
		below_population = (TextView) findViewById(R.id.below_population);
		comment_empty = (TextView) findViewById(R.id.comment_empty);
		display_edit = (LinearLayout) findViewById(R.id.display_edit);
		image_top = (ImageView) findViewById(R.id.image_top);
		image_botton = (ImageView) findViewById(R.id.image_botton);
		list_comment = (ListView) findViewById(R.id.list_comment);
		input_comment = (Button) findViewById(R.id.input_comment);
		comment_backs = (Button) findViewById(R.id.comment_backs);
		
		// The dialog shown here is closed in getListData, whether or not parsing succeeds, or in
		// myHandler when the download fails.
		HttpManger.showProgressDialog(progressDialog);
		getListDisPlayData(userId, questionId, currentPage, pageSize);
		

		// 底部的view控件
		view = LayoutInflater.from(Activity_LookComment.this).inflate(R.layout.item_addmore, null);
		display_addmore = (TextView) view.findViewById(R.id.display_addmore);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A request goes out only while the footer shows the string_click_display text. A
				// click during "正在加载中..." starts no second load and keeps the page number.
		
				if (display_addmore.getText().toString().equals(getResources().getString(R.string.string_click_display))) {
					currentPage += 1;
					display_addmore.setText("正在加载中...");
					getListDisPlayData(userId, questionId, currentPage, pageSize);
				}

			}
		});

		list_comment.addFooterView(view);

		addListener();

	}

	/**
	 * 添加监听
	 */
	public void addListener() {
		back_comment.setOnClickListener(this);
		image_top.setOnClickListener(this);
		image_botton.setOnClickListener(this);
		input_comment.setOnClickListener(this);
		comment_backs.setOnClickListener(this);
		getListEvent();
	}

	/**
	 * listview item点击事件
	 */
	private void getListEvent() {
		list_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HttpManger.showMsg(Activity_LookComment.this, "你点疼我了！");
			}
		});
	}

	/**
	 * 获取listView数据
	 */
	public void getListDisPlayData(final int userId, final int questionId, final int currentPage, final int pageSize) {
		// Each call downloads on a new thread, keeping the network call off the main thread. The
		// result travels through the shared CommentData field: message 1 means text arrived, and
		// message 2 means HttpManger returned null.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				// Uses the parameters, not the fields of the same names, so the page number is the
				// one current when the call was made.
				CommentUrl = Address.getObtain_comment(userId, questionId, currentPage, pageSize);
				Log.i("aaa", CommentUrl);
				CommentData = HttpManger.getStringContent(CommentUrl);

				if (CommentData != null) {
					myHandler.obtainMessage(1).sendToTarget();
				} else {
					myHandler.obtainMessage(2).sendToTarget();
				}
			};
		}.start();
	}

	/**
	 * Built in a field initializer, so the Handler is tied to the looper of the thread that
	 * constructs the activity. That lets getListData touch the views from handleMessage.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				getListData();
				break;

			case 2:
				HttpManger.exitProgressDialog(progressDialog);
				HttpManger.showMsg(Activity_LookComment.this, "发生错误请求，请退出后重试！");
				break;
			}
		};
	};

	/**
	 * 解析listView数据
	 */
	public void getListData() {
		// The progress dialog is closed before parsing, so it also closes when the JSON is
		// malformed. Parse errors are printed and reported as a failed load.
		try {
			HttpManger.exitProgressDialog(progressDialog);
			disJson = new JSONObject(CommentData);

			if (disJson != null) {
				// getBoolean, getJSONObject and getJSONArray throw when a key is missing, which
				// lands in the catch below. "entity" is read before success is checked, so it must
				// be present even on a failed response.
				boolean success = disJson.getBoolean("success");
				disEntity = disJson.getJSONObject("entity");
				if (success) {
					unlikeCount = disEntity.getInt("unlikeCount");
					praiseCount = disEntity.getInt("praiseCount");
					top_population.setText(praiseCount + "");
					below_population.setText(unlikeCount + "");

					praiseRecordByUser = disEntity.getString("praiseRecordByUser");
					disArrayjson = disEntity.getJSONArray("questionAssessList");

					// An empty questionAssessList means there are no more comments. The footer is
					// hidden and a toast is shown, while rows from earlier pages stay in place.
					if (disArrayjson != null && disArrayjson.length() > 0) {
						// 如果Json数据的个数满10条，显示底部view，否则不显示view
						if (disArrayjson.length() >= pageSize) {
							view.setVisibility(View.VISIBLE);
						} else {
							view.setVisibility(View.GONE);
						}
						for (int i = 0; i < disArrayjson.length(); i++) {
							CommentListEntity myCommentlist = new CommentListEntity();
							myCommentlist.setNickName(disArrayjson.getJSONObject(i).getString("nickName"));
							myCommentlist.setUserId(disArrayjson.getJSONObject(i).getInt("userId"));
							myCommentlist.setAvatar(disArrayjson.getJSONObject(i).getString("avatar"));
							myCommentlist.setQuestionId(disArrayjson.getJSONObject(i).getInt("questionId"));
							myCommentlist.setContent(disArrayjson.getJSONObject(i).getString("content"));
							myCommentlist.setCreateTime(disArrayjson.getJSONObject(i).getString("createTime"));
							listComment.add(myCommentlist);
						}
						// The adapter is created on the first non-empty page and reused for all
						// later pages and reloads.
						if (listAdapater == null) listAdapater = new Adapater_LookComment(listComment, this);
						if (listComment.size() == 0 && listComment == null) {
							list_comment.setVisibility(View.GONE);
							comment_empty.setVisibility(View.VISIBLE);
						}

						// Page 1 attaches the adapter to the list. Later pages only notify it, so
						// appended rows appear without resetting the list.
						if (currentPage > 1) {
							listAdapater.notifyDataSetChanged();

						} else {
							list_comment.setAdapter(listAdapater);
						}

						// Resets the footer text after a load. The footer's click handler compares
						// its text with string_click_display before it loads again.
						display_addmore.setText("点击显示下10条评论");
						// Broadcasts action "commentSucceed" with the number of comments loaded so
						// far, e.g. 20 after two full pages.
						Intent commentSucceed = new Intent("commentSucceed");
						commentSucceed.putExtra("count", listComment.size());
						this.sendBroadcast(commentSucceed);
					} else {
						view.setVisibility(View.GONE);
						HttpManger.showMsg(getApplicationContext(), "数据已经加载完了！");
					}
				} else {
					HttpManger.showMsg(Activity_LookComment.this, "获取数据失败！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			HttpManger.showMsg(Activity_LookComment.this, "获取数据失败！");
		}
	}
	
	/**
	 * Shown when the server reports "nologin". The positive button opens Activity_Login on top of
	 * this screen; the negative one only closes the dialog.
	 */
	private void getMyAlertDialog() {
		new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage("您未登录，是否登录！")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						startActivity(new Intent(Activity_LookComment.this, Activity_Login.class));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public void onMessage(android.os.Message msg) {

	}
 
	@Override
	public void onClick(View v) {
		// Both back_comment and comment_backs close the screen, and input_comment opens the
		// comment input dialog.
		switch (v.getId()) {
		case R.id.back_comment:

			finish();
			break;
		case R.id.image_top:
			// A vote is sent only for "noPointPraise". image_top sends type 0 and image_botton
			// sends type 1, both through getPointPraise_Url. Until a list load succeeds the record
			// is null and a tap does nothing.
			if (!"yesPointPraise".equals(praiseRecordByUser)) {
				if ("noPointPraise".equals(praiseRecordByUser)) {
					HttpManger.showProgressDialog(progressDialog);
					getPraiseData(userId, questionId, 0);
				} else if ("nologin".equals(praiseRecordByUser)) {

					getMyAlertDialog();
				}
			}
			break;
		case R.id.image_botton:
			if (!"yesPointPraise".equals(praiseRecordByUser)) {
				if ("noPointPraise".equals(praiseRecordByUser)) {
					HttpManger.showProgressDialog(progressDialog);
					getTrampleData(userId, questionId, 1);
				} else if ("nologin".equals(praiseRecordByUser)) {

					getMyAlertDialog();
				}
			}
			break;
		case R.id.input_comment:
			showBottomAlertDialog();
			break;
		case R.id.comment_backs:

			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出输入评论dialog框
	 */
	private void showBottomAlertDialog() {
		// Dismisses a dialog still on screen before building a new one, so the field refers to
		// only one input dialog at a time.
		if (bottom_choice_dialog != null && bottom_choice_dialog.isShowing()) {
			bottom_choice_dialog.dismiss();
			bottom_choice_dialog = null;
		}
		bottom_choice_dialog = new Dialog(this, R.style.custom_dialog);
		bottom_choice_dialog.show();
		// The window attributes are changed after show(). The dialog is stretched to the full
		// screen width and pinned to the bottom edge.
		WindowManager.LayoutParams lp = bottom_choice_dialog.getWindow().getAttributes();
		lp.width = ScreenUtil.getInstance(this).getScreenWidth();
		bottom_choice_dialog.getWindow().setAttributes(lp);
		bottom_choice_dialog.getWindow().setGravity(Gravity.BOTTOM);

		bottom_choice_dialog.setContentView(R.layout.comment_layout);
		combat_edit_text = (EditText) bottom_choice_dialog.findViewById(R.id.combat_edit_text);
		combat_go_comment = (Button) bottom_choice_dialog.findViewById(R.id.combat_go_comment);
		combat_edit_text.setFocusable(true);
		combat_edit_text.setFocusableInTouchMode(true);
		combat_edit_text.requestFocus();
		combat_edit_text.requestFocusFromTouch();
		// 定时器 显示软键盘
		Timer timer = new Timer();
		// Requests the soft keyboard 50 ms later, from the Timer's own thread rather than the main
		// thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) combat_edit_text.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(combat_edit_text, 0);
			}
		}, 50);

		combat_go_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String message = combat_edit_text.getText().toString();
				// Only the exact empty string is refused; text made only of spaces is still
				// posted.
				if (!message.equals("")) {
					HttpManger.showProgressDialog(progressDialog);
					getDataComment(userId, questionId, message);
				} else {
					HttpManger.showMsg(getApplicationContext(), "写点什么吧...");
				}

			}
		});

	}

	/**
	 * 提交评论
	 */
	public void getDataComment(final int userId, final int questionId, String content) {
		// 创建AscyncHttpClient对象
		// 创建RequestParams对象，添加参数
		// 发送post请求
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId + "");
		params.add("questionId", questionId + "");
		params.add("content", content);
		asyncHttpClient.post(Address.SUBMIT_COMMENT_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				// 判断返回数据是否为空
				HttpManger.exitProgressDialog(progressDialog);
				// A null body leaves the input dialog open. Otherwise the dialog is closed before
				// the response is parsed into CommentSubmitEntity.
				if (data != null) {
					bottom_choice_dialog.dismiss();
					CommentSubmitEntity baseEntity = HttpManger.getData(data, CommentSubmitEntity.class);
					boolean success = baseEntity.isSuccess();
					baseEntity.getMessage();

					// 如果返回success为true，则成功
					if (success) {

						HttpManger.showMsg(Activity_LookComment.this, "评论成功!");
						display_edit.setVisibility(View.VISIBLE);
						// The refetch is asynchronous, so the notify below runs on the emptied
						// list. The new comments appear later through myHandler, from page 1 again.
						listComment.clear();
						currentPage = 1;
						//刷新listview显示
						getListDisPlayData(userId, questionId, currentPage, pageSize);
						if (listAdapater != null) {
							listAdapater.notifyDataSetChanged();
						}

					} else {
						// 没有返回success为true，失败！
						HttpManger.showMsg(Activity_LookComment.this, "评论失败!");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On failure only the progress dialog closes; the input dialog and its text stay
				// so the comment can be sent again.
				HttpManger.exitProgressDialog(progressDialog);
				HttpManger.showMsg(Activity_LookComment.this, "数据加载失败，请稍后再试！");
			}

		});

	}

	public void getPromptBox() {
		View PromptView = LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
		myAnimation = AnimationUtils.loadAnimation(this, R.anim.setting_anim_in);
		PromptView.startAnimation(myAnimation);
		myAnimation.setFillAfter(true);

		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		// Two thirds of the display width, with integer division done first: 1080 gives 360 * 2 =
		// 720, and 1000 gives 333 * 2 = 666.
		int dialogWidth = (width / 3) * 2;

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = dialogWidth;
		PromptView.setLayoutParams(layoutParams);

		promptDialog = new Dialog(this, R.style.custom_dialog);
		promptDialog.setContentView(PromptView);
		promptDialog.setCanceledOnTouchOutside(true);
		promptDialog.show();

		ImageView view = (ImageView) PromptView.findViewById(R.id.dialog_imageView);
		TextView text = (TextView) PromptView.findViewById(R.id.dialog_text);
		SpannableString spannableString = new SpannableString(getResources().getString(R.string.string_dialog_text));
		// Both spans cover only the character at index 14, since end 15 is exclusive, and give it
		// size 25 and the cambridge blue colour. The string therefore needs at least 15
		// characters.
		spannableString.setSpan(new AbsoluteSizeSpan(25), 14, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		SpannableStringBuilder style = new SpannableStringBuilder(spannableString);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_cambridge_blue)), 14, 15,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(style);

	}

	/**
	 * 获取踩点数据
	 */
	private void getTrampleData(int userId, int questionId, int type) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Address.getPointPraise_Url(userId + "", questionId + "", type), new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {

				HttpManger.exitProgressDialog(progressDialog);
				if (!data.equals("") && !data.isEmpty()) {
					Send_Code_Entity trampleEntity = HttpManger.getData(data, Send_Code_Entity.class);
					String message = trampleEntity.getMessage();
					if (trampleEntity.isSuccess()) {
						HttpManger.showMsg(getApplicationContext(), "踩成功了");
						praiseRecordByUser = "yesPointPraise";
						// Shows the loaded unlike total plus one, e.g. 4 becomes "5", while
						// unlikeCount itself keeps 4.
						below_population.setText((unlikeCount + 1) + "");
					} else {
						HttpManger.showMsg(getApplicationContext(), message);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(progressDialog);
				HttpManger.showMsg(getApplicationContext(), "获取数据失败");
			}
		});
	}

	/**
	 * 获取点赞数据
	 */
	private void getPraiseData(int userId, int questionId, int type) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Address.getPointPraise_Url(userId + "", questionId + "", type), new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {

				HttpManger.exitProgressDialog(progressDialog);
				if (!data.equals("") && !data.isEmpty()) {
					Send_Code_Entity PraiseEntity = HttpManger.getData(data, Send_Code_Entity.class);

					String message = PraiseEntity.getMessage();
					if (PraiseEntity.isSuccess()) {
						HttpManger.showMsg(getApplicationContext(), "点赞成功");
						praiseRecordByUser = "yesPointPraise";
						top_population.setText((praiseCount + 1) + "");
					} else {
						HttpManger.showMsg(getApplicationContext(), message);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(progressDialog);
				HttpManger.showMsg(getApplicationContext(), "获取数据失败");
			}
		});
	}

}
