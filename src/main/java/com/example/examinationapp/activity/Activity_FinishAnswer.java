/*
 * Shows the outcome of a finished practice set (type 1) or mock exam (type 2): the score, a star
 * rating or rank, a grid of right/wrong cells per question and a catalog progress tree. onCreate
 * copies the intent extras into fields, and init then builds the views. setData either renders a
 * result object passed in the intent (state "no") or fetches a report by id over HTTP (state
 * "yes"). In the fetch case the response is parsed into the shared result field, and a handler
 * message triggers the same rendering. Both paths end in getTreeData, which flattens the catalog
 * into Element lists for TreeViewAdapter. Clicks open the analysis screen, restart practice,
 * toggle a panel or open a share dialog.
 */
package com.example.examinationapp.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.example.examination.R;
import com.example.examinationapp.adapter.TreeViewAdapter;
import com.example.examinationapp.adapter.TreeViewItemClickListener;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.Element;
import com.example.examinationapp.entity.Entitiy_history;
import com.example.examinationapp.entity.Entity_Questions_Result;
import com.example.examinationapp.entity.Entity_TiKu_childe;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.ScreenUtil;
import com.example.examinationapp.view.NoScrollGridView;
import com.example.examinationapp.view.NoScrollListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class Activity_FinishAnswer extends BaseActivity {

	private ImageView back_exam, background_image,imageView_gone,imageView_visible,star_one,star_two,star_three;
	private TextView exam_title, answer_sheet, share,recur_fifteen,explain,zong_point,user_score;
	private RelativeLayout look_parser;
	private LinearLayout lookParser_layout,linearLayout_one,linearLayout_two;
	private Chronometer exam_timepiece;
	private TextView right_number,error_number,accuracy,ranking_number,same_number;
	private NoScrollGridView gridView;
	private MyAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Top-level catalog nodes only; initTree fills this list, and it is handed to TreeViewAdapter
	 * together with elementsData.
	 */
	private ArrayList<Element> elements;
	/**
	 * Every catalog node up to five levels deep, in depth-first order, so each parent comes right
	 * before its own children.
	 */
	private ArrayList<Element> elementsData;

	/**
	 * Reused by initTree at every level; it is reassigned from the current node before that node's
	 * children are examined.
	 */
	private boolean flag;			// 有无子控件
	/**
	 * Running id counter for Element nodes. It starts at -1, so the first node gets id 0. initTree
	 * does not reset it, so a second build would continue numbering from the last id used.
	 */
	private int select = -1;
	private Dialog bottom_choice_dialog;
	private GridView share_gridView;
	private String[] name;
	private int[] image;
	private List<Map<String, Object>> list;
	/**
	 * Answers handed over by the previous screen; only its size is used, as the grid cell count
	 * when history is false.
	 */
	private ArrayList<String> answerList;
	/**
	 * 1 means practice and 2 means mock exam; it picks the visible layout block, the labels and
	 * the extras sent to the next screen.
	 */
	private int type;
	private NoScrollListView expandable_listView;
	private TextView text_stop;
	
	private Animation myAnimation_out, myAnimation_in;
	/**
	 * "yes" means only a record id was passed and the report must be fetched; "no" means a
	 * complete result object came in the intent. Any other value runs neither path.
	 */
	private String state;
	private String id;
	private int catalogId,mainId,subId;
	/**
	 * Report being shown, either deserialized from the intent or replaced by the parsed HTTP
	 * response. setData, the handler, MyAdapter and the analysis intents all read it.
	 */
	private Entity_Questions_Result result;
	/**
	 * When true, MyAdapter sizes the grid from the result's question records instead of
	 * answerList, and the type 2 analysis intents for fetched reports forward history_Entity.
	 */
	private boolean history;
	private Entitiy_history history_Entity;

	/**
	 * Progress dialog shown while the report request runs; both HTTP callbacks dismiss it.
	 */
	private ProgressDialog dialog;
	/**
	 * Only reads input and prepares helpers; views are bound later in init, which depends on type
	 * and state already being set here. state is compared with equals, so the "state" extra is
	 * required.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_answer);
		ShareSDK.initSDK(getApplicationContext());			//初始化ShareSDK
		dialog=new ProgressDialog(this);

		/** 获取数据 */
		Intent intent=getIntent();
		answerList=intent.getStringArrayListExtra("list");
		type=intent.getIntExtra("type", 0);
		state=intent.getStringExtra("state");
		catalogId=intent.getIntExtra("catalogId", 0);
		mainId=intent.getIntExtra("mainId", 0);
		subId=intent.getIntExtra("subId", 0);
		history=intent.getBooleanExtra("history",false);
		if(history){
			// Kept only to be forwarded to the analysis screen for exam reports that are fetched
			// by id.
			history_Entity=(Entitiy_history) intent.getSerializableExtra("entity");
		}
		if(state.equals("yes")){
			id=intent.getStringExtra("id");
		}else if(state.equals("no")){
			result= (Entity_Questions_Result) intent.getSerializableExtra("result");
		}
		inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	//根据id和subId获取做题报告数据
	private void getReportData(String id,int subId){
		// The same URL, built from the record id and subId, is logged and then requested.
		Log.i("aaa", Address.getLookReport_Url(id, subId));
		AsyncHttpClient client=new AsyncHttpClient();
		// Both callbacks dismiss the progress dialog first, so it does not stay up after the
		// request ends.
		client.get(Address.getLookReport_Url(id, subId),new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(dialog);
				HttpManger.showMsg(getApplicationContext(), "获取数据失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpManger.exitProgressDialog(dialog);
				Log.i("aaa", responseString);
				// An empty body is ignored: nothing is rendered and no message is shown.
				if(responseString.equals("")||responseString.isEmpty()){
					
				}else{
					// The parsed object replaces result, so later clicks pass the fetched report
					// on to the analysis screen.
					result=JSONObject.parseObject(responseString, Entity_Questions_Result.class);
					String message=result.getMessage();
					// Rendering is handed to the handler with what 1 for practice or 2 for exam.
					// Any other type value parses the report but draws nothing.
					if(result.isSuccess()){
						//type等于1，练习；type等于2，考试
						if(type==1){
							handler.obtainMessage(1).sendToTarget();
						}else if(type==2){
							handler.obtainMessage(2).sendToTarget();
						}
					}else{
						// When the server reports failure, its own message text is shown to the
						// user.
						HttpManger.showMsg(getApplicationContext(), message);
					}
				}
			}
		});
	}
	
	/**
	 * Flattens a catalog tree of at most five levels into Element nodes. Each node gets the next
	 * select value as its id, its level (TOP_LEVEL for roots, then 1 to 4), its parent's id, a
	 * has-children flag and the counts from the entity. Example: roots A (children A1, A2) and B
	 * give ids A=0, A1=1, A2=2, B=3, with elements=[A,B] and elementsData=[A,A1,A2,B].
	 */
	private void initTree(List<Entity_TiKu_childe> catalogList){
		// Fresh lists are made on every call, so an empty catalogList yields two empty lists
		// rather than leftover data.
		elements = new ArrayList<Element>();
		elementsData = new ArrayList<Element>();
		if(catalogList.size()>0){
			for(int i=0; i<catalogList.size(); i++){
				Entity_TiKu_childe TiKu_childe=catalogList.get(i);
				// A node counts as having children only when its childList size is above zero.
				if(TiKu_childe.getChildList().size()>0){
					flag=true;
				}else{
					flag=false;
				}
				select++;
				Element element = new Element(TiKu_childe.getCatalogName(),Element.TOP_LEVEL, select, Element.NO_PARENT,flag,
						false,TiKu_childe.getId(),TiKu_childe.getMainId(),TiKu_childe.getSubjectId(),TiKu_childe.getDoQstNum(),TiKu_childe.getQstCount(),TiKu_childe.getAccuracy(),TiKu_childe.getRightNum());
				elements.add(element);
				// Roots go into both lists; deeper nodes go only into elementsData.
				elementsData.add(element);
				if(flag){
					List<Entity_TiKu_childe> childList=TiKu_childe.getChildList();
					for(int j=0; j<childList.size(); j++){
						Entity_TiKu_childe tiKu_childe2=childList.get(j);
						if(tiKu_childe2.getChildList().size()>0){
							flag=true;
						}else{
							flag=false;
						}
						select++;
						// Each child stores its parent Element's id as its parent id, so every
						// flattened entry records which entry it sits under.
						Element element2 = new Element(childList.get(j).getCatalogName(), 1,
								select, element.getId(),flag,false,tiKu_childe2.getId(),tiKu_childe2.getMainId(),tiKu_childe2.getSubjectId(),tiKu_childe2.getDoQstNum(),
								tiKu_childe2.getQstCount(),tiKu_childe2.getAccuracy(),tiKu_childe2.getRightNum());
						elementsData.add(element2);
						if(flag){
							List<Entity_TiKu_childe> childList2=tiKu_childe2.getChildList();
							for(int k=0; k<childList2.size(); k++){
								Entity_TiKu_childe tiKu_childe3=childList2.get(k);
								if(tiKu_childe3.getChildList().size()>0){
									flag=true;
								}else{
									flag=false;
								}
								select++;
								Element element3 = new Element(childList2.get(k).getCatalogName(), 2,
										select, element2.getId(),flag,false,tiKu_childe3.getId(),tiKu_childe3.getMainId(),tiKu_childe3.getSubjectId(),tiKu_childe3.getDoQstNum(),
										tiKu_childe3.getQstCount(),tiKu_childe3.getAccuracy(),tiKu_childe3.getRightNum());
								elementsData.add(element3);
								if(flag){
									List<Entity_TiKu_childe> childList3=tiKu_childe3.getChildList();
									for(int q=0; q<childList3.size(); q++){
										Entity_TiKu_childe tiKu_childe4=childList3.get(q);
										if(tiKu_childe4.getChildList().size()>0){
											flag=true;
										}else{
											flag=false;
										}
										select++;
										Element element4 = new Element(childList3.get(q).getCatalogName(), 3,
												select, element3.getId(),flag,false,tiKu_childe4.getId(),tiKu_childe4.getMainId(),tiKu_childe4.getSubjectId(),tiKu_childe4.getDoQstNum(),
												tiKu_childe4.getQstCount(),tiKu_childe4.getAccuracy(),tiKu_childe4.getRightNum());
										elementsData.add(element4);
										if(flag){
											List<Entity_TiKu_childe> childList4=tiKu_childe4.getChildList();
											for(int w=0; w<childList4.size(); w++){
												Entity_TiKu_childe tiKu_childe5=childList4.get(w);
												if(tiKu_childe5.getChildList().size()>0){
													flag=true;
												}else{
													flag=false;
												}
												select++;
												// At the deepest level handled, the has-children
												// flag is still stored on the Element, but that
												// node's own children are not traversed or added.
												Element element5 = new Element(childList4.get(w).getCatalogName(), 4,
														select, element4.getId(),flag,false,tiKu_childe5.getId(),tiKu_childe5.getMainId(),tiKu_childe5.getSubjectId(),tiKu_childe5.getDoQstNum(),
														tiKu_childe5.getQstCount(),tiKu_childe5.getAccuracy(),tiKu_childe5.getRightNum());
												elementsData.add(element5);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing; this screen's network results arrive through its own handler field instead.
	 */
	@Override
	public void onMessage(Message msg) {

	}

	/**
	 * Views are bound before listeners are wired, because addClicklistener uses the fields that
	 * initView fills.
	 */
	@Override
	protected void init() {
		initView();
		addClicklistener();
	}

	/**
	 * Hides header widgets used by the exam screen (timer, background image, answer sheet) and
	 * relabels the right header view as share. It sets the action button text by type and finally
	 * calls setData, so data loading starts as soon as the views exist.
	 */
	private void initView() {
		back_exam = (ImageView) findViewById(R.id.back_exam);
		exam_timepiece = (Chronometer) findViewById(R.id.exam_timepiece);
		exam_timepiece.setVisibility(View.GONE);
		background_image = (ImageView) findViewById(R.id.background_image);
		background_image.setVisibility(View.GONE);
		answer_sheet = (TextView) findViewById(R.id.answer_sheet);
		answer_sheet.setVisibility(View.GONE);
		exam_title = (TextView) findViewById(R.id.exam_title);
		exam_title.setVisibility(View.VISIBLE);
		exam_title.setText("做题结果");
		share = (TextView) findViewById(R.id.exam_title_setting);
		share.setText(getResources().getString(R.string.string_share));
		right_number=(TextView) findViewById(R.id.right_number);
		error_number=(TextView) findViewById(R.id.error_number);
		accuracy=(TextView) findViewById(R.id.accuracy);
		gridView=(NoScrollGridView) findViewById(R.id.gridView);
		look_parser = (RelativeLayout) findViewById(R.id.look_parser);
		recur_fifteen=(TextView) findViewById(R.id.recur_fifteen);
		imageView_gone=(ImageView) findViewById(R.id.imageView_gone);
		imageView_visible=(ImageView) findViewById(R.id.imageView_visible);
		lookParser_layout=(LinearLayout) findViewById(R.id.lookParser_layout);
		// Only types 1 and 2 get a label; any other value keeps the layout's text.
		if(type==1){
			recur_fifteen.setText("再来15题");
		}else if(type==2){
			recur_fifteen.setText("返回试卷列表");
		}
		expandable_listView=(NoScrollListView) findViewById(R.id.expandable_listView);
		linearLayout_one=(LinearLayout) findViewById(R.id.linearLayout_one);
		linearLayout_two=(LinearLayout) findViewById(R.id.linearLayout_two);
		same_number=(TextView) findViewById(R.id.same_number);
		star_one=(ImageView) findViewById(R.id.star_one);
		star_two=(ImageView) findViewById(R.id.star_two);
		star_three=(ImageView) findViewById(R.id.star_three);
		ranking_number=(TextView) findViewById(R.id.ranking_number);
		zong_point=(TextView) findViewById(R.id.zong_point);
		user_score=(TextView) findViewById(R.id.user_score);
		explain=(TextView) findViewById(R.id.explain);
		text_stop=(TextView) findViewById(R.id.text_stop);
		text_stop.setVisibility(View.GONE);
		
		myAnimation_out= AnimationUtils.loadAnimation(this, R.anim.setting_anim_out);
		myAnimation_in= AnimationUtils.loadAnimation(this, R.anim.setting_anim_in);
		// Tapping a grid cell opens the analysis screen at that question, using item=true plus the
		// position. The data source follows state: the id to fetch again, or the whole result
		// object. History extras are added only for exam reports fetched by id.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				Intent intent=new Intent(Activity_FinishAnswer.this, Activity_LookPaser.class);
				if(type==1){
					if(state.equals("yes")){
						intent.putExtra("state", "yes");
						intent.putExtra("id", id);
						intent.putExtra("type", type);
						intent.putExtra("item", true);
						intent.putExtra("position", position);
					}else if(state.equals("no")){
						intent.putExtra("state", "no");
						intent.putExtra("result", result);
						intent.putExtra("type",type);
						intent.putExtra("item", true);
						intent.putExtra("position", position);
					}
				}else if(type==2){
					if(state.equals("yes")){
						intent.putExtra("state", "yes");
						intent.putExtra("id", id);
						intent.putExtra("type", type);
						intent.putExtra("item", true);
						intent.putExtra("position", position);
						intent.putExtra("history", history);
						intent.putExtra("history_entity", history_Entity);
					}else if(state.equals("no")){
						intent.putExtra("state", "no");
						intent.putExtra("result", result);
						intent.putExtra("type",type);
						intent.putExtra("item", true);
						intent.putExtra("position", position);
					}
				}
				startActivity(intent);
			}
		});
		setData();
	}
	/** typ等于1，做题练习，2，模拟考试*/
	private void setData(){
		// Practice shows linearLayout_one; any other type shows linearLayout_two. With state "no"
		// the result is rendered at once from the intent. With "yes" the progress dialog is shown
		// and rendering is left to the handler once getReportData succeeds.
		if(type==1){
			linearLayout_one.setVisibility(View.VISIBLE);
			linearLayout_two.setVisibility(View.GONE);
			if(state.equals("no")){
				same_number.setText("本次练习共【"+result.getEntity().getPaperRecord().getQstCount()+"】道试题");
				// Star mapping, worked: 20 sets all three to starb; 50 sets one stara; 80 sets two
				// stara; exactly 100 sets three stara. A value above 100 matches no branch and
				// keeps the layout's backgrounds. This branch reads getAccuracy, while the
				// handler's practice branch reads getAccuracyInt.
				int accuracyRate=result.getEntity().getPaperRecord().getAccuracy();
				if(accuracyRate<33){
					star_one.setBackgroundResource(R.drawable.starb);
					star_two.setBackgroundResource(R.drawable.starb);
					star_three.setBackgroundResource(R.drawable.starb);
				}else if(accuracyRate>=33&&accuracyRate<66){
					star_one.setBackgroundResource(R.drawable.stara);
					star_two.setBackgroundResource(R.drawable.starb);
					star_three.setBackgroundResource(R.drawable.starb);
				}else if(accuracyRate>=66&&accuracyRate<100){
					star_one.setBackgroundResource(R.drawable.stara);
					star_two.setBackgroundResource(R.drawable.stara);
					star_three.setBackgroundResource(R.drawable.starb);
				}else if(accuracyRate==100){
					star_one.setBackgroundResource(R.drawable.stara);
					star_two.setBackgroundResource(R.drawable.stara);
					star_three.setBackgroundResource(R.drawable.stara);
				}
				ranking_number.setText("正确率:"+accuracyRate+"%");
				right_number.setText("做对:"+result.getEntity().getPaperRecord().getCorrectNum()+"题");
				error_number.setText("做错:"+result.getEntity().getPaperRecord().getMistakeNum()+"题");
				accuracy.setText("正确率:"+accuracyRate+"%");
				// The adapter is created once and reused; setAdapter is still called so the grid
				// is rebound to it.
				if(adapter==null){
					adapter=new MyAdapter();
				}
				gridView.setAdapter(adapter);
				getTreeData();
			}else if(state.equals("yes")){
				HttpManger.showProgressDialog(dialog);
				getReportData(id,subId);
				
			}
		}else{
			linearLayout_one.setVisibility(View.GONE);
			linearLayout_two.setVisibility(View.VISIBLE);
			if(state.equals("no")){
				// For exams the shared TextViews are relabelled: right_number shows the accuracy,
				// error_number shows the average score and accuracy shows the rank as
				// position/participants.
				zong_point.setText("总分:"+result.getEntity().getPaper().getScore());
				user_score.setText("得分 "+result.getEntity().getPaperRecord().getUserScore()+" 分");
				explain.setText(getResources().getString(R.string.string_explain));
				right_number.setText("正确率:"+result.getEntity().getPaperRecord().getAccuracyInt()+"%");
				error_number.setText("平均分:"+result.getEntity().getPaper().getAvgScore()+"分");
				accuracy.setText("排行:"+result.getEntity().getPaperRecord().getPaperRank()+"/"+result.getEntity().getPaperRecord().getJoinNum());
				if(adapter==null){
					adapter=new MyAdapter();
				}
				gridView.setAdapter(adapter);
				getTreeData();
			}else if(state.equals("yes")){
				HttpManger.showProgressDialog(dialog);
				getReportData(id,subId);
			}
		}
	}
	/**
	 * Created along with the activity on the main thread, so handleMessage runs on the main looper
	 * and may update views. It renders the fetched result field with the same rules as setData's
	 * state "no" branches.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:				//typ等于1，做题练习
				same_number.setText("本次练习共【"+result.getEntity().getPaperRecord().getQstCount()+"】道试题");
				// The practice report fetched by id takes its accuracy from getAccuracyInt, for
				// the stars and for both labels.
				int accuracyRate=result.getEntity().getPaperRecord().getAccuracyInt();
				if(accuracyRate<33){
					star_one.setBackgroundResource(R.drawable.starb);
					star_two.setBackgroundResource(R.drawable.starb);
					star_three.setBackgroundResource(R.drawable.starb);
				}else if(accuracyRate>=33&&accuracyRate<66){
					star_one.setBackgroundResource(R.drawable.stara);
					star_two.setBackgroundResource(R.drawable.starb);
					star_three.setBackgroundResource(R.drawable.starb);
				}else if(accuracyRate>=66&&accuracyRate<100){
					star_one.setBackgroundResource(R.drawable.stara);
					star_two.setBackgroundResource(R.drawable.stara);
					star_three.setBackgroundResource(R.drawable.starb);
				}else if(accuracyRate==100){
					star_one.setBackgroundResource(R.drawable.stara);
					star_two.setBackgroundResource(R.drawable.stara);
					star_three.setBackgroundResource(R.drawable.stara);
				}
				ranking_number.setText("正确率:"+accuracyRate+"%");
				right_number.setText("做对:"+result.getEntity().getPaperRecord().getCorrectNum()+"题");
				error_number.setText("做错:"+result.getEntity().getPaperRecord().getMistakeNum()+"题");
				accuracy.setText("正确率:"+accuracyRate+"%");
				if(adapter==null){
					adapter=new MyAdapter();
				}
				gridView.setAdapter(adapter);
				getTreeData();
				break;
			case 2:				//type等于2，模拟考试
				zong_point.setText("总分:"+result.getEntity().getPaper().getScore());
				user_score.setText("得分 "+result.getEntity().getPaperRecord().getUserScore()+" 分");
				explain.setText(getResources().getString(R.string.string_explain));
				right_number.setText("正确率:"+result.getEntity().getPaperRecord().getAccuracyInt()+"%");
				error_number.setText("平均分:"+result.getEntity().getPaper().getAvgScore()+"分");
				accuracy.setText("排行:"+result.getEntity().getPaperRecord().getPaperRank()+"/"+result.getEntity().getPaperRecord().getJoinNum());
				if(adapter==null){
					adapter=new MyAdapter();
				}
				gridView.setAdapter(adapter);
				getTreeData();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Must run only after result holds a report, because it reads the catalog list from it. Each
	 * call rebuilds the Element lists and installs a new adapter, with a click listener built
	 * around that same adapter.
	 */
	private void getTreeData(){
		initTree(result.getEntity().getCatalogList());
		final TreeViewAdapter treeViewAdapter = new TreeViewAdapter(this, elements, elementsData, inflater,0,0,"datika");
		TreeViewItemClickListener tvic = new TreeViewItemClickListener(treeViewAdapter);
		expandable_listView .setAdapter(treeViewAdapter);
		expandable_listView.setOnItemClickListener(tvic);
	}
	/**
	 * Every clickable view reports to this activity's onClick, which switches on the view id.
	 */
	private void addClicklistener() {
		back_exam.setOnClickListener(this);
		share.setOnClickListener(this);
		look_parser.setOnClickListener(this);
		recur_fifteen.setOnClickListener(this);
		imageView_gone.setOnClickListener(this);
		imageView_visible.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the analysis from the start: item=false and no position, unlike a grid tap.
		case R.id.look_parser://查看解析
			if(type==1){
				if(state.equals("yes")){
					Intent intent=new Intent(Activity_FinishAnswer.this, Activity_LookPaser.class);
					intent.putExtra("state", "yes");
					intent.putExtra("id", id);
					intent.putExtra("type", type);	
					intent.putExtra("item", false);
					startActivity(intent);
				}else if(state.equals("no")){
					Intent intent=new Intent(Activity_FinishAnswer.this, Activity_LookPaser.class);
					intent.putExtra("state", "no");
					intent.putExtra("result", result);
					intent.putExtra("type",type);
					intent.putExtra("item", false);
					startActivity(intent);
				}
			}else if(type==2){
				if(state.equals("yes")){
					Intent intent=new Intent(Activity_FinishAnswer.this, Activity_LookPaser.class);
					intent.putExtra("state", "yes");
					intent.putExtra("id", id);
					intent.putExtra("type", type);	
					intent.putExtra("item", false);
					intent.putExtra("history", history);
					intent.putExtra("history_entity", history_Entity);
					startActivity(intent);
				}else if(state.equals("no")){
					Intent intent=new Intent(Activity_FinishAnswer.this, Activity_LookPaser.class);
					intent.putExtra("state", "no");
					intent.putExtra("result", result);
					intent.putExtra("type",type);
					intent.putExtra("item", false);
					startActivity(intent);
				}
			}
			break;
		// Hides the panel and shows the small restore image, animating one out and the other in;
		// imageView_visible reverses both steps.
		case R.id.imageView_gone:			//隐藏按钮
			lookParser_layout.setVisibility(View.GONE);
    		imageView_visible.setVisibility(View.VISIBLE);
    		lookParser_layout.startAnimation(myAnimation_out);
    		imageView_visible.startAnimation(myAnimation_in);
			break;
		// Practice starts a new Activity_Exam with the same catalog ids; subId travels under the
		// key "subjectId". The result screen is then closed for every type, so going back does not
		// return here.
		case R.id.recur_fifteen://再来15题
			if(type==1){
				Intent intent=new Intent(Activity_FinishAnswer.this,Activity_Exam.class);
				intent.putExtra("catalogId", catalogId);
				intent.putExtra("mainId", mainId);
				intent.putExtra("subjectId", subId);
				intent.putExtra("type", type);
				startActivity(intent);
			}else if(type==2){
				finish();
			}
			finish();
			break;
		case R.id.imageView_visible:		//显示按钮
			imageView_visible.setVisibility(View.GONE);
			lookParser_layout.setVisibility(View.VISIBLE);
    		lookParser_layout.startAnimation(myAnimation_in);
    		imageView_visible.startAnimation(myAnimation_out);
			break;
		case R.id.back_exam://返回
			finish();
			break;
		// The share button is the header's exam_title_setting view, which initView relabels.
		case R.id.exam_title_setting:				//弹出对话框
			showBottomAlertDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * A visible earlier dialog is dismissed before a new one is built, so repeated taps do not
	 * stack visible share dialogs.
	 */
	private void showBottomAlertDialog() {
		if (bottom_choice_dialog != null && bottom_choice_dialog.isShowing()) {
			bottom_choice_dialog.dismiss();
			bottom_choice_dialog = null;
		}
		bottom_choice_dialog = new Dialog(this, R.style.custom_dialog);
		bottom_choice_dialog.show();
		// The width is set to the full screen width after show(), and the content view is set
		// after that.
		WindowManager.LayoutParams lp = bottom_choice_dialog.getWindow().getAttributes();
		lp.width = ScreenUtil.getInstance(this).getScreenWidth();
		bottom_choice_dialog.getWindow().setAttributes(lp);
		bottom_choice_dialog.getWindow().setGravity(Gravity.CENTER);
		bottom_choice_dialog.setContentView(R.layout.share_layout);
		share_gridView = (GridView)bottom_choice_dialog.findViewById(R.id.share_gridView);
		// name and image are parallel arrays: index i of each becomes one grid entry, so the loop
		// bound of 4 must match their lengths.
		name=new String[]{"专栏一","微信朋友圈","新浪微博","QQ空间"};
		image=new int[]{R.drawable.icon_share_zl,R.drawable.icon_share_wx,R.drawable.icon_share_wb,R.drawable.icon_share_qq};
		list = new ArrayList<Map<String, Object>>();
		for(int i = 0; i < 4; i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", name[i]);
			map.put("image", image[i]);
			list.add(map);
		}
		// SimpleAdapter binds the key "image" to share_icon and "name" to share_name, pairing the
		// two arrays by position.
		share_gridView.setAdapter(new SimpleAdapter(getApplicationContext(), list, R.layout.item_share, new String[]{"image","name"}, new int[]{R.id.share_icon,R.id.share_name}));
		share_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first entry only shows a toast with its own label.
				if(position==0){
					HttpManger.showMsg(getApplicationContext(), "专栏一");

				}else if(position==1){
					// Sharing is asynchronous; this listener only logs the outcome and never
					// closes the dialog.
					final Platform platform=ShareSDK.getPlatform(WechatFavorite.NAME);
					WechatMoments.ShareParams sp=new WechatMoments.ShareParams();
					sp.title="aaa";
					sp.text="aaa";
					sp.shareType=1;
					platform.setPlatformActionListener(new PlatformActionListener() {
						@Override
						public void onError(Platform plat, int action, Throwable t) {
							Log.i("aaa", "error...");
						}
						@Override
						public void onComplete(Platform plat, int action,HashMap<String, Object> res) {
							Log.i("aaa", "onComplete...");
						}
						@Override
						public void onCancel(Platform plat, int action) {
							 Log.i("aaa", "onCancel...");
						}
					});
					platform.share(sp);
				}
				else if(position==2){
					// An error cancels the dialog and a cancel dismisses it; completion does
					// nothing, so the dialog stays open after a successful share.
					SinaWeibo.ShareParams sp=new SinaWeibo.ShareParams();
					sp.setTitle("分享");
					 Platform	weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					weibo.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform plat, int action, Throwable t) {
							bottom_choice_dialog.cancel();
						}

						@Override
						public void onComplete(Platform plat, int action,	HashMap<String, Object> res) {

						}

						@Override
						public void onCancel(Platform plat, int action) {
							Log.i("aaa", "新浪微博。。。。。。");
							bottom_choice_dialog.dismiss();
						}

					});
					weibo.share(sp);
				}
				else if(position==3){
					// Title, link, text and site fields are filled before sharing; only a cancel
					// closes the dialog.
					QZone.ShareParams sp = new QZone.ShareParams();
					sp.setTitle("分享");
					sp.setTitleUrl("http://sharesdk.cn"); // 标题的超链接
					sp.setText("新的项目来了");
					sp.setSite("发布分享的网站名称");
					sp.setSiteUrl("发布分享网站的地址");
					Platform qzone = ShareSDK.getPlatform(QZone.NAME);
					qzone.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform plat, int action,	Throwable t) {}

						@Override
						public void onComplete(Platform plat, int action,	HashMap<String, Object> res) {
							Log.i("aaa", "3333333");
						}

						@Override
						public void onCancel(Platform plat, int action) {
							bottom_choice_dialog.dismiss();
						}
					});
					qzone.share(sp);
				}
			}
		});
		}

	/**
	 * Supplies one grid cell per answered question, numbered from 1 and coloured right or wrong.
	 */
	class MyAdapter extends BaseAdapter{
		private int count;
		@Override
		public int getCount() {

			// The count comes from the result's question records for history reports and from
			// answerList otherwise. getView indexes the records list chosen by state, so the two
			// sizes must agree or a position can fall outside that list.
			if(history){
				count=result.getEntity().getQuestionRecords().size();
			}else{
				count=answerList.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Item and id are just the position; the cell data is read from result in getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A view is inflated only when none is recycled; the holder kept in the tag avoids
			// repeated findViewById calls.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.item_answer, null);
				holder.item_answer_linearLayout=(LinearLayout) convertView.findViewById(R.id.item_answer_linearLayout);
				holder.item_answer_text=(TextView) convertView.findViewById(R.id.item_answer_text);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			if(type==1){
				if(state.equals("yes")){
					// Status 0 gives the right background and any other status the wrong one.
					// Fetched reports read getQuestionRecords; passed-in results read
					// getQuestionRecordList.
					if(result.getEntity().getQuestionRecords().get(position).getStatus()==0){
						holder.item_answer_linearLayout.setBackgroundResource(R.drawable.bg_exam_right);
					}else{
						holder.item_answer_linearLayout.setBackgroundResource(R.drawable.bg_exam_wrong);
					}
				}else if(state.equals("no")){
					if(result.getEntity().getQuestionRecordList().get(position).getStatus()==0){
						holder.item_answer_linearLayout.setBackgroundResource(R.drawable.bg_exam_right);
					}else{
						holder.item_answer_linearLayout.setBackgroundResource(R.drawable.bg_exam_wrong);
					}
				}

			}else if(type==2){
				if(state.equals("yes")){
					if(result.getEntity().getQuestionRecords().get(position).getStatus()==0){
						holder.item_answer_linearLayout.setBackgroundResource(R.drawable.bg_exam_right);
					}else{
						holder.item_answer_linearLayout.setBackgroundResource(R.drawable.bg_exam_wrong);
					}
				}else if(state.equals("no")){
					if(result.getEntity().getQuestionRecordList().get(position).getStatus()==0){
						holder.item_answer_linearLayout.setBackgroundResource(R.drawable.bg_exam_right);
					}else{
						holder.item_answer_linearLayout.setBackgroundResource(R.drawable.bg_exam_wrong);
					}
				}
			}
			// Labels are 1-based: position 0 shows "1".
			holder.item_answer_text.setText((position+1)+"");
			return convertView;
		}
		/**
		 * Caches the two child views of one item_answer cell for reuse.
		 */
		class ViewHolder{
			private LinearLayout item_answer_linearLayout;
			private TextView item_answer_text;
		}
	}
}
