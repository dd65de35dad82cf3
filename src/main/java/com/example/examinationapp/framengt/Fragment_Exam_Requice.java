/*
 * Shows the requirement screen for one exam part: a header built from the question number and
 * type, the requirement text, and a tappable next-step area. The constructor only writes its
 * values into the arguments bundle, and onCreateView reads them back before initView binds the
 * views. A "textSize" broadcast resizes all three text views. The receiver is registered at resume
 * and unregistered in onDestroy. Tapping the next-step area sends a "singleSelection" broadcast
 * that carries papers.
 */
package com.example.examinationapp.framengt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.examination.R;

/**
 *
 * Fragment  题目要求界面
 *
 */

public class Fragment_Exam_Requice extends Fragment
{
	/**
	 * These fields are filled only in onCreateView from the arguments, never by the constructor.
	 */
	private String question_Number,question_Type,question_Content;

	private int papers;

	private View view;

	private TextView textView_context,requirements_text,nextStep_text;

	private RelativeLayout TheNextStep;



	/**
	 * The system re-creates the fragment through this constructor; the values come back from the
	 * arguments.
	 */
	public Fragment_Exam_Requice()
	{
	}

	/**
	 * Values are fixed when the fragment is built, in its arguments. papers is not shown on screen;
	 * it is only sent as the "index" extra when the next-step area is tapped.
	 */
	public Fragment_Exam_Requice(String question_Number,String question_Type,String question_Content,int papers)
	{
		Bundle arguments = new Bundle();
		arguments.putString("question_Number", question_Number);
		arguments.putString("question_Type", question_Type);
		arguments.putString("question_Content", question_Content);
		arguments.putInt("papers", papers);
		// Only the bundle survives when the system re-creates the fragment, so onCreateView must
		// read every value from it.
		setArguments(arguments);
	}

	/**
	 * 注册广播接受着
	 */
	private MyBroadCastReceiver receiver;

	class MyBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if("textSize".equals(intent.getAction()))
			{
				// If the intent has no "textsize" extra, the size falls back to 0.
				dimension = intent.getFloatExtra("textsize", 0);
				// The receiver is registered in onResume, which runs after onCreateView, so the
				// three text views already exist here.
				setTextSize(dimension);
			}
		}
	}

	/**
	 * 添加监听，随时随地动态改变字体大小
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// One receiver, registered at the first resume and released in onDestroy.
		if(null == receiver)
		{
			receiver = new MyBroadCastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("textSize");
			getActivity().registerReceiver(receiver, filter);
		}
	}

	/**
	 * 销毁监听
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	private float dimension;

	/**
	 * 改变TextView的字体大小
	 */
	public void setTextSize(float size)
	{
		textView_context.setTextSize(size);
		requirements_text.setTextSize(size);
		nextStep_text.setTextSize(size);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		question_Number = getArguments().getString("question_Number");
		question_Type = getArguments().getString("question_Type");
		question_Content = getArguments().getString("question_Content");
		papers = getArguments().getInt("papers");
		// The view is inflated without a parent, and the fragment manager attaches the returned
		// view to the container.
		view = inflater.inflate(R.layout.activity_beginexam_require,null);
		initView();
		return view;
	}
	private void initView()
	{
		textView_context = (TextView) view.findViewById(R.id.textView_context);
		requirements_text = (TextView) view.findViewById(R.id.requirements_text);
		TheNextStep = (RelativeLayout) view.findViewById(R.id.TheNextStep);
		nextStep_text = (TextView) view.findViewById(R.id.nextStep_text);

		// For example, number "1" and type "Reading" make the header "1 Reading".
		textView_context.setText(question_Number + " "+question_Type);
		requirements_text.setText(question_Content);

		TheNextStep.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// A receiver listening for "singleSelection" gets papers under the "index" extra.
				intent.setAction("singleSelection");
				intent.putExtra("index",papers);
				getActivity().sendBroadcast(intent);

			}
		});
	}


}
