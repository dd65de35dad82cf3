/*
 * Displays a flattened tree of Element rows in one of three modes chosen by the type string:
 * "tiku", "datika" or "error". Each mode inflates a different row layout and binds different
 * counts. Every row's disclosure icon is indented 20 pixels per level plus one. In "tiku" mode,
 * tapping a row's exam layout opens Activity_Exam for that catalog. In "error" mode, the tap shows
 * the shared progress dialog and posts the user id, catalog id and point ids to
 * Address.ERROR_LOOKPARSER; a successful reply is parsed into Entity_Aptitude_Exercises and handed
 * to Activity_LookPaser. In "error" mode, leaf rows also embed a nested list of the element's
 * points.
 */
package com.example.examinationapp.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.examination.R;
import com.example.examinationapp.activity.Activity_Exam;
import com.example.examinationapp.activity.Activity_LookPaser;
import com.example.examinationapp.entity.Element;
import com.example.examinationapp.entity.Entity_Aptitude_Exercises;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.view.NoScrollListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class TreeViewAdapter extends BaseAdapter {
	/**
	 * The visible rows: getCount, getItem and getView all index into this list.
	 */
	private ArrayList<Element> elements;
	/**
	 * Only stored and returned by getElementsData; nothing in this class reads it.
	 */
	private ArrayList<Element> elementsData; 
	private LayoutInflater inflater;
	/**
	 * Left padding in pixels added per tree level.
	 */
	private int indentionBase;
	/**
	 * In "tiku" mode, 0 means no user, and the progress figures are hidden.
	 */
	private int userId;
	/**
	 * Fixed at construction and read on every bind; getView inflates a layout only for "tiku",
	 * "datika" and "error".
	 */
	private String type;
	/**
	 * One dialog, created with the context, shared by the error-mode clicks of all rows.
	 */
	private ProgressDialog dialog;
	private Context mContext;
	private int subjectId;
	/**
	 * Holds the most recently parsed error-parse response.
	 */
	private Entity_Aptitude_Exercises paperAnswer;
	
	public ArrayList<Element> getElements() {
		return elements;
	}

	public ArrayList<Element> getElementsData() {
		return elementsData;
	}

	public TreeViewAdapter(Context mContext,ArrayList<Element> elements, ArrayList<Element> elementsData,
			LayoutInflater inflater,int subjectId,int userId,String type) {
		this.elements = elements;
		this.elementsData = elementsData;
		this.inflater = inflater;
		this.mContext = mContext;
		this.subjectId = subjectId;
		this.userId = userId;
		this.type = type;
		this.indentionBase = 20;
		dialog = new ProgressDialog(mContext);
	}
	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Which fields are filled depends on the mode. yizuo, right and right_lv are found only in
	 * "tiku"; listView and linearLayout only in "error". The rest stay null.
	 */
	static class ViewHolder {
		ImageView disclosureImg;
		TextView contentText;
		TextView do_course_numb;
		TextView yizuo;
		TextView right;
		TextView right_lv;
		ImageView do_image_quike;
		LinearLayout exam_layout;
		NoScrollListView listView;
		LinearLayout linearLayout;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			// The layout is picked only when a new view is inflated; recycled views reuse it,
			// which relies on type never changing after construction.
			if(type.equals("tiku")){
				convertView = inflater.inflate(R.layout.item_course_layout, null);
				holder.disclosureImg = (ImageView) convertView.findViewById(R.id.image_list_course);
				holder.do_image_quike = (ImageView) convertView.findViewById(R.id.do_image_quike);
				holder.contentText = (TextView) convertView.findViewById(R.id.text_course_title);
				holder.do_course_numb = (TextView) convertView.findViewById(R.id.do_course_numb);
				holder.yizuo = (TextView) convertView.findViewById(R.id.yizuo);
				holder.right = (TextView) convertView.findViewById(R.id.right);
				holder.right_lv = (TextView) convertView.findViewById(R.id.right_lv);
				holder.exam_layout = (LinearLayout) convertView.findViewById(R.id.exam_layout);
			}else if(type.equals("datika")){
				convertView = inflater.inflate(R.layout.item_answer_elchild, null);
				holder.disclosureImg = (ImageView) convertView.findViewById(R.id.dis_ball);
				holder.contentText = (TextView) convertView.findViewById(R.id.child_content);
				holder.do_course_numb = (TextView) convertView.findViewById(R.id.right_num);
			}else if(type.equals("error")){
				convertView = inflater.inflate(R.layout.item_error_course_parent, null);
				holder.disclosureImg = (ImageView) convertView.findViewById(R.id.image_list_course);
				holder.contentText = (TextView) convertView.findViewById(R.id.text_course_title);
				holder.do_image_quike = (ImageView) convertView.findViewById(R.id.do_image_quike);
				holder.do_course_numb = (TextView) convertView.findViewById(R.id.do_error_numb_childe);
				holder.listView = (NoScrollListView) convertView.findViewById(R.id.error_parent_list);
				holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
				holder.exam_layout = (LinearLayout) convertView.findViewById(R.id.paper_exam_layout);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 当前元素的等级
		final Element element = elements.get(position);
		int level = element.getLevel();
		// Only the left padding changes and the other paddings are kept. For example, level 0
		// gives 20 px and level 2 gives 60 px.
		holder.disclosureImg.setPadding(indentionBase * (level + 1),
				holder.disclosureImg.getPaddingTop(),
				holder.disclosureImg.getPaddingRight(),
				holder.disclosureImg.getPaddingBottom());
		
		if("error".equals(type)){
			// The nested-list container gets the same left indent; its top, right and bottom
			// padding are copied from disclosureImg.
			holder.linearLayout.setPadding(indentionBase * (level + 1),
					holder.disclosureImg.getPaddingTop(),
					holder.disclosureImg.getPaddingRight(),
					holder.disclosureImg.getPaddingBottom());
		}
		if(type.equals("tiku") && userId != 0){
			// Titles over 30 characters show their first 30 followed by "...", so a 45-character
			// title appears as 33 characters.
			if(element.getContentText().length() > 30){
				String content = element.getContentText().substring(0, 30);
				holder.contentText.setText(content +"...");
			}else{
				holder.contentText.setText(element.getContentText());
			}
			// Visibility is restored first because a recycled row may have had these views hidden
			// by the branch below.
			holder.do_course_numb.setVisibility(View.VISIBLE);
			holder.yizuo.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);
			holder.right_lv.setVisibility(View.VISIBLE);
			// With 5 of 20 done at 80, the row reads "已做", "5", "/20 正确率" and "80%". With none
			// done, one line reads "未开始做题0/20" and the other three views are hidden.
			if(element.getDoQstNum() > 0){
				holder.do_course_numb.setText("已做");
				
				holder.yizuo.setText(element.getDoQstNum()+"");
				holder.right.setText("/"+element.getQstCount()+" "+"正确率");
				holder.right_lv.setText(element.getAccuracy()+"%");
			}else{
				holder.do_course_numb.setText("未开始做题"+element.getDoQstNum()+"/"+element.getQstCount());
				holder.yizuo.setVisibility(View.GONE);
				holder.right.setVisibility(View.GONE);
				holder.right_lv.setVisibility(View.GONE);
			}
		}else if(type.equals("tiku") && userId == 0){
			holder.contentText.setText(element.getContentText());
			holder.do_course_numb.setVisibility(View.GONE);
			holder.yizuo.setVisibility(View.GONE);
			holder.right.setVisibility(View.GONE);
			holder.right_lv.setVisibility(View.GONE);
		}else if(type.equals("datika")){
			holder.contentText.setText(element.getContentText());
			// One summary line; for example, 20 questions with 16 right at 80 reads
			// "共20题,做对16题,正确率80%".
			holder.do_course_numb.setText("共"+element.getQstCount()+"题,做对"+element.getRightNum()+"题,正确率"+element.getAccuracy()+"%");
		}else if(type.equals("error")){
			// Builds the title "name(N题)" and cuts it to 30 characters with no ellipsis, so a long
			// name can lose the count suffix.
			StringBuilder sb = new StringBuilder();
			sb.append(element.getContentText());
			sb.append("(");
			sb.append(element.getErrorCount());
			sb.append("题)");
			String title = sb.toString();
			if(title.length() > 30){
				title = title.substring(0, 30);
				holder.contentText.setText(title);
			}else{
				holder.contentText.setText(title);
			}
		}
		
		// 元素下面是否有子元素
		if (element.isHasChildren() && !element.isExpanded()) {
			// Parent rows show a collapsed or expanded icon; in "error" mode their nested list is
			// hidden.
			holder.disclosureImg.setImageResource(R.drawable.icon_list_big);
			holder.disclosureImg.setVisibility(View.VISIBLE);
			if(type.equals("error")){
				holder.linearLayout.setVisibility(View.GONE);
			}
		} else if (element.isHasChildren() && element.isExpanded()) {
			holder.disclosureImg.setImageResource(R.drawable.icon_list_big_h);
			holder.disclosureImg.setVisibility(View.VISIBLE);
			if(type.equals("error")){
				holder.linearLayout.setVisibility(View.GONE);
			}
		} else if (!element.isHasChildren()){
			// Leaves use INVISIBLE so the icon still takes its space and text stays aligned. In
			// "error" mode, each bind builds a new Adapter_Error_item from the element's
			// pointList.
			holder.disclosureImg.setImageResource(R.drawable.icon_list_mid);
			holder.disclosureImg.setVisibility(View.INVISIBLE);
			if(type.equals("error")){
				holder.linearLayout.setVisibility(View.VISIBLE);
				Adapter_Error_item adapter = new Adapter_Error_item(mContext, element.getPointList());
				holder.listView.setAdapter(adapter);
			}
		}
		if(type.equals("tiku") || type.equals("error")){
			// The listener is replaced on every bind, so a recycled view acts on the current
			// position and element.
			holder.exam_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if("tiku".equals(type)){
						Intent intent = new Intent(mContext,Activity_Exam.class);
						intent.putExtra("catalogId", elements.get(position).getCatalogid());
						intent.putExtra("mainId", elements.get(position).getMainId());
						intent.putExtra("type", 1);
						intent.putExtra("subjectId", subjectId);
						mContext.startActivity(intent);
					}else if("error".equals(type)){
						// The user id is read from the "userId" preferences under "user_id" rather
						// than from the userId field; 0 means no user, and the tap then does
						// nothing.
						int uid = mContext.getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("user_id", 0);
						if(uid != 0){
							int chapterId = element.getCatalogid();
							Log.i("aaa", ""+uid+",,"+chapterId);
							// onFailure and onSuccess dismiss this dialog.
							HttpManger.showProgressDialog(dialog);
							getErrorparser(uid, chapterId, element.getPointIds());
						}
					}
				}
			});
			
		}
		
		return convertView;
	}
	
	private void getErrorparser(int uid, int chapterId, String pointIds){
		// Creates a new client per request; the post runs asynchronously and its callbacks report
		// the result.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", uid+"");
		params.add("catalogId", chapterId+"");
		params.add("pointIds", pointIds);
		httpClient.post(Address.ERROR_LOOKPARSER, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				HttpManger.exitProgressDialog(dialog);
				// On an empty body the dialog has already been dismissed and nothing else happens.
				if(!"".equals(result) && !result.isEmpty()){
					paperAnswer = JSONObject.parseObject(result,Entity_Aptitude_Exercises.class);
					String mes = paperAnswer.getMessage();
					// On success, opens Activity_LookPaser with type 3, state "yes", an empty id
					// and the parsed entity; otherwise shows the server's message.
					if(paperAnswer.isSuccess()){
						Intent intent = new Intent(mContext,Activity_LookPaser.class);
						intent.putExtra("type", 3);
						intent.putExtra("state", "yes");
						intent.putExtra("id", "");
						intent.putExtra("entity", paperAnswer);
						mContext.startActivity(intent);
					}else{
						HttpManger.showMsg(mContext, mes);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On failure, dismisses the dialog and shows "获取数据失败" through HttpManger.showMsg.
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(mContext, "获取数据失败");
			}
		});
	}
	
	
}
