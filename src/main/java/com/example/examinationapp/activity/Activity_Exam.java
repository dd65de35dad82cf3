/*
 * Runs one timed session in a pager: either a practice set (type 1) or a sectioned test paper
 * (type 2), chosen by the launching intent. After the views are bound, a GET request builds one
 * fragment page per question, plus a header page per paper section and one trailing page. It then
 * starts a chronometer and a one-second Timer, whose ticks the main-thread handler counts in time.
 * Answers are kept in static lists (answerList here, the paper list in StaticUtils) reached
 * through setAnswer and StaticUtils, and each page change writes the seconds spent on the page
 * just left into StaticUtils. Reaching the trailing page or tapping the answer-sheet button opens
 * Activity_AnswerSheet. When time reaches replyTime * 60, the answers are posted to a logged-in or
 * anonymous endpoint and the finish screen opens, while broadcasts from other screens move the
 * pager.
 */
package com.example.examinationapp.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.examination.R;
import com.example.examinationapp.comment.AppManager;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.CommentSubmitEntity;
import com.example.examinationapp.entity.Entity_Aptitude_Exercises;
import com.example.examinationapp.entity.Entity_Exercises;
import com.example.examinationapp.entity.Entity_List_Exercise;
import com.example.examinationapp.entity.Entity_Paper_Content;
import com.example.examinationapp.entity.Entity_Questions_Result;
import com.example.examinationapp.entity.Entity_TestPaper;
import com.example.examinationapp.entity.PaperMiddleEntity;
import com.example.examinationapp.entity.Send_Code_Entity;
import com.example.examinationapp.framengt.Fragment_Exam_Requice;
import com.example.examinationapp.framengt.Fragment_MoreSelection;
import com.example.examinationapp.framengt.Fragment_MoreSelection_Paper;
import com.example.examinationapp.framengt.Fragment_SingleSelection;
import com.example.examinationapp.framengt.Fragment_SingleSelection_Paper;
import com.example.examinationapp.framengt.Fragment_ZhuGuan;
import com.example.examinationapp.framengt.MyFragment;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.ScreenUtil;
import com.example.examinationapp.utils.StaticUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Navigation, timing and submission all meet in currentPosition, time and the per-page and
 * per-question lists below. The data requests rebuild those lists, while the handler, the pager
 * listener, onClick and the submit methods read them.
 */
public class Activity_Exam extends BaseActivity {

	private Button text_msg_input, comment_btn;
	private ImageView back_exam;
	private ViewPager viewPager;
	private Chronometer exam_timepiece;
	private TextView answer_sheet, exam_title_setting;
	/**
	 * Text-size menu that title taps show and hide, using the in and out animations loaded in
	 * initView.
	 */
	private FrameLayout setting_menu;
	// 存放数据库数据
	private Entity_Exercises entity_Exercises;
	/**
	 * Paper loaded in type 2. The page building, comment lookup and paper submission all index
	 * into its section list (getPaperMiddleList) and then into each section's question list.
	 */
	private Entity_Paper_Content paperEntity;
	// 标题样式的设置
	private TextView little_text, big_text;
	/**
	 * Created in initView with the looper of the thread running it. The Timer thread sends what ==
	 * 1 once per second, so time is changed on this handler's thread rather than on the Timer's
	 * thread.
	 */
	private Handler handler;
	/**
	 * One Timer per activity, scheduled once when the questions arrive and cancelled on timeout,
	 * back, exit and onDestroy. Once a java.util.Timer is cancelled it cannot take new tasks.
	 */
	private Timer timer;
	/**
	 * Tap counter for the settings menu: an even value shows it and an odd value hides it.
	 * Text-size taps reset it to 1, so the next title tap (making 2) shows the menu again.
	 */
	private int display_menu = 1;
	// 设置动画
	private Animation myAnimation_in;
	private Animation myAnimation_out;
	// 存放练习时获取的数据
	private Entity_List_Exercise exercise;
	// 存放所有的Fragment
	private List<Fragment> fragments, paperFragments;
	/**
	 * Page last reported by onPageSelected. It stays 0, the first page, until the pager moves.
	 */
	private int currentPosition = 0;
	/**
	 * Label of the section being built, such as "一." for section index 0. It is passed to that
	 * section's header page.
	 */
	private String question_number;
	/**
	 * Exercise answers, one per question in list order, each "" until set through setAnswer. The
	 * list is static, so other classes reach it without this instance, and each onCreate replaces
	 * it.
	 */
	private static ArrayList<String> answerList;
	/**
	 * Paper answers, one per question rather than one per page. Each starts as "" during loading
	 * and is handed to StaticUtils, from which the pause dialog, the answer sheet and submission
	 * read it back.
	 */
	private static ArrayList<String> paperAnswer;
	/**
	 * Seconds per page as strings, one per page except the trailing one, with paper headers
	 * included. It is handed to StaticUtils with setTimeList, and page times are later written
	 * through StaticUtils.setPaperTime.
	 */
	private static ArrayList<String> timeList;
	/**
	 * Per-page flag that stays true until the page's time is written. The time is written when the
	 * pager selects the page after it, so each page's time is set at most once.
	 */
	private List<Boolean> booleaList;
	/**
	 * Paper mode: for question ordinal n, the index of its section in getPaperMiddleList.
	 */
	private List<Integer> paperType;
	/**
	 * Paper mode: for question ordinal n, its index within its own section's question list.
	 */
	private List<Integer> paperIndex;
	/**
	 * Paper mode: for question ordinal n, the pager page that shows it. indexOf turns a page back
	 * into its ordinal; header pages and the trailing page are not in the list, so indexOf gives
	 * -1 for them.
	 */
	private List<Integer> paper_question_index;
	/**
	 * Paper mode: one entry per page, 6 for a subjective (type 6) question page and 0 for every
	 * other page. onPageSelected checks it for the page before the selected one.
	 */
	private List<Integer> zhuGuanList;
	private Dialog bottom_choice_dialog;
	private EditText combat_edit_text;
	private Button combat_go_comment;
	private Dialog promptDialog;
	// 存储用户ID
	private SharedPreferences sharedPreferences;
	/**
	 * Read from the "userId" preferences and 0 when absent. Comment posting and both submit paths
	 * treat 0 as not logged in.
	 */
	private int userId;
	// 暂停对话框中的做题情况
	private TextView zongti_number, arrear_number, arrear_text, jiXu_ZuoTi;
	private LinearLayout display_edit;
	// ProgressDialog
	private ProgressDialog dialog;
	// 获取启动Activity的选项请求消息
	private int catalogId;
	private int mainId;
	private int subjectId;
	private int type;
	/**
	 * Allowed minutes from the server: getTestTime for exercises, the paper's getReplyTime for
	 * papers. The handler submits on the tick where time equals replyTime * 60.
	 */
	private int replyTime;
	// 记录时间
	private int time = -1;
	private TextView text_stop;
	// 已做和未做的题数
	private int yi, wei;
	// 是否暂停
	private boolean isStop = false;
	// 最小题号
	private int select = -1;
	private int paperId;
	// 便签总题号
	private int papers = -1;
	// 初始化时间
	private long base;
	// 定义intent
	private Intent textSizeIntent = new Intent("textSize");
	// 设置广播接收者的属性
	private MyBroadCastReserver reserver;
	/**
	 * Hint dialog for multiple-answer exercise questions. showMoreDialog opens it, or closes it if
	 * it is already showing.
	 */
	private Dialog moreDialog;
	// 记录做题的时间
	private int timeOne, timeTwo,timeThree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A new instance fetches its questions anew (a practice's at random) and starts with no
		// answers, so the pages of an earlier one are not restored to show other questions.
		super.onCreate(null);
		setContentView(R.layout.activity_kaoshi);
		dialog = new ProgressDialog(this);
		// Reset before any request, because the field is static and would otherwise still hold the
		// previous session's answers. setAnswer, getAnswer and the exercise submit paths all work
		// on this list.
		answerList = new ArrayList<String>();
		// The extras decide what init loads: type 1 is practice, using catalogId and mainId, and
		// type 2 is a paper, using paperId. Any other type loads nothing and never starts the
		// timer.
		Intent intent = getIntent();
		// 接收请求消息
		catalogId = intent.getIntExtra("catalogId", 0);
		mainId = intent.getIntExtra("mainId", 0);
		subjectId = intent.getIntExtra("subjectId", 203);
		type = intent.getIntExtra("type", 0);
		paperId = intent.getIntExtra("paperId", 0);

		// 获得用户userID
		sharedPreferences = getSharedPreferences("userId", MODE_PRIVATE);
		userId = sharedPreferences.getInt("user_id", 0);
	}

