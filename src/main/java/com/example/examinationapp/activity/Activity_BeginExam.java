/*
 * Runs one exam question screen: it binds the views, starts an elapsed-time counter and shows
 * option rows through an inner adapter, highlighting a row when it is tapped. A single onClick
 * switch handles the toolbar. It opens a slide-in settings menu with font-size toggles and runs a
 * favourite button that posts or deletes through AsyncHttpClient, flipping its label once the
 * server confirms. It also posts text from the comment box, opening a prompt dialog on success,
 * and launches an answer sheet for a result. The user id read from SharedPreferences and the
 * question id set in onCreate feed both the favourite and the comment requests. Font state lives
 * in two counters that both the toggles and the adapter read, so each size change ends with
 * notifyDataSetChanged to resize the rows.
 */
package com.example.examinationapp.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.examination.R;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.CollectEntity;
import com.example.examinationapp.entity.CommentSubmitEntity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.view.NoScrollListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Activity_BeginExam extends BaseActivity implements View.OnClickListener {
	private ImageView back_exam;
	private TextView answer_sheet, parse_text, inspect_text;
	private TextView exam_title_setting, little_text, big_text, collect_test;
	private FrameLayout setting_menu;
	/**
	 * Odd values mean the settings menu is hidden and even values mean it is shown. Starting at 1,
	 * the first tap on the settings title makes it 2 and opens the menu, and the next makes it 3
	 * and closes it.
	 */
	private int display_menu = 1;
	private Animation myAnimation;
	private TextView NoLogin_parse_text, NoLogin_error_text, No_Login_text, NoLogin_look_text,NoLogin_text;
	private RelativeLayout login_look_result;
	private LinearLayout login_later_looks;
	private TextView examine, resolve;
	private LinearLayout display_edit, input_comment_text;
	private Button text_msg_input;
	private Button comment_btn;
	private TextView textView_context, single_topic_number, total_topic_number;
	private TextView exam_context, resolve_text;
	private NoScrollListView exma_option_list;
	private Chronometer exam_timepiece;
	private exma_option_Adapater exmaOptionAdapater;
	private EditText combat_edit_text;
	private ProgressDialog progressDialog;
	private Button combat_go_comment;
	private int currentPage = 0;
	private int pageSize = 10;
	RequestParams params = new RequestParams();
	AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private Dialog promptDialog;
	private int option_taps = 0;
	private List<String> listRadioData = new ArrayList<String>();
	private SharedPreferences sharedPreferences;
	private int userId;
	/**
	 * Chooses how option taps are handled: 1 runs the single-choice highlight and 2 the
	 * multi-select path. With any other value a tap is only counted.
	 */
	int type;
	private int questionId;
	private String input_text;
	/**
	 * Font-size counters. A size is applied only when its counter becomes exactly 1, and applying
	 * one size resets the other counter to 0, so at most one of them equals 1 at a time. The
	 * adapter tests the same rule when sizing rows.
	 */
	private int text_little = 0;
	private int text_big = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beginexam);
		getSigniParameter();
	}

	/**
	 * Runs from onCreate, so userId and questionId are set before any click can start a favourite
	 * or comment request that reads them.
	 */
	private void getSigniParameter() {
		// 获取用户ID
		sharedPreferences = this.getSharedPreferences("userId", MODE_PRIVATE);
		// When no id has been stored this yields 0, and 0 is then sent as the user id.
		userId = sharedPreferences.getInt("user_id", 0);

		getIntent();
		questionId = 1227855;
		// The option rows are single-choice rows (item_beginexam), so a tap selects one of them.
		type = 1;

	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void init() {
		// Binds every view that the click handlers and font toggles touch; findViewById returns
		// null unless the layout from onCreate is already set.
		progressDialog = new ProgressDialog(this);
		back_exam = (ImageView) findViewById(R.id.back_exam);
		exam_timepiece = (Chronometer) findViewById(R.id.exam_timepiece);
		// The elapsed-time counter starts as soon as the views are bound, not when an option is
		// first tapped.
		exam_timepiece.start();
		answer_sheet = (TextView) findViewById(R.id.answer_sheet);
		exam_title_setting = (TextView) findViewById(R.id.exam_title_setting);
		setting_menu = (FrameLayout) findViewById(R.id.setting_menu);
		little_text = (TextView) findViewById(R.id.little_text);
		big_text = (TextView) findViewById(R.id.big_text);
		collect_test = (TextView) findViewById(R.id.collect_test);
		NoLogin_parse_text = (TextView) findViewById(R.id.NoLogin_parse_text);
		NoLogin_error_text = (TextView) findViewById(R.id.NoLogin_error_text);
		NoLogin_look_text = (TextView) findViewById(R.id.NoLogin_look_text);
		NoLogin_text = (TextView) findViewById(R.id.NoLogin_text);
		No_Login_text = (TextView) findViewById(R.id.No_Login_text);
		login_look_result = (RelativeLayout) findViewById(R.id.login_look_result);
		login_later_looks = (LinearLayout) findViewById(R.id.login_later_looks);
		examine = (TextView) findViewById(R.id.examine);
		resolve = (TextView) findViewById(R.id.resolve);
		display_edit = (LinearLayout) findViewById(R.id.display_edit);
		input_comment_text = (LinearLayout) findViewById(R.id.input_comment_text);
		combat_edit_text = (EditText) findViewById(R.id.combat_edit_text);
		combat_go_comment = (Button) findViewById(R.id.combat_go_comment);
		textView_context = (TextView) findViewById(R.id.textView_context);
		single_topic_number = (TextView) findViewById(R.id.single_topic);
		total_topic_number = (TextView) findViewById(R.id.total_topic);
		exam_context = (TextView) findViewById(R.id.exam_context);
		exma_option_list = (NoScrollListView) findViewById(R.id.exma_option);
		// Removes the separators so the option rows draw back to back.
		exma_option_list.setDivider(null);
		parse_text = (TextView) findViewById(R.id.parse_text);
		inspect_text = (TextView) findViewById(R.id.inspect_text);
		resolve_text = (TextView) findViewById(R.id.resolve_text);
		comment_btn = (Button) findViewById(R.id.comment_btn);
		text_msg_input = (Button) findViewById(R.id.text_msg_input);
		setListener();
	}

	/**
	 * getItmeListener runs last, inside the same init call, so the adapter exists before any font
	 * toggle calls notifyDataSetChanged on it.
	 */
	private void setListener() {
		back_exam.setOnClickListener(this);
		answer_sheet.setOnClickListener(this);
		exam_title_setting.setOnClickListener(this);
		text_msg_input.setOnClickListener(this);
		comment_btn.setOnClickListener(this);
		little_text.setOnClickListener(this);
		big_text.setOnClickListener(this);
		collect_test.setOnClickListener(this);
		login_look_result.setOnClickListener(this);
		combat_edit_text.setOnClickListener(this);
		combat_go_comment.setOnClickListener(this);
		getItmeListener();
	}

	// Item监听
	private void getItmeListener() {
		exmaOptionAdapater = new exma_option_Adapater();
		exma_option_list.setAdapter(exmaOptionAdapater);
		exma_option_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView option_txt = (TextView) view.findViewById(R.id.option_text);
				// Every tap is counted before the branch on type, whatever the type is.
				option_taps += 1;
				if (type == 1) {
					getRadioData(position, view);
				} else if (type == 2) {
					getMultiSelecData(position);
				}

			}
		});
	}

	/**
	 * Child index i is compared directly with the adapter position, so the highlight lands on the
	 * tapped row only while child 0 is row 0. For example, tapping position 2 marks child 2 and
	 * leaves children 0, 1 and 3 onward plain.
	 */
	public void getRadioData(int position, View view) {
		// The tapped row takes the chosen look (radio_b), every other row the plain one (radio_a).
		for (int i = 0; i < exma_option_list.getChildCount(); i++) {
			TextView option_txt = (TextView) exma_option_list.getChildAt(i).findViewById(R.id.option_text);
			option_txt.setBackgroundResource(i != position ? R.drawable.radio_a : R.drawable.radio_b);
		}

	}

	public void getMultiSelecData(int position) {

	}

	@Override
	public void onClick(View v) {
		// One handler serves every view registered in setListener and picks the action by view id.
		switch (v.getId()) {
		case R.id.login_look_result:
			startActivity(new Intent(Activity_BeginExam.this, Activity_Login.class));
			break;
		case R.id.combat_edit_text:
			TextUtils.isEmpty(combat_edit_text.getText().toString());
			break;
		case R.id.combat_go_comment:
			// Only the exact empty string is rejected, so text made of spaces is still sent. The
			// box is cleared as soon as the request is queued, before the server answers.
			input_text = combat_edit_text.getText().toString();
			Log.e("info", "sssss" + input_text);
			if (!input_text.equals("")) {
				getDataComment(userId, questionId, input_text);
				combat_edit_text.setText("");
			} else {
				Toast.makeText(this, "输入点内容吧！", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.text_msg_input:
			// Swaps the comment bar for the input row; getDataComment swaps them back after a
			// successful post.
			display_edit.setVisibility(View.GONE);
			input_comment_text.setVisibility(View.VISIBLE);
			combat_edit_text.requestFocus();

			break;
		case R.id.comment_btn:
			startActivity(new Intent(Activity_BeginExam.this, Activity_LookComment.class));
			break;
		case R.id.little_text:
			getlittle_text();
			break;
		case R.id.big_text:

			getbigtext();
			break;
		case R.id.collect_test:
			// The button's own label holds the favourite state, so these literals must match the
			// label text exactly. Cancelling asks the same address to remove it (Address: 收藏 和取消收藏)
			// and flips the label once the server has.
			if (collect_test.getText().toString().equals("收藏本题")) {
				getCollect(userId, questionId, 203);
			} else if (collect_test.getText().toString().equals("取消收藏")) {
				asyncHttpClient.delete(Address.getcollect_ons(userId, questionId, 203), new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						CollectEntity collect = HttpManger.getData(data, CollectEntity.class);
						if (collect.isSuccess()) {
							HttpManger.showMsg(getApplicationContext(), "取消收藏");
							collect_test.setText("收藏本题");
						} else {
							HttpManger.showMsg(getApplicationContext(), collect.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String data, Throwable throwable) {
						HttpManger.showMsg(Activity_BeginExam.this, "网络连接失败，请检查网络！");
					}
				});
			}

			break;
		case R.id.back_exam:
			this.finish();
			break;
		case R.id.exam_title_setting:
			// The parity of the counter decides the direction: an even value opens the menu with
			// the slide-in animation and an odd value runs the slide-out animation.
			display_menu++;
			if (display_menu % 2 == 0) {
				setting_menu.setVisibility(View.VISIBLE);
				myAnimation = AnimationUtils.loadAnimation(this, R.anim.setting_anim_in);
				setting_menu.startAnimation(myAnimation);
				myAnimation.setFillAfter(true);
			} else {
				myAnimation = AnimationUtils.loadAnimation(this, R.anim.setting_anim_out);
				setting_menu.startAnimation(myAnimation);
				myAnimation.setFillAfter(true);
				setting_menu.setVisibility(View.GONE);
			}

			break;
		case R.id.answer_sheet:
			// The extras are nested: a Bundle is stored under answerData, so the answer sheet has
			// to read it with getBundleExtra. RSANUMBER marks this launch for onActivityResult.
			Intent intent_answer = new Intent(Activity_BeginExam.this, Activity_AnswerSheet.class);
			Bundle bundle = new Bundle();
			bundle.putString("string", "string");
			intent_answer.putExtra("answerData", bundle);
			startActivityForResult(intent_answer, RSANUMBER);
			break;
		}

	}

	/**
	 * Posts userId, qstId and subjectId as form fields to the favourite address. Only a success
	 * flag together with the message "success" flips the label to the cancel text. The message
	 * "alreadyFavorite" shows a toast and leaves the label unchanged, and a null body does
	 * nothing.
	 */
	public void getCollect(int cusId, int qstId, int subjectId) {
		// A fresh RequestParams is built for each call, so fields from an earlier favourite or
		// comment request are not sent again.
		params = new RequestParams();
		params.add("userId", cusId + "");
		params.add("qstId", qstId + "");
		params.add("subjectId", subjectId + "");
		asyncHttpClient.post(Address.COLLECT_QUESTIONS, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				Log.e("info", "得到的data + " + data);
				if (data != null) {
					CollectEntity collect = HttpManger.getData(data, CollectEntity.class);
					boolean success = collect.isSuccess();
					String message = collect.getMessage();
					if (success == true && message.equals("success")) {
						HttpManger.showMsg(getApplicationContext(), "收藏成功");
						collect_test.setText("取消收藏");
					} else if (message.equals("alreadyFavorite")) {
						HttpManger.showMsg(getApplicationContext(), "改试题已经收藏过了");

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.showMsg(Activity_BeginExam.this, "网络连接失败，请检查网络！");
				Log.e("info", "得到的data - " + throwable);
			}

		});

	}

	/**
	 * Posts userId, questionId and content as form fields. A success flag hides the input row,
	 * shows the comment bar again and opens the prompt dialog; a false flag only shows a failure
	 * toast.
	 */
	public void getDataComment(int userId, int questionId, String content) {
		params = new RequestParams();
		params.add("userId", userId + "");
		params.add("questionId", questionId + "");
		params.add("content", content);
		asyncHttpClient.post(Address.SUBMIT_COMMENT_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				Log.e("info", "得到的数据是： " + params);
				if (data != null) {
					CommentSubmitEntity baseEntity = HttpManger.getData(data, CommentSubmitEntity.class);
					boolean success = baseEntity.isSuccess();

					Log.e("info", "" + success);
					baseEntity.getMessage();
					if (success == true) {
						HttpManger.showMsg(Activity_BeginExam.this, "评论成功!");
						display_edit.setVisibility(View.VISIBLE);
						input_comment_text.setVisibility(View.GONE);
						getPromptBox();
					} else {
						HttpManger.showMsg(Activity_BeginExam.this, "评论失败!");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String data, Throwable throwable) {
				HttpManger.showMsg(Activity_BeginExam.this, "网络连接失败，请检查网络！");
			}

		});
	}

	/**
	 * Request code that ties the answer sheet launch to its result. It is set when the instance is
	 * created, so it already holds 66 when onClick uses it.
	 */
	private int RSANUMBER = 66;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result coming back for this request with result code 1 is handled.
		if (requestCode == RSANUMBER && resultCode == 1) {
			data.getStringArrayListExtra("answerList");

		}

	}

	/**
	 * Builds the prompt dialog from dialog_prompt, sizes it to two thirds of the screen width and
	 * highlights one character of its text.
	 */
	public void getPromptBox() {
		View PromptView = LayoutInflater.from(Activity_BeginExam.this).inflate(R.layout.dialog_prompt, null);
		myAnimation = AnimationUtils.loadAnimation(this, R.anim.setting_anim_in);
		PromptView.startAnimation(myAnimation);
		myAnimation.setFillAfter(true);
		WindowManager manager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		// The integer division runs first: a 1080-pixel screen gives 360 * 2 = 720 and a
		// 1000-pixel one gives 333 * 2 = 666.
		int dialogWidth = (width / 3) * 2;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = dialogWidth;
		PromptView.setLayoutParams(layoutParams);
		promptDialog = new Dialog(Activity_BeginExam.this, R.style.custom_dialog);
		promptDialog.setContentView(PromptView);
		// Tapping outside the dialog dismisses it.
		promptDialog.setCanceledOnTouchOutside(true);
		promptDialog.show();
		ImageView imageView = (ImageView) PromptView.findViewById(R.id.dialog_imageView);
		TextView textView = (TextView) PromptView.findViewById(R.id.dialog_text);
		SpannableString spannableString = new SpannableString(getResources().getString(R.string.string_dialog_text));
		// The range 14 to 15 covers the single character at index 14, which is set to 25 pixels
		// here and coloured below. The string resource must be at least 15 characters long or
		// setSpan throws.
		spannableString.setSpan(new AbsoluteSizeSpan(25), 14, 15, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
		SpannableStringBuilder style = new SpannableStringBuilder(spannableString);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_cambridge_blue)), 14, 15,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}

	/**
	 * 改变字体大小
	 */
	private void getbigtext() {
		// With text_big at 0, the first tap makes it 1 and applies size 16. A second tap makes it
		// 2 and does nothing until getlittle_text resets it to 0. Resetting text_little here lets
		// the next small-size tap apply again.
		text_big++;
		if (text_big % 2 != 0 && text_big < 2) {
			textView_context.setTextSize(16);
			single_topic_number.setTextSize(16);
			total_topic_number.setTextSize(16);
			No_Login_text.setTextSize(16);
			NoLogin_parse_text.setTextSize(16);
			NoLogin_error_text.setTextSize(16);
			NoLogin_look_text.setTextSize(16);
			NoLogin_text.setTextSize(16);
			exam_context.setTextSize(16);
			inspect_text.setTextSize(16);
			parse_text.setTextSize(16);
			resolve_text.setTextSize(16);
			examine.setTextSize(16);
			resolve.setTextSize(16);
			// Redraws the option rows so that getAdapaterTextSize gives them the new size.
			exmaOptionAdapater.notifyDataSetChanged();
			text_little = 0;
		}

	}

	private void getlittle_text() {
		// Works like getbigtext for size 12: only the tap that brings text_little to 1 takes
		// effect, and that tap resets text_big to 0.
		text_little++;
		if (text_little % 2 != 0 && text_little < 2) {
			textView_context.setTextSize(12);
			single_topic_number.setTextSize(12);
			total_topic_number.setTextSize(12);
			exam_context.setTextSize(12);
			inspect_text.setTextSize(12);
			No_Login_text.setTextSize(12);
			NoLogin_parse_text.setTextSize(12);
			NoLogin_error_text.setTextSize(12);
			NoLogin_look_text.setTextSize(12);
			NoLogin_text.setTextSize(12);
			parse_text.setTextSize(12);
			resolve_text.setTextSize(12);
			examine.setTextSize(12);
			resolve.setTextSize(12);
			exmaOptionAdapater.notifyDataSetChanged();
			text_big = 0;

		}

	}

	public void getExamContent(int userId, int courseId) {

	}

	/**
	 * Supplies a fixed 15 option rows from item_beginexam, and each item and its id are just the
	 * position.
	 */
	class exma_option_Adapater extends BaseAdapter {

		@Override
		public int getCount() {
			return 15;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler;
			// A recycled row reuses the ViewHodler stored in its tag, so the inflate and the view
			// lookups are skipped.
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = LayoutInflater.from(Activity_BeginExam.this).inflate(R.layout.item_beginexam, null);

				hodler.option_text = (TextView) convertView.findViewById(R.id.option_text);
				hodler.content_text = (WebView) convertView.findViewById(R.id.content_text);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}

			// Runs on every bind, so recycled rows pick up the current font size.
			getAdapaterTextSize(hodler);
			convertView.setBackgroundResource(R.drawable.item_selector);
			return convertView;
		}

		/**
		 * Uses the same exactly-1 test as the font toggles. While neither counter is 1, as before
		 * any toggle, the row keeps the size it already had.
		 */
		private void getAdapaterTextSize(ViewHodler hodler) {
			if (text_big % 2 != 0 && text_big < 2) {
				hodler.option_text.setTextSize(16);
				hodler.content_text.getSettings().setDefaultFontSize(16);
			}
			if (text_little % 2 != 0 && text_little < 2) {
				hodler.option_text.setTextSize(12);
				hodler.content_text.getSettings().setDefaultFontSize(12);
			}
		}
	}

	/**
	 * Holds a row's option label and its WebView so getView looks them up only once for each
	 * inflated row.
	 */
	class ViewHodler {
		TextView option_text;
		WebView content_text;

	}
}
