/*
 * Shows answer-analysis pages for a question set in a ViewPager, one fragment per question, and
 * lets the user read and post comments on the question on screen. onCreate reads the launch extras
 * that init relies on. Pages are built from a result object passed in, from a paper object passed
 * in (type 3), or from a paper fetched over HTTP in getYesLoginParserData. A per-page
 * comment-count list is published through StaticUtils and indexed by the current page, and the
 * page listener, the comment dialog, getDataComment and the broadcast receiver all read or update
 * it. For grouped papers loaded from the network, paperType and paperIndex map each flat page back
 * to its group and its position inside that group.
 */
package com.example.examinationapp.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.examination.R;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.CommentSubmitEntity;
import com.example.examinationapp.entity.Entitiy_history;
import com.example.examinationapp.entity.Entity_Aptitude_Exercises;
import com.example.examinationapp.entity.Entity_Exercises;
import com.example.examinationapp.entity.Entity_List_Exercise;
import com.example.examinationapp.entity.Entity_QuestionRecord_List;
import com.example.examinationapp.entity.Entity_Questions_Result;
import com.example.examinationapp.entity.PaperMiddleEntity;
import com.example.examinationapp.framengt.Fragment_Single_LookPaser;
import com.example.examinationapp.framengt.Fragment_ZhuGuan_Paser;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.ScreenUtil;
import com.example.examinationapp.utils.StaticUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/*
 * 查看解析界面  state为yes时使用网络请求过来的数据
 */
public class Activity_LookPaser extends BaseActivity {

	private ImageView back_exam;
	private TextView answer_sheet;
	private ImageView background_image;
	private TextView exam_title;
	private TextView exam_title_setting;
	private Chronometer exam_timepiece;
	private Button text_msg_input;
	private TextView text_stop;
	private Button comment_btn;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private Entity_Aptitude_Exercises paperAnswer;
	private SharedPreferences sharedPreferences;
	/**
	 * Question-set id sent to the server; it is read from the intent only when state is "yes".
	 */
	private String id;//题目id
	private ProgressDialog dialog;

