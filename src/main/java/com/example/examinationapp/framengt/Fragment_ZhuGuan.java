/*
 * Shows one subjective question with a free-text box and saves the typed text into StaticUtils'
 * answer list. onCreateView restores the paper and positions from the arguments. initView then
 * fills the header and the question text from paperMiddleList[page].qstMiddleList[index]. Nothing
 * is saved while typing. Only a "zhuguan" broadcast, received once onResume has registered the
 * receiver, copies the box's text into slot selects, so another part of the app has to send that
 * broadcast for the answer to be kept.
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
import android.widget.EditText;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.entity.Entity_Paper_Content;
import com.example.examinationapp.entity.PaperMiddleEntity;
import com.example.examinationapp.entity.QstMiddleEntity;
import com.example.examinationapp.utils.StaticUtils;

/**
 * 简单(主观题)页面
 * Fragment
 *
 */
public class Fragment_ZhuGuan extends Fragment {
	private View view;
	private TextView textView_context;
	private TextView single_topic;
	private TextView total_topic;
	//主观题内容
	private TextView more_title;
	private EditText zhuguan_editText;
	private Context context;
	//全部问题实体(全部问卷的内容)
	private Entity_Paper_Content paperEntity;
	//问卷页面之一的index
	private int page;
	//问卷题号(当前问卷该题号)
	private int index;
	//题号(全部问题该题号)
	private int selects;
	//初始化广播接受者
	private MyBroadCastReceiver receiver;

	/**
	 * The system re-creates the fragment through this constructor; the values come back from the
	 * arguments.
	 */
	public Fragment_ZhuGuan() {
	}

	/**
	 * selects is the zero-based slot in StaticUtils' answer list that this question writes to.
	 * page and index pick the section and the question, and must be in range for initView. The
	 * values are kept in the arguments.
	 */
	public Fragment_ZhuGuan(Context context, Entity_Paper_Content paperEntity, int page, int index, int selects) {
		this.context = context;
		Bundle arguments = new Bundle();
		arguments.putSerializable("paperEntity", paperEntity);
		arguments.putInt("page", page);
		arguments.putInt("index", index);
		arguments.putInt("selects", selects);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		paperEntity = (Entity_Paper_Content) getArguments().getSerializable("paperEntity");
		page = getArguments().getInt("page");
		index = getArguments().getInt("index");
		selects = getArguments().getInt("selects");
		view = inflater.inflate(R.layout.fragment_zhuguan, null);
		initView();
		addClickListener();
		return view;
	}

	/**
	 * The number and total follow the same scheme as the single-choice page. selects 0 shows "1",
	 * and the total is the size of StaticUtils' answer list, e.g. "/20".
	 */
	private void initView() {
		textView_context = (TextView) view.findViewById(R.id.textView_context);
		single_topic = (TextView) view.findViewById(R.id.single_topic);
		total_topic = (TextView) view.findViewById(R.id.total_topic);
		more_title = (TextView) view.findViewById(R.id.more_title);
		zhuguan_editText = (EditText) view.findViewById((R.id.zhuguan_editText));
		//问卷名称
		textView_context.setText(paperEntity.getPaperMiddleList().get(page).getName());
		//题号
		single_topic.setText("" + (selects + 1));
		//问卷题数
		total_topic.setText("/" + StaticUtils.getPaperAnswer().size());
		//题目
		more_title.setText(paperEntity.getPaperMiddleList().get(page).getQstMiddleList().get(index).getQstContent());
	}
	@Override
	public void onResume() {
		super.onResume();
		//初始化广播接受者
		if(receiver == null){
			// The null check keeps repeated onResume calls from registering the receiver again. It
			// stays registered until onDestroy, so a "zhuguan" broadcast still saves this page's
			// text while the page is off screen.
			receiver = new MyBroadCastReceiver();
			//动态注册广播
			IntentFilter filter = new IntentFilter();
			filter.addAction("zhuguan");
			getActivity().registerReceiver(receiver, filter);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销广播
		getActivity().unregisterReceiver(receiver);
	}

	private void addClickListener() {
		
	}

	class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast overwrites slot selects with the whole current text, so an empty box
			// stores an empty string.
			if("zhuguan".equals(intent.getAction())){
				//当转到另一个页面以后,(问题序号,答案)
				 StaticUtils.setItemPaperAnswer(selects, zhuguan_editText.getText().toString());
			}
		}
		
	}

}