	@Override
	protected void init() {
		// Views must be bound first, because the request callbacks use viewPager, exam_timepiece,
		// timer and handler, which initView creates.
		initView();
		// Both branches show the progress dialog before the request. Each response callback
		// dismisses it.
		if (type == 1) {
			HttpManger.showProgressDialog(dialog);
			getExerciseData(15, userId + "", catalogId + "", mainId + "");
		} else if (type == 2) {
			HttpManger.showProgressDialog(dialog);
			getTextPaperData(paperId + "", userId);
		}
	}

	/**
	 * Builds the paper's pages from the server's sections, recreating every per-page and
	 * per-question list. The field counters papers (page index of the last page added) and select
	 * (ordinal of the last question added) start at -1 from their declarations. Each page added
	 * raises papers and each question raises select. Example: sections of 2 and 1 questions give
	 * header 0, questions on pages 1 and 2, header 3, question on page 4 and trailing page 5, with
	 * paper_question_index [1, 2, 4].
	 */
	private void getTextPaperData(String paperId, int userId) {
		// 获取试卷
		paperAnswer = new ArrayList<String>();
		paperFragments = new ArrayList<Fragment>();
		timeList = new ArrayList<String>();
		booleaList = new ArrayList<Boolean>();
		paperType = new ArrayList<Integer>();
		paperIndex = new ArrayList<Integer>();
		paper_question_index = new ArrayList<Integer>();
		zhuGuanList = new ArrayList<Integer>();

		AsyncHttpClient client = new AsyncHttpClient();
		Log.i("aaa", Address.getTextPaper_Url(paperId, userId));
		client.get(Address.getTextPaper_Url(paperId, userId),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String result) {
						// Dismissed first so that every outcome below, including an empty body,
						// closes the progress dialog.
						HttpManger.exitProgressDialog(dialog);
						// An empty body goes no further: no pages are built and the timer never
						// starts.
						if (!result.equals("") && !result.isEmpty()) {
							Entity_TestPaper testPaper = JSONObject.parseObject(
									result, Entity_TestPaper.class);
							String message = testPaper.getMessage();
							if (testPaper.isSuccess()) {
								StaticUtils.setShiJuan_exam_data(result);
								paperEntity = testPaper.getEntity();
								replyTime = paperEntity.getPaper()
										.getReplyTime();
								StaticUtils.setPaperEntity(paperEntity);
								// Each section adds a header page and then one page per question.
								// The per-page lists (timeList, booleaList, zhuGuanList) and the
								// per-question lists (paperType, paperIndex, paperAnswer,
								// paper_question_index) stay in step. A section of a type other
								// than 1, 2, 3, 5 or 6 adds nothing, yet its index still uses up a
								// label.
								for (int k = 0; k < paperEntity
										.getPaperMiddleList().size(); k++) {
									// Section labels count the sections in Chinese numerals, up
									// to "十.".
									if (k == 0) {
										question_number = "一.";
									} else if (k == 1) {
										question_number = "二.";
									} else if (k == 2) {
										question_number = "三.";
									} else {
										// Example: k = 3 gives charAt(0), "四.", and k = 9 gives
										// charAt(6), "十.". Any k above 9 is clamped to 9 and also
										// gets "十.".
										question_number = "四五六七八九十".charAt(Math.min(k, 9) - 3) + ".";
									}
									PaperMiddleEntity paperMiddle = paperEntity
											.getPaperMiddleList().get(k);
									// Types 1 and 3 use the single-choice paper page, types 2 and
									// 5 the multiple-choice one, and type 6 the subjective one.
									// Only the single-choice page also receives papers, its own
									// page index.
									if (paperMiddle.getType() == 1) {
										// 单选
										timeList.add("0");
										booleaList.add(true);
										zhuGuanList.add(0);
										papers++;
										paperFragments
												.add(new Fragment_Exam_Requice(
														question_number,
														paperMiddle.getName(),
														paperMiddle.getTitle(),
														papers));
										for (int j = 0; j < paperMiddle
												.getQstMiddleList().size(); j++) {
											// select becomes this question's ordinal across all
											// sections, and papers becomes this question's page
											// index.
											select++;
											papers++;
											paperFragments
													.add(new Fragment_SingleSelection_Paper(
															getApplicationContext(),
															paperEntity, k, j,
															select, papers));
											paperType.add(k);
											paperIndex.add(j);
											paperAnswer.add("");
											timeList.add("0");
											booleaList.add(true);
											zhuGuanList.add(0);
											// Records which page shows ordinal select. Comment
											// lookup uses it to find the question, and submission
											// uses it to pick that question's page time.
											paper_question_index.add(papers);
										}
									} else if (paperMiddle.getType() == 2) {
										// 多选
										timeList.add("0");
										booleaList.add(true);
										zhuGuanList.add(0);
										papers++;
										paperFragments
												.add(new Fragment_Exam_Requice(
														question_number,
														paperMiddle.getName(),
														paperMiddle.getTitle(),
														papers));
										for (int j = 0; j < paperMiddle
												.getQstMiddleList().size(); j++) {
											select++;
											papers++;
											paperFragments
													.add(new Fragment_MoreSelection_Paper(
															getApplicationContext(),
															paperEntity, k, j,
															select));
											paperType.add(k);
											paperIndex.add(j);
											paperAnswer.add("");
											timeList.add("0");
											booleaList.add(true);
											zhuGuanList.add(0);
											paper_question_index.add(papers);
										}
									} else if (paperMiddle.getType() == 3) {
										timeList.add("0");
										booleaList.add(true);
										zhuGuanList.add(0);
										papers++;
										paperFragments
												.add(new Fragment_Exam_Requice(
														question_number,
														paperMiddle.getName(),
														paperMiddle.getTitle(),
														papers));
										for (int j = 0; j < paperMiddle
												.getQstMiddleList().size(); j++) {
											select++;
											papers++;
											paperFragments
													.add(new Fragment_SingleSelection_Paper(
															getApplicationContext(),
															paperEntity, k, j,
															select, papers));
											paperType.add(k);
											paperIndex.add(j);
											paperAnswer.add("");
											timeList.add("0");
											zhuGuanList.add(0);
											booleaList.add(true);
											paper_question_index.add(papers);
										}
									} else if (paperMiddle.getType() == 5) {
										timeList.add("0");
										booleaList.add(true);
										zhuGuanList.add(0);
										papers++;
										paperFragments
												.add(new Fragment_Exam_Requice(
														question_number,
														paperMiddle.getName(),
														paperMiddle.getTitle(),
														papers));

										for (int j = 0; j < paperMiddle
												.getQstMiddleList().size(); j++) {
											select++;
											papers++;
											paperFragments
													.add(new Fragment_MoreSelection_Paper(
															getApplicationContext(),
															paperEntity, k, j,
															select));
											paperType.add(k);
											paperIndex.add(j);
											paperAnswer.add("");
											timeList.add("0");
											booleaList.add(true);
											zhuGuanList.add(0);
											paper_question_index.add(papers);
										}

									} else if (paperMiddle.getType() == 6) {
										// 主观
										timeList.add("0");
										booleaList.add(true);
										zhuGuanList.add(0);
										papers++;
										paperFragments
												.add(new Fragment_Exam_Requice(
														question_number,
														paperMiddle.getName(),
														paperMiddle.getTitle(),
														papers));

										for (int j = 0; j < paperMiddle
												.getQstMiddleList().size(); j++) {
											select++;
											papers++;
											paperFragments
													.add(new Fragment_ZhuGuan(
															getApplicationContext(),
															paperEntity, k, j,
															select));
											paperType.add(k);
											paperIndex.add(j);
											paperAnswer.add("");
											timeList.add("0");
											booleaList.add(true);
											// Marks this page as subjective, so selecting the page
											// after it sends the "zhuguan" broadcast.
											zhuGuanList.add(6);
											paper_question_index.add(papers);
										}
									}
								}
								// Trailing page without a question; selecting it opens the answer
								// sheet. It has no timeList, booleaList or zhuGuanList entry.
								paperFragments.add(new MyFragment());
								// Handed to StaticUtils, where the pager listener writes page
								// times and the pause dialog and submission read answers and
								// times.
								StaticUtils.setPaperAnswer(paperAnswer);
								StaticUtils.setTimeList(timeList);
								StaticUtils
										.setPaper_question_index(paper_question_index);
								// ViewPager keeps this many pages alive on each side of the
								// current one. The page count is questions + headers + 1, so with
								// at most four headers every page stays alive from any position.
								viewPager.setOffscreenPageLimit(paperAnswer
										.size() + 4);
								viewPager
										.setAdapter(new MyAdapter(
												getSupportFragmentManager(),
												paperFragments));
								// Timing starts only once the pages exist. The first tick comes
								// after 1 ms and the next ones every 1000 ms, each sent to handler
								// as what == 1.
								exam_timepiece.start();
								timer.schedule(new TimerTask() {
									@Override
									public void run() {
										Message message = new Message();
										message.what = 1;
										handler.sendMessage(message);
									}
								}, 1, 1000);
							} else {
								// The server reported failure, so only its message is shown; no
								// page or timer is set up.
								HttpManger.showMsg(getApplicationContext(),
										message);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// On a network or HTTP failure the pager stays empty and the timer never
						// starts, so no timed submission can happen.
						HttpManger.exitProgressDialog(dialog);
						HttpManger.showMsg(getApplicationContext(), "获取数据失败");
					}
		});
	}

