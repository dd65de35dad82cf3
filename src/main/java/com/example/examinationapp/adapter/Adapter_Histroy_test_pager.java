/*
 * Shows a user's past exam papers, one row each with the paper name, the average score, the user's
 * score and the time the entry was added. Row views are reused through a ViewHolder kept in the
 * view's tag.
 */
package com.example.examinationapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.entity.Entity_history_list;

import java.util.List;

public class Adapter_Histroy_test_pager extends BaseAdapter {
	List<Entity_history_list> history_list;
	Context context;

	public Adapter_Histroy_test_pager(List<Entity_history_list> history_list,
			Context context) {
		super();
		this.history_list = history_list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return history_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Entity_history_list at the position, while getItemId returns only the
		// position.
		return history_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built only on first inflate and recycled views reuse it. Every field is
		// therefore reset by the setText calls below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_historypaper, null);
			holder.histroy_name = (TextView) convertView
					.findViewById(R.id.histroy_name);
			holder.do_histroy_num = (TextView) convertView
					.findViewById(R.id.do_histroy_num);
			holder.My_histroy = (TextView) convertView
					.findViewById(R.id.my_histroy);
			holder.mine_grade_histroy = (TextView) convertView
					.findViewById(R.id.mine_grade_histroy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.histroy_name.setText(history_list.get(position).getPaperName());
		// Scores are appended as the getters return them, so an average of 80 shows as 平均得分:80分.
		holder.do_histroy_num.setText("平均得分:"
				+ history_list.get(position).getAvgscore() + "分");
		holder.My_histroy.setText("我的得分:"
				+ history_list.get(position).getUserScore() + "分");
		// The add time is shown as the raw string from the entry, with no formatting.
		holder.mine_grade_histroy
				.setText(history_list.get(position).getAddTime());
		return convertView;
	}

	class ViewHolder {
		TextView histroy_name, do_histroy_num, My_histroy, mine_grade_histroy;
	
	}

}
