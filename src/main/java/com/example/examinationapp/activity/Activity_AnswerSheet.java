/*
 * Shows an answer sheet that counts answered and unanswered questions for an exercise set (type 1)
 * or an exam paper (type 2), then lets the user jump back to a question, keep answering, or
 * submit. onCreate reads the intent extras and tallies empty and non-empty answers into noCount
 * and yesCount, and initView reads those tallies, so onCreate's work must come first. The grid and
 * the back controls talk to the question screen through broadcasts with the actions "change" and
 * "lastPage", all sent on one reused changeIntent. When no answer is empty, the continue control
 * posts one record per question to a logged-in or not-logged-in URL, chosen by whether the stored
 * user id is non-zero. On a success reply it closes Activity_Exam and this screen and opens
 * Activity_FinishAnswer.
 */
package com.example.examinationapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.examination.R;
import com.example.examinationapp.comment.AppManager;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.Entity_Exercises;
import com.example.examinationapp.entity.Entity_Paper_Content;
import com.example.examinationapp.entity.Entity_Questions_Result;
import com.example.examinationapp.entity.PaperMiddleEntity;
import com.example.examinationapp.entity.Send_Code_Entity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.StaticUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Activity_AnswerSheet extends BaseActivity {
	private TextView title_textView, text_stop, answer_sheet, share, continue_answer,
			finish_Question, no_finish_Question;
	private ImageView back_exam;
	private LinearLayout continue_Layout;
	private Chronometer exam_timepiece;
	private GridView gridView;
	/**
	 * Read from the "isAnswer" extra, default false; when true, back and continue only finish, and
	 * when false they first broadcast "lastPage".
	 */
	private boolean isAnswer;
	/**
	 * One string per question, where an empty string marks an unanswered question; for type 2 the
	 * extra is replaced by StaticUtils.getPaperAnswer().
	 */
	private ArrayList<String> answerList;
	/**
	 * Computed once in onCreate from answerList; noCount == 0 is what turns the continue control
	 * into a submit.
	 */
	private int yesCount, noCount;
	/**
	 * Chronometer base taken from the "time" extra, default 0, so the clock here keeps counting
	 * from the base it was given instead of restarting.
	 */
	private long base;
	/**
	 * changeIntent is built once and reused for every broadcast; each send overwrites its action
	 * and "position" extra.
	 */
	private Intent intent, changeIntent;
	private Entity_Paper_Content paperEntity;
	private SharedPreferences sharedPreferences;
	/**
	 * Read from the "userId" preferences file; 0, also the default when nothing is stored, selects
	 * the not-logged-in submit paths.
	 */
	private int userId;
	private Entity_Exercises entity_Exercises;
	/**
	 * subjectId, catalogId and mainId are only read from extras for type 1, so they stay 0 for
	 * type 2.
	 */
	private int type, subjectId, catalogId, mainId;
	private ProgressDialog dialog;

	/**
	 * Messages delivered through BaseActivity are ignored here.
	 */
	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void init() {
		// initView reads base, type, yesCount and noCount, so it depends on onCreate having set
		// them first.
		initView();
		addClicklistener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_sheet);
		intent = getIntent();
		// For type 1 this extra is the answer list; for type 2 it is overwritten a few lines
		// below.
		answerList = intent.getStringArrayListExtra("list");
		base = intent.getLongExtra("time", 0);
		type = intent.getIntExtra("type", 0);
		// Type 1 pairs the answers with an Entity_Exercises; type 2 with an Entity_Paper_Content
		// taken from the same "entity" key.
		if (type == 1) {
			subjectId = intent.getIntExtra("subjectId", 0);
			catalogId = intent.getIntExtra("catalogId", 0);
			mainId = intent.getIntExtra("mainId", 0);
			entity_Exercises = (Entity_Exercises) intent.getSerializableExtra("entity");
		} else if (type == 2) {
			paperEntity = (Entity_Paper_Content) intent.getSerializableExtra("entity");
			answerList = StaticUtils.getPaperAnswer();
		}
		// Any type other than 1 or 2 keeps the "list" extra and leaves both entities null.
		isAnswer = intent.getBooleanExtra("isAnswer", false);
		// Runs after the ids are read so the StaticUtils setters receive them; for type 2 the
		// three ids are written as 0.
		setStaticData();
		// answerList must not be null here; for example ["A", "", "BC"] gives yesCount 2 and
		// noCount 1.
		for (int i = 0; i < answerList.size(); i++) {
			if (answerList.get(i).equals("")) {
				noCount++;
			} else {
				yesCount++;
			}
		}

		sharedPreferences = getSharedPreferences("userId", MODE_PRIVATE);
		userId = sharedPreferences.getInt("user_id", 0);
		// Created once so every later broadcast uses the same Intent object.
		if (changeIntent == null) {
			changeIntent = new Intent();
		}
	}

	/**
	 * 存储一些数据到全局变量中去
	 */
	private void setStaticData() {
		// Values are pushed to StaticUtils as they are held at the time of the call.
		StaticUtils.setType(type);
		StaticUtils.setSubjectId(subjectId);
		StaticUtils.setCatalogId(catalogId);
		StaticUtils.setMainId(mainId);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		dialog = new ProgressDialog(this);
		back_exam = (ImageView) findViewById(R.id.back_exam);
		exam_timepiece = (Chronometer) findViewById(R.id.exam_timepiece);
		// Starting from the passed base keeps the displayed time continuous with the earlier
		// screen.
		exam_timepiece.setBase(base);
		exam_timepiece.start();
		title_textView = (TextView) findViewById(R.id.title_textView);
		share = (TextView) findViewById(R.id.exam_title_setting);
		// Hidden, yet addClicklistener still attaches a listener; onClick has no case for its id,
		// so a click falls to default.
		share.setVisibility(View.GONE);
		share.setText(getResources().getString(R.string.string_share));

		finish_Question = (TextView) findViewById(R.id.finish_Question);
		no_finish_Question = (TextView) findViewById(R.id.no_finish_Question);

		continue_Layout = (LinearLayout) findViewById(R.id.continue_Layout);

		gridView = (GridView) findViewById(R.id.gridView);

		continue_answer = (TextView) findViewById(R.id.continue_answer);
		text_stop = (TextView) findViewById(R.id.text_stop);
		answer_sheet = (TextView) findViewById(R.id.answer_sheet);
		// Stop and answer-sheet controls of the shared title layout are not used on this screen.
		text_stop.setVisibility(View.GONE);
		answer_sheet.setVisibility(View.GONE);

		// One grid cell per entry in answerList, coloured by whether that answer is empty.
		gridView.setAdapter(new MyAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For exercises the grid position is sent unchanged as the question position, then
				// the screen closes.
				if (type == 1) {
					changeIntent.setAction("change");
					changeIntent.putExtra("position", position);
					sendBroadcast(changeIntent);
				} else if (type == 2) {// 试卷类型，跳转到对应的题目
					List<Integer> paper_question_index = StaticUtils.getPaper_question_index();
					changeIntent.setAction("change");
					changeIntent.putExtra("position", paper_question_index.get(position));
					sendBroadcast(changeIntent);
				}
				// Runs for every type, so any other type just closes without a broadcast.
				finish();
			}
		});

		// Shows the answered and unanswered counts computed in onCreate.
		finish_Question.setText("已做" + yesCount + "题");
		no_finish_Question.setText("未做" + noCount + "题");

		// With nothing left unanswered the continue control becomes the submit action and the
		// answers are handed to StaticUtils.setAnswer.
		if (noCount == 0) {
			continue_answer.setText("交卷并查看解析");
			title_textView.setText("已完成全部试题");
			StaticUtils.setAnswer(answerList);
		} else {
			continue_answer.setText("继续做题");
			title_textView.setText("未有完成全部试题");
		}

	}

	/**
	 * 给控件添加监听器
	 */
	private void addClicklistener() {
		// Clicks go to this activity's onClick, which switches on the view id.
		back_exam.setOnClickListener(this);
		share.setOnClickListener(this);
		continue_Layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The progress dialog is shown before each request and dismissed in both the success and
		// failure callbacks.
		case R.id.continue_Layout:// 如果答完了就上传数据，没答完就继续做
			if (noCount == 0) {
				if (type == 1) {
					// userId 0 selects the request that omits cusId and parses a questions-result
					// reply.
					if (userId == 0) {
						HttpManger.showProgressDialog(dialog);
						getNologinData();
					} else {
						HttpManger.showProgressDialog(dialog);
						getLoginData();
					}
				} else if (type == 2) {// 试卷类型，上传试卷数据
					if (userId == 0) {
						HttpManger.showProgressDialog(dialog);
						getNologinPaperData();
					} else {
						HttpManger.showProgressDialog(dialog);
						getLoginPaperData();
					}
				}
			} else {// 否则，继续做题
				// Same routing as back_exam and onBackPressed: without isAnswer, a "lastPage"
				// broadcast goes out before finishing.
				if (isAnswer) {
					finish();
				} else {
					changeIntent.setAction("lastPage");
					sendBroadcast(changeIntent);
					finish();
				}
			}
			break;
		// Shares its branch logic with onBackPressed so the hardware back key and the on-screen
		// back behave alike.
		case R.id.back_exam:// 如果是答题，就直接退出，如果是做题，就滑到上一页

			if (isAnswer) {
				finish();
			} else {
				changeIntent.setAction("lastPage");
				sendBroadcast(changeIntent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 已登录状态，提交数据
	 */
	private void getLoginPaperData() {
		// Starts at -1 so the first increment yields 0; index runs across all sections, so record
		// k uses paperAnswer.get(k), and sections of 3 and 2 questions give records 0 to 4.
		int index = -1;
		// Answers are read as a flat list in section order, then question order, matching how
		// index advances.
		ArrayList<String> paperAnswer = StaticUtils.getPaperAnswer();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// paperRecord.testTime is always sent as "0" here.
		params.add("paperRecord.type", type + "");
		params.add("paperRecord.testTime", "0");
		params.add("subId", paperEntity.getPaper().getSubjectId() + "");
		params.add("cusId", userId + "");
		params.add("paperTitle", paperEntity.getPaper().getName());
		params.add("paperRecord.epId", paperEntity.getPaper().getId() + "");
		Log.i("aaa", paperEntity.getPaper().getName());
		// Only sections of type 1, 2, 3, 5 or 6 add records; a section of any other type adds none
		// and does not advance index.
		for (int i = 0; i < paperEntity.getPaperMiddleList().size(); i++) {
			PaperMiddleEntity middleEntity = paperEntity.getPaperMiddleList().get(i);
			if (middleEntity.getType() == 1) {
				for (int j = 0; j < middleEntity.getQstMiddleList().size(); j++) {
					index++;
					params.add("record[" + index + "].qstType", middleEntity.getType() + "");
					params.add("record[" + index + "].pointId",
							middleEntity.getQstMiddleList().get(j).getPointId() + "");
					params.add("record[" + index + "].qstIdsLite",
							middleEntity.getQstMiddleList().get(j).getQstId() + "");
					params.add("record[" + index + "].answerLite",
							middleEntity.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + index + "].score", middleEntity.getScore() + "");
					params.add("record[" + index + "].paperMiddle",
							middleEntity.getQstMiddleList().get(j).getPaperMiddleId() + "");
					// userAnswer uses the flat index directly, while useTime looks up the paper
					// time at the position that paper_question_index holds for that index.
					params.add("record[" + index + "].userAnswer", paperAnswer.get(index));
					params.add("record[" + index + "].useTime",
							StaticUtils.getPaperTime().get(
									StaticUtils.getPaper_question_index().get(index)));
					Log.i("time", StaticUtils.getPaperTime().get(
							StaticUtils.getPaper_question_index().get(index)));
				}
			} else if (middleEntity.getType() == 2) {
				for (int j = 0; j < middleEntity.getQstMiddleList().size(); j++) {
					index++;
					params.add("record[" + index + "].qstType", middleEntity.getType() + "");
					params.add("record[" + index + "].pointId",
							middleEntity.getQstMiddleList().get(j).getPointId() + "");
					params.add("record[" + index + "].qstIdsLite",
							middleEntity.getQstMiddleList().get(j).getQstId() + "");
					params.add("record[" + index + "].answerLite",
							middleEntity.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + index + "].score", middleEntity.getScore() + "");
					params.add("record[" + index + "].paperMiddle",
							middleEntity.getQstMiddleList().get(j).getPaperMiddleId() + "");
					params.add("record[" + index + "].userAnswer", paperAnswer.get(index));
					params.add("record[" + index + "].useTime",
							StaticUtils.getPaperTime().get(
									StaticUtils.getPaper_question_index().get(index)));
					Log.i("time", StaticUtils.getPaperTime().get(
							StaticUtils.getPaper_question_index().get(index)));
				}
			} else if (middleEntity.getType() == 3) {
				for (int j = 0; j < middleEntity.getQstMiddleList().size(); j++) {
					index++;
					params.add("record[" + index + "].qstType", middleEntity.getType() + "");
					params.add("record[" + index + "].pointId",
							middleEntity.getQstMiddleList().get(j).getPointId() + "");
					params.add("record[" + index + "].qstIdsLite",
							middleEntity.getQstMiddleList().get(j).getQstId() + "");
					params.add("record[" + index + "].answerLite",
							middleEntity.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + index + "].score", middleEntity.getScore() + "");
					params.add("record[" + index + "].paperMiddle",
							middleEntity.getQstMiddleList().get(j).getPaperMiddleId() + "");
					params.add("record[" + index + "].userAnswer", paperAnswer.get(index));
					params.add("record[" + index + "].useTime",
							StaticUtils.getPaperTime().get(
									StaticUtils.getPaper_question_index().get(index)));
					Log.i("time", StaticUtils.getPaperTime().get(
							StaticUtils.getPaper_question_index().get(index)));
				}
			} else if (middleEntity.getType() == 6) {
				for (int j = 0; j < middleEntity.getQstMiddleList().size(); j++) {
					index++;
					params.add("record[" + index + "].qstType", middleEntity.getType() + "");
					params.add("record[" + index + "].pointId",
							middleEntity.getQstMiddleList().get(j).getPointId() + "");
					params.add("record[" + index + "].qstIdsLite",
							middleEntity.getQstMiddleList().get(j).getQstId() + "");
					params.add("record[" + index + "].answerLite", "");
					params.add("record[" + index + "].score", middleEntity.getScore() + "");
					params.add("record[" + index + "].paperMiddle",
							middleEntity.getQstMiddleList().get(j).getPaperMiddleId() + "");
					params.add("record[" + index + "].userAnswer", paperAnswer.get(index));
					params.add("record[" + index + "].useTime",
							StaticUtils.getPaperTime().get(
									StaticUtils.getPaper_question_index().get(index)));
					Log.i("time", StaticUtils.getPaperTime().get(
							StaticUtils.getPaper_question_index().get(index)));
				}
			} else if (middleEntity.getType() == 5) {
				for (int j = 0; j < middleEntity.getQstMiddleList().size(); j++) {
					index++;
					params.add("record[" + index + "].qstType", middleEntity.getType() + "");
					params.add("record[" + index + "].pointId",
							middleEntity.getQstMiddleList().get(j).getPointId() + "");
					params.add("record[" + index + "].qstIdsLite",
							middleEntity.getQstMiddleList().get(j).getQstId() + "");
					params.add("record[" + index + "].answerLite",
							middleEntity.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + index + "].score", middleEntity.getScore() + "");
					params.add("record[" + index + "].paperMiddle",
							middleEntity.getQstMiddleList().get(j).getPaperMiddleId() + "");
					params.add("record[" + index + "].userAnswer", paperAnswer.get(index));
					params.add("record[" + index + "].useTime",
							StaticUtils.getPaperTime().get(
									StaticUtils.getPaper_question_index().get(index)));
					Log.i("time", StaticUtils.getPaperTime().get(
							StaticUtils.getPaper_question_index().get(index)));
				}
			}

		}
		// Posts every collected field in one request; the callbacks dismiss the dialog before
		// anything else.
		client.post(Address.YESLOGIN_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				HttpManger.exitProgressDialog(dialog);
				// An empty reply only dismisses the dialog, leaving the user on this screen with
				// no message.
				if (data.equals("") || data.isEmpty()) {

				} else {
					// The reply is parsed as Send_Code_Entity; its getEntity value is forwarded as
					// the "id" extra on success.
					Send_Code_Entity Result = JSONObject.parseObject(data, Send_Code_Entity.class);
					String message = Result.getMessage();
					if (Result.isSuccess()) {
						// Activity_Exam is closed through AppManager and this screen finishes
						// before Activity_FinishAnswer starts, so back from the result does not
						// return to the exam.
						AppManager.getAppManager().finishActivity(Activity_Exam.class);
						Activity_AnswerSheet.this.finish();
						Intent intent = new Intent(Activity_AnswerSheet.this,
								Activity_FinishAnswer.class);
						// The list passed on comes from StaticUtils.getPaperAnswer(), not from
						// answerList.
						intent.putStringArrayListExtra("list", StaticUtils.getPaperAnswer());
						intent.putExtra("type", type);
						intent.putExtra("state", "yes");
						intent.putExtra("id", Result.getEntity());
						intent.putExtra("subId", paperEntity.getPaper().getSubjectId());
						intent.putExtra("catalogId", catalogId);
						intent.putExtra("mainId", mainId);
						startActivity(intent);
					} else {
						// A reply with success false shows the server's message and keeps this
						// screen open.
						HttpManger.showMsg(getApplicationContext(), message);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				// Network or HTTP failures show a fixed message; no retry is made.
				HttpManger.showMsg(getApplicationContext(), "获取数据失败");
			}
		});
	}

	/**
	 * 未登录状态，提交数据
	 */
	private void getNologinPaperData() {
		// Same record layout as getLoginPaperData, but without cusId and without the useTime
		// logging.
		int index = -1;
		ArrayList<String> paperAnswer = StaticUtils.getPaperAnswer();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("paperRecord.type", type + "");
		params.add("paperRecord.testTime", "0");
		params.add("subId", paperEntity.getPaper().getSubjectId() + "");
		params.add("paperTitle", paperEntity.getPaper().getName());
		params.add("paperRecord.epId", paperEntity.getPaper().getId() + "");

		for (int i = 0; i < paperEntity.getPaperMiddleList().size(); i++) {
			PaperMiddleEntity middleEntity = paperEntity.getPaperMiddleList().get(i);
			if (middleEntity.getType() == 1) {
				for (int j = 0; j < middleEntity.getQstMiddleList().size(); j++) {
					index++;
					params.add("record[" + index + "].qstType", middleEntity.getType() + "");
					params.add("record[" + index + "].pointId",
							middleEntity.getQstMiddleList().get(j).getPointId() + "");
					params.add("record[" + index + "].qstIdsLite",
							middleEntity.getQstMiddleList().get(j).getQstId() + "");
					params.add("record[" + index + "].answerLite",
							middleEntity.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + index + "].score", middleEntity.getScore() + "");
					params.add("record[" + index + "].paperMiddle",
							middleEntity.getQstMiddleList().get(j).getPaperMiddleId() + "");
					params.add("record[" + index + "].userAnswer", paperAnswer.get(index));
					params.add("record[" + index + "].useTime",
							StaticUtils.getPaperTime().get(
									StaticUtils.getPaper_question_index().get(index)));
				}
			} else if (middleEntity.getType() == 2) {
				for (int j = 0; j < middleEntity.getQstMiddleList().size(); j++) {
					index++;
					params.add("record[" + index + "].qstType", middleEntity.getType() + "");
					params.add("record[" + index + "].pointId",
							middleEntity.getQstMiddleList().get(j).getPointId() + "");
					params.add("record[" + index + "].qstIdsLite",
							middleEntity.getQstMiddleList().get(j).getQstId() + "");
					params.add("record[" + index + "].answerLite",
							middleEntity.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + index + "].score", middleEntity.getScore() + "");
					params.add("record[" + index + "].paperMiddle",
							middleEntity.getQstMiddleList().get(j).getPaperMiddleId() + "");
					params.add("record[" + index + "].userAnswer", paperAnswer.get(index));
					params.add("record[" + index + "].useTime",
							StaticUtils.getPaperTime().get(
									StaticUtils.getPaper_question_index().get(index)));
				}
			} else if (middleEntity.getType() == 3) {
				for (int j = 0; j < middleEntity.getQstMiddleList().size(); j++) {
					index++;
					params.add("record[" + index + "].qstType", middleEntity.getType() + "");
					params.add("record[" + index + "].pointId",
							middleEntity.getQstMiddleList().get(j).getPointId() + "");
					params.add("record[" + index + "].qstIdsLite",
							middleEntity.getQstMiddleList().get(j).getQstId() + "");
					params.add("record[" + index + "].answerLite",
							middleEntity.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + index + "].score", middleEntity.getScore() + "");
					params.add("record[" + index + "].paperMiddle",
							middleEntity.getQstMiddleList().get(j).getPaperMiddleId() + "");
					params.add("record[" + index + "].userAnswer", paperAnswer.get(index));
					params.add("record[" + index + "].useTime",
							StaticUtils.getPaperTime().get(
									StaticUtils.getPaper_question_index().get(index)));
				}
			} else if (middleEntity.getType() == 6) {
				for (int j = 0; j < middleEntity.getQstMiddleList().size(); j++) {
					index++;
					params.add("record[" + index + "].qstType", middleEntity.getType() + "");
					params.add("record[" + index + "].pointId",
							middleEntity.getQstMiddleList().get(j).getPointId() + "");
					params.add("record[" + index + "].qstIdsLite",
							middleEntity.getQstMiddleList().get(j).getQstId() + "");
					params.add("record[" + index + "].answerLite", "");
					params.add("record[" + index + "].score", middleEntity.getScore() + "");
					params.add("record[" + index + "].paperMiddle",
							middleEntity.getQstMiddleList().get(j).getPaperMiddleId() + "");
					params.add("record[" + index + "].userAnswer", paperAnswer.get(index));
					params.add("record[" + index + "].useTime",
							StaticUtils.getPaperTime().get(
									StaticUtils.getPaper_question_index().get(index)));
				}
			} else if (middleEntity.getType() == 5) {
				for (int j = 0; j < middleEntity.getQstMiddleList().size(); j++) {
					index++;
					params.add("record[" + index + "].qstType", middleEntity.getType() + "");
					params.add("record[" + index + "].pointId",
							middleEntity.getQstMiddleList().get(j).getPointId() + "");
					params.add("record[" + index + "].qstIdsLite",
							middleEntity.getQstMiddleList().get(j).getQstId() + "");
					params.add("record[" + index + "].answerLite",
							middleEntity.getQstMiddleList().get(j).getIsAsr());
					params.add("record[" + index + "].score", middleEntity.getScore() + "");
					params.add("record[" + index + "].paperMiddle",
							middleEntity.getQstMiddleList().get(j).getPaperMiddleId() + "");
					params.add("record[" + index + "].userAnswer", paperAnswer.get(index));
					params.add("record[" + index + "].useTime",
							StaticUtils.getPaperTime().get(
									StaticUtils.getPaper_question_index().get(index)));
				}
			}

		}
		// The not-logged-in reply is parsed as Entity_Questions_Result and forwarded whole as the
		// "result" extra, with "state" set to "no" and no "id".
		client.post(Address.NOLOGIN_URL, params, new TextHttpResponseHandler() {
			// Holds the parsed reply so it can be put into the next screen's intent.
			private Entity_Questions_Result result;

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				HttpManger.exitProgressDialog(dialog);
				// An empty reply only dismisses the dialog.
				if (data.equals("") || data.isEmpty()) {

				} else {
					result = JSONObject.parseObject(data, Entity_Questions_Result.class);
					String message = result.getMessage();
					if (result.isSuccess()) {
						AppManager.getAppManager().finishActivity(Activity_Exam.class);
						Activity_AnswerSheet.this.finish();
						Intent intent = new Intent(Activity_AnswerSheet.this,
								Activity_FinishAnswer.class);
						intent.putStringArrayListExtra("list", StaticUtils.getPaperAnswer());
						intent.putExtra("type", type);
						intent.putExtra("state", "no");
						intent.putExtra("subId", paperEntity.getPaper().getSubjectId());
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
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(Activity_AnswerSheet.this, "获取数据失败");
			}
		});
	}

	/**
	 * 点返回键，如果是答题，就直接退出，如果是做题，就退到上一页
	 */
	@Override
	public void onBackPressed() {
		// Mirrors the back_exam branch in onClick.
		if (isAnswer) {
			finish();
		} else {
			changeIntent.setAction("lastPage");
			sendBroadcast(changeIntent);
			finish();
		}

	}

	/**
	 * 已登录状态，将数据传到服务器
	 */
	private void getLoginData() {
		// Records use the loop counter i directly, so answerList and StaticUtils.getPaperTime()
		// must hold at least as many entries as the question list.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("paperRecord.type", type + "");
		// The logged-in exercise request sends the test time as replyTime, while getNologinData
		// sends it as testTime.
		params.add("paperRecord.replyTime", entity_Exercises.getTestTime() + "");
		params.add("subId", subjectId + "");
		params.add("cusId", userId + "");
		params.add("paperTitle", entity_Exercises.getPaperTitle());
		for (int i = 0; i < entity_Exercises.getQueryQuestionList().size(); i++) {
			params.add("record[" + i + "].qstType", entity_Exercises.getQueryQuestionList()
					.get(i).getQstType()
					+ "");
			params.add("record[" + i + "].pointId", entity_Exercises.getQueryQuestionList().get(i)
					.getPointId()
					+ "");
			params.add("record[" + i + "].qstIdsLite", entity_Exercises.getQueryQuestionList()
					.get(i).getId()
					+ "");
			params.add("record[" + i + "].answerLite", entity_Exercises.getQueryQuestionList()
					.get(i).getIsAsr());
			// Exercises have no per-question score or paper-middle id here, so both are sent as
			// "0".
			params.add("record[" + i + "].score", "0");
			params.add("record[" + i + "].paperMiddle", "0");
			params.add("record[" + i + "].userAnswer", answerList.get(i));
			// useTime is taken at position i without the paper_question_index mapping used for
			// papers.
			params.add("record[" + i + "].useTime", StaticUtils.getPaperTime().get(i));
		}
		client.post(Address.YESLOGIN_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(getApplicationContext(), "获取数据失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpManger.exitProgressDialog(dialog);
				// The raw reply is logged before it is checked and parsed.
				Log.i("aaa", responseString);
				if (responseString.equals("") || responseString.isEmpty()) {
				} else {
					Send_Code_Entity Result = JSONObject.parseObject(responseString, Send_Code_Entity.class);
					String message = Result.getMessage();
					if (Result.isSuccess()) {
						AppManager.getAppManager().finishActivity(Activity_Exam.class);
						Activity_AnswerSheet.this.finish();
						Intent intent = new Intent(Activity_AnswerSheet.this,
								Activity_FinishAnswer.class);
						// The answers passed on are this screen's answerList, with "state" "yes"
						// and the server's entity as "id".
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
		});
	}

	/**
	 * 未登录状态，将数据传到服务器
	 */
	private void getNologinData() {

		// Same fields as getLoginData except that cusId is left out and testTime replaces
		// replyTime.
		Log.i("aaa", subjectId + "");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("paperRecord.type", type + "");
		params.add("paperRecord.testTime", entity_Exercises.getTestTime() + "");
		params.add("subId", subjectId + "");
		params.add("paperTitle", entity_Exercises.getPaperTitle());
		for (int i = 0; i < entity_Exercises.getQueryQuestionList().size(); i++) {
			params.add("record[" + i + "].qstType", entity_Exercises.getQueryQuestionList()
					.get(i).getQstType()
					+ "");
			params.add("record[" + i + "].pointId", entity_Exercises.getQueryQuestionList().get(i)
					.getPointId()
					+ "");
			params.add("record[" + i + "].qstIdsLite", entity_Exercises.getQueryQuestionList()
					.get(i).getId()
					+ "");
			params.add("record[" + i + "].answerLite", entity_Exercises.getQueryQuestionList()
					.get(i).getIsAsr());
			params.add("record[" + i + "].score", "0");
			params.add("record[" + i + "].paperMiddle", "0");
			params.add("record[" + i + "].userAnswer", answerList.get(i));
			params.add("record[" + i + "].useTime", StaticUtils.getPaperTime().get(i));
		}
		// On success the parsed Entity_Questions_Result is forwarded as the "result" extra
		// together with answerList.
		client.post(Address.NOLOGIN_URL, params, new TextHttpResponseHandler() {
			private Entity_Questions_Result result;

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(Activity_AnswerSheet.this, "获取数据失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i("aaa", responseString);
				HttpManger.exitProgressDialog(dialog);
				if (responseString.equals("") || responseString.isEmpty()) {

				} else {
					// Parsed into the handler's field before its success flag is checked.
					result = JSONObject.parseObject(responseString, Entity_Questions_Result.class);
					String message = result.getMessage();
					if (result.isSuccess()) {
						AppManager.getAppManager().finishActivity(Activity_Exam.class);
						Activity_AnswerSheet.this.finish();
						Intent intent = new Intent(Activity_AnswerSheet.this,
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
		});
	}

	/**
	 * Draws one numbered cell per answer; getCount follows answerList, so a position here is also
	 * an index into answerList.
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * Caches the two child views so recycled cells skip findViewById.
		 */
		class ViewHolder {
			private LinearLayout item_answer_linearLayout;
			private TextView item_answer_text;
		}

		@Override
		public int getCount() {
			return answerList.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are identified by position alone; no answer object is returned.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means a fresh cell is inflated and tagged with its holder;
			// otherwise the recycled cell's holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = Activity_AnswerSheet.this.getLayoutInflater().inflate(
						R.layout.item_answer, null);
				holder.item_answer_linearLayout = (LinearLayout) convertView
						.findViewById(R.id.item_answer_linearLayout);
				holder.item_answer_text = (TextView) convertView
						.findViewById(R.id.item_answer_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// An empty answer gets the bg_exam_no background and any other answer bg_exam_right.
			if (answerList.get(position).equals("")) {
				holder.item_answer_linearLayout.setBackgroundResource(R.drawable.bg_exam_no);
			} else {
				holder.item_answer_linearLayout.setBackgroundResource(R.drawable.bg_exam_right);
			}
			// Labels are 1-based, so position 0 shows "1".
			holder.item_answer_text.setText(position + 1 + "");
			return convertView;
		}

	}

}
