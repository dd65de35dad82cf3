/*
 * Shows the review of one exam question: its stem, its options with the correct ones highlighted,
 * the correct and user answers, whether the answer was right and how long it took, the tested
 * point and the analysis. The constructors pack their inputs into the argument Bundle,
 * onCreateView reads them back and binds views, and onResume fills the views according to type (1,
 * 2 or 3) and whether state is "yes". For state "yes" and for type 3 the data comes from the
 * Entity_Aptitude_Exercises passed in; otherwise setNoLoginView parses JSON held in StaticUtils
 * and posts message 1 to the handler, which fills the non-login views and installs the adapter.
 * MyAdapter resolves the same question through the same branches and picks a WebView row or a
 * TextView row for each option.
 */
package com.example.examinationapp.framengt;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.examination.R;
import com.example.examinationapp.activity.Activity_Exam;
import com.example.examinationapp.activity.Activity_Login;
import com.example.examinationapp.entity.Entitiy_history;
import com.example.examinationapp.entity.Entity_Aptitude_Exercises;
import com.example.examinationapp.entity.Entity_Exercises;
import com.example.examinationapp.entity.Entity_List_Exercise;
import com.example.examinationapp.entity.Entity_Paper_Content;
import com.example.examinationapp.entity.Entity_Questions_Result;
import com.example.examinationapp.entity.Entity_Single_LookParser;
import com.example.examinationapp.entity.Entity_TestPaper;
import com.example.examinationapp.entity.PaperMiddleEntity;
import com.example.examinationapp.entity.QstMiddleEntity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.StaticUtils;
import com.example.examinationapp.view.NoScrollListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The lint check is suppressed because this fragment receives its data through constructor
 * arguments. The constructors keep it in the argument Bundle, which a re-created fragment reads.
 */
