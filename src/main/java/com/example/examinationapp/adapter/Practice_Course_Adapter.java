/*
 * Shows a fixed two-row list of course choices, both with the same fixed name and type text, and
 * marks the row whose position was passed to setItemCount. The marked row gets the highlighted
 * icon and colour, shows the selection image and hides the type text. The other row gets the
 * reverse.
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

public class Practice_Course_Adapter extends BaseAdapter {
	private Context myContext;
	public Practice_Course_Adapter(Context context){
		this.myContext=context;
	}
	@Override
	public int getCount() {
		// The row count is fixed at 2, whatever data the caller has.
		return 2;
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
	  * -1 matches no position, so no row is marked until setItemCount is called. Despite the
	  * setter's name, it stores a position, not a count.
	  */
	 private  int index=-1;
	 public  void  setItemCount(int position){
		 this.index=position;
	 }
	@Override
	public View getView(final  int position, View convertView, ViewGroup parent) {
		    ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(myContext).inflate(R.layout.item_select_course, null);
				holder.image_icon=(ImageView) convertView.findViewById(R.id.image_icon);
				holder.course_name=(TextView) convertView.findViewById(R.id.course_name);
				holder.course_type=(TextView) convertView.findViewById(R.id.course_type);
				holder.image_selected=(ImageView)convertView.findViewById(R.id.image_selected);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// The icon is reset before the branch, and each branch sets the colour and the
			// visibility of both views it toggles. A recycled row therefore carries none of its
			// previous state.
			holder.image_icon.setBackgroundResource(R.drawable.icon_subject_b);
			holder.course_name.setText("我是课程考试");
			holder.course_type.setText("实务课");
			if(index==position){
				holder.course_name.setTextColor(myContext.getResources().getColor(R.color.color_cambridge_blue));
				holder.image_selected.setBackgroundResource(R.drawable.icon_subject_sec);
				holder.image_icon.setBackgroundResource(R.drawable.icon_subject_h);
				holder.course_type.setVisibility(View.GONE);
				holder.image_selected.setVisibility(View.VISIBLE);
			}else{
				holder.course_name.setTextColor(myContext.getResources().getColor(R.color.color_testing_centre));
				holder.course_type.setVisibility(View.VISIBLE);
				holder.image_selected.setVisibility(View.GONE);
				holder.image_icon.setBackgroundResource(R.drawable.icon_subject_b);
			}

		return convertView;
	}


	
	class ViewHolder{
		 private ImageView image_icon;
		 private TextView course_name,course_type;
		 private ImageView image_selected;
	}

}
