/*
 * Shows one single-choice question of a paper and records the tapped option as the answer. The
 * constructor packs the paper and its positions into the arguments. onCreateView reads them back,
 * and initView fills the header, the question text and the option list from
 * paperMiddleList[page].qstMiddleList[index]. A click writes the option's order into StaticUtils'
 * answer list at slot selects, highlights the row through MyAdapter and broadcasts
 * "singleSelection". A "textSize" broadcast, received once onResume has registered the receiver,
 * resizes the texts through setTextSize.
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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.entity.Entity_Paper_Content;
import com.example.examinationapp.entity.OptionsEntity;
import com.example.examinationapp.entity.PaperMiddleEntity;
import com.example.examinationapp.entity.QstMiddleEntity;
import com.example.examinationapp.utils.StaticUtils;
import com.example.examinationapp.view.NoScrollListView;

/**
 * 单/选选择题
 * Fragment
 */
public class Fragment_SingleSelection_Paper extends Fragment {
	private View view;
	//大题名称
	private TextView textView_context;
	//说明
	private TextView No_Login_text;
	//题号
	private TextView single_topic;
	//内容
	private TextView exam_context;
	//问题选项
	private NoScrollListView exma_option;
	private MyAdapter adapter;
	//上下文
	private Context myContext;
	//问卷内容实体
	private Entity_Paper_Content paperEntity;
	//页面index
	private int page;
	//题号
	private int index;
	/**
	 * selects is the zero-based slot in StaticUtils' answer list and also gives the shown number,
	 * selects + 1. papers is only passed on, as the "index" extra of the click broadcast.
	 */
	private int selects;
	private int papers;
	//初始化广播接受者
	private MyBroadCastReceiver receiver;
	//总题数
	private TextView total_topic;

	/**
	 * The system re-creates the fragment through this constructor; the values come back from the
	 * arguments.
	 */
	public Fragment_SingleSelection_Paper() {
	}

	/**
	 * page indexes getPaperMiddleList() and index indexes that section's getQstMiddleList(); both
	 * must be in range, because initView and getCount call get() with them. The values are kept in
	 * the arguments.
	 */
	public Fragment_SingleSelection_Paper(Context context, Entity_Paper_Content myPaperEntity, int pageIndex, int questionIndex, int selectIndex, int paperIndex) {
		myContext = context;
		Bundle arguments = new Bundle();
		arguments.putSerializable("paperEntity", myPaperEntity);
		arguments.putInt("page", pageIndex);
		arguments.putInt("index", questionIndex);
		arguments.putInt("selects", selectIndex);
		arguments.putInt("papers", paperIndex);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		paperEntity = (Entity_Paper_Content) getArguments().getSerializable("paperEntity");
		page = getArguments().getInt("page");
		index = getArguments().getInt("index");
		selects = getArguments().getInt("selects");
		papers = getArguments().getInt("papers");
		// myContext is null when the system re-created the fragment through the empty constructor.
		// The adapter inflates its rows with it, so it must be set before initView runs.
		if(myContext == null){
			myContext = getActivity();
		}
		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_exam_fragment, null);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		//初始化广播接受者
		if(receiver == null){
			// onResume runs on every return to the fragment, and the null check keeps the receiver
			// from being registered more than once.
			receiver = new MyBroadCastReceiver();
			//动态注册广播
			IntentFilter filter = new IntentFilter();
			filter.addAction("textSize");
			getActivity().registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		// The receiver stays registered from the first onResume until here, so size broadcasts
		// still reach the fragment while it is off screen.
		super.onDestroy();
		//注销广播接受者
		getActivity().unregisterReceiver(receiver);
	}