@SuppressLint("ValidFragment")
public class Fragment_Single_LookPaser extends Fragment implements
		OnClickListener {

	/**
	 * Root of the inflated layout; initView looks up every child view inside it, so it must be set
	 * before initView runs.
	 */
	private View view;

	private TextView No_Login_text;
	/**
	 * Only one of these two containers is made visible, chosen by state in initView; the other
	 * keeps whatever visibility the layout gives it.
	 */
	private LinearLayout nologin_linear;
	private LinearLayout login_later_looks;

	private TextView textView_context;
	private TextView single_topic;
	private TextView total_topic;
	private TextView exam_context;
	private NoScrollListView exma_option;
	private MyAdapter adapter;
	private TextView right_answer;
	private TextView your_answer;
	private TextView user_message;
	private TextView resolve_text;
	private TextView inspect_text;
	private TextView context_text;

	/**
	 * These views belong to the non-login layout and are filled only by the handler, never by
	 * setLoginView.
	 */
	private TextView right_answer_nosingle;
	private TextView your_answer_nosingle;
	private TextView NoLogin_error_text;
	private TextView NoLogin_text;

	/**
	 * Set by the argument constructor or, when that is null, from getActivity() in onCreateView;
	 * MyAdapter inflates its rows from it.
	 */
	private Context context;

	private SharedPreferences preferences;

	/**
	 * Question data for the logged-in path and for type 3, read back from the "result" argument.
	 */
	private Entity_Aptitude_Exercises result;
	/**
	 * Used on the non-login path for the paper name, the question count and, in getNoLoginData,
	 * the question id at index.
	 */
	private Entity_Questions_Result questionResult;
	/**
	 * Filled only from a successful response in getNoLoginData.
	 */
	private Entity_Single_LookParser singleParser;

	/**
	 * Zero-based position of this question; the screen shows index + 1, so index 0 reads as "1".
	 */
	private int index;
	/**
	 * "yes" selects the logged-in container and data; any other value selects the non-login path.
	 * Every check calls equals on it, so it must be non-null.
	 */
	private String state;
	private ProgressDialog dialog;
	/**
	 * The existing comments mark 1 as practice and 2 as assessment; 3 reads only result. With any
	 * other value onResume fills nothing and getCount returns 0.
	 */
	private int type;

	/**
	 * Both are created on first use in getNoLoginData and then reused.
	 */
	private AsyncHttpClient client;
	private RequestParams params;

	/**
	 * Parallel lists that map a question index to a section of getPaperMiddleList (paperType) and
	 * a question within that section (paperNumb). For paperType [0, 0, 1] and paperNumb [0, 1, 0],
	 * index 2 resolves to section 1, question 0.
	 */
	private ArrayList<Integer> paperType;
	private ArrayList<Integer> paperNumb;

	/**
	 * User answers by question index on the non-login path; an entry may be comma-separated, and
	 * the handler strips the commas before comparing it with the correct answer.
	 */
	private ArrayList<String> answer;

	/**
	 * All questions of paper_Entity flattened in section order; rebuilt by the handler for type 2
	 * and indexed directly by index there and in MyAdapter.
	 */
	private ArrayList<QstMiddleEntity> qstMiddleList;

	/**
	 * Practice questions parsed from lianXi_exam_data for type 1 without login.
	 */
	private List<Entity_List_Exercise> questionList;

	/**
	 * Practice JSON read from StaticUtils in onResume and parsed in setNoLoginView.
	 */
	private String lianXi_exam_data;
	private Entity_Paper_Content paper_Entity;

	/**
	 * Assessment JSON read from StaticUtils in onResume and parsed into paper_Entity in
	 * setNoLoginView.
	 */
	private String shiJuan_exam_data;

	/**
	 * When true, the type 2 logged-in view takes the total and the user answer from result instead
	 * of StaticUtils.getPaperAnswer().
	 */
	private boolean history;

	/**
	 * Kept only in this field and not in the arguments, so a fragment the system re-creates has it
	 * null.
	 */
	private Entitiy_history history_Entity;

	/**
	 * The system re-creates the fragment through this constructor; the data comes back from the
	 * arguments and the context is the activity's.
	 */
	public Fragment_Single_LookPaser() {
	}

	/**
	 * Delegates with history false and no history entity.
	 */
	public Fragment_Single_LookPaser(Context myContext,
			Entity_Aptitude_Exercises entity,
			Entity_Questions_Result myResult, int itemIndex, String myState,
			int mtype, ArrayList<Integer> mpaperType,
			ArrayList<Integer> mpaperNumb) {
		this(myContext, entity, myResult, itemIndex, myState, mtype, mpaperType, mpaperNumb, false, null);
	}

	public Fragment_Single_LookPaser(Context myContext, Entity_Aptitude_Exercises entity,
			Entity_Questions_Result myResult, int itemIndex, String myState, int mtype, ArrayList<Integer> mpaperType,
			ArrayList<Integer> mpaperNumb, boolean history, Entitiy_history history_Entity) {
		// The context lives only in the field, not in the Bundle, so onCreateView falls back to
		// getActivity() when the fragment is re-created.
		context = myContext;
		// Every value that drives the view goes into the arguments, so onCreateView can read it
		// again after the system rebuilds the fragment through the empty constructor.
		Bundle arguments = new Bundle();
		arguments.putSerializable("result", entity);
		arguments.putSerializable("questionResult", myResult);
		arguments.putInt("index", itemIndex);
		arguments.putString("state", myState);
		arguments.putInt("type", mtype);
		arguments.putIntegerArrayList("paperType", mpaperType);
		arguments.putIntegerArrayList("paperNumb", mpaperNumb);
		arguments.putBoolean("history", history);
		setArguments(arguments);
		this.history_Entity = history_Entity;
	}

	/**
	 * Reads all arguments back each time the view is created, so the fields match the Bundle even
	 * on a re-created fragment, then inflates the layout and binds views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		result = (Entity_Aptitude_Exercises) getArguments().getSerializable("result");
		questionResult = (Entity_Questions_Result) getArguments().getSerializable("questionResult");
		index = getArguments().getInt("index");
		state = getArguments().getString("state");
		type = getArguments().getInt("type");
		paperType = getArguments().getIntegerArrayList("paperType");
		paperNumb = getArguments().getIntegerArrayList("paperNumb");
		history = getArguments().getBoolean("history");
		// Non-null only when the argument constructor was used with a context.
		if (context == null) {
			context = getActivity();
		}
		// Inflated with a null parent, so layout parameters on the layout's root are not applied.
		view = inflater.inflate(R.layout.activity_exam_fragment, null);
		initView();
		return view;
	}

	/**
	 * Hides No_Login_text, shows the container that matches state and looks up all the views that
	 * onResume, setLoginView and the handler write to.
	 */
	private void initView() {
		No_Login_text = (TextView) view.findViewById(R.id.No_Login_text);
		No_Login_text.setVisibility(View.GONE);
		if (state.equals("yes")) {// 用户是否登陆 是的话
			login_later_looks = (LinearLayout) view
					.findViewById(R.id.login_later_looks);
			login_later_looks.setVisibility(View.VISIBLE);
		} else {
			nologin_linear = (LinearLayout) view
					.findViewById(R.id.nologin_linear);
			nologin_linear.setVisibility(View.VISIBLE);
		}
		textView_context = (TextView) view.findViewById(R.id.textView_context);// 考试题目标题
		single_topic = (TextView) view.findViewById(R.id.single_topic);// 单题题目名称
		total_topic = (TextView) view.findViewById(R.id.total_topic);// 总题目的数量
		exam_context = (TextView) view.findViewById(R.id.exam_context);// 试题内容
		exma_option = (NoScrollListView) view.findViewById(R.id.exma_option);// 选项的容器
		right_answer = (TextView) view.findViewById(R.id.right_answer);// 正确答案
		your_answer = (TextView) view.findViewById(R.id.your_answer);// 你的答案
		user_message = (TextView) view.findViewById(R.id.user_message);// 答题结果与用时
		resolve_text = (TextView) view.findViewById(R.id.resolve_text);// 题目解析
		inspect_text = (TextView) view.findViewById(R.id.inspect_text);// 考察点
		context_text = (TextView) view.findViewById(R.id.context_text);// 考察点内容

		right_answer_nosingle = (TextView) view
				.findViewById(R.id.right_answer_nosingle);
		your_answer_nosingle = (TextView) view
				.findViewById(R.id.your_answer_nosingle);

		NoLogin_error_text = (TextView) view
				.findViewById(R.id.NoLogin_error_text);
		// NoLogin_text is the only view wired to onClick.
		NoLogin_text = (TextView) view.findViewById(R.id.NoLogin_text);

		addOnclickListener();
	}

	private void addOnclickListener() {
		NoLogin_text.setOnClickListener(this);
	}

	/**
	 * The views are filled here rather than in onCreateView, so each resume re-reads the shared
	 * answer lists and JSON from Activity_Exam and StaticUtils. Type 3 ignores state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (type == 1) {// 练习
			if (state.equals("yes")) {// 是否登录
				setLoginView();
			} else {
				// Both values must be read before setNoLoginView, which parses lianXi_exam_data
				// and whose handler message reads answer.
				answer = Activity_Exam.getAnswer();
				lianXi_exam_data = StaticUtils.getLianXi_exam_data();
				setNoLoginView();
			}
		} else if (type == 2) {// 测评
			if (state.equals("yes")) {
				setLoginView();
			} else {
				// Assessment answers come from StaticUtils rather than Activity_Exam; the handler
				// indexes this list by index.
				answer = StaticUtils.getPaperAnswer();
				shiJuan_exam_data = StaticUtils.getShiJuan_exam_data();
				setNoLoginView();
			}
		} else if (type == 3) {
			// Type 3 reads everything from result's getQueryQuestionList by index, and its result
			// line always uses the wrong-answer wording with the question's own use time.
			Log.i("aaa", index + "");
			single_topic.setText((index + 1) + "");
			total_topic.setText("/"
					+ result.getEntity().getQueryQuestionList().size());
			textView_context.setText(result.getEntity().getPaperTitle());
			exam_context.setText(result.getEntity().getQueryQuestionList()
					.get(index).getQstContent());
			right_answer.setText(result.getEntity().getQueryQuestionList()
					.get(index).getIsAsr());
			your_answer.setText(result.getEntity().getQueryQuestionList()
					.get(index).getUserAnswer());
			user_message.setText("回答错误,用时"
					+ result.getEntity().getQueryQuestionList().get(index)
							.getUseTime() + "秒");
			inspect_text.setText(result.getEntity().getQueryQuestionList()
					.get(index).getPointName()
					+ ":");
			context_text.setText(result.getEntity().getQueryQuestionList()
					.get(index).getInfo());
			resolve_text.setText(result.getEntity().getQueryQuestionList()
					.get(index).getQstAnalyze());
			// Type 3 builds a fresh adapter on each resume, while types 1 and 2 reuse the one
			// already created.
			adapter = new MyAdapter();
			exma_option.setAdapter(adapter);
		}
	}

	/**
	 * Type 1 indexes getQueryQuestionList directly by index and takes the time from
	 * StaticUtils.getPaperTime(); type 2 resolves the question through paperType and paperNumb and
	 * takes the time from the question's own getUseTime.
	 */
	private void setLoginView() {
		// The paper name comes from getPaper() for every type, so result must carry a paper here.
		textView_context.setText(result.getEntity().getPaper().getName());
		if (type == 1) {
			single_topic.setText((index + 1) + "");
			total_topic.setText("/"
					+ result.getEntity().getQueryQuestionList().size());
			exam_context.setText(result.getEntity().getQueryQuestionList()
					.get(index).getQstContent());
			right_answer.setText(result.getEntity().getQueryQuestionList()
					.get(index).getIsAsr());
			your_answer.setText(result.getEntity().getQueryQuestionList()
					.get(index).getUserAnswer());

			// A record status of 0 counts as correct (blue); any other value is shown as wrong
			// (red).
			if (result.getEntity().getQueryQuestionList().get(index)
					.getQstRecordstatus() == 0) {

				user_message.setText("回答正确,用时"
						+ StaticUtils.getPaperTime().get(index) + "秒");
				your_answer.setTextColor(getResources().getColor(
						R.color.color_cambridge_blue));// 回答准确 为蓝色
			} else {
				user_message.setText("回答错误,用时"
						+ StaticUtils.getPaperTime().get(index) + "秒");
				your_answer.setTextColor(getResources().getColor(
						R.color.color_red));// 回答错误 改为红色
			}
			inspect_text.setText(result.getEntity().getQueryQuestionList()
					.get(index).getPointName()
					+ ":");
			context_text.setText(result.getEntity().getQueryQuestionList()
					.get(index).getInfo());
			resolve_text.setText(result.getEntity().getQueryQuestionList()
					.get(index).getQstAnalyze());

			// Setting the adapter again on each resume makes the list query getCount and rebuild
			// its rows.
			if (adapter == null) {
				adapter = new MyAdapter();
			}
			exma_option.setAdapter(adapter);
		} else if (type == 2) {
			single_topic.setText((index + 1) + "");
			// From history, the total is the number of mapped questions and the user answer comes
			// from the stored question; otherwise both come from the answers kept in StaticUtils.
			if (history) {
				total_topic.setText("/"
						+ paperType.size());
				your_answer.setText(result.getEntity().getPaperMiddleList()
						.get(paperType.get(index)).getQstMiddleList()
						.get(paperNumb.get(index)).getUserAnswer());
			} else {
				total_topic.setText("/" + StaticUtils.getPaperAnswer().size());// 题目总数
				your_answer.setText(StaticUtils.getPaperAnswer().get(index));// 用户选择的答案
			}

			exam_context.setText(result.getEntity().getPaperMiddleList()
					.get(paperType.get(index)).getQstMiddleList()
					.get(paperNumb.get(index)).getQstContent());
			right_answer
					.setText(result.getEntity().getPaperMiddleList()
							.get(paperType.get(index))
							.getQstMiddleList()
							.get(paperNumb.get(index))
							.getIsAsr());// 正确答案

			// Status 0 counts as correct; any other value is shown as wrong, mirroring the
			// practice check above.
			if (result.getEntity().getPaperMiddleList().get(paperType.get(index))
					.getQstMiddleList().get(paperNumb.get(index)).getStatus() == 0) {// 如果答案正确
				user_message.setText("回答正确,用时"
						+ result.getEntity().getPaperMiddleList()
								.get(paperType.get(index)).getQstMiddleList()
								.get(paperNumb.get(index)).getUseTime() + "秒");
				your_answer.setTextColor(getResources().getColor(
						R.color.color_cambridge_blue));// 回答准确 为蓝色
			} else {
				user_message.setText("回答错误,用时"
						+ result.getEntity().getPaperMiddleList()
								.get(paperType.get(index)).getQstMiddleList()
								.get(paperNumb.get(index)).getUseTime() + "秒");
				your_answer.setTextColor(getResources().getColor(
						R.color.color_red));// 回答错误 改为红色
			}
			inspect_text.setText(result.getEntity().getPaperMiddleList()
					.get(paperType.get(index)).getQstMiddleList()
					.get(paperNumb.get(index)).getPointName()
					+ ":");
			context_text.setText(result.getEntity().getPaperMiddleList()
					.get(paperType.get(index)).getQstMiddleList()
					.get(paperNumb.get(index)).getInfo());
			resolve_text.setText(result.getEntity().getPaperMiddleList()
					.get(paperType.get(index)).getQstMiddleList()
					.get(paperNumb.get(index)).getQstAnalyze());
			if (adapter == null) {
				adapter = new MyAdapter();
			}
			exma_option.setAdapter(adapter);
		}
	}

	/**
	 * Parses the stored JSON into questionList (type 1) or paper_Entity (any other type), then
	 * queues message 1 so that the handler fills the answer views after onResume returns. The
	 * header and count come from questionResult, not from the parsed JSON.
	 */
	private void setNoLoginView() {
		// The dialog is created once and reused; only getNoLoginData's callbacks dismiss it.
		if (dialog == null) {
			dialog = new ProgressDialog(getActivity());
		}
		textView_context.setText(questionResult.getEntity().getPaper()
				.getName());
		single_topic.setText((index + 1) + "");
		// The total is the size of questionResult's record list, so it can differ from the length
		// of the parsed question list.
		total_topic
				.setText("/"
						+ questionResult.getEntity().getQuestionRecordList()
								.size());

		if (type == 1) {
			Entity_Aptitude_Exercises aptitude_Exercises;
			Entity_Exercises entity_exam;
			// fastjson maps the practice JSON onto the entity class; questionList must be set
			// before message 1 is handled, because the handler and MyAdapter read it.
			aptitude_Exercises = JSONObject.parseObject(lianXi_exam_data,
					Entity_Aptitude_Exercises.class);
			entity_exam = aptitude_Exercises.getEntity();
			questionList = entity_exam.getQueryQuestionList();
			handler.obtainMessage(1).sendToTarget();
		} else {
			Entity_TestPaper testPaper = JSONObject.parseObject(
					shiJuan_exam_data, Entity_TestPaper.class);
			// paper_Entity must be set before message 1 is handled, because the handler flattens
			// its sections into qstMiddleList.
			paper_Entity = testPaper.getEntity();
			handler.obtainMessage(1).sendToTarget();
		}
	}

	/**
	 * Posts the question id and a paper title to NOLOGIN_LOOKPARSER_URL. A response with success
	 * set stores the parsed reply in singleParser and queues message 1; any other outcome shows a
	 * message. Both outcomes dismiss the dialog.
	 */
	private void getNoLoginData() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		if (params == null) {
			params = new RequestParams();
		}
		// The id is taken from questionResult's record at index, so that list must have an entry
		// there.
		params.add("qstId", questionResult.getEntity().getQuestionRecordList()
				.get(index).getQstId()
				+ "");
		// Type 1 sends an empty title; any other type sends the paper name.
		if (type == 1) {
			params.add("paperTitle", "");
		} else {
			params.add("paperTitle", questionResult.getEntity().getPaper()
					.getName());
		}

		client.post(Address.NOLOGIN_LOOKPARSER_URL, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						HttpManger.exitProgressDialog(dialog);
						// An empty body returns without changing the view; the dialog has already
						// been dismissed above.
						if (data.equals("") || data.isEmpty()) {
							return;
						} else {
							singleParser = JSONObject.parseObject(data,
									Entity_Single_LookParser.class);
							String message = singleParser.getMessage();
							// The server's message is shown only when the success flag is false.
							if (singleParser.isSuccess()) {
								handler.obtainMessage(1).sendToTarget();
							} else {
								HttpManger.showMsg(getActivity(), message);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// Any network or HTTP failure dismisses the dialog and shows a fixed error
						// text.
						HttpManger.exitProgressDialog(dialog);
						HttpManger.showMsg(getActivity(), "获取数据失败");
					}
				});
	}

	/**
	 * Stores parser = true in the "parser" preferences, opens the login screen and finishes the
	 * host activity. commit() writes synchronously, so the flag is on disk before the login
	 * activity starts.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.NoLogin_text:
			preferences = getActivity().getSharedPreferences(
					"parser", Context.MODE_PRIVATE);
			preferences.edit().putBoolean("parser", true).commit();

			Intent intent = new Intent(getActivity(), Activity_Login.class);
			startActivity(intent);
			getActivity().finish();
			break;
		}
	}

	/**
	 * Handles only message 1, filling the non-login views. isAsr is a field so that the correct
	 * answer picked in the type branch is still available for the comparison that follows.
	 */
	private Handler handler = new Handler() {

		private String isAsr;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 设置试题内容
				if (type == 1) {
					// questionList must already be parsed by setNoLoginView, and answer must have
					// an entry at index.
					isAsr = questionList.get(index).getIsAsr();
					right_answer_nosingle.setText(isAsr);// 正确答案数据
					your_answer_nosingle.setText(answer.get(index));// 用户选择的答案
					exam_context.setText(questionList.get(index).getQstContent());// 单选内容
				} else if (type == 2) {
					// Rebuilt from scratch on every message so it does not grow across resumes.
					// Sections are flattened in order: with sections of 2 and 3 questions, indexes
					// 0 and 1 come from the first section and 2 to 4 from the second.
					qstMiddleList = new ArrayList<QstMiddleEntity>();
					for (int i = 0; i < paper_Entity.getPaperMiddleList().size(); i++) {
						PaperMiddleEntity entity = paper_Entity
								.getPaperMiddleList().get(i);
						for (int j = 0; j < entity.getQstMiddleList().size(); j++) {
							QstMiddleEntity middleEntity = entity
									.getQstMiddleList().get(j);
							qstMiddleList.add(middleEntity);
						}
					}
					isAsr = qstMiddleList.get(index).getIsAsr();
					right_answer_nosingle.setText(isAsr);
					your_answer_nosingle.setText(answer.get(index));// 用户选择的答案
					exam_context.setText(qstMiddleList.get(index)
							.getQstContent());
				}

				// 设置答题结果与用时
				String userAnswer = answer.get(index).replaceAll(",", "");
				// The user answer has its commas removed before an exact match, so "A,C" becomes
				// "AC" and matches a correct answer of "AC", while "C,A" becomes "CA" and does
				// not.
				if (isAsr.equals(userAnswer)) {
					Log.i("lala", isAsr + ";;;;" + userAnswer);
					if (type == 1) {
						NoLogin_error_text.setText("回答正确,用时"
								+ StaticUtils.getPaperTime().get(index) + "秒");
						your_answer_nosingle.setTextColor(getResources()
								.getColor(R.color.color_cambridge_blue));// 回答准确
						// 为蓝色
					} else if (type == 2) {
						// For type 2 the time is looked up through getPaper_question_index(),
						// which maps this question's index to a position in the getPaperTime()
						// list; type 1 uses index directly.
						NoLogin_error_text.setText("回答正确,用时"
								+ StaticUtils.getPaperTime()
										.get(StaticUtils
												.getPaper_question_index().get(
														index)) + "秒");
						your_answer_nosingle.setTextColor(getResources()
								.getColor(R.color.color_cambridge_blue));// 回答准确
						// 为蓝色
					}
				} else {
					Log.i("lala", isAsr + ";;;;" + userAnswer);
					if (type == 1) {
						NoLogin_error_text.setText("回答错误,用时"
								+ StaticUtils.getPaperTime().get(index) + "秒");
						your_answer_nosingle.setTextColor(getResources()
								.getColor(R.color.color_red));// 回答错误 改为红色
					} else if (type == 2) {
						NoLogin_error_text.setText("回答错误,用时"
								+ StaticUtils.getPaperTime()
										.get(StaticUtils
												.getPaper_question_index().get(
														index)) + "秒");
						your_answer_nosingle.setTextColor(getResources()
								.getColor(R.color.color_red));// 回答错误 改为红色
					}
				}

				// 设置单选adapter
				if (adapter == null) {
					adapter = new MyAdapter();
				}
				// The adapter is installed only after questionList or qstMiddleList is filled,
				// because its first getCount call reads them.
				exma_option.setAdapter(adapter);
				break;
			}
		}
	};

	/**
	 * Every method resolves the current question through the same branches as the views: type 1
	 * from result when logged in and from questionList otherwise, type 2 through paperType and
	 * paperNumb when logged in and from qstMiddleList otherwise, and type 3 from result.
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * Starts at 0 and is overwritten only by a matching type branch, so any other type yields
		 * an empty list.
		 */
		private int count;
		/**
		 * Shared between calls; getItemViewType overwrites it for each position before testing it.
		 */
		String optContent;

		@Override
		public int getCount() {
			if (type == 1) {
				if (state.equals("yes")) {
					count = result.getEntity().getQueryQuestionList()
							.get(index).getOptions().size();
				} else {
					count = questionList.get(index).getOptions().size();
				}
			} else if (type == 2) {
				if (state.equals("yes")) {
					count = result
							.getEntity()
							.getPaperMiddleList()
							.get(paperType.get(index))
							.getQstMiddleList()
							.get(paperNumb.get(index))
							.getOptionList().size();
				} else {
					count = qstMiddleList.get(index).getOptionList().size();
				}
			} else if (type == 3) {
				count = result.getEntity().getQueryQuestionList().get(index)
						.getOptions().size();
			}
			return count;
		}

		/**
		 * Rows are not backed by objects; the position itself is returned.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two row layouts, matching the values 0 and 1 from getItemViewType; the list recycles a
		 * row only into a position of the same type, which is what lets getView cast the recycled
		 * row's tag.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@SuppressWarnings("null")
		@Override
		public int getItemViewType(int position) {
			if (type == 1) {
				if (state.equals("yes")) {
					optContent = result.getEntity().getQueryQuestionList()
							.get(index).getOptions().get(position)
							.getOptContent();
				} else {
					optContent = questionList.get(index).getOptions()
							.get(position).getOptContent();
				}
			} else if (type == 2) {
				if (state.equals("yes")) {
					optContent = result.getEntity().getPaperMiddleList()
							.get(paperType.get(index)).getQstMiddleList()
							.get(paperNumb.get(index)).getOptionList()
							.get(position).getOptContent();
				} else {
					optContent = qstMiddleList.get(index).getOptionList()
							.get(position).getOptContent();
				}

			} else if (type == 3) {
				optContent = result.getEntity().getQueryQuestionList().get(index)
						.getOptions().get(position).getOptContent();
			}
			return optContent.contains(".jpg")
					|| optContent.contains(".png")
					|| optContent.contains("http://") ? 0 : 1;
		}

		/**
		 * Row 0 shows the option content as HTML in a WebView, row 1 as plain text. In both, the
		 * option's order label is highlighted when it appears in the correct answer.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			Holder myHolder = null;
			switch (getItemViewType(position)) {
			case 0:// 是图片
				// A new holder and layout are made only when no recycled row is offered; otherwise
				// the holder stored in the row's tag is reused.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_beginexam, null);
					holder.content_text = (WebView) convertView
							.findViewById(R.id.content_text);
					holder.option_text = (TextView) convertView
							.findViewById(R.id.option_text);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				if (type == 1) {
					if (state.equals("yes")) {
						holder.option_text.setText(result.getEntity()
								.getQueryQuestionList().get(index).getOptions()
								.get(position).getOptOrder());
						// A null base URL with the "text/html" type and "utf-8" encoding renders
						// the option content as an HTML fragment.
						holder.content_text.loadDataWithBaseURL(
								null,
								result.getEntity().getQueryQuestionList()
										.get(index).getOptions().get(position)
										.getOptContent(), "text/html", "utf-8",
								null);

						// The test is a substring match: with a correct answer of "AC", the
						// options ordered "A" and "C" get radio_b with white text, and every other
						// option gets radio_a.
						if (result.getEntity().getQueryQuestionList()
								.get(index)
								.getIsAsr()
								.contains(
										result.getEntity()
												.getQueryQuestionList()
												.get(index).getOptions()
												.get(position).getOptOrder())) {
							holder.option_text
									.setBackgroundResource(R.drawable.radio_b);
							holder.option_text.setTextColor(getResources()
									.getColor(R.color.color_fisret_wite));// 字体白色
						} else {
							holder.option_text
									.setBackgroundResource(R.drawable.radio_a);
							holder.option_text.setTextColor(getResources()
									.getColor(R.color.color_testing_centre));
						}
					} else {
						holder.option_text.setText(questionList.get(index)
								.getOptions().get(position).getOptOrder());
						holder.content_text.loadDataWithBaseURL(null,
								questionList.get(index).getOptions()
										.get(position).getOptContent(),
								"text/html", "utf-8", null);
						if (questionList
								.get(index)
								.getIsAsr()
								.contains(
										questionList.get(index).getOptions()
												.get(position).getOptOrder())) {
							holder.option_text
									.setBackgroundResource(R.drawable.radio_b);
							holder.option_text.setTextColor(getResources()
									.getColor(R.color.color_fisret_wite));// 字体白色
						} else {
							holder.option_text
									.setBackgroundResource(R.drawable.radio_a);
							holder.option_text.setTextColor(getResources()
									.getColor(R.color.color_testing_centre));
						}
					}
				} else if (type == 2) {
					if (state.equals("yes")) {
						holder.option_text.setText(result
								.getEntity()
								.getPaperMiddleList()
								.get(paperType.get(index)).getQstMiddleList()
								.get(paperNumb.get(index)).getOptionList()
								.get(position).getOptOrder());
						holder.content_text
								.loadDataWithBaseURL(
										null,
										result.getEntity().getPaperMiddleList()
												.get(paperType.get(index))
												.getQstMiddleList()
												.get(paperNumb.get(index))
												.getOptionList().get(position)
												.getOptContent(), "text/html",
										"utf-8", null);
						// Same highlight rule as type 1, with the question resolved through
						// paperType and paperNumb.
						if (result
								.getEntity()
								.getPaperMiddleList()
								.get(paperType.get(index)).getQstMiddleList()
								.get(paperNumb.get(index))
								.getIsAsr()
								.contains(
										result.getEntity()
												.getPaperMiddleList()
												.get(paperType.get(index))
												.getQstMiddleList()
												.get(paperNumb.get(index))
												.getOptionList().get(position)
												.getOptOrder())) {
							holder.option_text
									.setBackgroundResource(R.drawable.radio_b);
							holder.option_text.setTextColor(getResources()
									.getColor(R.color.color_fisret_wite));// 字体白色
						} else {
							holder.option_text
									.setBackgroundResource(R.drawable.radio_a);
							holder.option_text.setTextColor(getResources()
									.getColor(R.color.color_testing_centre));
						}
					} else {
						holder.option_text.setText(qstMiddleList.get(index)
								.getOptionList().get(position).getOptOrder());
						holder.content_text.loadDataWithBaseURL(null,
								qstMiddleList.get(index).getOptionList()
										.get(position).getOptContent(),
								"text/html", "utf-8", null);
						// Same highlight rule, resolved through the flattened qstMiddleList.
						if (qstMiddleList
								.get(index)
								.getIsAsr()
								.contains(
										qstMiddleList.get(index)
												.getOptionList().get(position)
												.getOptOrder())) {
							holder.option_text
									.setBackgroundResource(R.drawable.radio_b);
							holder.option_text.setTextColor(getResources()
									.getColor(R.color.color_fisret_wite));// 字体白色
						} else {
							holder.option_text
									.setBackgroundResource(R.drawable.radio_a);
							holder.option_text.setTextColor(getResources()
									.getColor(R.color.color_testing_centre));
						}
					}
				} else if (type == 3) {

					holder.option_text.setText(result.getEntity()
							.getQueryQuestionList().get(index).getOptions()
							.get(position).getOptOrder());
					holder.content_text.loadDataWithBaseURL(
							null,
							result.getEntity().getQueryQuestionList()
									.get(index).getOptions().get(position)
									.getOptContent(), "text/html", "utf-8",
							null);

					// Type 3 highlights from result's question list regardless of state.
					if (result.getEntity().getQueryQuestionList().get(index)
							.getIsAsr()
							.contains(result.getEntity().getQueryQuestionList()
									.get(index).getOptions().get(position).getOptOrder())) {
						holder.option_text
								.setBackgroundResource(R.drawable.radio_b);
						holder.option_text.setTextColor(getResources()
								.getColor(R.color.color_fisret_wite));// 字体白色
					} else {
						holder.option_text
								.setBackgroundResource(R.drawable.radio_a);
						holder.option_text.setTextColor(getResources()
								.getColor(R.color.color_testing_centre));
					}

				}
				break;
			case 1:// 不是图片
				// Text rows use item_exam_select with a TextView for the content; the holder is
				// kept in the row's tag as in the image branch.
				if (convertView == null) {
					myHolder = new Holder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_exam_select, null);
					myHolder.content_text = (TextView) convertView
							.findViewById(R.id.content_text);
					myHolder.option_text = (TextView) convertView
							.findViewById(R.id.option_text);
					convertView.setTag(myHolder);
				} else {
					myHolder = (Holder) convertView.getTag();
				}

				if (type == 1) {// 是练习
					if (state.equals("yes")) {// 是否登陆
						myHolder.option_text.setText(result.getEntity()
								.getQueryQuestionList().get(index).getOptions()
								.get(position).getOptOrder());
						myHolder.content_text.setText(result.getEntity()
								.getQueryQuestionList().get(index).getOptions()
								.get(position).getOptContent());
						// A correct option gets radio_b with white text and any other option gets
						// radio_a, by the same substring match as the image rows.
						if (result.getEntity().getQueryQuestionList()
								.get(index)
								.getIsAsr()
								.contains(
										result.getEntity()
												.getQueryQuestionList()
												.get(index).getOptions()
												.get(position).getOptOrder())) {
							myHolder.option_text
									.setBackgroundResource(R.drawable.radio_b);
							myHolder.option_text.setTextColor(getResources()
									.getColor(R.color.color_fisret_wite));// 字体白色
						} else {
							myHolder.option_text
									.setBackgroundResource(R.drawable.radio_a);
							myHolder.option_text.setTextColor(getResources()
									.getColor(R.color.color_testing_centre));
						}
					} else {
						myHolder.option_text.setText(questionList.get(index)
								.getOptions().get(position).getOptOrder());
						myHolder.content_text.setText(questionList.get(index)
								.getOptions().get(position).getOptContent());
						if (questionList
								.get(index)
								.getIsAsr()
								.contains(
										questionList.get(index).getOptions()
												.get(position).getOptOrder())) {
							myHolder.option_text
									.setBackgroundResource(R.drawable.radio_b);
							myHolder.option_text.setTextColor(getResources()
									.getColor(R.color.color_fisret_wite));// 字体白色
						} else {
							myHolder.option_text
									.setBackgroundResource(R.drawable.radio_a);
							myHolder.option_text.setTextColor(getResources()
									.getColor(R.color.color_testing_centre));
						}
					}
				} else if (type == 2) {// 是测评
					if (state.equals("yes")) {// 是否登陆
						myHolder.option_text.setText(result
								.getEntity()
								.getPaperMiddleList()
								.get(paperType.get(index)).getQstMiddleList()
								.get(paperNumb.get(index)).getOptionList()
								.get(position).getOptOrder());
						myHolder.content_text
								.setText(result
										.getEntity()
										.getPaperMiddleList()
										.get(paperType.get(index))
										.getQstMiddleList()
										.get(paperNumb.get(index))
										.getOptionList().get(position)
										.getOptContent());
						if (result
								.getEntity()
								.getPaperMiddleList()
								.get(paperType.get(index)).getQstMiddleList()
								.get(paperNumb.get(index))
								.getIsAsr()
								.contains(
										result.getEntity()
												.getPaperMiddleList()
												.get(paperType.get(index))
												.getQstMiddleList()
												.get(paperNumb.get(index))
												.getOptionList().get(position)
												.getOptOrder())) {
							myHolder.option_text
									.setBackgroundResource(R.drawable.radio_b);
							myHolder.option_text.setTextColor(getResources()
									.getColor(R.color.color_fisret_wite));// 字体白色
						} else {
							myHolder.option_text
									.setBackgroundResource(R.drawable.radio_a);
							myHolder.option_text.setTextColor(getResources()
									.getColor(R.color.color_testing_centre));
						}
					} else {
						myHolder.option_text.setText(qstMiddleList.get(index)
								.getOptionList().get(position).getOptOrder());
						myHolder.content_text.setText(qstMiddleList.get(index)
								.getOptionList().get(position).getOptContent());
						if (qstMiddleList
								.get(index)
								.getIsAsr()
								.contains(
										qstMiddleList.get(index)
												.getOptionList().get(position)
												.getOptOrder())) {
							myHolder.option_text
									.setBackgroundResource(R.drawable.radio_b);
							myHolder.option_text.setTextColor(getResources()
									.getColor(R.color.color_fisret_wite));// 字体白色
						} else {
							myHolder.option_text
									.setBackgroundResource(R.drawable.radio_a);
							myHolder.option_text.setTextColor(getResources()
									.getColor(R.color.color_testing_centre));
						}
					}

				} else if (type == 3) {
					myHolder.option_text.setText(result.getEntity()
							.getQueryQuestionList().get(index).getOptions()
							.get(position).getOptOrder());
					myHolder.content_text.setText(result.getEntity()
							.getQueryQuestionList().get(index).getOptions()
							.get(position).getOptContent());
					if (result.getEntity().getQueryQuestionList().get(index)
							.getIsAsr()
							.contains(result.getEntity().getQueryQuestionList()
									.get(index).getOptions().get(position).getOptOrder())) {
						myHolder.option_text
								.setBackgroundResource(R.drawable.radio_b);
						myHolder.option_text.setTextColor(getResources()
								.getColor(R.color.color_fisret_wite));// 字体白色
					} else {
						myHolder.option_text
								.setBackgroundResource(R.drawable.radio_a);
						myHolder.option_text.setTextColor(getResources()
								.getColor(R.color.color_testing_centre));
					}
				}
				break;
			}
			return convertView;
		}

		/**
		 * Holder for image rows, where the content is a WebView; Holder below is for text rows,
		 * where it is a TextView.
		 */
		class ViewHolder {
			private WebView content_text;
			private TextView option_text;
		}

		class Holder {
			private TextView content_text;
			private TextView option_text;
		}
	}
}