	/*
	 * 绑定监听器
	 */
	private void setListener() {
		// Every listener is this activity, so all these taps arrive in onClick, which switches on
		// the view id.
		back_exam.setOnClickListener(this);
		answer_sheet.setOnClickListener(this);
		exam_title_setting.setOnClickListener(this);
		text_msg_input.setOnClickListener(this);
		comment_btn.setOnClickListener(this);
		little_text.setOnClickListener(this);
		big_text.setOnClickListener(this);
		text_stop.setOnClickListener(this);
	}

	/*
	 * 初始化view
	 */
	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		text_msg_input = (Button) findViewById(R.id.text_msg_input);
		comment_btn = (Button) findViewById(R.id.comment_btn);
		back_exam = (ImageView) findViewById(R.id.back_exam);
		exam_timepiece = (Chronometer) findViewById(R.id.exam_timepiece);
		answer_sheet = (TextView) findViewById(R.id.answer_sheet);
		exam_title_setting = (TextView) findViewById(R.id.exam_title_setting);
		setting_menu = (FrameLayout) findViewById(R.id.setting_menu);
		little_text = (TextView) findViewById(R.id.little_text);
		big_text = (TextView) findViewById(R.id.big_text);
		display_edit = (LinearLayout) findViewById(R.id.display_edit);
		// The edit area stays hidden until a comment is posted successfully.
		display_edit.setVisibility(View.GONE);

		text_stop = (TextView) findViewById(R.id.text_stop);
		// Created here but scheduled only by the data callbacks, after the pages are built.
		timer = new Timer();
		// 设置动画效果
		myAnimation_in = AnimationUtils.loadAnimation(this,
				R.anim.setting_anim_in);
		myAnimation_out = AnimationUtils.loadAnimation(this,
				R.anim.setting_anim_out);

		// 绑定监听器
		setListener();
		// Counts seconds while the session is not paused. The tick that makes time equal replyTime
		// * 60 stops the chronometer, cancels the Timer and posts the answers, using the logged-in
		// form when userId is not 0. Because time starts at -1, the first tick sets it to 0.
		// Example: replyTime 30 submits on the tick where time reaches 1800.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Ticks during a pause are dropped, so time freezes and the resume in
					// showStopTimeDialog can rebuild the chronometer from it.
					if (!isStop) {
						time++;
						if (type == 1) {
							if (time == replyTime * 60) {
								exam_timepiece.stop();
								// No ticks follow the cancel, so the submission for this session
								// starts only once.
								timer.cancel();
								if (userId != 0) {
									HttpManger.showProgressDialog(dialog);
									getLoginData();
								} else {
									// 未登录时提交
									HttpManger.showProgressDialog(dialog);
									getNologinData();
								}
							}
						} else if (type == 2) {
							if (time == replyTime * 60) {
								exam_timepiece.stop();
								timer.cancel();
								if (userId != 0) {
									HttpManger.showProgressDialog(dialog);
									getLoginPaperData();
								} else {

									HttpManger.showProgressDialog(dialog);
									getNologinPaperData();
								}
							}
						}
					}

