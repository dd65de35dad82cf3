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
import com.example.examinationapp.activity.Activity_Exam;
import com.example.examinationapp.entity.Entity_Exercises;
import com.example.examinationapp.entity.Entity_Options;
import com.example.examinationapp.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 多选题
 */
public class Fragment_MoreSelection extends Fragment implements View.OnClickListener
{

	/**
	 * 注册广播接受着
	 */
	private MyBroadCastReceiver receiver;

	class MyBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("textSize".equals(intent.getAction()))
			{
				dimension = intent.getFloatExtra("textsize", 0);
				// The receiver is registered in onResume, after onCreateView, so the views and the
				// adapter are in place by then.
				setTextSize(dimension);
			}
		}
	}

	/**
	 * The system re-creates the fragment through this constructor; the exercise and page come back
	 * from the arguments.
	 */
	public Fragment_MoreSelection()
	{
	}

	/**
	 * page is the zero-based index into getQueryQuestionList and also the key passed to
	 * Activity_Exam.setAnswer. Both are kept in the arguments.
	 */
	public Fragment_MoreSelection(Context context, Entity_Exercises myExercise, int page)
	{
		// The context is not put in the arguments, so after the system re-creates the fragment it
		// is null until onCreateView falls back to the activity.
		this.myContext = context;
		Bundle arguments = new Bundle();
		arguments.putSerializable("myExercise", myExercise);
		arguments.putInt("page", page);
		setArguments(arguments);
	}

	/**
	 * This flag stays false until the first broadcast, and until then getView leaves option labels
	 * at the layout's size.
	 */
	private boolean textSizeSet;
	private View view;
	private TextView more_title, more_content,single_topic,total_topic,textView_context;
	private ImageView more_button;
	private NoScrollListView more_option_listView;
	private int page;
	/**
	 * The buffer is rebuilt from scratch on every option tap.
	 */
	private StringBuffer buffer;
	private Context myContext;
	private Entity_Exercises myExercise;
	private float dimension;


	/**
	 * 用来记录选中的答案的集合
	 */
	private List<String> answerList;

	/**
	 * 添加监听，随时随地动态改变字体大小
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// One receiver, registered at the first resume and released in onDestroy.
		if (null == receiver)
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

	/**
	 * 改变字体大小
	 */
	public void setTextSize(float size)
	{
		textView_context.setTextSize(size);
		more_title.setTextSize(size);
		more_content.setTextSize(size);
		textSizeSet = true;
		// The refresh makes getView run again, so visible rows pick up dimension through
		// textSizeSet.
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		myExercise = (Entity_Exercises) getArguments().getSerializable("myExercise");
		page = getArguments().getInt("page");
		// This is the path taken after re-creation, when only the no-argument constructor has run.
		if (myContext == null)
			myContext = getActivity();
		view = LayoutInflater.from(myContext).inflate(R.layout.activity_beginexam_more, null);
		initView();
		addClickListener();
		return view;
	}

	/**
	 * 选项列表的适配器
	 */
	private MyAdapter adapter;

	/**
	 * 初始化各种组件
	 */
	private void initView()
	{
		more_title = (TextView) view.findViewById(R.id.more_title);
		more_content = (TextView) view.findViewById(R.id.more_content);
		more_button = (ImageView) view.findViewById(R.id.more_button);
		
		more_option_listView = (NoScrollListView) view.findViewById(R.id.more_option_listView);
		more_option_listView.setItemsCanFocus(true);
		
		textView_context=(TextView) view.findViewById(R.id.textView_context);
		single_topic=(TextView) view.findViewById(R.id.single_topic);
		textView_context.setText(myExercise.getPaperTitle());
		more_title.setText(myExercise.getQueryQuestionList().get(page).getQstContent());
		// page is zero-based, so page 0 is shown as question "1".
		single_topic.setText(page+1+"");
		
		total_topic=(TextView) view.findViewById(R.id.total_topic);
		// The total is the number of questions, which Activity_Exam gives one answer slot each, e.g.
		// "/20" for 20 questions.
		total_topic.setText("/"+myExercise.getQueryQuestionList().size());

		// Each option gets one slot, where "" means not chosen, so position in the list indexes
		// this list directly.
		answerList = new ArrayList<String>();
		for (int i = 0; i < myExercise.getQueryQuestionList().get(page).getOptions().size(); i++)
		{
			answerList.add("");
		}

		adapter = new MyAdapter();
		more_option_listView.setAdapter(adapter);
		more_option_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				Log.i("lala", "zong...");

				buffer = new StringBuffer();
				TextView option_text = (TextView) itemView.findViewById(R.id.option_text);
				RelativeLayout one = (RelativeLayout) itemView.findViewById(R.id.one);
				// An empty slot means the option was not chosen, so the tap selects it, and
				// otherwise the tap clears it.
				if (answerList.get(position).equals(""))
				{
					// The slot stores the option's order value, which becomes part of the saved
					// answer.
					answerList.set(position, myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptOrder());

					option_text.setBackgroundResource(R.drawable.checkbox_b);
					option_text.setTextColor(getResources().getColor(R.color.color_fisret_wite));
					one.setBackgroundColor(getResources().getColor(R.color.color_dddddd));

					// The join follows option position, not tap order. With ["A","","C"] it builds
					// "A,C,", and after the trailing comma is removed it stores "A,C".
					for (int i = 0; i < answerList.size(); i++)
					{
						String answer = answerList.get(i);
						if ("".equals(answer))
						{
							buffer.append("");
						}
						else
						{
							buffer.append(answer + ",");
						}
					}
					// The option just chosen is non-empty, so the buffer always ends with a comma
					// in this branch.
					buffer.deleteCharAt(buffer.length() - 1);

					Activity_Exam.setAnswer(page, buffer.toString());
					Log.i("aaaa", Activity_Exam.getAnswer().toString());
				}
				else
				{
					// Clearing the slot removes this option from the joined answer.
					answerList.set(position, "");

					option_text.setBackgroundResource(R.drawable.checkbox_a);
					option_text.setTextColor(getResources().getColor(R.color.color_testing_centre));
					one.setBackgroundColor(getResources().getColor(R.color.color_fisret_wite));

					for (int i = 0; i < answerList.size(); i++)
					{
						String answer = answerList.get(i);
						if ("".equals(answer))
						{
							buffer.append("");
						}
						else
						{
							buffer.append(answer + ",");
						}
					}
					// If the cleared option was the only one chosen, the buffer is empty and "" is
					// stored. For example, ["","","C"] becomes ["","",""] and gives "".
					if (buffer != null && buffer.length() != 0)
					{
						buffer.deleteCharAt(buffer.length() - 1);
					}

					Activity_Exam.setAnswer(page, buffer.toString());
					Log.i("aaaa", Activity_Exam.getAnswer().toString());
				}
			}
		});
	}

	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// This count equals the size of answerList, so every row position has a slot.
			return myExercise.getQueryQuestionList().get(page).getOptions().size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public int getViewTypeCount()
		{
			// The two types match the 0 and 1 returned by getItemViewType, so a recycled
			// convertView always comes from the same layout.
			return 2;
		}

		@Override
		public int getItemViewType(int position)
		{
			String optContent = myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptContent();
			// For example, content holding "img.png" gets the WebView row (type 0), and "Paris"
			// gets the text row (type 1).
			if (optContent.contains(".png") || optContent.contains(".jpg") || optContent.contains("http://"))
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			switch (getItemViewType(position))
			{
				case 0:
					if (convertView == null)
					{
						holder = new ViewHolder();
						convertView = LayoutInflater.from(myContext).inflate(R.layout.item_beginexam_more, null);
						holder.option_text = (TextView) convertView.findViewById(R.id.option_text);
						holder.content_text = (WebView) convertView.findViewById(R.id.content_text);
						convertView.setTag(holder);
					}
					else
					{
						holder = (ViewHolder) convertView.getTag();
					}
					holder.content_text.setFocusable(false);
					holder.option_text.setText(myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptOrder());
					// The option content is rendered as HTML with no base URL.
					holder.content_text.loadDataWithBaseURL(null, myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptContent(), "text/html", "utf-8", null);
					// Only the order label follows the broadcast size. The WebView content keeps
					// its own size.
					if (textSizeSet)
						holder.option_text.setTextSize(dimension);
					break;
				case 1:
					Holder myHolder;
					if (convertView == null)
					{
						myHolder = new Holder();
						convertView = LayoutInflater.from(myContext).inflate(R.layout.item_more_selection, null);
						myHolder.option_text = (TextView) convertView.findViewById(R.id.option_text);
						myHolder.contenTextView = (TextView) convertView.findViewById(R.id.content_text);
						convertView.setTag(myHolder);
					}
					else
					{
						myHolder = (Holder) convertView.getTag();
					}

					myHolder.option_text.setText(myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptOrder());
					myHolder.contenTextView.setText(myExercise.getQueryQuestionList().get(page).getOptions().get(position).getOptContent());
					// In the text row too, only the order label is resized, and the option content
					// text keeps the layout's size.
					if (textSizeSet)
						myHolder.option_text.setTextSize(dimension);
					break;
				default:
					break;
			}
			return convertView;
		}

		/**
		 * This holder is stored as the tag of type-1 rows, and ViewHolder is stored as the tag of
		 * type-0 rows.
		 */
		class Holder
		{
			private TextView option_text, contenTextView;
		}

		class ViewHolder
		{
			private TextView option_text;
			private WebView content_text;
			private TextView contenTextView;
		}
	}

	/**
	 * 添加点击监听
	 */
	private void addClickListener()
	{
		// Taps on more_button go to this fragment's onClick.
		more_button.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.more_button:

				break;
		}

	}
}
