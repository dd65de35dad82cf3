/*
 * Feeds an expandable list of course catalogue entries: each group is an Entity_TiKu_childe, and
 * its children come from its getChildList. Group and child rows each show a name, a done/total
 * question count and a quick-start icon. The icon opens Activity_Exam with the entry's id as
 * catalogId, its mainId, type 1 and the subjectId given to the constructor. Group and child rows
 * use separate holder classes stored in their view tags. The group row swaps its list icon to
 * follow the expanded state.
 */
package com.example.examinationapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.activity.Activity_Exam;
import com.example.examinationapp.entity.Entity_TiKu_childe;

import java.util.List;

public class Exam_Course_Adapter extends BaseExpandableListAdapter{
	private LayoutInflater layoutInflater;
	private List<Entity_TiKu_childe> parientList;
	private Context mContext;
	/**
	 * Passed unchanged to every exam started from this adapter, whether from a group or a child.
	 */
	private int subjectId;  //科目ID
	public Exam_Course_Adapter(Context mContext, List<Entity_TiKu_childe> parientList,int subjectId){
		this.mContext=mContext;
		this.layoutInflater=LayoutInflater.from(mContext);
		this.parientList=parientList;
		this.subjectId=subjectId;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return parientList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions within their group, and hasStableIds reports false to match.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		Childe_Holder childe_Holder;
		if(convertView==null){
			childe_Holder=new Childe_Holder();
			convertView=layoutInflater.inflate(R.layout.item_course_child, null);
			childe_Holder.text_course_title_childe=(TextView) convertView.findViewById(R.id.text_course_title_childe);
			childe_Holder.do_course_numb_childe=(TextView) convertView.findViewById(R.id.do_course_numb_childe);
			childe_Holder.do_image_quike_childe=(ImageView) convertView.findViewById(R.id.do_image_quike_childe);
		    convertView.setTag(childe_Holder);
		}else{
			childe_Holder=(Childe_Holder) convertView.getTag();
		}
		   childe_Holder.text_course_title_childe.setText(parientList.get(groupPosition).getChildList().get(childPosition).getCatalogName());
		   // For 3 done out of 10 this reads 已做3/10; the group row shows the same pair without the
		   // prefix.
		   childe_Holder.do_course_numb_childe.setText("已做"+parientList.get(groupPosition).
				   getChildList().get(childPosition).getDoQstNum()+"/"+parientList.get(groupPosition).
				   getChildList().get(childPosition).getQstCount());
		   // groupPosition and childPosition are final so the listener can read them. The child is
		   // looked up again at click time, so the listener reflects the list contents at that
		   // moment.
		   childe_Holder.do_image_quike_childe.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View v) {
					Intent intent  =  new Intent(mContext,Activity_Exam.class);	
					intent.putExtra("catalogId", parientList.get(groupPosition).getChildList().get(childPosition).getId());//课程名称ID
					intent.putExtra("mainId", parientList.get(groupPosition).getChildList().get(childPosition).getMainId());
					intent.putExtra("type", 1);//1代表的是课程页面跳转过去
					intent.putExtra("subjectId", subjectId);//传递考试科目
					mContext.startActivity(intent);
				}
			});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null counts as having no children, and so does an empty
		// list. In both cases getChildView is never asked for a child of that group.
		return parientList.get(groupPosition).getChildList()==null?0:parientList.get(groupPosition).getChildList().size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return parientList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parientList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		Group_Holder holder;
		if(convertView==null){
			holder=new Group_Holder();
			convertView=layoutInflater.inflate(R.layout.item_course_layout, null);
			holder.text_course_title=(TextView) convertView.findViewById(R.id.text_course_title);
			holder.do_course_numb=(TextView) convertView.findViewById(R.id.do_course_numb);
			holder.do_image_quike=(ImageView) convertView.findViewById(R.id.do_image_quike);
			holder.image_list_course=(ImageView) convertView.findViewById(R.id.image_list_course);
			convertView.setTag(holder);
		}else{
			holder=(Group_Holder) convertView.getTag();
		}
		// The icon is set in both states, so a recycled group row matches its current expansion.
		if(isExpanded){
			holder.image_list_course.setImageResource(R.drawable.icon_list_big_h);
		}else{
			holder.image_list_course.setImageResource(R.drawable.icon_list_big);
		}
		holder.text_course_title.setText(parientList.get(groupPosition).getCatalogName());
		holder.do_course_numb.setText(new StringBuilder(String.valueOf(parientList.get(groupPosition).getDoQstNum())).append("/").append(parientList.get(groupPosition).getQstCount()).toString());
			// Starting from a group passes the group's own id and mainId, while a child's icon
			// passes the child's.
			holder.do_image_quike.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent  =  new Intent(mContext,Activity_Exam.class);
					intent.putExtra("catalogId", parientList.get(groupPosition).getId());
					intent.putExtra("mainId", parientList.get(groupPosition).getMainId());
					intent.putExtra("type", 1);//1代表的是课程页面跳转过去
					intent.putExtra("subjectId", subjectId);//传递考试科目
					mContext.startActivity(intent);
					}
				});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	class Group_Holder{
		private TextView text_course_title;
		private TextView do_course_numb;
		private ImageView do_image_quike,image_list_course;
	}
  class Childe_Holder{
	  private TextView text_course_title_childe;
	  private TextView do_course_numb_childe;
	  private ImageView do_image_quike_childe;
  }
}