					break;
				}
			}
		};
		/*
		 * 绑定viewpage的监听器，记录每题用时并在最后一页跳到答题卡
		 */
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					// Field of the listener, so it keeps its value between calls. On the trailing
					// exercise page, which has no question, it still holds the previous page's
					// type.
					private int qstType;

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}

					// Page times: selecting page 1 sets timeOne to time. Each later selection
					// takes timeThree as the seconds since the previous selection and restarts the
					// count from time. Example: page 1 at time 10 and page 2 at time 25 give
					// timeThree 15.
					@Override
					public void onPageSelected(int position) {
						currentPosition = position;
						if(position == 1){
							timeOne = time;
						}else if (position > 1){
							timeTwo = time ;
							timeThree = timeTwo-timeOne;
							timeOne = time ;
						}
						
						if (type == 1) {
							// Type 1 pages match getQueryQuestionList one to one, so position is
							// the question index for every page but the trailing one.
							if (position < entity_Exercises.getQueryQuestionList()
									.size()) {
								qstType = entity_Exercises
										.getQueryQuestionList().get(position)
										.getQstType();
							}
							// Types 2 to 5 show a one-off hint. The "ismore" preference is set to
							// false before the dialog opens, so the hint appears only while that
							// stored flag is still true.
							if (qstType == 2 || qstType == 3 || qstType == 4
									|| qstType == 5) {
								if (getSharedPreferences("more",
										MODE_PRIVATE).getBoolean("ismore",
										true)) {
									getSharedPreferences("more", MODE_PRIVATE)
											.edit().putBoolean("ismore", false)
											.commit();
									showMoreDialog();
								}
							}
							// currentPosition - 1 is the page just before the current position. Its time is
							// written only while its flag is still true.
							if (currentPosition == 0) {

							}else if (booleaList.get(currentPosition-1)) {
								// Leaving page 0 stores all the seconds counted so far, while
								// later pages store timeThree. Example: moving to page 1 at time
								// 10 stores "10" for page 0.
								if(currentPosition == 1){
									booleaList.set(currentPosition - 1, false);
									StaticUtils.setPaperTime(currentPosition-1,time+ "");
								}else if (currentPosition > 1){
									booleaList.set(currentPosition - 1, false);
									StaticUtils.setPaperTime(currentPosition-1,timeThree + "");
								}
							}
							// The trailing page opens the answer sheet with the answers, the
							// chronometer base and the exercise ids. This path does not send
							// isAnswer.
							if (currentPosition == fragments.size() - 1) {
								// 提交答案
								// 获取记录的时间
								long base = exam_timepiece.getBase();
								// 获取所有题目的答案
								ArrayList<String> answer = getAnswer();
								// 跳到答题卡界面
								Intent intent_answer = new Intent(
										Activity_Exam.this,
										Activity_AnswerSheet.class);
								intent_answer.putStringArrayListExtra("list",
										answer);
								intent_answer.putExtra("time", base);
								// 选择题还是试卷
								intent_answer.putExtra("type", type);
								// 科目ID
								intent_answer.putExtra("subjectId", subjectId);
								intent_answer.putExtra("catalogId", catalogId);
								intent_answer.putExtra("mainId", mainId);
								intent_answer.putExtra("entity",
										entity_Exercises);
								startActivity(intent_answer);
							}
						} else if (type == 2) {
							// The broadcast goes out whenever the page just before the selected
							// one is subjective, whichever way the pager moved.
							if (currentPosition != 0 && zhuGuanList.get(currentPosition - 1) == 6) {
								// 上一页是主观题
								Intent zhuIntent = new Intent("zhuguan");
								sendBroadcast(zhuIntent);
							}
							if (currentPosition == 0) {

							}else if (booleaList.get(currentPosition-1)) {
								if(currentPosition == 1){
									booleaList.set(currentPosition - 1, false);
									StaticUtils.setPaperTime(currentPosition-1,time+ "");
									Log.i("time", time + "");
								}else if (currentPosition > 1){
									booleaList.set(currentPosition - 1, false);
									StaticUtils.setPaperTime(currentPosition-1,timeThree + "");
									Log.i("time", timeThree + "");
								}
							}
							// Paper answers come from StaticUtils rather than answerList. On this
							// path the extras leave out subjectId, catalogId and mainId.
							if (currentPosition == paperFragments.size() - 1) {
								// 提交答案
								// 获取记录的时间
								long base = exam_timepiece.getBase();
								// 获取所有题目的答案
								ArrayList<String> answer = StaticUtils
										.getPaperAnswer();
								// 跳到答题卡界面
								Intent intent_answer = new Intent(
										Activity_Exam.this,
										Activity_AnswerSheet.class);
								intent_answer.putStringArrayListExtra("list",
										answer);
								intent_answer.putExtra("time", base);
								// 选择题还是试卷
								intent_answer.putExtra("type", type);
								intent_answer.putExtra("entity", paperEntity);
								startActivity(intent_answer);
							}
						}

					}
				});
	}

	/**
	 * 弹出多选题的对话框
	 */
	private void showMoreDialog() {
		// Works as a toggle: a showing dialog is dismissed and the field cleared; otherwise a new
		// full-width dialog is shown.
		if (moreDialog != null && moreDialog.isShowing()) {
			moreDialog.dismiss();
			moreDialog = null;
		} else {
			moreDialog = new Dialog(this, R.style.custom_dialog);
			moreDialog.show();
			WindowManager.LayoutParams lp = moreDialog.getWindow().getAttributes();
			// The width comes from ScreenUtil's screen width, so the dialog spans the screen.
			lp.width = ScreenUtil.getInstance(this).getScreenWidth(); // 宽度
			moreDialog.getWindow().setAttributes(lp);
			moreDialog.setContentView(R.layout.dialog_more);

			LinearLayout layout = (LinearLayout) moreDialog
					.findViewById(R.id.linear_layout);
			// Tapping anywhere on the layout closes the dialog.
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					moreDialog.dismiss();
				}
			});
		}
	}

	/**
	 * 获取练习数据
	 * 
	 * @param num
	 * @param userId
	 * @param chapterId
	 * @param subId
	 */
	private void getExerciseData(int num, String userId, String chapterId,
			String subId) {
		Log.i("aaa",
				Address.getCapacityExercise_Url(num, userId, chapterId, subId));
		// The per-page lists are recreated here. answerList was already reset in onCreate and
		// receives one "" per question below.
		fragments = new ArrayList<Fragment>();
		timeList = new ArrayList<String>();
		booleaList = new ArrayList<Boolean>();
		AsyncHttpClient client = new AsyncHttpClient();

		client.get(
				Address.getCapacityExercise_Url(num, userId, chapterId, subId),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int responseCode, Header[] headers,
							String result) {
						// Dismissed first, so every outcome, including an empty body, closes the
						// progress dialog.
						HttpManger.exitProgressDialog(dialog);
						if (!result.equals("") && !result.isEmpty()) {
							Entity_Aptitude_Exercises aptitude_Exercises = JSONObject
									.parseObject(result,
											Entity_Aptitude_Exercises.class);
							String message = aptitude_Exercises.getMessage();
							if (aptitude_Exercises.isSuccess()) {
								StaticUtils.setLianXi_exam_data(result);
								entity_Exercises = aptitude_Exercises
										.getEntity();
								replyTime = entity_Exercises.getTestTime();
								StaticUtils.setQuestionResult(entity_Exercises);
								// A null or empty question list leaves the pager empty and never
								// starts the timer.
								if (entity_Exercises.getQueryQuestionList() != null
										&& entity_Exercises
												.getQueryQuestionList().size() != 0) {

									for (int i = 0; i < entity_Exercises
											.getQueryQuestionList().size(); i++) {
										exercise = entity_Exercises
												.getQueryQuestionList().get(i);
										// Types 1 and 3 use the single-choice page, and types 2, 4
										// and 5 the multiple-choice page. Any other type adds no
										// page, though the three lists below still grow.
										if (exercise.getQstType() == 1) {
											fragments.add(new Fragment_SingleSelection(
													Activity_Exam.this,
													entity_Exercises, i));
										} else if (exercise.getQstType() == 2) {
											fragments
													.add(new Fragment_MoreSelection(
															Activity_Exam.this,
															entity_Exercises, i));
										} else if (exercise.getQstType() == 3) {
											fragments
													.add(new Fragment_SingleSelection(
															Activity_Exam.this,
															entity_Exercises, i));
										} else if (exercise.getQstType() == 4) {
											fragments
													.add(new Fragment_MoreSelection(
															Activity_Exam.this,
															entity_Exercises, i));
										} else if (exercise.getQstType() == 5) {
											fragments
													.add(new Fragment_MoreSelection(
															Activity_Exam.this,
															entity_Exercises, i));
										}
										// One slot per question in list order. setAnswer and both
										// exercise submit loops index by that order.
										answerList.add("");
										timeList.add("0");
										booleaList.add(true);
									}
									StaticUtils.setTimeList(timeList);
									// The trailing page is added after the loop, so the page count
									// is the question count + 1.
									fragments.add(new MyFragment());
									// The limit equals the question count, and no page is farther
									// than that from any other, so every page stays alive.
									// Example: 15 questions give 16 pages, and the largest
									// distance between two pages is 15.
									viewPager.setOffscreenPageLimit(entity_Exercises
											.getQueryQuestionList().size());

									viewPager.setAdapter(new MyAdapter(
											getSupportFragmentManager(),
											fragments));

									exam_timepiece.start();

									timer.schedule(new TimerTask() {
										@Override
										public void run() {
											Message message = new Message();
											message.what = 1;
											handler.sendMessage(message);
										}
									}, 1, 1000);
								}
							} else {
								// The server's own message is shown, and nothing else is set up.
								HttpManger.showMsg(getApplicationContext(),
										message);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						HttpManger.exitProgressDialog(dialog);
						// On failure the pager stays empty and no timer runs.
						HttpManger.showMsg(getApplicationContext(), "获取数据失败");

					}
				});
	}

	/**
	 * 按返回键，安全退出计时器
	 */
	@Override
	public void onBackPressed() {
		// While paused, back does nothing; otherwise the ticks stop before the activity finishes.
		if (!isStop) {
			timer.cancel();
			finish();
		}

	}

	/**
	 * 设置答案
	 * 
	 * @param item
	 * @param answer
	 */
	public static void setAnswer(int item, String answer) {
		// item must be below the number of loaded questions, since the list holds exactly one
		// entry per question. Before loading the list is empty, and any item makes ArrayList.set
		// throw IndexOutOfBoundsException.
		answerList.set(item, answer);
	}

	/**
	 * 获取答案
	 * 
	 * @return
	 */
	public static ArrayList<String> getAnswer() {
		// Returns the static list itself, not a copy, so changes made by a caller change the
		// session's answers.
		return answerList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only a question page takes comments: the trailing page, and in paper mode the section
		// headers, show none. In paper mode currentPosition is found among the questions' pages.
		case R.id.text_msg_input:// 输入评论
			if (type == 1 && currentPosition < fragments.size() - 1
					|| type == 2 && paper_question_index.contains(currentPosition)) {
				showBottomAlertDialog();
			}
			break;
		case R.id.comment_btn:// 查看评论
			// The question id is sent under the extra key "subjectId".
			Intent comment_inIntent = new Intent(this,
					Activity_LookComment.class);
			if (type == 1 && currentPosition < fragments.size() - 1) {
				comment_inIntent.putExtra("subjectId", entity_Exercises
						.getQueryQuestionList().get(currentPosition).getId());
				startActivity(comment_inIntent);
			} else if (type == 2 && paper_question_index.contains(currentPosition)) {
				// Page to question: indexOf finds the ordinal, then paperType and paperIndex give
				// the section and the position within it. Example: with pages [1, 2, 4], page 4 is
				// ordinal 2.
				comment_inIntent.putExtra("subjectId", paperEntity
						.getPaperMiddleList().get(paperType.get(paper_question_index.indexOf(currentPosition)))
						.getQstMiddleList().get(paperIndex.get(paper_question_index.indexOf(currentPosition))).getQstId());
				startActivity(comment_inIntent);
			}
			break;
		// Text size goes to the fragments as the "textSize" broadcast. The shared textSizeIntent's
		// "textsize" extra is overwritten on each tap.
		case R.id.little_text:
			display_menu = 1;
			textSizeIntent.putExtra("textsize",
					getResources().getDimension(R.dimen.dimen_text_size_5));
			sendBroadcast(textSizeIntent);
			// Closing the menu plays the out animation while hiding it.
			setting_menu.startAnimation(myAnimation_out);
			setting_menu.setVisibility(View.GONE);
			break;
		case R.id.big_text:
			display_menu = 1;
			textSizeIntent.putExtra("textsize",
					getResources().getDimension(R.dimen.dimen_text_size_10));
			sendBroadcast(textSizeIntent);
			setting_menu.startAnimation(myAnimation_out);
			setting_menu.setVisibility(View.GONE);
			break;
		case R.id.back_exam:// 退出
			// The exit button finishes even while paused, unlike back.
			timer.cancel();
			finish();
			break;
		case R.id.text_stop:
			// Pause: the handler ignores ticks while isStop is true, so time stays frozen until
			// the dialog's continue button.
			if (isStop == false) {
				// 获取记录的时间
				base = exam_timepiece.getBase();
				exam_timepiece.stop();
				isStop = true;
				text_stop.setText("继续");
				showStopTimeDialog();
			}
			break;
		case R.id.exam_title_setting:
			// Example: starting at 1, a tap gives 2 and shows the menu, and the next tap gives 3
			// and hides it.
			display_menu++;
			if (display_menu % 2 == 0) {
				setting_menu.setVisibility(View.VISIBLE);
				setting_menu.startAnimation(myAnimation_in);
			} else {
				setting_menu.startAnimation(myAnimation_out);
				setting_menu.setVisibility(View.GONE);
			}
			break;
		case R.id.answer_sheet:// 答题卡
			// The same extras as the trailing-page path, plus isAnswer true.
			base = exam_timepiece.getBase();
			Intent intent_answer = new Intent(this, Activity_AnswerSheet.class);
			ArrayList<String> answer;
			if (type == 1) {
				answer = getAnswer();
				intent_answer.putStringArrayListExtra("list", answer);
				intent_answer.putExtra("time", base);
				// 选择题还是试卷
				intent_answer.putExtra("type", type);
				// 科目ID
				intent_answer.putExtra("subjectId", subjectId);
				intent_answer.putExtra("catalogId", catalogId);
				intent_answer.putExtra("mainId", mainId);
				intent_answer.putExtra("entity", entity_Exercises);
				intent_answer.putExtra("isAnswer", true);
				startActivity(intent_answer);
			} else if (type == 2) {
				// Sent before the paper answers are read from StaticUtils.
				Intent zhuIntent = new Intent("zhuguan");
				sendBroadcast(zhuIntent);
				answer = StaticUtils.getPaperAnswer();
				intent_answer.putStringArrayListExtra("list", answer);
				intent_answer.putExtra("time", base);
				// 选择题还是试卷
				intent_answer.putExtra("type", type);
				intent_answer.putExtra("entity", paperEntity);
				intent_answer.putExtra("isAnswer", true);
				startActivity(intent_answer);
			}
			break;
		default:
			break;
		}
	}

	private void showBottomAlertDialog() {
		// Any showing dialog is replaced, so only one exists. The pause dialog uses the same
		// field, so opening one closes the other.
		if (bottom_choice_dialog != null && bottom_choice_dialog.isShowing()) {
			bottom_choice_dialog.dismiss();
			bottom_choice_dialog = null;
		}
		bottom_choice_dialog = new Dialog(this, R.style.custom_dialog);
		bottom_choice_dialog.show();
		WindowManager.LayoutParams lp = bottom_choice_dialog.getWindow()
				.getAttributes();
		lp.width = ScreenUtil.getInstance(this).getScreenWidth(); // 宽度
		bottom_choice_dialog.getWindow().setAttributes(lp);
		bottom_choice_dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		bottom_choice_dialog.setContentView(R.layout.comment_layout);

		combat_edit_text = (EditText) bottom_choice_dialog
				.findViewById(R.id.combat_edit_text);
		combat_go_comment = (Button) bottom_choice_dialog
				.findViewById(R.id.combat_go_comment);
		// Focus is requested so that the keyboard shown below opens for this field.
		combat_edit_text.setFocusable(true);
		combat_edit_text.setFocusableInTouchMode(true);
		combat_edit_text.requestFocus();
		combat_edit_text.requestFocusFromTouch();
		// A separate one-shot Timer, not the exam timer. The keyboard is requested 200 ms after
		// the dialog is shown.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) combat_edit_text
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(combat_edit_text, 0);
			}

		}, 200);

		combat_go_comment.setOnClickListener(new View.OnClickListener() {
			private int qstId;

			@Override
			public void onClick(View v) {
				// Only the exact empty string is refused, so text made of spaces is still posted.
				String content = combat_edit_text.getText().toString();
				if (!content.equals("")) {
					// 提交评论
					// 首先判断是否登录
					if (userId == 0) {
						HttpManger.showMsg(getApplicationContext(),
								"您还没有登陆,暂不能评论");
					} else {
						// The exercise mode and the paper mode take the question id from different
						// getters. The dialog opens on a question page only.
						if (type == 1) {
							// The dialog opens only on a question page, so currentPosition is a
							// question index in type 1 and found in paper_question_index in type
							// 2.
							qstId = entity_Exercises.getQueryQuestionList()
									.get(currentPosition).getId();
						} else if (type == 2) {
							qstId = paperEntity.getPaperMiddleList()
									.get(paperType.get(paper_question_index.indexOf(currentPosition))).getQstMiddleList()
									.get(paperIndex.get(paper_question_index.indexOf(currentPosition))).getQstId();
						}
						HttpManger.showProgressDialog(dialog);
						getDataComment(userId, qstId, content);
					}
				} else {
					HttpManger.showMsg(getApplicationContext(), "写点什么吧...");
				}
			}
		});
	}

	/**
	 * 暂停计时并显示做题情况
	 */
	private void showStopTimeDialog() {
		// The counts start at 0 on every pause, because the dialog is rebuilt each time.
		yi = 0;
		wei = 0;
		if (bottom_choice_dialog != null && bottom_choice_dialog.isShowing()) {
			bottom_choice_dialog.dismiss();
			bottom_choice_dialog = null;
		}
		bottom_choice_dialog = new Dialog(this, R.style.custom_dialog);
		bottom_choice_dialog.show();

		WindowManager.LayoutParams lp = bottom_choice_dialog.getWindow()
				.getAttributes();
		lp.width = ScreenUtil.getInstance(this).getScreenWidth(); // 宽度
		bottom_choice_dialog.getWindow().setAttributes(lp);
		bottom_choice_dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		bottom_choice_dialog.setContentView(R.layout.stop_time);
		// Back and outside taps cannot close it; only the continue button can, and that button is
		// the only place the pause ends.
		bottom_choice_dialog.setCancelable(false);
		bottom_choice_dialog.setCanceledOnTouchOutside(false);
		zongti_number = (TextView) bottom_choice_dialog
				.findViewById(R.id.zongti_number);
		arrear_number = (TextView) bottom_choice_dialog
				.findViewById(R.id.arrear_number);

		arrear_text = (TextView) bottom_choice_dialog
				.findViewById(R.id.arrear_text);

		jiXu_ZuoTi = (TextView) bottom_choice_dialog
				.findViewById(R.id.jiXu_ZuoTi);

		if (type == 1) {
			// 判断试题是否有答案
			ArrayList<String> answer = getAnswer();

			// An empty string marks an unanswered question. Example: 3 answers with one filled
			// give "共3题,已做1题,还有", "2" and "题未做".
			for (int i = 0; i < answer.size(); i++) {
				if (answer.get(i).equals("")) {
					wei++;
				} else {
					yi++;
				}
			}
			zongti_number.setText("共" + answer.size() + "题,已做" + yi + "题,还有");
			arrear_number.setText(wei + "");
			arrear_text.setText("题未做");
		} else if (type == 2) {

			// 判断试题是否有答案
			ArrayList<String> answer = StaticUtils.getPaperAnswer();

			for (int i = 0; i < answer.size(); i++) {
				if (answer.get(i).equals("")) {
					wei++;
				} else {
					yi++;
				}
			}
			// select + 1 is the number of paper questions counted while loading, which equals the
			// size of the answer list.
			zongti_number.setText("共" + (select + 1) + "题,已做" + yi + "题,还有");
			arrear_number.setText(wei + "");
			arrear_text.setText("题未做");
		}

		jiXu_ZuoTi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel() closes the dialog, and the block below then resumes the timing.
				bottom_choice_dialog.cancel();
				if (isStop) {
					// The chronometer shows elapsedRealtime minus base, so moving base time
					// seconds back makes it show the frozen time. Example: time 90 gives a base
					// 90000 ms ago and a display of 01:30.
					exam_timepiece.setBase(SystemClock.elapsedRealtime()
							- time * 1000);
					exam_timepiece.start();
					isStop = false;
					text_stop.setText("暂停");
				}

			}
		});

	}

	/**
	 * 提交评论数据
	 */
	public void getDataComment(int userId, int questionId, String content) {

		// Posts userId, questionId and content as form fields. Both callbacks dismiss the progress
		// dialog that the caller showed.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId + "");
		params.add("questionId", questionId + "");
		params.add("content", content);
		asyncHttpClient.post(Address.SUBMIT_COMMENT_URL, params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						HttpManger.exitProgressDialog(dialog);
						HttpManger.showMsg(Activity_Exam.this,
								"数据加载失败，请稍后再试！");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						HttpManger.exitProgressDialog(dialog);
						// A non-null body closes the comment dialog before parsing, whether or not
						// the server accepts the comment.
						if (responseString != null) {
							bottom_choice_dialog.dismiss();
							CommentSubmitEntity baseEntity = HttpManger.getData(
									responseString, CommentSubmitEntity.class);
							boolean success = baseEntity.isSuccess();
							baseEntity.getMessage();
							if (success) {
								HttpManger.showMsg(Activity_Exam.this, "评论成功!");
								// Success reveals the edit area hidden in initView and shows the
								// prompt dialog.
								display_edit.setVisibility(View.VISIBLE);
								getPromptBox();
							} else {
								HttpManger.showMsg(Activity_Exam.this, "评论失败!");
							}
						}
					}
				});
	}

	/**
	 * 弹出提示对话框
	 */
	public void getPromptBox() {
		// 获取对话框
		if (promptDialog != null && promptDialog.isShowing()) {
			// Any showing prompt is replaced, so only one stays on screen.
			promptDialog.dismiss();
			promptDialog = null;
		}
		promptDialog = new Dialog(this, R.style.custom_dialog);
		promptDialog.show();
		WindowManager.LayoutParams lp = promptDialog.getWindow()
				.getAttributes();
		lp.width = ScreenUtil.getInstance(this).getScreenWidth(); // 宽度
		promptDialog.getWindow().setAttributes(lp);
		promptDialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
		promptDialog.setContentView(R.layout.dialog_prompt);
		// 实例化对话框
		View PromptView = LayoutInflater.from(this).inflate(
				R.layout.dialog_prompt, null);
		// Reloads myAnimation_in, the same field the settings menu's show animation uses, and that
		// animation now has fill-after set.
		myAnimation_in = AnimationUtils.loadAnimation(this,
				R.anim.setting_anim_in);
		PromptView.startAnimation(myAnimation_in);
		myAnimation_in.setFillAfter(true);
		TextView text = (TextView) promptDialog.findViewById(R.id.dialog_text);
		text.setText(getResources().getString(R.string.string_dialog_text));
	}

	/**
	 * Overrides BaseActivity's message hook with no action.
	 */
	@Override
	public void onMessage(Message msg) {

	}

	// -------------------------------Fragment的适配器
	class MyAdapter extends FragmentPagerAdapter {
		/**
		 * Keeps the caller's list itself, so the page count and the pages follow that list.
		 */
		List<Fragment> myList;

		public MyAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			myList = list;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment. FragmentPagerAdapter calls this only when its
			// FragmentManager holds no fragment for the position yet.
			return myList.get(position);
		}

		@Override
		public int getCount() {
			return myList.size();
		}
	}

	// ----------------------------------------广播接收者

	class MyBroadCastReserver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// "singleSelection" moves to the page after the sent index, "change" moves to the sent
			// position, and "lastPage" moves to the page before the trailing one. Missing extras
			// default to 0. Example: 16 exercise pages make "lastPage" go to page 14.
			String action = intent.getAction();
			if (action.equals("singleSelection")) {
				// 获取值
				int index = intent.getIntExtra("index", 0);
				Log.i("aaa", index + "");
				viewPager.setCurrentItem(index + 1);
			} else if (action.equals("change")) {
				int position = intent.getIntExtra("position", 0);
				viewPager.setCurrentItem(position);
			} else if (action.equals("lastPage")) {
				// 跳转至倒数第二页
				if (type == 1)
					viewPager.setCurrentItem(fragments.size() - 2);
				else if (type == 2)
					viewPager.setCurrentItem(paperFragments.size() - 2);
			}
		}

	}

	// ----------------------------------------------------------注册广播接收者
	@Override
	protected void onResume() {
		super.onResume();
		// Registered once per instance, because the null check skips later resumes. The receiver
		// stays registered until onDestroy, so broadcasts sent while another screen is in front
		// still move the pager.
		if (reserver == null) {
			// 实例化对象
			reserver = new MyBroadCastReserver();
			// 定义过滤器
			IntentFilter filter = new IntentFilter();
			// 添加action
			filter.addAction("singleSelection");
			filter.addAction("change");
			filter.addAction("lastPage");
			// 注册广播接收者
			registerReceiver(reserver, filter);
		}
	}

	// ----------------------------------------------------------销毁广播接收者
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver from onResume and stops the ticks, so handler gets no more
		// messages once the activity is destroyed.
		unregisterReceiver(reserver);
		timer.cancel();
	}

	/**
	 * 已登录试题提交
	 */
	private void getLoginData() {
		// Sends one record per question. Index i matches answerList and, because in type 1 page i
		// shows question i, also the page times in StaticUtils.getPaperTime.
		answerList = getAnswer();
		Log.i("aaa", answerList.toString() + "....");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Logged-in form: the exercise's test time goes under paperRecord.replyTime and the user
		// under cusId.
		params.add("paperRecord.type", type + "");
		params.add("paperRecord.replyTime", entity_Exercises.getTestTime() + "");
		params.add("subId", subjectId + "");
		params.add("cusId", userId + "");
		params.add("paperTitle", entity_Exercises.getPaperTitle());
		for (int i = 0; i < entity_Exercises.getQueryQuestionList().size(); i++) {
			params.add("record[" + i + "].qstType", entity_Exercises
					.getQueryQuestionList().get(i).getQstType()
					+ "");
			params.add("record[" + i + "].pointId", entity_Exercises
					.getQueryQuestionList().get(i).getPointId()
					+ "");
			params.add("record[" + i + "].qstIdsLite", entity_Exercises
					.getQueryQuestionList().get(i).getId()
					+ "");
			params.add("record[" + i + "].answerLite", entity_Exercises
					.getQueryQuestionList().get(i).getIsAsr());
			// For exercises, score and paperMiddle are always sent as 0.
			params.add("record[" + i + "].score", "0");
			params.add("record[" + i + "].paperMiddle", 0 + "");
			params.add("record[" + i + "].userAnswer", answerList.get(i));
			params.add("record[" + i + "].useTime", StaticUtils.getPaperTime()
					.get(i));
		}
		client.post(Address.YESLOGIN_URL, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				// Dismissed first, so an empty body also closes the progress dialog.
				HttpManger.exitProgressDialog(dialog);
				Log.i("aaa", result);
				if (!result.equals("") && !result.isEmpty()) {
					Send_Code_Entity Result = JSONObject.parseObject(result,
							Send_Code_Entity.class);
					String message = Result.getMessage();
					// Success closes this screen (also through AppManager) and opens the finish
					// screen with state "yes" and the server's entity as id.
					if (Result.isSuccess()) {
						AppManager.getAppManager().finishActivity(
								Activity_Exam.class);
						Activity_Exam.this.finish();
						// 跳转至完成界面
						Intent intent = new Intent(Activity_Exam.this,
								Activity_FinishAnswer.class);
						intent.putStringArrayListExtra("list", answerList);
						intent.putExtra("type", type);
						intent.putExtra("state", "yes");
						intent.putExtra("id", Result.getEntity());
						intent.putExtra("subId", subjectId);
						intent.putExtra("catalogId", catalogId);
						intent.putExtra("mainId", mainId);
						startActivity(intent);
					} else {
						HttpManger.showMsg(getApplicationContext(), message);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(getApplicationContext(), "获取数据失败");
			}
		});
	}

	/**
	 * 未登录试题提交
	 */
	private void getNologinData() {
		answerList = getAnswer();
		Log.i("aaa",
				answerList.toString() + "...."
						+ entity_Exercises.getQueryQuestionList().size());
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("paperRecord.type", type + "");
		// Anonymous form: the same records, with the test time under paperRecord.testTime and no
		// cusId.
		params.add("paperRecord.testTime", entity_Exercises.getTestTime() + "");
		params.add("subId", subjectId + "");
		params.add("paperTitle", entity_Exercises.getPaperTitle());
		for (int i = 0; i < entity_Exercises.getQueryQuestionList().size(); i++) {
			params.add("record[" + i + "].qstType", entity_Exercises
					.getQueryQuestionList().get(i).getQstType()
					+ "");
			params.add("record[" + i + "].pointId", entity_Exercises
					.getQueryQuestionList().get(i).getPointId()
					+ "");
			params.add("record[" + i + "].qstIdsLite", entity_Exercises
					.getQueryQuestionList().get(i).getId()
					+ "");
			params.add("record[" + i + "].answerLite", entity_Exercises
					.getQueryQuestionList().get(i).getIsAsr());
			params.add("record[" + i + "].score", "0");
			params.add("record[" + i + "].paperMiddle", 0 + "");
			params.add("record[" + i + "].userAnswer", answerList.get(i));
			params.add("record[" + i + "].useTime", StaticUtils.getPaperTime()
					.get(i));
		}
		client.post(Address.NOLOGIN_URL, params, new TextHttpResponseHandler() {
			// Holds the parsed response, which goes to the finish screen in full as "result".
			private Entity_Questions_Result result;

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Log.i("aaa", response);
				HttpManger.exitProgressDialog(dialog);
				if (!response.equals("") && !response.isEmpty()) {
					result = JSONObject.parseObject(response,
							Entity_Questions_Result.class);
					String message = result.getMessage();
					if (result.isSuccess()) {
						Log.i("aaa", result.getEntity().getQuestionRecordList()
								.size()
								+ "//////");
						// 跳转至完成答题界面
						AppManager.getAppManager().finishActivity(
								Activity_Exam.class);
						Activity_Exam.this.finish();
						Intent intent = new Intent(Activity_Exam.this,
								Activity_FinishAnswer.class);
						intent.putStringArrayListExtra("list", answerList);
						intent.putExtra("type", type);
						intent.putExtra("state", "no");
						intent.putExtra("subId", subjectId);
						intent.putExtra("catalogId", catalogId);
						intent.putExtra("mainId", mainId);
						intent.putExtra("result", result);
						startActivity(intent);
					} else {
						HttpManger.showMsg(getApplicationContext(), message);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// Failure only closes the progress dialog; no message is shown.
				HttpManger.exitProgressDialog(dialog);
			}
		});
	}

	/**
	 * 已登录试卷提交
	 */
	private void getLoginPaperData() {
		// The local select shadows the field, so the field keeps the count shown in the pause
		// dialog. Questions are counted in the same section order, with the same types skipped, as
		// in getTextPaperData. Because of that, record n, paperAnswer n and paper_question_index n
		// all refer to the same question.
		int select = -1;
		// 开始请求数据
		ArrayList<String> paperAnswer = StaticUtils.getPaperAnswer();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("paperRecord.type", type + "");
		// Paper form: testTime is sent as "0", the subject and title come from the paper, epId
		// carries the paper's id, and cusId names the user.
		params.add("paperRecord.testTime", "0");
		params.add("subId", paperEntity.getPaper().getSubjectId() + "");
		params.add("cusId", userId + "");
		params.add("paperTitle", paperEntity.getPaper().getName());
		params.add("paperRecord.epId", paperEntity.getPaper().getId() + "");
		for (int i = 0; i < paperEntity.getPaperMiddleList().size(); i++) {
			PaperMiddleEntity entityt_middle = paperEntity.getPaperMiddleList()
					.get(i);
			// Only section types 1, 2, 3, 5 and 6 add records. Type 4 and any other type add none.
			if (entityt_middle.getType() == 1) {
				for (int j = 0; j < entityt_middle.getQstMiddleList().size(); j++) {
					select++;
					params.add("record[" + select + "].qstType",
							entityt_middle.getType() + "");
					params.add("record[" + select + "].pointId", entityt_middle
							.getQstMiddleList().get(j).getPointId()
							+ "");
					params.add(
							"record[" + select + "].qstIdsLite",
							entityt_middle.getQstMiddleList().get(j).getQstId()
									+ "");
					params.add(
							"record[" + select + "].answerLite",
							entityt_middle.getQstMiddleList().get(j).getIsAsr());
					// Each question is sent with its section's score, not a score of its own.
					params.add("record[" + select + "].score",
							entityt_middle.getScore() + "");
					params.add("record[" + select + "].paperMiddle",
							entityt_middle.getQstMiddleList().get(j)
									.getPaperMiddleId()
									+ "");
					// Answers are looked up by the record counter select, times by its page.
					params.add("record[" + select + "].userAnswer",
							paperAnswer.get(select));
					// Example: with pages [1, 2, 4], record 2 takes the time stored for page 4.
					params.add("record[" + select + "].useTime",
							StaticUtils.getPaperTime().get(paper_question_index.get(select)));
				}
			} else if (entityt_middle.getType() == 2) {
				for (int j = 0; j < entityt_middle.getQstMiddleList().size(); j++) {
					select++;
					params.add("record[" + select + "].qstType",
							entityt_middle.getType() + "");
					params.add("record[" + select + "].pointId", entityt_middle
							.getQstMiddleList().get(j).getPointId()
							+ "");
					params.add(
							"record[" + select + "].qstIdsLite",
							entityt_middle.getQstMiddleList().get(j).getQstId()
									+ "");
					params.add(
							"record[" + select + "].answerLite",
							entityt_middle.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + select + "].score",
							entityt_middle.getScore() + "");
					params.add("record[" + select + "].paperMiddle",
							entityt_middle.getQstMiddleList().get(j)
									.getPaperMiddleId()
									+ "");
					params.add("record[" + select + "].userAnswer",
							paperAnswer.get(select));
					params.add("record[" + select + "].useTime",
							StaticUtils.getPaperTime().get(paper_question_index.get(select)));
				}
			} else if (entityt_middle.getType() == 3 || entityt_middle.getType() == 6) {
				for (int j = 0; j < entityt_middle.getQstMiddleList().size(); j++) {
					select++;
					params.add("record[" + select + "].qstType",
							entityt_middle.getType() + "");
					params.add("record[" + select + "].pointId", entityt_middle
							.getQstMiddleList().get(j).getPointId()
							+ "");
					params.add(
							"record[" + select + "].qstIdsLite",
							entityt_middle.getQstMiddleList().get(j).getQstId()
									+ "");
					params.add(
							"record[" + select + "].answerLite",
							entityt_middle.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + select + "].score",
							entityt_middle.getScore() + "");
					params.add("record[" + select + "].paperMiddle",
							entityt_middle.getQstMiddleList().get(j)
									.getPaperMiddleId()
									+ "");
					params.add("record[" + select + "].userAnswer",
							paperAnswer.get(select));
					params.add("record[" + select + "].useTime",
							StaticUtils.getPaperTime().get(paper_question_index.get(select)));
				}
			} else if (entityt_middle.getType() == 4) {

			} else if (entityt_middle.getType() == 5) {
				for (int j = 0; j < entityt_middle.getQstMiddleList().size(); j++) {
					select++;
					params.add("record[" + select + "].qstType",
							entityt_middle.getType() + "");
					params.add("record[" + select + "].pointId", entityt_middle
							.getQstMiddleList().get(j).getPointId()
							+ "");
					params.add(
							"record[" + select + "].qstIdsLite",
							entityt_middle.getQstMiddleList().get(j).getQstId()
									+ "");
					params.add(
							"record[" + select + "].answerLite",
							entityt_middle.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + select + "].score",
							entityt_middle.getScore() + "");
					params.add("record[" + select + "].paperMiddle",
							entityt_middle.getQstMiddleList().get(j)
									.getPaperMiddleId()
									+ "");
					params.add("record[" + select + "].userAnswer",
							paperAnswer.get(select));
					params.add("record[" + select + "].useTime",
							StaticUtils.getPaperTime().get(paper_question_index.get(select)));
				}
			}
		}
		client.post(Address.YESLOGIN_URL, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				HttpManger.exitProgressDialog(dialog);
				// An empty body only closes the progress dialog.
				if (result.equals("") || result.isEmpty()) {
					return;
				}
				Send_Code_Entity Result = JSONObject.parseObject(result,
						Send_Code_Entity.class);
				String message = Result.getMessage();
				// Success closes this screen and gives the finish screen the paper answers, state
				// "yes", the server's entity as id and the paper's subject id.
				if (Result.isSuccess()) {
					AppManager.getAppManager().finishActivity(
							Activity_Exam.class);
					Activity_Exam.this.finish();
					// 跳转至完成界面
					Intent intent = new Intent(Activity_Exam.this,
							Activity_FinishAnswer.class);
					intent.putStringArrayListExtra("list",
							StaticUtils.getPaperAnswer());
					intent.putExtra("type", type);
					intent.putExtra("state", "yes");
					intent.putExtra("id", Result.getEntity());
					intent.putExtra("subId", paperEntity.getPaper()
							.getSubjectId());
					intent.putExtra("catalogId", catalogId);
					intent.putExtra("mainId", mainId);
					startActivity(intent);
				} else {
					HttpManger.showMsg(getApplicationContext(), message);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(getApplicationContext(), "获取数据失败");
			}
		});
	}

	/**
	 * 未登录试卷提交
	 */
	private void getNologinPaperData() {
		// Builds the same records as getLoginPaperData but leaves out cusId and posts to the
		// anonymous endpoint.
		int select = -1;
		// 开始请求数据
		ArrayList<String> paperAnswer = StaticUtils.getPaperAnswer();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("paperRecord.type", type + "");
		params.add("paperRecord.testTime", "0");
		params.add("subId", paperEntity.getPaper().getSubjectId() + "");
		params.add("paperTitle", paperEntity.getPaper().getName());
		params.add("paperRecord.epId", paperEntity.getPaper().getId() + "");
		for (int i = 0; i < paperEntity.getPaperMiddleList().size(); i++) {
			PaperMiddleEntity entityt_middle = paperEntity.getPaperMiddleList()
					.get(i);
			if (entityt_middle.getType() == 1) {
				for (int j = 0; j < entityt_middle.getQstMiddleList().size(); j++) {
					select++;
					params.add("record[" + select + "].qstType",
							entityt_middle.getType() + "");
					params.add("record[" + select + "].pointId", entityt_middle
							.getQstMiddleList().get(j).getPointId()
							+ "");
					params.add(
							"record[" + select + "].qstIdsLite",
							entityt_middle.getQstMiddleList().get(j).getQstId()
									+ "");
					params.add(
							"record[" + select + "].answerLite",
							entityt_middle.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + select + "].score",
							entityt_middle.getScore() + "");
					params.add("record[" + select + "].paperMiddle",
							entityt_middle.getQstMiddleList().get(j)
									.getPaperMiddleId()
									+ "");
					params.add("record[" + select + "].userAnswer",
							paperAnswer.get(select));
					params.add("record[" + select + "].useTime",
							StaticUtils.getPaperTime().get(paper_question_index.get(select)));
				}
			} else if (entityt_middle.getType() == 2) {
				for (int j = 0; j < entityt_middle.getQstMiddleList().size(); j++) {
					select++;
					params.add("record[" + select + "].qstType",
							entityt_middle.getType() + "");
					params.add("record[" + select + "].pointId", entityt_middle
							.getQstMiddleList().get(j).getPointId()
							+ "");
					params.add(
							"record[" + select + "].qstIdsLite",
							entityt_middle.getQstMiddleList().get(j).getQstId()
									+ "");
					params.add(
							"record[" + select + "].answerLite",
							entityt_middle.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + select + "].score",
							entityt_middle.getScore() + "");
					params.add("record[" + select + "].paperMiddle",
							entityt_middle.getQstMiddleList().get(j)
									.getPaperMiddleId()
									+ "");
					params.add("record[" + select + "].userAnswer",
							paperAnswer.get(select));
					params.add("record[" + select + "].useTime",
							StaticUtils.getPaperTime().get(paper_question_index.get(select)));
				}
			} else if (entityt_middle.getType() == 3 || entityt_middle.getType() == 6) {
				// Types 3 and 6 share this branch, and each sends its own type as qstType.
				for (int j = 0; j < entityt_middle.getQstMiddleList().size(); j++) {
					select++;
					params.add("record[" + select + "].qstType",
							entityt_middle.getType() + "");
					params.add("record[" + select + "].pointId", entityt_middle
							.getQstMiddleList().get(j).getPointId()
							+ "");
					params.add(
							"record[" + select + "].qstIdsLite",
							entityt_middle.getQstMiddleList().get(j).getQstId()
									+ "");
					params.add(
							"record[" + select + "].answerLite",
							entityt_middle.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + select + "].score",
							entityt_middle.getScore() + "");
					params.add("record[" + select + "].paperMiddle",
							entityt_middle.getQstMiddleList().get(j)
									.getPaperMiddleId()
									+ "");
					params.add("record[" + select + "].userAnswer",
							paperAnswer.get(select));
					params.add("record[" + select + "].useTime",
							StaticUtils.getPaperTime().get(paper_question_index.get(select)));
				}
			} else if (entityt_middle.getType() == 4) {

			} else if (entityt_middle.getType() == 5) {
				for (int j = 0; j < entityt_middle.getQstMiddleList().size(); j++) {
					select++;
					params.add("record[" + select + "].qstType",
							entityt_middle.getType() + "");
					params.add("record[" + select + "].pointId", entityt_middle
							.getQstMiddleList().get(j).getPointId()
							+ "");
					params.add(
							"record[" + select + "].qstIdsLite",
							entityt_middle.getQstMiddleList().get(j).getQstId()
									+ "");
					params.add(
							"record[" + select + "].answerLite",
							entityt_middle.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + select + "].score",
							entityt_middle.getScore() + "");
					params.add("record[" + select + "].paperMiddle",
							entityt_middle.getQstMiddleList().get(j)
									.getPaperMiddleId()
									+ "");
					params.add("record[" + select + "].userAnswer",
							paperAnswer.get(select));
					params.add("record[" + select + "].useTime",
							StaticUtils.getPaperTime().get(paper_question_index.get(select)));
				}
			}
		}

		client.post(Address.NOLOGIN_URL, params, new TextHttpResponseHandler() {
			// Holds the parsed response, which goes to the finish screen in full as "result".
			private Entity_Questions_Result result;

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {

				HttpManger.exitProgressDialog(dialog);
				// An empty body only closes the progress dialog.
				if (response.equals("") || response.isEmpty()) {
					return;
				}
				result = JSONObject.parseObject(response,
						Entity_Questions_Result.class);
				String message = result.getMessage();
				// Success closes this screen and gives the finish screen the paper answers, state
				// "no", the parsed result and the paper's subject id.
				if (result.isSuccess()) {
					// 跳转至完成界面
					AppManager.getAppManager().finishActivity(
							Activity_Exam.class);
					Activity_Exam.this.finish();
					Intent intent = new Intent(Activity_Exam.this,
							Activity_FinishAnswer.class);
					intent.putStringArrayListExtra("list",
							StaticUtils.getPaperAnswer());
					intent.putExtra("type", type);
					intent.putExtra("state", "no");
					intent.putExtra("subId", paperEntity.getPaper()
							.getSubjectId());
					intent.putExtra("catalogId", catalogId);
					intent.putExtra("mainId", mainId);
					intent.putExtra("result", result);
					startActivity(intent);
				} else {
					HttpManger.showMsg(getApplicationContext(), message);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				// Unlike the anonymous exercise submission, a failure here shows a message as
				// well.
				HttpManger.showMsg(Activity_Exam.this, "获取数据失败");
			}
		});
	}
}
