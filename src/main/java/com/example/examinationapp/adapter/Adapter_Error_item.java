/*
 * Fills a list view with one row per Entity_Poin, putting the point name into item_error_adapter's
 * text view. The constructor stores the caller's list reference as is, so a caller that later
 * changes that list must call notifyDataSetChanged. Rows are reused through a ViewHolder kept as
 * each view's tag, so findViewById runs only when a row is first inflated.
 */
package com.example.examinationapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.entity.Entity_Poin;

import java.util.List;

/**
 * 错题知识点 list适配器: one row per knowledge point of a chapter. A null list gives no rows.
 */
public class Adapter_Error_item extends BaseAdapter {
	private Context context;
	private List<Entity_Poin> pointList;

	public Adapter_Error_item(Context context, List<Entity_Poin> pointList) {
		this.context = context;
		this.pointList = pointList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getItem or getView for a
		// position.
		return pointList == null ? 0 : pointList.size();
	}

	@Override
	public Object getItem(int position) {
		// position must be in 0..size-1. The null guard in getCount keeps the list view inside
		// that range.
		return pointList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot and not the point when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_error_adapter, null);
			holder.text_error_title_childe = (TextView) convertView.findViewById(R.id.text_error_title_childe);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in its tag, so no lookup is needed.
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs for new and recycled rows alike, so a reused row always loses the text of its
		// old position.
		holder.text_error_title_childe.setText(pointList.get(position).getPointName());
		return convertView;
	}

	class ViewHolder {
		TextView text_error_title_childe;
	}
}
