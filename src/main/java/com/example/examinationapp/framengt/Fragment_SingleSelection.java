package com.example.examinationapp.framengt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.activity.Activity_Exam;
import com.example.examinationapp.entity.Entity_Exercises;
import com.example.examinationapp.entity.Entity_List_Exercise;
import com.example.examinationapp.entity.Entity_Options;
import com.example.examinationapp.view.NoScrollListView;

/**
 * 单选题的布局
 */
public class Fragment_SingleSelection extends Fragment{
	private Context myContext;
	private Entity_Exercises myExercise;//练习的实体对象
	private int page;
	private TextView textView_context;
	private TextView single_topic;
	private TextView total_topic;
	private TextView exam_context;//题目问题
	/**
	 * Resized together with the other texts when a "textSize" broadcast arrives.
	 */
	private TextView No_Login_text;//正确答案
	private NoScrollListView exma_option;//选项的listview
	private MyAdapter adapter;//适配器对象
	private boolean textSizeChanged;//判断字体是否改变
	private MyBroadCastReceiver receiver;
	/**
	 * The last size received. getView applies it to option labels once textSizeChanged is set.
	 */
	private float dimension;
	private View view;
	/**
	 * The Fragment framework re-creates fragments through the empty constructor. myExercise and page
	 * then come back from the arguments, and the context is the activity's.
	 */
	public Fragment_SingleSelection(){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reading from the arguments lets a fragment built through the empty constructor get the
		// same exercise and page.
		myExercise = (Entity_Exercises) getArguments().getSerializable("myExercise");
		page = getArguments().getInt("page");
		if(myContext == null) myContext = getActivity();
		// The layout is inflated from the activity, whichever constructor built the fragment.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_exam_fragment, null);
		initView();
		return view;
		
	}

