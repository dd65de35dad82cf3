/*
 * Shows a subjective question together with the user's answer, in one of two modes picked by
 * state. With state "yes" it reads the result entity and shows the question, the answer, the time
 * used, the knowledge point, the details and the analysis. In the other mode it rebuilds the
 * question from the paper JSON kept in StaticUtils, shows the locally stored answer and time, and
 * offers a login prompt. onCreateView restores the values from the arguments and initView chooses
 * the visible panel. The texts are filled only in onResume, and only when type is 2. Tapping the
 * prompt records a flag in shared preferences and replaces this activity with the login screen.
 */
package com.example.examinationapp.framengt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.examination.R;
import com.example.examinationapp.activity.Activity_Login;
import com.example.examinationapp.entity.Entitiy_history;
import com.example.examinationapp.entity.Entity_Aptitude_Exercises;
import com.example.examinationapp.entity.Entity_Paper_Content;
import com.example.examinationapp.entity.Entity_Questions_Result;
import com.example.examinationapp.entity.Entity_TestPaper;
import com.example.examinationapp.entity.PaperMiddleEntity;
import com.example.examinationapp.entity.QstMiddleEntity;
import com.example.examinationapp.utils.StaticUtils;

import java.util.ArrayList;
import java.util.List;

public class Fragment_ZhuGuan_Paser extends Fragment implements View.OnClickListener {
	private View view;
	private TextView textView_context;
	private TextView single_topic;
	private TextView total_topic;
	private TextView more_title;
	private TextView zhuguan_textView;
	private TextView anser_time;
	private RelativeLayout login_look_result;
	private LinearLayout login_later_looks;
	private TextView user_message, inspect_text, context_text,
			resolve_text,NoLogin_text;
	private Context context;
	private Entity_Aptitude_Exercises result;
	private Entity_Questions_Result questionResult;
	private int index;
	private ArrayList<String> answer;
	/**
	 * Paper JSON from StaticUtils, parsed in setNoLoginView into an Entity_TestPaper.
	 */
	private String shiJuan_exam_data;
	private String state;
	private int type;
	/**
	 * paperType and paperNumb are parallel lists. For the question at position index, paperType
	 * gives the section in paperMiddleList and paperNumb gives the question within that section.
	 */
	private ArrayList<Integer> paperType;
	private ArrayList<Integer> paperNumb;
	private SharedPreferences preferences;
	//判断是否是历史记录
	private boolean history;
	private Entitiy_history history_Entity;

	/**
	 * The system re-creates the fragment through this constructor; the data comes back from the
	 * arguments.
	 */
	public Fragment_ZhuGuan_Paser() {
	}

	/**
	 * Same as the full constructor with history false and no history entity.
	 */
	public Fragment_ZhuGuan_Paser(Context myContext,
			Entity_Aptitude_Exercises entity, Entity_Questions_Result myResult,
			int itemIndex, String myState, int mtype,
			ArrayList<Integer> mpaperType, ArrayList<Integer> mpaperNumb) {
		this(myContext, entity, myResult, itemIndex, myState, mtype, mpaperType, mpaperNumb, false, null);
	}
	
	/**
	 * history switches the total shown in the logged-in view to the length of paperType.
	 * history_Entity is kept only in a field, not in the arguments.
	 */
	public Fragment_ZhuGuan_Paser(Context myContext,
			Entity_Aptitude_Exercises entity, Entity_Questions_Result myResult,
			int itemIndex, String myState, int mtype,
			ArrayList<Integer> mpaperType, ArrayList<Integer> mpaperNumb, boolean history,Entitiy_history history_Entity) {
		this.context = myContext;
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Values come back from the arguments, so a fragment the system re-created still has them.
		// context and history_Entity are not restored here.
		result = (Entity_Aptitude_Exercises) getArguments().getSerializable("result");
		questionResult = (Entity_Questions_Result) getArguments().getSerializable("questionResult");
		index = getArguments().getInt("index");
		state = getArguments().getString("state");
		type = getArguments().getInt("type");
		paperType = getArguments().getIntegerArrayList("paperType");
		paperNumb = getArguments().getIntegerArrayList("paperNumb");
		history = getArguments().getBoolean("history");
		view = inflater.inflate(R.layout.fragment_zhuguan_parser, null);
		initView();
		addClickLisenner();
		return view;
	}

	private void addClickLisenner() {
		NoLogin_text.setOnClickListener(this);
	}