	private void initView() {
		textView_context = (TextView) view.findViewById(R.id.textView_context);
		textView_context.setText(paperEntity.getPaperMiddleList().get(page).getName());
		single_topic = (TextView) view.findViewById(R.id.single_topic);
		No_Login_text = (TextView) view.findViewById(R.id.No_Login_text);
		// Shows the one-based number, e.g. selects 0 shows "1".
		single_topic.setText("" + (selects + 1));
		total_topic = (TextView) view.findViewById(R.id.total_topic);
		// The total is the length of StaticUtils' answer list, e.g. 20 slots show "/20".
		total_topic.setText("/" + StaticUtils.getPaperAnswer().size());
		exma_option = (NoScrollListView) view.findViewById(R.id.exma_option);
		exam_context = (TextView) view.findViewById(R.id.exam_context);
		exam_context.setText(paperEntity.getPaperMiddleList().get(page).getQstMiddleList().get(index).getQstContent());
		adapter = new MyAdapter();
		exma_option.setAdapter(adapter);
		exma_option.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> prent, View view,
					int position, long id) {
				// The stored answer is the option's order value, not its list position, looked up
				// again from the entity at click time.
				StaticUtils.setItemPaperAnswer(selects, paperEntity
						.getPaperMiddleList().get(page).getQstMiddleList()
						.get(index).getOptionList().get(position).getOptOrder());
				// The highlight is drawn in getView, so notifyDataSetChanged is needed to redraw
				// the rows with the new selection.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				//发送广播
				//屏幕切换页面
				Intent intent = new Intent();
				intent.setAction("singleSelection");
				// Whatever handles "singleSelection" receives this fragment's papers value under
				// "index".
				intent.putExtra("index", papers);
				getActivity().sendBroadcast(intent);
			}
		});
	}

	/**
	 * The header, question and note texts take textSize directly. The option labels are sized in
	 * getView from the dimension field, which the receiver sets before calling here. The flag
	 * makes getView apply that size to every row bound afterwards.
	 */
	public void setTextSize(float textSize) {
		textView_context.setTextSize(textSize);
		exam_context.setTextSize(textSize);
		No_Login_text.setTextSize(textSize);
		textSizeChanged = true;
		adapter.notifyDataSetChanged();
	}
	/**
	 * Feeds the option list of the current question. getItem and getItemId both return the
	 * position, because rows are built straight from the entity.
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * Position of the highlighted row. -1 matches no row, so nothing is highlighted until a
		 * click in this adapter instance.
		 */
		private int indexs = -1;
		public int getCount() {
			return paperEntity.getPaperMiddleList().get(page)
					.getQstMiddleList().get(index).getOptionList().size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			indexs = position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through the tag holder, so both branches below must set every
			// view, or a reused row would keep the look of the row it last showed.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(myContext).inflate(
						R.layout.item_beginexam, null);
				holder.content_text = (WebView) convertView.findViewById(R.id.content_text);
				holder.option_text = (TextView) convertView
						.findViewById(R.id.option_text);
				holder.one = (RelativeLayout) convertView
						.findViewById(R.id.one);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both branches set the same label and HTML content and differ only in the radio
			// drawable, the text color and the row background. For example, with indexs 2, row 2
			// gets radio_b on color_dddddd and every other row gets radio_a on color_fisret_wite.
			if (indexs == position) {
				holder.option_text.setBackgroundResource(R.drawable.radio_b);
				holder.option_text.setTextColor(getResources().getColor(
						R.color.color_fisret_wite));
				holder.option_text.setText(paperEntity.getPaperMiddleList()
						.get(page).getQstMiddleList().get(index)
						.getOptionList().get(position).getOptOrder());
				// The option content is rendered as HTML in UTF-8, with a null base URL.
				holder.content_text.loadDataWithBaseURL(null, paperEntity.getPaperMiddleList()
						.get(page).getQstMiddleList().get(index)
						.getOptionList().get(position).getOptContent(),"text/html", "utf-8", null);
				holder.one.setBackgroundColor(getResources().getColor(
						R.color.color_dddddd));
			} else {
				holder.option_text.setBackgroundResource(R.drawable.radio_a);
				holder.option_text.setTextColor(getResources().getColor(
						R.color.color_testing_centre));
				holder.option_text.setText(paperEntity.getPaperMiddleList()
						.get(page).getQstMiddleList().get(index)
						.getOptionList().get(position).getOptOrder());
				holder.content_text.loadDataWithBaseURL(null, paperEntity.getPaperMiddleList()
						.get(page).getQstMiddleList().get(index)
						.getOptionList().get(position).getOptContent(),"text/html", "utf-8", null);
				holder.one.setBackgroundColor(getResources().getColor(
						R.color.color_fisret_wite));
			}
			// Until the first size broadcast the label keeps its layout size. After it, every
			// bound row, recycled or new, gets dimension.
			if(textSizeChanged){
				holder.option_text.setTextSize(dimension);
			}

			return convertView;
		}

		class ViewHolder {
			private WebView content_text;
			private TextView option_text;
			private RelativeLayout one;
		}
	}
	/**
	 * Declared after the adapter but shared with it: the receiver sets dimension, setTextSize sets
	 * the flag, and getView reads both.
	 */
	private boolean textSizeChanged;
	private float dimension;
	class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("textSize".equals(intent.getAction())){
				// A missing "textsize" extra gives 0, which is passed on unchanged as the size.
				dimension = intent.getFloatExtra("textsize", 0);
				//改变字体大小设置
				setTextSize(dimension);
			}
		}

	}
}