	/**
	 * page is both the question index in getQueryQuestionList() and the answer slot in
	 * Activity_Exam. It is shown to the user as page+1. Both are kept in the arguments.
	 */
	public Fragment_SingleSelection(Context context,Entity_Exercises myExercise,int page) {
		super();
		Bundle arguments = new Bundle();
		arguments.putSerializable("myExercise", myExercise);
		arguments.putInt("page", page);
		setArguments(arguments);
		this.myContext = context;
	}
	private void initView() {
		textView_context = (TextView) view.findViewById(R.id.textView_context);
		textView_context.setText(myExercise.getPaperTitle());//试卷标题
		single_topic = (TextView) view.findViewById(R.id.single_topic);
		single_topic.setText((page+1)+"");
		exma_option = (NoScrollListView) view.findViewById(R.id.exma_option);//选项
		exam_context = (TextView) view.findViewById(R.id.exam_context);//题目问题
		No_Login_text = (TextView) view.findViewById(R.id.No_Login_text);
		exam_context.setText(myExercise.getQueryQuestionList().get(page).getQstContent());//题目问题
		total_topic = (TextView) view.findViewById(R.id.total_topic);
		// The total is the number of questions, which Activity_Exam gives one answer slot each.
		total_topic.setText("/"+myExercise.getQueryQuestionList().size());//设置答题页面的小题的数量
		adapter = new MyAdapter();
		exma_option.setAdapter(adapter);
		exma_option.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The answer for this page is overwritten, so tapping another option replaces the
				// earlier choice in Activity_Exam.
				Activity_Exam.setAnswer(page,myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptOrder());//点击一个条目，就传递一个字符串
				// setSelectedPosition records the selected position. The full refresh then
				// clears the old highlight, so only one option is ever marked.
				adapter.setSelectedPosition(position);					
				adapter.notifyDataSetChanged();//刷新listview
				// Tells any receiver registered for "singleSelection" which question, by its page
				// index, was just answered.
				Intent intent = new Intent();
				intent.setAction("singleSelection");
				intent.putExtra("index", page);
				getActivity().sendBroadcast(intent);
			}
			
		});
	}
	    
	    /**
	     * 通过广播设置字体大小
	     */
	    @Override
	    public void onResume() {
	        super.onResume();
	        // One receiver instance is kept for the life of the fragment, registered at the first
	        // resume and released in onDestroy.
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
	        // Releases the receiver registered in onResume.
	        getActivity().unregisterReceiver(receiver);
	    }

	    class MyBroadCastReceiver extends BroadcastReceiver{
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            if ("textSize".equals(action)) {
	                // A missing extra gives 0f. The value is stored so that rows drawn later can
	                // use it.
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
	    	exam_context.setTextSize(size);
	    	No_Login_text.setTextSize(size);
	        // From now on getView resizes the option label of every row it binds. The refresh
	        // applies the change to the visible rows.
	        textSizeChanged = true;
	        adapter.notifyDataSetChanged();
	    }
	    
	    /**
	     * 单选的适配器
	     */
		class MyAdapter extends BaseAdapter{
			/**
			 * -1 matches no row, so every option draws unselected until the first tap on this
			 * adapter.
			 */
			private int index = -1;//记录点击的那一个的位置        
       
			@Override
			public int getCount() {
				// One row per option of the question at page.
				return myExercise.getQueryQuestionList().get(page).getOptions().size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			/**
			 * Only stores the position. The caller must refresh the list for the highlight to
			 * move.
			 */
			public void setSelectedPosition(int position){
				index = position;
			}
			@Override
			public int getItemViewType(int position) {
				// The type is chosen from the content text. For example, "<img src='a.png'>" gives
				// 0 (WebView row) and "Paris" gives 1 (TextView row).
				String optContent = myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptContent();
					if(optContent.contains(".png")||optContent.contains(".jpg")||optContent.contains("http://")){//含图片或链接的选项用WebView显示
						return 0;
					}else{
						return 1;
					}
				
			}
			@Override
			public int getViewTypeCount() {
				// Matches the two types returned above. The list then hands getView a recycled
				// view only for a row of the same type, so the tag cast finds the matching holder
				// class.
				return 2;
			}
			/**
			 * listview显示的条目
			 */
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {					
				ViewHolder holder = null;
				Holder myhHolder = null;
    			// Each type has its own layout and holder class; both branches follow the same
    			// steps for recycling, styling and resizing.
    			switch (getItemViewType(position)) {
	    			case 0:    	
		    			if(null == convertView){
		    				holder = new ViewHolder();	
		    				convertView = LayoutInflater.from(myContext).inflate(R.layout.item_beginexam, null);
		    				holder.content_text = (WebView) convertView.findViewById(R.id.content_text);
		    		        holder.option_text = (TextView) convertView.findViewById(R.id.option_text);
		    		        holder.one = (RelativeLayout) convertView.findViewById(R.id.one);
		    				convertView.setTag(holder);
		    			}else{
		    				holder = (ViewHolder) convertView.getTag();
		    			}				
		    			// The selected row gets the radio_b look and the darker background; every
		    			// other row is reset to radio_a, which clears a highlight left on a
		    			// recycled view.
		    			if(index == position){
		    				holder.option_text.setBackgroundResource(R.drawable.radio_b);			
		    				holder.option_text.setTextColor(getResources().getColor(R.color.color_fisret_wite));
		    				holder.option_text.setText(myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptOrder());
		    				holder.content_text.loadDataWithBaseURL("null",myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptContent(), "text/html", "utf-8", null);
		    				holder.one.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
		    			}else{
		    				holder.option_text.setBackgroundResource(R.drawable.radio_a);		
		    				holder.option_text.setTextColor(getResources().getColor(R.color.color_testing_centre));
		    				holder.option_text.setText(myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptOrder());//选项号
		    				holder.content_text.loadDataWithBaseURL("null",myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptContent(), "text/html", "utf-8", null);//选项
		    				holder.one.setBackgroundColor(getResources().getColor(R.color.color_fisret_wite));
		    			}		    			
		    			// Only the option label follows the chosen size; the WebView content is
		    			// not resized.
		    			if(textSizeChanged) holder.option_text.setTextSize(dimension);
	    				break;	    			
	    				
	    			case 1:
	    				// Text-only options use a lighter layout without a WebView.
	    				if(null == convertView){
	    					myhHolder = new Holder();	    					
	    					convertView = LayoutInflater.from(myContext).inflate(R.layout.item_exam_select, null);
	    					myhHolder.contentTextView = (TextView) convertView.findViewById(R.id.content_text);
	    					myhHolder.option_text = (TextView) convertView.findViewById(R.id.option_text);
	    					myhHolder.one = (RelativeLayout) convertView.findViewById(R.id.one);
	   						convertView.setTag(myhHolder);
	    				}else{
	    					myhHolder = (Holder) convertView.getTag();	    					
	    				}				
						// The same selected/unselected styling as the WebView row, applied to the
						// TextView layout.
						if(index == position){
							myhHolder.option_text.setBackgroundResource(R.drawable.radio_b);
							myhHolder.option_text.setTextColor(getResources().getColor(R.color.color_fisret_wite));
							myhHolder.option_text.setText(myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptOrder());
							// Html.fromHtml turns the option's markup into styled text that a
							// plain TextView can show.
							myhHolder.contentTextView.setText(Html.fromHtml(myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptContent()));
							myhHolder.one.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
						}else{
							myhHolder.option_text.setBackgroundResource(R.drawable.radio_a);
							myhHolder.option_text.setTextColor(getResources().getColor(R.color.color_testing_centre));
							myhHolder.option_text.setText(myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptOrder());
							myhHolder.contentTextView.setText(Html.fromHtml(myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptContent()));
							myhHolder.one.setBackgroundColor(getResources().getColor(R.color.color_fisret_wite));
						}
						// Resizes the label the same way as in the WebView row.
						if(textSizeChanged)myhHolder.option_text.setTextSize(dimension);
						
						break;
						default:
						break;	    				
	    				
    			}

				return convertView;
			}
			 /**
			  * Views of a WebView row, kept in its tag for reuse.
			  */
			 class ViewHolder{
				    private  WebView content_text;//选项内容
					private TextView option_text;//选项号
					private RelativeLayout one;
				}
			   /**
			    * Views of a TextView row, kept in its tag for reuse.
			    */
			   class Holder{
				   private TextView option_text;//选项号
				   private TextView contentTextView;//选项内容
				   private RelativeLayout one;
			   }		
		}
		

		

}
