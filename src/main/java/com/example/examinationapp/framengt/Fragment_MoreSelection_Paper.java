/*
 * Shows one multiple-choice question from a paper and records the user's picks as one comma-joined
 * string. onCreateView reads the paper entity and three ints from the arguments and inflates the
 * layout. initView then fills the header texts, builds answerList with one empty slot per option,
 * and attaches the adapter and the tap listener. Each tap toggles that option's slot between its
 * optOrder and "", then rewrites the whole answer for slot selects in StaticUtils. A "textSize"
 * broadcast resizes the texts and redraws the rows through the shared dimension and
 * textSizeChanged fields; it is received from the first onResume until onDestroy.
 */
package com.example.examinationapp.framengt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.entity.Entity_Paper_Content;
import com.example.examinationapp.entity.OptionsEntity;
import com.example.examinationapp.entity.PaperMiddleEntity;
import com.example.examinationapp.entity.QstMiddleEntity;
import com.example.examinationapp.utils.StaticUtils;
import com.example.examinationapp.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选
 */
public class Fragment_MoreSelection_Paper extends Fragment implements View.OnClickListener {
	private Context myContext;
	private ImageView more_button;
	private TextView more_title,more_content;
	private NoScrollListView more_option_listView;
	private TextView textView_context;//文章大标题
	private TextView single_topic;//当前第几题
	private TextView total_topic;//总共多少题
	private Entity_Paper_Content paperEntity;//实体
	private int index;//第几个
	private MyAdapter adapter;
	/**
	 * Has the same length and order as the option list. Each slot holds the option's optOrder when
	 * checked and "" when not, so the joined answer follows option order, not tap order. For
	 * example, with options A,B,C,D, tapping C and then A gives "A,C".
	 */
	private List<String>answerList;//存储答案的集合
	private int page;//记录是第几页
	private int selects;
	 private MyBroadCastReceiver receiver;//广播接收者
	 private float dimension;//设置的字体的大小
	 private boolean textSizeChanged;//判断是否更改大小了
     /**
      * Replaced with a new buffer on every tap, so the answer is rebuilt in full each time.
      */
     private StringBuffer buffer;//存储答案
	/**
	 * The system re-creates the fragment through this constructor; the values come back from the
	 * arguments.
	 */
	public Fragment_MoreSelection_Paper() {
	}
	/**
	 * page picks the entry in getPaperMiddleList(), index the question inside it, and selects the
	 * slot in the StaticUtils answer list. The number shown is selects+1. The values are kept in
	 * the arguments.
	 */
	public Fragment_MoreSelection_Paper(Context context,Entity_Paper_Content myPaperEntity,int page,int index,int selects) {
		this.myContext = context;
		Bundle arguments = new Bundle();
		arguments.putSerializable("paperEntity", myPaperEntity);
		arguments.putInt("page", page);
		arguments.putInt("index", index);
		arguments.putInt("selects", selects);
		setArguments(arguments);
	
	}
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The values come from the arguments, not from the constructor fields, so a fragment built
		// through the empty constructor gets the same values.
		paperEntity = (Entity_Paper_Content) getArguments().getSerializable("paperEntity");
		page = getArguments().getInt("page");
		index = getArguments().getInt("index");
		selects = getArguments().getInt("selects");
		// myContext is still null when the fragment was built through the empty constructor.
		if(myContext == null) myContext = getActivity();
		view = LayoutInflater.from(myContext).inflate(R.layout.activity_beginexam_more, null);
		initView();
		addClickListener();
		return view;
	}
	private void initView() {
		more_title = (TextView) view.findViewById(R.id.more_title);
		more_content  = (TextView) view.findViewById(R.id.more_content);
		more_button = (ImageView) view.findViewById(R.id.more_button);
		more_option_listView = (NoScrollListView) view.findViewById(R.id.more_option_listView);
		textView_context = (TextView) view.findViewById(R.id.textView_context);
		single_topic = (TextView) view.findViewById(R.id.single_topic);
		textView_context.setText(paperEntity.getPaperMiddleList().get(page).getName());//试卷标题		
		more_title.setText(paperEntity.getPaperMiddleList().get(page).getQstMiddleList().get(index).getQstContent());//题目问题		
		single_topic.setText((selects+1)+"");
		total_topic = (TextView) view.findViewById(R.id.total_topic);
		// The total is the size of the StaticUtils answer list, not the number of questions on
		// this page.
		total_topic.setText("/"+StaticUtils.getPaperAnswer().size());
		// The list must be filled before any tap, because onItemClick reads and sets it by row
		// position.
		answerList = new ArrayList<String>();
		for(int i = 0 ; i< paperEntity.getPaperMiddleList().get(page).getQstMiddleList().get(index).getOptionList().size();i++){
			answerList.add("");//为集合赋值
		}
		adapter = new MyAdapter();
		more_option_listView.setAdapter(adapter);
		more_option_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				buffer = new StringBuffer();
				 // The tapped row's views are restyled directly. getView sets only the label, the
				 // content and the size, so this checked look stays on the row view itself.
				 TextView option_text = (TextView) view.findViewById(R.id.option_text);
				 RelativeLayout one = (RelativeLayout) view.findViewById(R.id.one);
				// An empty slot means the option is unchecked, so this tap checks it.
				if(answerList.get(position).equals("")){//判断里面的值，对每个条目
					answerList.set(position, paperEntity.getPaperMiddleList().get(page).getQstMiddleList().get(index).getOptionList().get(position).getOptOrder());
					option_text.setBackgroundResource(R.drawable.checkbox_b);
					option_text.setTextColor(getResources().getColor(R.color.color_fisret_wite));
					one.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
					// Appends every non-empty slot followed by a comma. For example, slots
					// ["A","","C",""] give "A,C,".
					for(int i = 0; i<answerList.size();i++){
						 String answer = answerList.get(i);
						 if(answer.equals("")){
							 buffer.append("");
						 }else{
							 buffer.append(answer+",");
						 }
					}
					// A slot was just filled in this branch, so the buffer is not empty and its
					// last character is the trailing comma. Removing it turns "A,C," into "A,C".
					buffer.deleteCharAt(buffer.length()-1);
					// Overwrites slot selects with the full current selection.
					StaticUtils.setItemPaperAnswer(selects, buffer.toString());//多选存储到静态变量里面
					Log.i("aaaa", StaticUtils.getPaperAnswer().toString());
				}else{
					answerList.set(position, "");//修改选中的条目
					option_text.setBackgroundResource(R.drawable.checkbox_a);
					option_text.setTextColor(getResources().getColor(R.color.color_testing_centre));
					one.setBackgroundColor(getResources().getColor(R.color.color_fisret_wite));
					for(int i = 0; i<answerList.size();i++){
						 String answer = answerList.get(i);
						 if(answer.equals("")){
							 buffer.append("");
						 }else{
							 buffer.append(answer+",");
						 }
						}
					// Unchecking the only checked option leaves the buffer empty. The length check
					// skips the removal, and "" is stored for this question.
					if(null != buffer && buffer.length() != 0){
						buffer.deleteCharAt(buffer.length()-1);
					}
					
					StaticUtils.setItemPaperAnswer(selects, buffer.toString());
					Log.i("aaaa", StaticUtils.getPaperAnswer().toString());
				}
				
			}
			
		});
	}
	private void addClickListener() {
		more_button.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	 /**
     * 通过广播设置字体大小
     */
    @Override
    public void onResume() {
        super.onResume();
        // The receiver is created and registered once, at the first resume; onDestroy releases it.
        if(receiver == null){
            receiver= new MyBroadCastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("textSize");
            getActivity().registerReceiver(receiver, filter);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    class MyBroadCastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("textSize".equals(action)) {
                // A missing extra gives 0f. The value is kept in dimension so that getView can
                // apply it to rows drawn later.
                dimension = intent.getFloatExtra("textsize", 0f);
                setTextSize(dimension);
            }
        }
    }
    
    /**
     * 设置界面字体大小方法
     */
    public void setTextSize(float size) {
    	textView_context.setTextSize(size);
    	more_title.setTextSize(size);
    	more_content.setTextSize(size);
        // The flag makes getView resize each row's option label, including rows bound after this
        // call. notifyDataSetChanged redraws the rows on screen.
        textSizeChanged = true;
        adapter.notifyDataSetChanged();
    }
    
	

	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One row per option of the question chosen by page and index, the same count that
			// sizes answerList.
			return paperEntity.getPaperMiddleList().get(page).getQstMiddleList().get(index).getOptionList().size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself serves as both the item and its id.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is passed in; reused rows get their
			// holder back from the tag.
			if(null == convertView){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(myContext).inflate(R.layout.item_beginexam_more, null);
				holder.option_text =  (TextView) convertView.findViewById(R.id.option_text);
				holder.content_text = (WebView) convertView.findViewById(R.id.content_text);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.option_text.setText(paperEntity.getPaperMiddleList().get(page).getQstMiddleList().get(index).getOptionList().get(position).getOptOrder());
			// The option content is HTML, rendered in the row's WebView with a null base URL.
			holder.content_text.loadDataWithBaseURL(null,paperEntity.getPaperMiddleList().get(page).getQstMiddleList().get(index).getOptionList().get(position).getOptContent(), "text/html", "utf-8", null);
			// Only the option label is resized here; the WebView content keeps its own size.
			if(textSizeChanged) holder.option_text.setTextSize(dimension);//判断是否重设值，若是，则改变
			return convertView;
		}
		class ViewHolder{
			private TextView option_text;//选项号
			private WebView content_text;//选项内容
		}
		
	}
}
