/*
 * Shows a selectable list of courses, one row per CourseEntity carrying its subject name. The row
 * whose position equals the index stored by setItemCount is drawn as selected: it gets a highlight
 * colour, a selected marker and an alternate icon, and its type label is hidden. Every other row
 * is drawn with the default colour and icon. Rows are recycled through a ViewHolder kept in the
 * view tag, so each bind resets every view it changes.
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

/**
 * 添加教材 list适配器 
 */
public class Public_Course_Adapter extends BaseAdapter{
	
	private Context myContext;
	private List<CourseEntity> myEntity;
	
	public Public_Course_Adapter(Context context,List<CourseEntity> entity){
		this.myContext = context;
		this.myEntity = entity;
	}

	@Override
	public int getCount() {
		return myEntity.size();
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
	 * Starts at -1 so that no row is highlighted, because list positions begin at 0.
	 */
	private int index = -1;
	/**
	 * Only stores the position; the highlight moves once the list calls getView again for the
	 * affected rows.
	 */
	public void setItemCount(int position){
		this.index = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewholder;
		if(convertView == null){
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(myContext).inflate(R.layout.item_select_course, null);
			viewholder.image_icon = (ImageView)convertView.findViewById(R.id.image_icon);
			viewholder.course_name = (TextView)convertView.findViewById(R.id.course_name);
			viewholder.course_type = (TextView)convertView.findViewById(R.id.course_type);
			viewholder.image_selected = (ImageView)convertView.findViewById(R.id.image_selected);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		// Sets the default icon first; both branches below set the icon again.
		viewholder.image_icon.setBackgroundResource(R.drawable.icon_subject_b);
		viewholder.course_name.setText(myEntity.get(position).getSubjectName());
		
		// Each branch sets colour, visibility and icon, because a recycled row may still show the
		// other state. For example, with index 2, only row 2 shows image_selected and hides
		// course_type. The text of course_type is never set here, only its visibility.
		if(index == position){
			viewholder.course_name.setTextColor(myContext.getResources().getColor(R.color.color_cambridge_blue));
			viewholder.image_selected.setBackgroundResource(R.drawable.icon_subject_sec);
			viewholder.image_icon.setBackgroundResource(R.drawable.icon_subject_h);
			viewholder.course_type.setVisibility(View.GONE);
			viewholder.image_selected.setVisibility(View.VISIBLE);
		}else{
			viewholder.course_name.setTextColor(myContext.getResources().getColor(R.color.color_testing_centre));
			viewholder.course_type.setVisibility(View.VISIBLE);
			viewholder.image_selected.setVisibility(View.GONE);
			viewholder.image_icon.setBackgroundResource(R.drawable.icon_subject_b);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		private ImageView image_icon;
		private TextView course_name;
		private TextView course_type;
		private ImageView image_selected;
	}
	
	

}