	/**
	 * Only one of the two panels is made visible here, chosen by comparing state with "yes". The
	 * other keeps whatever visibility the layout gives it.
	 */
	private void initView() {
		textView_context = (TextView) view.findViewById(R.id.textView_context);
		single_topic = (TextView) view.findViewById(R.id.single_topic);
		total_topic = (TextView) view.findViewById(R.id.total_topic);
		more_title = (TextView) view.findViewById(R.id.more_title);
		zhuguan_textView = (TextView) view.findViewById(R.id.zhuguan_textView);
		anser_time = (TextView) view.findViewById(R.id.anser_time);
		login_look_result = (RelativeLayout) view
				.findViewById(R.id.login_look_result);
		login_later_looks = (LinearLayout) view
				.findViewById(R.id.login_later_looks);
		user_message = (TextView) view.findViewById(R.id.user_message);
		inspect_text = (TextView) view.findViewById(R.id.inspect_text);
		context_text = (TextView) view.findViewById(R.id.context_text);
		resolve_text = (TextView) view.findViewById(R.id.resolve_text);
		NoLogin_text = (TextView) view.findViewById(R.id.NoLogin_text);
		// 判断是否登录
		if (state.equals("yes")) {
			//已登录
			login_later_looks.setVisibility(View.VISIBLE);
		} else {
			//未登录
			login_look_result.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views stay empty for any type other than 2. Refilling on each resume makes the
		// not-logged-in view read the current answers and paper JSON from StaticUtils.
		if (type == 2) {
			if (state.equals("yes")) {
				setLoginView();
			} else {
				answer = StaticUtils.getPaperAnswer();
				// The JSON must be loaded before setNoLoginView parses it.
				shiJuan_exam_data = StaticUtils.getShiJuan_exam_data();
				setNoLoginView();
			}
		}
	}

	/**
	 * Takes the question from the paper JSON rather than the result entity, so index counts
	 * questions across all sections.
	 */
	private void setNoLoginView() {
		// 问卷名称
		textView_context.setText(questionResult.getEntity().getPaper()
				.getName());
		// 题号
		single_topic.setText(index + 1 + "");
		// 问卷题数
		total_topic.setText("/"
				+ questionResult.getEntity().getQuestionRecordList().size());
		// 取全部问题
		Entity_TestPaper testPaper = JSONObject.parseObject(
				shiJuan_exam_data, Entity_TestPaper.class);
		Entity_Paper_Content paper_Content = testPaper.getEntity();
		// Flattens all sections in order so that one global index can be used. For example,
		// sections with 3 and 2 questions give five entries, and index 4 is the second question of
		// the second section.
		List<QstMiddleEntity> qstMiddleList = new ArrayList<QstMiddleEntity>();
		for (int i = 0; i < paper_Content.getPaperMiddleList().size(); i++) {
			PaperMiddleEntity entity = paper_Content.getPaperMiddleList()
					.get(i);
			for (int j = 0; j < entity.getQstMiddleList().size(); j++) {
				QstMiddleEntity middleEntity = entity.getQstMiddleList().get(j);
				qstMiddleList.add(middleEntity);
			}
		}
		more_title.setText(qstMiddleList.get(index).getQstContent());
		// 当前答案
		String userAnswer = StaticUtils.getPaperAnswer().get(index);
		zhuguan_textView.setText(userAnswer);
		// An empty string marks an unanswered question and turns the time line red. The time is
		// found in two steps: index gives a position in getPaper_question_index(), and the value
		// stored there indexes getTimeList().
		if (!"".equals(userAnswer)) {
			anser_time.setText("已作答,用时"
					+ StaticUtils.getTimeList().get(StaticUtils.getPaper_question_index().get(index)) + "秒");
		} else {
			anser_time.setTextColor(getResources().getColor(R.color.color_red));
			anser_time.setText("未作答");
		}
	}

	/**
	 * Reads everything from the result entity through the paperType and paperNumb mapping. For
	 * example, paperType[index] 1 and paperNumb[index] 0 pick the first question of the second
	 * section.
	 */
	private void setLoginView() {
		// 问卷名称
		textView_context.setText(result.getEntity().getPaper().getName());
		// 题号
		single_topic.setText(index + 1 + "");
		// 问卷题数
		if(history){
			// A history record counts its questions by paperType. A live paper counts StaticUtils'
			// answer slots.
			total_topic.setText("/"+paperType.size());
		}else {
			total_topic.setText("/" + StaticUtils.getPaperAnswer().size());
		}
		// 题目
		more_title.setText(result.getEntity().getPaperMiddleList()
				.get(paperType.get(index)).getQstMiddleList()
				.get(paperNumb.get(index)).getQstContent());
		// 答案
		String userAnswer = result.getEntity().getPaperMiddleList()
				.get(paperType.get(index)).getQstMiddleList()
				.get(paperNumb.get(index)).getUserAnswer();
		zhuguan_textView.setText(userAnswer);
		// Same empty-string rule as the other view, but the time comes from the question's own
		// useTime.
		if (!"".equals(userAnswer)) {
			anser_time
					.setText("已作答,用时"
							+ result.getEntity().getPaperMiddleList()
									.get(paperType.get(index))
									.getQstMiddleList().get(paperNumb.get(index))
									.getUseTime() + "秒");
		} else {
			anser_time.setTextColor(getResources().getColor(R.color.color_red));
			anser_time.setText("未作答");
		}
		// 知识点
		inspect_text
				.setText(result.getEntity().getPaperMiddleList()
						.get(paperType.get(index)).getQstMiddleList()
						.get(paperNumb.get(index)).getPointName()
						+ ":");
		// 详情
		context_text.setText(result.getEntity().getPaperMiddleList()
				.get(paperType.get(index)).getQstMiddleList()
				.get(paperNumb.get(index)).getInfo());
		// 解析
		resolve_text.setText(result.getEntity().getPaperMiddleList()
				.get(paperType.get(index)).getQstMiddleList()
				.get(paperNumb.get(index)).getQstAnalyze());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.NoLogin_text:
			FragmentActivity activity = getActivity();
			// commit writes the "parser" flag synchronously, so it is saved before the login
			// activity starts and this activity finishes.
			preferences = activity.getSharedPreferences("parser", Context
					.MODE_PRIVATE);
			preferences.edit().putBoolean("parser",true).commit();
			Intent intent = new Intent(getActivity(), Activity_Login.class);
			startActivity(intent);
			// Finishing the host activity removes it from the back stack, so going back from the
			// login screen does not return to this page.
			getActivity().finish();
			break;

		default:
			break;
		}
	}
}