	/**
	 * When true, the pager jumps to position once its adapter is set.
	 */
	private boolean flag;//标记item
	private int position;//当前点击条目
	/**
	 * "yes" means the analysis is loaded from the server and the comment panel is shown; any other
	 * value means the result extra supplies the pages.
	 */
	private String state;
	/**
	 * 1 is a single-choice list, 2 a grouped paper, 3 a paper passed in the intent; it selects how
	 * pages are built and how a page's question id is found.
	 */
	private int type;
	private Entity_Questions_Result result;
	private LinearLayout display_edit;
	private Dialog bottom_choice_dialog;
	private EditText combat_edit_text;
	private Button combat_go_comment;
	/**
	 * Comment count per page, in the same order as fragments; once handed to StaticUtils, that
	 * copy is the one read and updated.
	 */
	private ArrayList<Integer> comment_List;
	/**
	 * 0 is treated as not logged in, and comment submission refuses it.
	 */
	private int userId;
	private int index;//滑动的当前页面
	private MyBroadCast broadCast;
	/**
	 * pType and pIndex are the group and in-group position of the current page for type 2 network
	 * data; paperType and paperIndex hold these for every page, indexed by page.
	 */
	private int pType;
	private int pIndex;
	private ArrayList<Integer> paperType;
	private ArrayList<Integer> paperIndex;
	private Dialog promptDialog;
	private Animation myAnimation;
	/**
	 * history and history_Entity are only forwarded to the fragments built for type 2 network
	 * data.
	 */
	private boolean history;//判断是否查看历史
	private Entitiy_history history_Entity;//历史记录封装的实体类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaoshi);
		dialog=new ProgressDialog(this);
		Intent intent=getIntent();
		state=intent.getStringExtra("state");//获取欲判断码	
		// The intent must carry a "state" extra, because it is dereferenced directly here.
		if(state.equals("yes")){
			id=intent.getStringExtra("id");
		}else{
			//获取答题结果实体类
			result=(Entity_Questions_Result) intent.getSerializableExtra("result");		
		}
		type=intent.getIntExtra("type", 0);
		// Only type 3 takes its paper from the intent; types 1 and 2 with state "yes" fill
		// paperAnswer from the server response.
		if(type==3){
			paperAnswer=(Entity_Aptitude_Exercises) intent.getSerializableExtra("entity");
		}
		flag=intent.getBooleanExtra("item", false);
		history=intent.getBooleanExtra("history",false);
		if(flag){
			position=intent.getIntExtra("position", 0);
		}
		if(history){//取到混合实体类
			history_Entity=(Entitiy_history) intent.getSerializableExtra("history_entity");
		}
		sharedPreferences = getSharedPreferences("userId",Context.MODE_PRIVATE);
		// Defaults to 0 when no id was stored, which later blocks commenting.
		userId=sharedPreferences.getInt("user_id", 0);			
	}

	/*
	 * 接受主线程发送的消息
	 */
	@Override
	public void onMessage(Message msg) {
		
	}

	/*
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back_exam://返回按钮
			finish();
			break;
		case R.id.comment_btn://评论按钮
			// The current page's question id is resolved the same way as in the comment submit
			// handler: by index for types 1 and 3, and by pType and pIndex for type 2.
			if(state.equals("yes")){
				Intent comment_inIntent=new Intent(this,Activity_LookComment.class);
			
				if(type==1){
					comment_inIntent.putExtra("subjectId", paperAnswer.getEntity().getQueryQuestionList().get(index).getId());
				}else if(type==2){
					Log.i("aaa", paperAnswer.getEntity().getPaperMiddleList().get(pType).getQstMiddleList().get(pIndex).getQstId()+"");
					comment_inIntent.putExtra("subjectId", paperAnswer.getEntity().getPaperMiddleList().get(pType).getQstMiddleList().get(pIndex).getQstId());
				}else if(type==3){
					comment_inIntent.putExtra("subjectId", paperAnswer.getEntity().getQueryQuestionList().get(index).getId());
				}	
				startActivity(comment_inIntent);	
			}else{
				Intent comment_inIntent=new Intent(this,Activity_LookComment.class);
				// Without a network paper, the id comes from the result's record list at the
				// current page.
				comment_inIntent.putExtra("subjectId", result.getEntity().getQuestionRecordList().get(index).getQstId());
				startActivity(comment_inIntent);
			}
			break;
		case R.id.text_msg_input://弹出Dialog进行文字评论
			showBottomAlertDialog();
			break;
		}
	}

	/*
	 * 初始化组件数据
	 */
	@Override
	protected void init() {
		//初始化组件
		back_exam=(ImageView) findViewById(R.id.back_exam);
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		comment_btn=(Button) findViewById(R.id.comment_btn);
		exam_timepiece=(Chronometer) findViewById(R.id.exam_timepiece);
		background_image=(ImageView) findViewById(R.id.background_image);
		exam_timepiece.setVisibility(View.GONE);//隐藏计时组件
		background_image.setVisibility(View.GONE);//隐藏父背景色
		exam_title=(TextView) findViewById(R.id.exam_title);
		exam_title.setVisibility(View.VISIBLE);//显示标题栏
		exam_title.setText("查看解析");
		answer_sheet=(TextView) findViewById(R.id.answer_sheet);
		answer_sheet.setVisibility(View.GONE);//隐藏答题卡
		exam_title_setting=(TextView) findViewById(R.id.exam_title_setting);
		exam_title_setting.setVisibility(View.GONE);//隐藏标题栏设置
		text_msg_input=(Button) findViewById(R.id.text_msg_input);
		text_msg_input.setOnClickListener(this);
		comment_btn.setOnClickListener(this);
		back_exam.setOnClickListener(this);
		text_stop=(TextView) findViewById(R.id.text_stop);
		text_stop.setVisibility(View.GONE);
		display_edit=(LinearLayout) findViewById(R.id.display_edit);
		if("yes".equals(state)){
			display_edit.setVisibility(View.VISIBLE);
		}else{//未登陆查看已返回结果时屏蔽该项布局
			display_edit.setVisibility(View.GONE);
		}
		
		/*
		 * 判断是 单选，组合还是综合
		 */
		if(type==1){
			if(state.equals("yes")){		
				//网络请求
				//创建等待的Dialog对象
				HttpManger.showProgressDialog(dialog);
				// Fragments are built later in the response handler, so until then the pager has
				// no adapter.
				getYesLoginParserData(id,userId);		
			}else if(state.equals("no")){
				if(fragments==null){
					fragments=new ArrayList<Fragment>();
				}else{
					fragments.clear();
				}
				// One analysis page per recorded answer, each identified by its position i.
				for (int i = 0; i <result.getEntity().getQuestionRecordList().size(); i++) {
					fragments.add(new Fragment_Single_LookPaser(this,paperAnswer,result,i,state,type,null,null));					
				}
				viewPager.setOffscreenPageLimit(0);
				MyAdapter adapter=new MyAdapter(getSupportFragmentManager());
				viewPager.setAdapter(adapter);
				if(flag){
					viewPager.setCurrentItem(position);
				}
			}
		}else if(type==2){//组合题
			if(state.equals("yes")){
				//网络请求
				//创建等待的Dialog对象
				HttpManger.showProgressDialog(dialog);
				getYesLoginParserData(id,userId);
			}else if(state.equals("no")){
				if(fragments==null){
					fragments=new ArrayList<Fragment>();
				}else{
					fragments.clear();
				}
				// Question type 6 gets the subjective-analysis fragment; every other type gets the
				// single-choice one.
				for (int i = 0; i <result.getEntity().getQuestionRecordList().size(); i++) {
					if(result.getEntity().getQuestionRecordList().get(i).getQstType()==6){//主观解析界面
						fragments.add(new Fragment_ZhuGuan_Paser(this,paperAnswer,result,i,state,type,null,null));
					}else{//单选解析界面
						fragments.add(new Fragment_Single_LookPaser(this,paperAnswer,result,i,state,type,null,null));			
					}		
				}
				viewPager.setOffscreenPageLimit(1);
				MyAdapter adapter=new MyAdapter(getSupportFragmentManager());
				viewPager.setAdapter(adapter);
				if(flag){
					viewPager.setCurrentItem(position);
				}
			}
			
		}else if(type==3){//综合题
			// Type 3 builds pages from the paper in the intent for any state, so no request is
			// made. A null or empty question list leaves the pager without an adapter.
			List<Entity_List_Exercise> questionList= paperAnswer.getEntity().getQueryQuestionList();
			if(questionList!=null&&questionList.size()!=0){
				if(fragments==null){
					comment_List=new ArrayList<Integer>();
					fragments=new ArrayList<Fragment>();
				}else{
					fragments.clear();
				}
				// The label starts with the first question's count because the pager opens on page
				// 0.
				comment_btn.setText("评论数("+questionList.get(0).getCommentsNum()+")");
				for (int i = 0; i <questionList.size(); i++) {
					comment_List.add(questionList.get(i).getCommentsNum());
					fragments.add(new Fragment_Single_LookPaser(getApplicationContext(),paperAnswer,null,i,state,type,null,null));
				}
				//集中管理评论表
				StaticUtils.setComment_List(comment_List);
				MyAdapter adapter=new MyAdapter(getSupportFragmentManager());
				viewPager.setAdapter(adapter);
			}
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			@Override
			public void onPageSelected(int position) {
				// index is the shared cursor into the comment-count list and the question lists.
				index=position;
				if(type==2&&state.equals("yes")){
				    // Converts the flat page back to group and question. Example: groups holding 2
				    // and 3 questions give pages 0 to 4, and page 3 yields pType 1 and pIndex 1.
				    pType=paperType.get(position);
				    pIndex=paperIndex.get(position);
				}
				
				//根据不同的状态 的集合来管理不同的集合	
				if(type==1){
					if(state.equals("yes")){
						StaticUtils.getComment_List().get(index);
						comment_btn.setText("评论数("+StaticUtils.getComment_List().get(index)+")");					
					}	
				}else if(type==2){
					if(state.equals("yes")){
						comment_btn.setText("评论数("+StaticUtils.getComment_List().get(index)+")");
					}
				}else if(type==3){
					if(state.equals("yes")){
						comment_btn.setText("评论数("+StaticUtils.getComment_List().get(index)+")");
					}
				}
			}		
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/*
	 * 网络请求解析数据
	 */
	private void getYesLoginParserData(String id,int userId) {
		//单选，组合题
		Log.i("aaa", Address.getMoreParser_Url(id,userId)+";;;;");
		// Fresh lists are made before the request; the response handler fills them and only then
		// attaches an adapter.
		fragments=new ArrayList<Fragment>();
		comment_List=new ArrayList<Integer>();
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(Address.getMoreParser_Url(id,userId), new TextHttpResponseHandler() {			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The progress dialog is closed on every reply, before any early return.
				HttpManger.exitProgressDialog(dialog);
				// An empty body returns before parsing, so the pager stays empty.
				if(responseString.equals("")||responseString.isEmpty())return;
				// The parsed paper replaces paperAnswer, which the fragments and the comment
				// handlers read.
				paperAnswer=JSONObject.parseObject(responseString, Entity_Aptitude_Exercises.class);
				String message=paperAnswer.getMessage();
				if(paperAnswer.isSuccess()){
					Entity_Exercises entity=paperAnswer.getEntity();
						if(type==1){//单选题
							if(entity.getQueryQuestionList()==null||entity.getQueryQuestionList().size()==0)return;
							// Single-choice counts come from getAssNum, whereas type 3 uses
							// getCommentsNum.
							comment_btn.setText("评论数("+entity.getQueryQuestionList().get(0).getAssNum()+")");
							//根据请求到的数据，这里需要去传递题目的解析		

							for (int i = 0; i <entity.getQueryQuestionList().size(); i++) {
								fragments.add(new Fragment_Single_LookPaser(Activity_LookPaser.this,paperAnswer,result,i,state,type,null,null));
								comment_List.add(entity.getQueryQuestionList().get(i).getAssNum());
							}							
							//集中管理评论表
							StaticUtils.setComment_List(comment_List);

							//传递解析数据，主面板上获取解析数据
							viewPager.setOffscreenPageLimit(entity.getQueryQuestionList().size());//定义预加载的数目
							MyAdapter adapter=new MyAdapter(getSupportFragmentManager());
							viewPager.setAdapter(adapter);
							if(flag){
								viewPager.setCurrentItem(position);
							}
						}
						else if(type==2){
							
							// index2 numbers pages across all groups, so the first question of one
							// group follows straight after the last question of the previous
							// group. It starts at -1 because it is incremented before use, which
							// makes the first page 0.
							int index2 = -1;
							paperType=new ArrayList<Integer>();
							paperIndex =new ArrayList<Integer>();
							// Reading the first question of the first group for the initial label
							// needs that group to have at least one question.
							if(entity.getPaperMiddleList()==null||entity.getPaperMiddleList().size()==0)return;
							Log.i("aaa", entity.getPaperMiddleList().get(0).getQstMiddleList().get(0).getAssNum()+"///");
							comment_btn.setText("评论数("+entity.getPaperMiddleList().get(0).getQstMiddleList().get(0).getAssNum()+")");
							//组合题				
							for (int i = 0; i <entity.getPaperMiddleList().size(); i++) {//第一层
								PaperMiddleEntity middleEntity=entity.getPaperMiddleList().get(i);
								// Group types 1, 2, 3 and 5 get the single-choice fragment and
								// type 6 the subjective one. A group of any other type adds no
								// pages, counts or index entries, so all four lists stay the same
								// length.
								if(middleEntity.getType()==1){//嵌套list
									for (int j = 0; j <middleEntity.getQstMiddleList().size(); j++) {//第二层
										index2++;
										paperType.add(i);
										paperIndex.add(j);
										comment_List.add(entity.getPaperMiddleList().get(i).getQstMiddleList().get(j).getAssNum());
										fragments.add(new Fragment_Single_LookPaser(Activity_LookPaser.this,paperAnswer,result,index2,state,type,paperType,paperIndex,history,history_Entity));
									}							
								}else if(middleEntity.getType()==2){
									for (int j = 0; j <middleEntity.getQstMiddleList().size(); j++) {//第二层
										index2++;
										paperType.add(i);
										paperIndex.add(j);
										comment_List.add(entity.getPaperMiddleList().get(i).getQstMiddleList().get(j).getAssNum());
										fragments.add(new Fragment_Single_LookPaser(Activity_LookPaser.this,paperAnswer,result,index2,state,type,paperType,paperIndex,history,history_Entity));
									}								
								}else if(middleEntity.getType()==3){
									for (int j = 0; j <middleEntity.getQstMiddleList().size(); j++) {//第二层
										index2++;
										paperType.add(i);
										paperIndex.add(j);
										comment_List.add(entity.getPaperMiddleList().get(i).getQstMiddleList().get(j).getAssNum());
										fragments.add(new Fragment_Single_LookPaser(Activity_LookPaser.this,paperAnswer,result,index2,state,type,paperType,paperIndex,history,history_Entity));
									}
								}else if(middleEntity.getType()==6){
									for (int j = 0; j <middleEntity.getQstMiddleList().size(); j++) {//第二层
										index2++;
										paperType.add(i);
										paperIndex.add(j);
										comment_List.add(entity.getPaperMiddleList().get(i).getQstMiddleList().get(j).getAssNum());
										fragments.add(new Fragment_ZhuGuan_Paser(Activity_LookPaser.this,paperAnswer,result,index2,state,type,paperType,paperIndex,history,history_Entity));
									}
								}else if(middleEntity.getType()==5){
									for (int j = 0; j <middleEntity.getQstMiddleList().size(); j++) {//第二层
										index2++;
										paperType.add(i);
										paperIndex.add(j);
										comment_List.add(entity.getPaperMiddleList().get(i).getQstMiddleList().get(j).getAssNum());
										fragments.add(new Fragment_Single_LookPaser(Activity_LookPaser.this,paperAnswer,result,index2,state,type,paperType,paperIndex,history,history_Entity));
									}
								}									
							}							
							//集中管理评论表
							StaticUtils.setComment_List(comment_List);
							MyAdapter adapter=new MyAdapter(getSupportFragmentManager());
							viewPager.setAdapter(adapter);
							// pType and pIndex start at 0, which addresses the first question of
							// the first group, before any page change.
							if(flag){
								viewPager.setCurrentItem(position);
							}
						}			
				}else{
					// When the server reports failure, its message is shown and no pages are
					// built.
					HttpManger.showMsg(getApplicationContext(), message);
				}
			}		
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On a network failure the dialog is closed and a generic message shown; no pages
				// are built.
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(getApplicationContext(), "获取数据失败");
			}
		});
	}

	/**
	 * Reads the activity's fragments field on every call, so it serves whichever list is current
	 * when the pager asks.
	 */
	class MyAdapter extends FragmentPagerAdapter{

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}	
	}	

	/*
	 * 点击文字评论入口
	 */
	private void showBottomAlertDialog() {
		// 清除过去对话框
		if (bottom_choice_dialog != null && bottom_choice_dialog.isShowing()) {
			// A still-showing input dialog is dropped so that only one exists at a time.
			bottom_choice_dialog.dismiss();
			bottom_choice_dialog = null;
		}
		//自定义布局文件
		bottom_choice_dialog = new Dialog(this, R.style.custom_dialog);
		// show() comes before the window changes and setContentView; the dialog is stretched to
		// screen width and pinned to the bottom.
		bottom_choice_dialog.show();
		WindowManager.LayoutParams lp = bottom_choice_dialog.getWindow().getAttributes();
		lp.width = ScreenUtil.getInstance(this).getScreenWidth();// 设置宽度
		bottom_choice_dialog.getWindow().setAttributes(lp);
		bottom_choice_dialog.getWindow().setGravity(Gravity.BOTTOM);
		bottom_choice_dialog.setContentView(R.layout.comment_layout);

		// 初始化数据 
		combat_edit_text = (EditText) bottom_choice_dialog.findViewById(R.id.combat_edit_text);
		combat_go_comment=(Button) bottom_choice_dialog.findViewById(R.id.combat_go_comment);

		// 调用软键盘
		combat_edit_text.setFocusable(true);
		combat_edit_text.setFocusableInTouchMode(true);
		combat_edit_text.requestFocus();
		combat_edit_text.requestFocusFromTouch();

		// The keyboard is requested 200 ms later on the Timer's thread, after the dialog has been
		// shown and the edit text focused.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) combat_edit_text.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(combat_edit_text, 0);
			}
		}, 200);

		// 评论操作
		combat_go_comment.setOnClickListener(new View.OnClickListener() {
			// qstId is reassigned on each tap from the page visible at that moment.
			private int qstId;

			@Override
			public void onClick(View v) {
				// 获取数据
				String message=combat_edit_text.getText().toString();
				// Only exactly empty text is rejected; text made only of spaces passes.
				if(message.equals("")){
					HttpManger.showMsg(getApplicationContext(), "写点什么吧...");
				}else{
					if(userId==0){
						HttpManger.showMsg(getApplicationContext(), "您还没有登陆,暂不能评论");
					}else{						
						// Same id lookup as the comment button: type 2 goes through pType and
						// pIndex, types 1 and 3 through index.
						if(type==1){
							qstId=paperAnswer.getEntity().getQueryQuestionList().get(index).getId();
						}else if(type==2){
							qstId=paperAnswer.getEntity().getPaperMiddleList().get(pType).getQstMiddleList().get(pIndex).getQstId();
							Log.i("aaa", qstId+",,,,,,");
						}else if(type==3){
							qstId=paperAnswer.getEntity().getQueryQuestionList().get(index).getId();
						}
						// 网络请求，显示等待的Dialog对象
						HttpManger.showProgressDialog(dialog);
						getDataComment(userId, qstId, message);
					}
				}				
			}
		});
	}

	/*
	 * 评论解析请求
	 */
	public void getDataComment(int userId, int questionId, String content) {	
		// Posts userId, questionId and content as form fields to the comment endpoint.
		AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.add("userId", userId+"");
		params.add("questionId",questionId+"");
		params.add("content", content);
		asyncHttpClient.post(Address.SUBMIT_COMMENT_URL, params,new TextHttpResponseHandler() {


			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpManger.exitProgressDialog(dialog);
				// Any non-null body closes the input dialog, whether or not the comment was
				// accepted.
				if (responseString!=null) {
					bottom_choice_dialog.dismiss();
					CommentSubmitEntity baseEntity=HttpManger.getData(responseString, CommentSubmitEntity.class);
					boolean isSuccess=baseEntity.isSuccess();
					baseEntity.getMessage();
					if(isSuccess){			
						// Example: a cached count of 4 on the current page becomes 5, and the
						// label then reads 评论数(5).
						StaticUtils.getComment_List().set(index,StaticUtils.getComment_List().get(index)+1);//当前评论数增加
						comment_btn.setText("评论数("+StaticUtils.getComment_List().get(index)+")");//刷新评论
						display_edit.setVisibility(View.VISIBLE);//显示编辑面板
						getPromptBox();//提示窗口
					}else{
						HttpManger.showMsg(Activity_LookPaser.this, "评论失败!");
					}	
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// On failure the input dialog stays open with its text, so the user can send
				// again.
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(Activity_LookPaser.this, "数据加载失败，请稍后再试！");
			}
		});		
	}

	/*
	 * 评论成功后提示此操作
	 */
	public void getPromptBox() {
		// A still-showing prompt is dismissed first so that prompts never stack.
		if(promptDialog!=null&&promptDialog.isShowing()){
			promptDialog.dismiss();
			promptDialog=null;
		}
		promptDialog=new Dialog(this, R.style.custom_dialog);
		promptDialog.show();
		WindowManager.LayoutParams lp = promptDialog.getWindow().getAttributes();
		lp.width = ScreenUtil.getInstance(this).getScreenWidth();// 设置宽度
		promptDialog.getWindow().setAttributes(lp);
		promptDialog.getWindow().setGravity(Gravity.CENTER);
		promptDialog.setContentView(R.layout.dialog_prompt);

		//加载动画
		View PromptView=(View) promptDialog.findViewById(R.id.dialog_text).getParent();
		myAnimation=AnimationUtils.loadAnimation(this, R.anim.setting_anim_in);
		PromptView.startAnimation(myAnimation);
		myAnimation.setFillAfter(true);

		TextView text=(TextView) promptDialog.findViewById(R.id.dialog_text);//文字加载

		text.setText(getResources().getString(R.string.string_dialog_text));
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		// The null check limits registration to once per activity instance, instead of once per
		// resume.
		if(broadCast==null){
			//在onResume中注册广播
			broadCast=new MyBroadCast();
			IntentFilter filter=new IntentFilter();
			filter.addAction("no_Login");
			filter.addAction("commentSucceed");
			registerReceiver(broadCast, filter);
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onResume.
		unregisterReceiver(broadCast);
	}

	/*
	 * 监听评论数的广播接收器
	 */
	class MyBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// no_Login is received but nothing is done with it.
			if(action.equals("no_Login")){
				
			}else if(action.equals("commentSucceed")){//监听评论数量，全局同步通知主界面的评论
				// The sender's count overwrites both the label and the cached entry of the current
				// page; a missing extra gives 0.
				int count=intent.getIntExtra("count",0);
				comment_btn.setText("评论数("+count+")");
				StaticUtils.getComment_List().set(index,count);//刷新缓存数据
			}
		}
	}

}
