/*
 * Lists subjects by name and highlights one row, the position last passed to setcurritem, with the
 * highlighted icon and text colour. Every other row gets the plain icon and colour. Rows are
 * recycled through a ViewHolder stored in the view's tag.
 */
package com.example.examinationapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.entity.CourseEntity;

import java.util.List;

public class Adapter_Course_tiku_list extends BaseAdapter{
	private  List<CourseEntity> list_childe;
	/**
	 * Position of the highlighted row. -1 matches no position, so no row is highlighted until
	 * setcurritem is called.
	 */
	private int curritem=-1;
	private LayoutInflater layoutInflater;
	private Context  context;
	public Adapter_Course_tiku_list(Context context,List<CourseEntity> list_chlde){
		this.layoutInflater=LayoutInflater.from(context);
		this.context=context;
		this.list_childe=list_chlde;
	}
	@Override
	public int getCount() {
		return list_childe.size();
	}
	 /**
	  * The new position takes effect the next time rows are bound.
	  */
	 public void setcurritem(int loaction){
		 this.curritem=loaction;
	 }
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CourseEntity at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder  viewHolder;
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.item_tiku_list, null);
			viewHolder=new ViewHolder();
			viewHolder.iamge_tiku_item=(ImageView) convertView.findViewById(R.id.iamge_tiku_item);
			viewHolder.text_course_tiku=(TextView) convertView.findViewById(R.id.text_course_tiku);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.text_course_tiku.setText(list_childe.get(position).getSubjectName());
		// Both branches set the icon and the colour, so a recycled row never keeps the highlight
		// of the position it showed before.
		if(curritem==position){
			viewHolder.iamge_tiku_item.setBackgroundResource(R.drawable.icon_subject_h);
			viewHolder.text_course_tiku.setTextColor(context.getResources().getColor(R.color.color_fisret_groud));
		}else{
			viewHolder.iamge_tiku_item.setBackgroundResource(R.drawable.icon_subject);
			viewHolder.text_course_tiku.setTextColor(context.getResources().getColor(R.color.color_fisret_wite));
		}
		return convertView;
	}
	
	 
  class ViewHolder{
	  private ImageView iamge_tiku_item;
	  private TextView text_course_tiku;
  }
}
