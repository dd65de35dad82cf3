/*
 * Binds the paper list of an Entity_More_Page to two row layouts, chosen by each paper's flag. One
 * is a practice row with scores and a start icon; the other is a paid row with buyer count, price,
 * a buy button and a countdown clock. getViewTypeCount and getItemViewType make the list recycle
 * each layout only for its own type, and getView switches on that same type to pick the holder
 * class it casts the tag to. Tapping the start icon stores the paper id in StaticUtils and opens
 * Activity_Exam with type 2. setVisibility controls whether the user's own best score is shown.
 */
package com.example.examinationapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.activity.Activity_Exam;
import com.example.examinationapp.entity.Entity_More_Page;
import com.example.examinationapp.entity.More_Entity;
import com.example.examinationapp.utils.StaticUtils;
import com.example.examinationapp.view.CustomDigitalClock;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Adapter_Fragment_Course extends BaseAdapter {
	private Entity_More_Page list_entity;
	private LayoutInflater inflater;
	private Activity context;
	AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	private static final int RQF_PAY = 1; // 支付请求
	private static final int RQF_LOGIN = 2;
	int  contentlength;
	/**
	 * Shown by default. It is read on each bind, so a change applies to rows bound afterwards.
	 */
	private boolean isVisi = true;
	String commodity;
	int userId;
	String requestId;
	private SharedPreferences sharedPreferences;
	private String result_isOk;

	public Adapter_Fragment_Course(Activity context, Entity_More_Page list_entity) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list_entity = list_entity;
	}

	public void setVisibility(boolean isVisibility) {
		isVisi = isVisibility;
	}

	@Override
	public int getCount() {
		// Any exception while reading the paper list, such as a null entity or a null list, yields
		// a count of 0, so the list shows empty instead of failing.
		int count = 0;
		try {
			count = list_entity.getPaperList().size();
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		boolean flag = list_entity.getPaperList().get(position).isFlag();
		// Returns 0 when the paper's flag is true and 1 when it is false, matching the two types
		// declared by getViewTypeCount.
		return flag ? 0 : !flag ? 1 : 0;
	}


	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The list hands back only a convertView from a row of the same type, so each case can
		// cast the tag to its own holder class.
		switch (this.getItemViewType(position)) {
		case 0:
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_years_testquestion, null);
				holder.Average_Score = (TextView) convertView.findViewById(R.id.Average_Score);
				holder.question_name = (TextView) convertView.findViewById(R.id.question_name);
				holder.do_question_num = (TextView) convertView.findViewById(R.id.do_question_num);
				holder.mine_grade = (TextView) convertView.findViewById(R.id.mine_grade);
				holder.do_question = (ImageView) convertView.findViewById(R.id.do_question);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Visibility is set in both branches, so a recycled row follows the current setting.
			if (isVisi) {
				holder.mine_grade.setVisibility(View.VISIBLE);
			} else {
				holder.mine_grade.setVisibility(View.GONE);
			}
			holder.question_name.setText(list_entity.getPaperList().get(position).getName());
			// For a paper with joinNum 35 this reads 35人做过.
			holder.do_question_num.setText(new StringBuilder(String.valueOf(list_entity.getPaperList().get(position).getJoinNum())).append("人做过").toString());
			holder.Average_Score.setText("平均得分" + list_entity.getPaperList().get(position).getAvgScore());
			holder.mine_grade.setText("我" + list_entity.getPaperList().get(position).getMaxScore() + "分");
			holder.do_question.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener captures the final position, so it opens the paper of the row
					// as last bound. Each rebind replaces the listener.
					int id = list_entity.getPaperList().get(position).getId();
					// The id is both stored in StaticUtils and sent as the paperId extra, together
					// with type 2.
					StaticUtils.setPaperId(id);
					Intent intent = new Intent(context, Activity_Exam.class);
					intent.putExtra("paperId", id);
					intent.putExtra("type", 2);
					context.startActivity(intent);
				}
			});
			break;
		case 1:
			ViewHolder_VIP VIP_holder;
			if (convertView == null) {
				VIP_holder = new ViewHolder_VIP();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_course, null);
				VIP_holder.digitalClock = (CustomDigitalClock) convertView.findViewById(R.id.tex_digil);
				VIP_holder.buy_pepole_num = (TextView) convertView.findViewById(R.id.buy_pepole_num);
				VIP_holder.buy_question_title = (TextView) convertView.findViewById(R.id.buy_question_title);
				VIP_holder.qustion_price = (TextView) convertView.findViewById(R.id.qustion_price);
				VIP_holder.buy_qustion_now = (Button) convertView.findViewById(R.id.buy_qustion_now);
				convertView.setTag(VIP_holder);
			} else {
				VIP_holder = (ViewHolder_VIP) convertView.getTag();
			}
			
			String endTime = list_entity.getPaperList().get(position).getEndTime();
			if(endTime!=null){
				Calendar calendar = Calendar.getInstance();
				try {
					// The end time must match yyyy-MM-dd HH:mm:ss. On a ParseException the
					// calendar keeps the current time, so the clock is given the moment of binding
					// as its end.
					calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				VIP_holder.digitalClock.setEndTime(calendar.getTimeInMillis());
			}else{
				// No end time, no countdown: a recycled row stops the clock of the paper it showed before.
				VIP_holder.digitalClock.setEndTime(0);
				VIP_holder.digitalClock.setText("");
			}
			commodity = list_entity.getPaperList().get(position).getName();
			// getInfo must not return null here, or binding this row throws.
			contentlength = list_entity.getPaperList().get(position).getInfo().length();
			VIP_holder.buy_pepole_num.setText(new StringBuilder(String.valueOf(list_entity.getPaperList().get(position).getPayNum())).append("人购买").toString());
			VIP_holder.buy_question_title.setText(list_entity.getPaperList().get(position).getName());
			// A price of 20 shows as 20元.
			VIP_holder.qustion_price.setText(new StringBuilder(String.valueOf(list_entity.getPaperList().get(position).getPrice())).append("元").toString());
			VIP_holder.buy_qustion_now.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sharedPreferences = context.getSharedPreferences("userId", Context.MODE_PRIVATE);
					// Reads user_id from the userId preferences file, with 0 when no id is stored.
					userId = sharedPreferences.getInt("user_id", 0);
				}
			});

			break;
		}
		return convertView;
	}

	class ViewHolder {
		private TextView Average_Score;
		private TextView question_name;
		private TextView do_question_num;
		private TextView mine_grade;
		private ImageView do_question;
	}

	class ViewHolder_VIP {
		private Button buy_qustion_now;
		private TextView qustion_price;
		private TextView buy_question_title;
		private TextView buy_pepole_num;
		CustomDigitalClock digitalClock;
	}

}
