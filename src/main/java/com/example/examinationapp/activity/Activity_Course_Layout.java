/*
 * Drives the course home screen, which switches between four stacked fragments: the home catalog,
 * a paged "more" paper list, the error-practice catalog and the exam history. onCreate reads the
 * user id and the subject ids, then starts requests for the "more" tab types, the subject list,
 * the home data and the first history page. The response handlers fill the shared fields (list,
 * list_CourseEntity, ku_Course, elements/elementsData, listEntivity) and build adapters over them.
 * Clicks and the registered broadcast receiver change more_type and subjectId, swap the visible
 * fragment and re-request the matching data. A popup side panel and a round user avatar, loaded on
 * a worker thread and kept in a static field, complete the screen.
 */
package com.example.examinationapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.examination.R;
import com.example.examinationapp.adapter.Adapter_Course_tiku_list;
import com.example.examinationapp.adapter.Adapter_Fragment_Course;
import com.example.examinationapp.adapter.Adapter_Histroy_test_pager;
import com.example.examinationapp.adapter.TreeViewAdapter;
import com.example.examinationapp.adapter.TreeViewItemClickListener;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.entity.CourseEntity;
import com.example.examinationapp.entity.Element;
import com.example.examinationapp.entity.Entitiy_history;
import com.example.examinationapp.entity.Entity_More_Base;
import com.example.examinationapp.entity.Entity_More_Course;
import com.example.examinationapp.entity.Entity_More_Page;
import com.example.examinationapp.entity.Entity_TiKu;
import com.example.examinationapp.entity.Entity_TiKu_Course;
import com.example.examinationapp.entity.Entity_TiKu_childe;
import com.example.examinationapp.entity.Entity_history_all;
import com.example.examinationapp.entity.Entity_history_list;
import com.example.examinationapp.entity.Entity_history_page;
import com.example.examinationapp.entity.Entity_more;
import com.example.examinationapp.entity.Select_Course_Entity;
import com.example.examinationapp.entity.pictureEntity;
import com.example.examinationapp.imageloader.AsyncImageLoadera;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.BitmapUtils;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.ScreenUtil;
import com.example.examinationapp.utils.ShowDialogUtils;
import com.example.examinationapp.view.NoScrollListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The lookups in init() need views from activity_course_layout, so they rely on setContentView
 * having run. Most fields below are written by network callbacks and read later by clicks, so a
 * field can still be null or stale until its response arrives.
 */
public class Activity_Course_Layout extends BaseActivity {

	private RelativeLayout layout_years_three;
	private RelativeLayout layout_years_two;
	
	private RelativeLayout qq_layout;
	private RelativeLayout advertisement_layout;
	private RelativeLayout fast_do_course;
	private RelativeLayout layout_years_course;
	private RelativeLayout photo_cilick;
	private RelativeLayout inclinea;
	
	private LinearLayout main_title_linea;
	private LinearLayout course_title_linea_tiku;
	private LinearLayout user_feedback;
	private LinearLayout linea_course;
	private LinearLayout course_title_linea;
	private LinearLayout left_image;//头像的布局
	private LinearLayout QQ_layout;//QQ群的布局
	private LinearLayout error_jotter;
	private LinearLayout mine_layout_setting;
	
	private SharedPreferences sharedPreferences ;
	private SharedPreferences sharedPreferencesname ;
	
	private ImageView tab_center_image;
	private ImageView course_advertisement;//广告图
	private ImageView course_vip;
	private ImageView course_title_ti;
	
	private ImageView error_course;
	private ImageView icon_back;
	ImageView head_image;
	private ImageView setting_back;
	private ImageView imageheand;
	private ImageView userImage_head;
	private ImageView course_advertisement_cancle;

	private TextView VIP_text_course;
	private TextView error_text_course;
	private TextView title_text;
	private TextView title;//标题
	private TextView long_course;
	private TextView righr_courses_num;
	private TextView text_right;//右边的更多
	private TextView text_years;
	private TextView sure_numb;
	private TextView layout_popo;
	private TextView layout_popo_two;
	private TextView  user_name_text;
	private TextView text_QQ;
	
	private ListView question_listView;
	private ListView course_expandlist_error;
	/**
	 * One client carries every request. The handlers touch views directly, which relies on loopj
	 * delivering callbacks on the main thread these requests are started from.
	 */
	private AsyncHttpClient client=new AsyncHttpClient();
	/**
	 * One dialog is shared by all requests: each onStart shows it and each response hides it, so
	 * the first response to finish closes it while others may still be running.
	 */
	private ProgressDialog progressDialog;
	private NoScrollListView course_expandlist;
	/**
	 * Registered in getBoarres and unregistered in onDestroy; it reacts to history, login-state
	 * and avatar broadcasts.
	 */
	private myBoardRis board;
	private AsyncImageLoadera asyncImageLoadera;
	
	private ListView listView;
	private Entity_TiKu_Course ku_Course;
	private ArrayList<Element> elements;
	private ArrayList<Element> elementsData;
	private List<Entity_more> list;
	private List<CourseEntity> list_CourseEntity;
	private List<Entity_TiKu_childe> list_childe;
	private Entity_More_Course entity_More_Course;
	private Entity_More_Base more_Base;
	private LayoutInflater inflater;
	
	private Adapter_Course_tiku_list adapter_Course_tiku_list;
	private Adapter_Fragment_Course adapter_Fragment_Course;
	private Fragment[] fragments;
	private String pictureImage;
	private String message;
	private String address;
	TextView display_addmore;
	
	/**
	 * True while the subject dropdown (course_title_linea_tiku) is open; it also picks the arrow
	 * icon in tab_center_image.
	 */
	private boolean isshow = false;
	private boolean isVisible = false;//判断course_title_linea的显示和隐藏状态
	/**
	 * A scratch value in initTree, recomputed for each node from whether its child list is
	 * non-empty, then passed to that node's Element.
	 */
	private boolean flag;//判断有子节点的标志
	private boolean isfist; 
	private boolean booleanError;
	/**
	 * The subject shown; changed by a tap in the subject list and used by every home, more, error
	 * and history request.
	 */
	private int subjectId;
	/**
	 * 0 when no user id is stored; clicks treat 0 as logged out and open the login dialog instead.
	 */
	private int userId;
	/**
	 * The "more" list is always requested at page 1 with 15 rows; the history list keeps its own
	 * page in histroy_currentPage.
	 */
	private int currentPage = 1;
	private int pageSize = 15;
	/**
	 * A running counter that initTree increments before building each Element, so the first node
	 * built gets 0. It is never reset, so each later tree keeps counting from where the last one
	 * stopped.
	 */
	private int select=-1;
	/**
	 * Sent as professionalId by getTike_Data to fetch the subject list for the dropdown.
	 */
	private int course_subject_id;
	/**
	 * The highlighted row in the subject list; it starts as the launch extra and getTike_Data
	 * overwrites it with the row whose id matches subjectId.
	 */
	private int position;
	/**
	 * Which content is shown: 0 home catalog, 1 "more" paper list, 2 error catalog. The
	 * subject-list click uses it to choose which request to repeat.
	 */
	private int more_type;
	/** The paper type of the "more" tab shown, reloaded when the subject changes. */
	private int more_typeId = 2;
	/**
	 * The raw home response text; the quick-answer click searches it for "entity" and
	 * "catalogList" before reading ku_Course.
	 */
	private String shouye_data;
	private View popview;
	private PopupWindow window;
	private String NickName;
	private pictureEntity pictureEntity ;
	/**
	 * Looks up the two list views of the more and error fragments so getMore_Data and
	 * getData_Error can set adapters on them.
	 */
	public void init_linain() {
		question_listView=(ListView) findViewById(R.id.question_listView);
		course_expandlist_error=(ListView) findViewById(R.id.course_expandlist_error);
	}
	
	
	
	/**
	 * Inflates the side panel content once; the PopupWindow wrapping it is created on each avatar
	 * click. Its views must exist before addListener runs.
	 */
	public void initpop(){
		getLayoutInflater();
		popview = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
		photo_cilick=(RelativeLayout) popview.findViewById(R.id.photo_cilick);
		imageheand=(ImageView) popview.findViewById(R.id.imageheand);
		setting_back=(ImageView) popview.findViewById(R.id.setting_back);
		user_name_text=(TextView) popview.findViewById(R.id.user_name_text);
		// With no stored nickname the name is blanked instead of left as layout text.
		if(NickName!=null){
			user_name_text.setText(NickName);
		}else{
			user_name_text.setText("");
		}
		text_QQ=(TextView) popview.findViewById(R.id.text_QQ);
		// Looked up in the activity's layout, not in popview, unlike the views around it.
		qq_layout=(RelativeLayout) findViewById(R.id.qq_layout);
		error_jotter=(LinearLayout) popview.findViewById(R.id.error_jotter);
		user_feedback=(LinearLayout) popview.findViewById(R.id.user_feedback);
		QQ_layout=(LinearLayout) popview.findViewById(R.id.QQ_layout);
		mine_layout_setting=(LinearLayout) popview.findViewById(R.id.mine_layout_setting);
		ViewGroup.LayoutParams layoutParams = mine_layout_setting.getLayoutParams();
		// The panel is two thirds of the screen width, using integer division. Example: 1080 px
		// gives thirdWidth = 360 and a width of 720. Height is the full screen height.
		int thirdWidth = ScreenUtil.getInstance(this).getScreenWidth()/3;
		int screenhight = ScreenUtil.getInstance(this).getScreenHeight(); 
		layoutParams.width=thirdWidth*2;
		layoutParams.height=screenhight;
		mine_layout_setting.setLayoutParams(layoutParams);
	}
	
	/**
	 * Must run after initpop, initview and inithistory, since it uses views from both the activity
	 * layout and the popup. Every click lands in onClick below.
	 */
	private void addListener() {
		text_right.setOnClickListener(this);
		left_image.setOnClickListener(this);
		main_title_linea.setOnClickListener(this);
		fast_do_course.setOnClickListener(this);
		course_advertisement.setOnClickListener(this);
		course_advertisement_cancle.setOnClickListener(this);
		layout_years_three.setOnClickListener(this);
		layout_years_two.setOnClickListener(this);
		layout_years_course.setOnClickListener(this);
		icon_back.setOnClickListener(this);
		imageheand.setOnClickListener(this);
		setting_back.setOnClickListener(this);
		user_name_text.setOnClickListener(this);
		error_jotter.setOnClickListener(this);
		user_feedback.setOnClickListener(this);
		QQ_layout.setOnClickListener(this);
		qq_layout.setOnClickListener(this);
		photo_cilick.setOnClickListener(this);
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		asyncImageLoadera=new AsyncImageLoadera(Activity_Course_Layout.this);
		sharedPreferences = getSharedPreferences("userId",Activity.MODE_PRIVATE);
		// 0 is the default when no user is stored, which the rest of the class reads as logged
		// out.
		userId = sharedPreferences.getInt("user_id", 0);
		sharedPreferencesname = getSharedPreferences("userName",Activity.MODE_PRIVATE);
		NickName = sharedPreferencesname.getString("user_name", null);
		Intent intent = getIntent();
		course_subject_id=intent.getIntExtra("course_subject_id", 0);
		subjectId=intent.getIntExtra("subjectId", 0);
		// When true, the error tab is opened from the getCourse_MoreData response instead of the
		// home view.
		booleanError=intent.getBooleanExtra("error", false);
		isfist=intent.getBooleanExtra("isfist", false);
		position=intent.getIntExtra("position", 0);
		setContentView(R.layout.activity_course_layout);
		getBoarres();
 		progressDialog=new ProgressDialog(this);
		// Shown here as well as in each onStart, so it covers the gap before the first request
		// starts.
		HttpManger.showProgressDialog(progressDialog);
		// The four requests run in parallel and may finish in any order; each fills its own fields
		// and views.
		getCourse_MoreData();
		getTike_Data(course_subject_id,userId);
		getMain_Data(userId, subjectId);
		getHistory(userId, subjectId, currentPage, 10);
		// Assigned after the requests start, yet still in time: their callbacks run on the main
		// thread only after onCreate returns, and getMain_Data and getData_Error pass inflater to
		// TreeViewAdapter there.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Registers one receiver for five actions. A repeat call reuses the same receiver object and
	 * registers it again, with the new filter.
	 */
	public void getBoarres(){
		if (board == null) {
			board = new myBoardRis();

		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("histroy_new");
		filter.addAction("initialize");//广播，登陆退出
		filter.addAction("obtain_ok");//获取网络图片
		filter.addAction("setImage");//重新加载图片
		filter.addAction("sethead");//设置头像
		registerReceiver(board, filter);
	}
	@Override
	public void onMessage(Message msg) {

	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// First "more" tab: marks its icon and text as active, shows fragments[1] and loads the
		// paper type of the first entry from list.
		case R.id.layout_years_course:
			more_type=1;
			course_title_ti.setBackgroundResource(R.drawable.icon_nav_zhen_h);
			long_course.setTextColor(getResources().getColor(R.color.color_cambridge_blue));
			
			course_vip.setBackgroundResource(R.drawable.icon_nav_mo);
			VIP_text_course.setTextColor(getResources().getColor(R.color.color_fisret_wite));
			
			error_course.setBackgroundResource(R.drawable.icon_nav_wrong);
			error_text_course.setTextColor(getResources().getColor(R.color.color_fisret_wite));
			// Hiding all four before showing one keeps exactly one fragment visible, whatever was
			// on screen before.
			getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).show(fragments[1]).commit();
			if(inclinea.getVisibility()==View.GONE){
				inclinea.setVisibility(View.VISIBLE);
			}
			// list stays null until getCourse_MoreData succeeds; a tap before then switches the
			// fragment but loads nothing.
			if(list!=null){
				if(list.size()>0){
					title.setText(list.get(0).getTitle());
					// Saved so that a later subject change in the list reloads the same paper
					// type.
					more_typeId = list.get(0).getId();
					getMore_Data(userId, subjectId,list.get(0).getId(), currentPage, pageSize);
				}
			}
			course_title_linea.setVisibility(View.GONE);
			isVisible = false;
			break;
		// Second "more" tab: same steps as the first, but uses the second entry of list.
		case R.id.layout_years_two:
			more_type=1;
			course_title_ti.setBackgroundResource(R.drawable.icon_nav_zhen);
			long_course.setTextColor(getResources().getColor(R.color.color_fisret_wite));
			
			course_vip.setBackgroundResource(R.drawable.icon_nav_mo_h);
			VIP_text_course.setTextColor(getResources().getColor(R.color.color_cambridge_blue));
			
			error_course.setBackgroundResource(R.drawable.icon_nav_wrong);
			error_text_course.setTextColor(getResources().getColor(R.color.color_fisret_wite));
			getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).show(fragments[1]).commit();
			if(inclinea.getVisibility()==View.GONE){
				inclinea.setVisibility(View.VISIBLE);
			}
			if(list!=null){
				if(list.size()!=0){
					title.setText(list.get(1).getTitle());
					more_typeId = list.get(1).getId();
					getMore_Data(userId, subjectId, list.get(1).getId(), currentPage, pageSize);
				}
			}
			course_title_linea.setVisibility(View.GONE);
			isVisible = false;
			break;
		// Error tab: the stored user id is read again, since a login may have happened since
		// onCreate. A logged-out user gets the login/register dialog instead of the error view.
		case R.id.layout_years_three:
			sharedPreferences = getSharedPreferences("userId",Activity.MODE_PRIVATE);
			userId = sharedPreferences.getInt("user_id", 0);
			if(userId==0){
				course_title_linea.setVisibility(View.GONE);
				ShowDialogUtils.showDiaLog(Activity_Course_Layout.this, Activity_Login.class, Activity_Register.class,true,true);
			}else{
				errorPractice();
			}
			break;
		// Back to the home catalog: more_type 0, all tab icons reset, and the header bar over the
		// other fragments (inclinea) hidden.
		case R.id.icon_back:
			more_type=0;
			getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).show(fragments[0]).commit();
			setBackground();
			inclinea.setVisibility(View.GONE);
			break;
		// The subject dropdown and the "more" dropdown (course_title_linea) exclude each other:
		// opening one closes the other and resets its flag.
		case R.id.tab_title_center_layout://顶部专业
                if (isshow) {
					course_title_linea_tiku.setVisibility(View.GONE);
					tab_center_image.setBackgroundResource(R.drawable.icon_arrow_down);
					isshow = false;
				} else {
					course_title_linea_tiku.setVisibility(View.VISIBLE);
					tab_center_image.setBackgroundResource(R.drawable.icon_arrow_up);
					isshow = true;
					course_title_linea.setVisibility(View.GONE);
					isVisible = false;
				}
			break;
		// Opens the ad link that came with the home response, or a fixed fallback page when none
		// was received.
		case R.id.course_advertisement:
			if(address!=null){
				Uri url = Uri.parse(address);
				Intent intent = new Intent(Intent.ACTION_VIEW,url);
				startActivity(intent);
			}else{
				Uri url = Uri.parse("http://www.baidu.com");
				Intent intent = new Intent(Intent.ACTION_VIEW,url);
				startActivity(intent);
			}
			break;
		case R.id.course_advertisement_cancle:
			if(advertisement_layout.getVisibility()==View.VISIBLE){
				advertisement_layout.setVisibility(View.GONE);
			}
			break;
		case R.id.qq_layout://QQ群聊
			if(!joinQQGroup("YOUR_QQ_GROUP_KEY")){
				HttpManger.showMsg(Activity_Course_Layout.this, "未安装QQ或安装的版本不支持");
			}
			break;
		// Starts an exam on the first catalog of the home data with catalogId 0 and type 1. Both
		// the raw-text check and the catalog-list check must pass; otherwise a "no questions in
		// this subject" message shows.
		case R.id.fast_do_course://快速答题
			Intent intentdo = new Intent(Activity_Course_Layout.this,Activity_Exam.class);
			intentdo.putExtra("catalogId", 0);
			// The text check also keeps ku_Course from being read before any home response has
			// arrived.
			if(shouye_data!=null&&shouye_data.contains("entity")&&shouye_data.contains("catalogList")){
				if(ku_Course.getEntity().getCatalogList()!=null&&ku_Course.getEntity().getCatalogList().size()!=0){
					intentdo.putExtra("mainId", ku_Course.getEntity().getCatalogList().get(0).getMainId());
					intentdo.putExtra("type", 1);
					intentdo.putExtra("subjectId", subjectId);
					startActivity(intentdo);
				}else{
					HttpManger.showMsg(this, "该科目下没有试题");
				}
			}else{
				HttpManger.showMsg(this, "该科目下没有试题");
			}
			break;
		
		// These views live in popview and can only be tapped while the popup is showing, so window
		// is already set when they dismiss it.
		case R.id.imageheand://popo上的
			window.dismiss();
			startActivity(new Intent(Activity_Course_Layout.this, Activity_PersonalCenter.class));
			break;
		
		case R.id.user_name_text:
			window.dismiss();
			startActivity(new Intent(Activity_Course_Layout.this, Activity_PersonalCenter.class));
			break;
		case R.id.setting_back:
			if(window.isShowing()){
				window.dismiss();
			}
			break;
		// Closes the panel and opens the error view. Unlike the error tab, no login check is
		// repeated, since the panel is only offered to a logged-in user.
		case R.id.error_jotter://错题笔记
			window.dismiss();
			errorPractice();
			break;
		case R.id.user_feedback://意见反馈
			HttpManger.showMsg(Activity_Course_Layout.this, "点击了用户意见反馈");
			startActivity(new Intent(Activity_Course_Layout.this, Activity_Feedback.class));
			window.dismiss();
			break;
		case R.id.QQ_layout://QQ群聊
			if(!joinQQGroup("YOUR_QQ_GROUP_KEY")){
				HttpManger.showMsg(Activity_Course_Layout.this, "未安装QQ或安装的版本不支持");
			}
			break;
		// The avatar opens the side panel only for a logged-in user; otherwise it shows the login
		// dialog.
		case R.id.left_userIcon:
			sharedPreferences = getSharedPreferences("userId",Activity.MODE_PRIVATE);
			userId = sharedPreferences.getInt("user_id", 0);
			if(userId==0){
				
				ShowDialogUtils.showDiaLog(Activity_Course_Layout.this, Activity_Login.class, Activity_Register.class,true,false);
			}else{
				// A new PopupWindow wraps the same popview on each click; focusable and
				// outside-touchable let a tap outside or the back key close it.
				window = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
				window.setAnimationStyle(R.style.popwin_anim_style);
		    	window.setBackgroundDrawable(new BitmapDrawable());//点击外围则popwindow隐藏
			    window.setOutsideTouchable(true);
			    window.setFocusable(true);
			    window.showAsDropDown(v);
			}
			break;
		// Toggles the "more" dropdown and closes the subject dropdown when opening.
		case R.id.rightText:
			if(isVisible){
				course_title_linea.setVisibility(View.GONE);
				isVisible=false;
			}else{
				course_title_linea.setVisibility(View.VISIBLE);
				isVisible = true;
				course_title_linea_tiku.setVisibility(View.GONE);
				tab_center_image.setBackgroundResource(R.drawable.icon_arrow_down);
				isshow = false;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Appends key to a fixed QQ deep-link URI and tries to launch it. startActivity throws when no
	 * app handles the URI, which the catch turns into false, so callers can show the "QQ not
	 * installed or unsupported" message.
	 */
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();  
		        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));  
		        try {  
		            startActivity(intent);  
		            return true;  
		        } catch (Exception e) {  
		            // 未安装手Q或安装的版本不支持 
		            return false;  
		        }  
		    }  
	
	/**
	 * Puts all three tab icons and labels into their inactive look; used when returning to the
	 * home view.
	 */
	private void setBackground(){
		course_title_ti.setBackgroundResource(R.drawable.icon_nav_zhen);
		long_course.setTextColor(getResources().getColor(R.color.color_fisret_wite));
		course_vip.setBackgroundResource(R.drawable.icon_nav_mo);
		VIP_text_course.setTextColor(getResources().getColor(R.color.color_fisret_wite));
		error_course.setBackgroundResource(R.drawable.icon_nav_wrong);
		error_text_course.setTextColor(getResources().getColor(R.color.color_fisret_wite));
	}
	
	
	/**
	 * Shared by the error tab, the panel's error-notes entry and the "error" launch extra. It sets
	 * more_type to 2, marks the error tab active, shows fragments[2] and requests the error
	 * catalog for the current user and subject.
	 */
	private void errorPractice() {
		more_type=2;
		course_title_ti.setBackgroundResource(R.drawable.icon_nav_zhen);
		long_course.setTextColor(getResources().getColor(R.color.color_fisret_wite));
		course_vip.setBackgroundResource(R.drawable.icon_nav_mo);
		VIP_text_course.setTextColor(getResources().getColor(R.color.color_fisret_wite));
		error_course.setBackgroundResource(R.drawable.icon_nav_wrong_h);
		error_text_course.setTextColor(getResources().getColor(R.color.color_cambridge_blue));
		getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).show(fragments[2]).commit();
		if(inclinea.getVisibility()==View.GONE){
			inclinea.setVisibility(View.VISIBLE);
		}
		title.setText(getResources().getString(R.string.string_error_practice));
		course_title_linea.setVisibility(View.GONE);
		isVisible = false;
		getData_Error(userId, subjectId);
	}

	@Override
	protected void init() {
		init_linain();
		initpop();
		initview();
		inithistory();
		addListener();
		// Unless the launch extra isfist is set, the subject dropdown opens right away with its
		// arrow pointing up.
		if(!isfist){
			course_title_linea_tiku.setVisibility(View.VISIBLE);
			tab_center_image.setBackgroundResource(R.drawable.icon_arrow_up);
			isshow = true;
		}
		// The course block and avatar are only shown to a logged-in user; loadImage needs the
		// stored image path of that user.
		if(userId !=0){
			linea_course.setVisibility(View.VISIBLE);
			loadImage();
		}else{
			linea_course.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the stored avatar from the network on a worker thread, then sets a round copy on the
	 * header and the panel on the UI thread.
	 */
	private void loadImage() {
		SharedPreferences sharedPreferences = getSharedPreferences("imageIcon",Activity.MODE_PRIVATE);
		final String imageUrl = sharedPreferences.getString("imageUrl", "");
		// An empty stored path means no avatar, and nothing is loaded.
		if(!imageUrl.equals("")){
			final String iamgePathString=Address.IMAGE_NET+imageUrl;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The download runs off the main thread, which Android requires for network
					// calls; views are only changed in the runOnUiThread block.
					final Bitmap bis = BitmapUtils.getImageBitmap(iamgePathString);
					// The round copy is stored in the static field even when the download failed,
					// since combit returns null for a null bitmap; an "obtain_ok" broadcast reads
					// it later.
					setBitmap(combit(bis));
					if(bis!=null){
						runOnUiThread(new Runnable() {
							public void run() {
								userImage_head.setImageBitmap(combit(bis));
								imageheand.setImageBitmap(combit(bis));
							}

						});
					}
				
				}
			}){

			}.start();
		}
	}
	/**
	 * Static, so the last downloaded avatar is shared by every instance of this activity and
	 * outlives it.
	 */
	private static Bitmap bitmap;
	public static void setBitmap(Bitmap bis){
		bitmap=bis;
	}
	public static Bitmap getBitmap(){
		return bitmap;
	}
	
	
	/**
	 * fragments[0] is the home catalog, [1] the "more" list, [2] the error catalog and [3] the
	 * history list; the index order matters to every switch in onClick.
	 */
	public void initview() {
		fragments = new Fragment[4];
		fragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_main);
		fragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment1);
		fragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment3);
		fragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragmenthistroy);
		getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).show(fragments[0]).commit();
        title_text=(TextView) findViewById(R.id.tab_center_text);
		title_text.setText(getResources().getString(R.string.string_main_tab_title_course));
		text_right=(TextView) findViewById(R.id.rightText);
		text_right.setText("更多");
		left_image=(LinearLayout) findViewById(R.id.left_userIcon);
		userImage_head=(ImageView) findViewById(R.id.userImage_head);
		tab_center_image=(ImageView) findViewById(R.id.tab_center_image);
		icon_back=(ImageView) findViewById(R.id.icon_back);
		
		listView=(ListView) findViewById(R.id.list_tiku);
		// A tap picks a subject: closes the dropdown, highlights the row and repeats the request
		// of the current view (home, "more" with the saved more_typeId, or error) for the new
		// subject.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(course_title_linea_tiku.getVisibility()==View.VISIBLE){
					course_title_linea_tiku.setVisibility(View.GONE);
					tab_center_image.setBackgroundResource(R.drawable.icon_arrow_down);
				}
				title_text.setText(list_CourseEntity.get(position).getSubjectName());
				adapter_Course_tiku_list.setcurritem(position);
				adapter_Course_tiku_list.notifyDataSetChanged();
				subjectId = list_CourseEntity.get(position).getSubjectId();
				// A subject id of 0 triggers no request; the title and highlight still change.
				if(subjectId!=0){
					if(more_type==0){
						getMain_Data(userId,subjectId);
					}else if(more_type==1){
						getMore_Data(userId, subjectId, more_typeId, currentPage, pageSize);
					}else{
						getData_Error(userId, subjectId);
					}
				}
			}
		
		});
		layout_years_three=(RelativeLayout) findViewById(R.id.layout_years_three);
		inclinea=(RelativeLayout) findViewById(R.id.inclinea);
		inclinea.setVisibility(View.GONE);
		layout_years_two=(RelativeLayout) findViewById(R.id.layout_years_two);
		layout_years_course=(RelativeLayout) findViewById(R.id.layout_years_course);
		main_title_linea=(LinearLayout) findViewById(R.id.tab_title_center_layout);
		linea_course=(LinearLayout) findViewById(R.id.linea_course);
		course_title_linea_tiku=(LinearLayout) findViewById(R.id.course_title_linea_tiku);
		course_title_linea=(LinearLayout) findViewById(R.id.course_title_linea);
		
		righr_courses_num=(TextView) findViewById(R.id.righr_courses_num);
		VIP_text_course=(TextView) findViewById(R.id.VIP_text_course);
		title=(TextView) findViewById(R.id.text_years);
		error_text_course=(TextView) findViewById(R.id.error_text_course);
		long_course=(TextView) findViewById(R.id.long_course);
		sure_numb=(TextView) findViewById(R.id.sure_numb);
		layout_popo=(TextView) findViewById(R.id.layout_popo);
		layout_popo_two=(TextView) findViewById(R.id.layout_popo_two);
		course_advertisement=(ImageView) findViewById(R.id.course_advertisement);
		course_advertisement_cancle=(ImageView) findViewById(R.id.course_advertisement_cancle);
		advertisement_layout=(RelativeLayout) findViewById(R.id.advertisement_layout);
	
		fast_do_course=(RelativeLayout) findViewById(R.id.fast_do_course);
		course_expandlist=(NoScrollListView) findViewById(R.id.course_expandlist);
		
		course_title_ti=(ImageView) findViewById(R.id.course_title_ti);
		course_vip=(ImageView) findViewById(R.id.course_vip);
		error_course=(ImageView) findViewById(R.id.error_course);
	}
	public void getCourse_MoreData(){
		// Fetches the paper types of the "more" tabs. The first two titles label the two tabs, and
		// those two entries give the types that the tab clicks load.
		client.get(Address.MORE_URL, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				HttpManger.showProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpManger.exitProgressDialog(progressDialog);
				if(responseString!=null){
					entity_More_Course = JSONObject.parseObject(responseString, Entity_More_Course.class);
					final String message = entity_More_Course.getMessage();
					boolean success = entity_More_Course.isSuccess();
					if(success){
						list = entity_More_Course.getEntity();
						long_course.setText(list.get(0).getTitle());
						VIP_text_course.setText(list.get(1).getTitle());
						// Opening the error view waits for this response when the launch asked for
						// it.
						if(booleanError){
							errorPractice();
						}
					}else{
						HttpManger.showMsg(Activity_Course_Layout.this, message);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(progressDialog);
				HttpManger.showMsg(Activity_Course_Layout.this, "网络有问题,请检查网络设置！");
			}
		});
	}
	/**
	 * The parameter named subjectId gets course_subject_id from onCreate and is sent as
	 * professionalId; it shadows the field, so the loop below names the field explicitly.
	 */
	public void getTike_Data(int subjectId,int custId){
		RequestParams params = new RequestParams();
		params.put("professionalId", subjectId);//学科
		
		client.post(Address.SELECT_COURSE_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				HttpManger.showProgressDialog(progressDialog);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if(responseString!=null){
					Select_Course_Entity course_Entity = JSONObject.parseObject(responseString, Select_Course_Entity.class);
					boolean success = course_Entity.isSuccess();
					message = course_Entity.getMessage();
					if(success){
						list_CourseEntity = course_Entity.getEntity();
						adapter_Course_tiku_list = new Adapter_Course_tiku_list(Activity_Course_Layout.this, list_CourseEntity);
						listView.setAdapter(adapter_Course_tiku_list);
						// the row of the subject shown, whether or not the launch gave its position
						for(int i=0;i<list_CourseEntity.size();i++){
							if(list_CourseEntity.get(i).getSubjectId()==Activity_Course_Layout.this.subjectId) position=i;
						}
						// Example: subjects with ids 5, 9 and 12 and a current subjectId of 9 give
						// position 1; with no match the launch position stays. Both branches then
						// set the title and highlight the same way.
						if(!isfist){
							title_text.setText(list_CourseEntity.get(position).getSubjectName());
							adapter_Course_tiku_list.setcurritem(position);
							adapter_Course_tiku_list.notifyDataSetChanged();
						}else{
							title_text.setText(list_CourseEntity.get(position).getSubjectName());
							adapter_Course_tiku_list.setcurritem(position);
							adapter_Course_tiku_list.notifyDataSetChanged();
						}
					}else{
						HttpManger.showMsg(Activity_Course_Layout.this, message);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(progressDialog);
				HttpManger.showMsg(Activity_Course_Layout.this, "网络有问题,请检查网络设置！");
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(board);
	}
	
	/**
	 * Loads the home data for one subject: ad banner, answered count, accuracy, rank, and the
	 * catalog tree shown in course_expandlist with the "tiku" mode.
	 */
	public void getMain_Data(int userId,int subjectId){
		Log.i("lala", userId+"  "+subjectId);
		RequestParams params = new  RequestParams();
		params.add("userId", ""+userId);
		params.add("subjectId",""+subjectId);
		Log.i("lala", ".."+userId+"//"+subjectId);
		client.post(Address.HOME_COURSE_URL,params,new TextHttpResponseHandler() {
				private TreeViewAdapter treeViewAdapter;
				@Override
				public void onStart() {
					super.onStart();
					HttpManger.showProgressDialog(progressDialog);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString){
					Log.i("inff", responseString);
					// Kept before parsing so the quick-answer click can check the text even if
					// parsing yields no catalog.
					shouye_data=responseString;
					Log.i("lala", responseString);
					HttpManger.exitProgressDialog(progressDialog);
					ku_Course = JSONObject.parseObject(responseString, Entity_TiKu_Course.class);
					String message = ku_Course.getMessage();
					boolean success = ku_Course.isSuccess();
					if(success){
						pictureEntity=ku_Course.getEntity().getPicture();
						pictureImage = pictureEntity.getImagesUrl();
						address=pictureEntity.getLinkAddress();
						// No image path hides the banner; otherwise the image loads asynchronously
						// into course_advertisement.
						if(pictureImage==null){
							Log.i("inff", pictureImage+"::image");
							advertisement_layout.setVisibility(View.GONE);
						}else{
							advertisement_layout.setVisibility(View.VISIBLE);
							asyncImageLoadera.loadImage(course_advertisement, Address.IMAGE_NET+pictureImage, new AsyncImageLoadera.ImageDownloadCallBack() {
								
								@Override
								public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
								}
							});
						}
						righr_courses_num.setText(ku_Course.getEntity().getDoQstNum()+"");
						// An accuracy of 0 shows "0" with no percent sign; 85 shows "85%".
						if(ku_Course.getEntity().getAccuracy()==0){
							sure_numb.setText("0");
						}else{
							sure_numb.setText(ku_Course.getEntity().getAccuracy()+"%");
						}
						
						// Rank and user count go into two adjacent views, e.g. rank 3 of 120 reads
						// "3/" then "120".
						layout_popo.setText(ku_Course.getEntity().getUserRank()+"/");
						layout_popo_two.setText(ku_Course.getEntity().getUserNum()+"");
						list_childe = ku_Course.getEntity().getCatalogList();
						// initTree replaces elements and elementsData, and the new adapter gets
						// those lists; an older adapter keeps the lists it was built with.
						initTree(list_childe);
						treeViewAdapter = new TreeViewAdapter(Activity_Course_Layout.this, elements, elementsData, inflater,subjectId,userId,"tiku");
						TreeViewItemClickListener treeViewItemClickListener = new TreeViewItemClickListener(treeViewAdapter);
						course_expandlist.setAdapter(treeViewAdapter);
						course_expandlist.setOnItemClickListener(treeViewItemClickListener);
					}else{
						// On a failed response an empty tree replaces the catalog of any earlier
						// subject.
						advertisement_layout.setVisibility(View.GONE);
						HttpManger.showMsg(Activity_Course_Layout.this, message);
						elements = new ArrayList<Element>();
						elementsData = new ArrayList<Element>();
						treeViewAdapter = new TreeViewAdapter(Activity_Course_Layout.this, elements, elementsData, inflater,subjectId,userId,"tiku");
						course_expandlist.setAdapter(treeViewAdapter);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					HttpManger.exitProgressDialog(progressDialog);
					HttpManger.showMsg(Activity_Course_Layout.this, "网络有问题,请检查网络设置！");
				}
			});
	}
	/**
	 * Flattens the catalog into two lists: elements holds only the roots, and elementsData holds
	 * every node in depth-first order, each node followed by its subtree. Example: roots A
	 * (children A1, A2) and B give elements [A, B] and elementsData [A, A1, A2, B], with select
	 * values 0, 1, 2, 3 on a first call. Levels go from Element.TOP_LEVEL down to 4, and each
	 * child takes its parent's getId() as its parent.
	 */
	private void initTree(List<Entity_TiKu_childe> catalogList){
	     elements = new ArrayList<Element>();
         elementsData = new ArrayList<Element>();
		// An empty catalog leaves both lists empty; a null catalogList or child list is not
		// handled here.
		if(catalogList.size()>0){
			for(int i=0;i<catalogList.size();i++){
			Entity_TiKu_childe TiKu_childe=catalogList.get(i);
			if(TiKu_childe.getChildList().size()>0){
				flag = true;
			}else{
				flag=false; 
			}
			select++;
			Element element = new Element(TiKu_childe.getCatalogName(), Element.TOP_LEVEL, select, Element.NO_PARENT,flag,false, TiKu_childe.getId(),
					TiKu_childe.getMainId(), TiKu_childe.getSubjectId(), TiKu_childe.getDoQstNum(), TiKu_childe.getQstCount(),
					TiKu_childe.getAccuracy(), TiKu_childe.getRightNum(), TiKu_childe.getPointList(), TiKu_childe.getPointIds(),TiKu_childe.getErrorCount());
			elements.add(element);
			elementsData.add(element);
			if(flag){
				List<Entity_TiKu_childe>childList=TiKu_childe.getChildList();
				for(int j=0;j<childList.size();j++){
					Entity_TiKu_childe tiKu_childe2 = childList.get(j);
					if(tiKu_childe2.getChildList().size()>0){
						flag = true;
					}else{
						flag=false;
					}
					select++;
					Element element2 = new Element(childList.get(j).getCatalogName(), 1, select, element.getId(),flag,false, tiKu_childe2.getId(),
							tiKu_childe2.getMainId(), tiKu_childe2.getSubjectId(), tiKu_childe2.getDoQstNum(), tiKu_childe2.getQstCount(),
							tiKu_childe2.getAccuracy(), tiKu_childe2.getRightNum(), tiKu_childe2.getPointList(), tiKu_childe2.getPointIds(),tiKu_childe2.getErrorCount());
					elementsData.add(element2);
					if(flag){
						List<Entity_TiKu_childe>childList2=tiKu_childe2.getChildList();
						for(int k=0;k<childList2.size();k++){
							Entity_TiKu_childe tiKu_childe3 = childList2.get(k);
							if(tiKu_childe3.getChildList().size()>0){
								flag = true;
							}else{
								flag=false;
							}
							select++;
							Element element3 = new Element(childList2.get(k).getCatalogName(), 2, select, element2.getId(),flag,false, tiKu_childe3.getId(),
									tiKu_childe3.getMainId(), tiKu_childe3.getSubjectId(), tiKu_childe3.getDoQstNum(), tiKu_childe3.getQstCount(),
									tiKu_childe3.getAccuracy(), tiKu_childe3.getRightNum(), tiKu_childe3.getPointList(), tiKu_childe3.getPointIds(),tiKu_childe3.getErrorCount());
							elementsData.add(element3);
							if(flag){
								List<Entity_TiKu_childe> childList3=tiKu_childe3.getChildList();
								for(int q=0;q<childList3.size();q++){
									Entity_TiKu_childe tiKu_childe4 = childList3.get(q);
									if(tiKu_childe4.getChildList().size()>0){
										flag = true;
									}else{
										flag=false;
									}
									select++;
									Element element4 = new Element(childList3.get(q).getCatalogName(), 3, select, element3.getId(),flag,false, tiKu_childe4.getId(),
											tiKu_childe4.getMainId(), tiKu_childe4.getSubjectId(), tiKu_childe4.getDoQstNum(), tiKu_childe4.getQstCount(),
											tiKu_childe4.getAccuracy(), tiKu_childe4.getRightNum(), tiKu_childe4.getPointList(), tiKu_childe4.getPointIds(),tiKu_childe4.getErrorCount());
									elementsData.add(element4);
									if(flag){
										List<Entity_TiKu_childe> childList4=tiKu_childe4.getChildList();
										for(int w=0;w<childList4.size();w++){
											Entity_TiKu_childe tiKu_childe5 = childList4.get(w);
											if(tiKu_childe5.getChildList().size()>0){
												flag = true;
											}else{
												flag=false;
											}
											select++;
											// The deepest handled level: children of these nodes
											// are not visited, even when flag marks them as having
											// some.
											Element element5 = new Element(childList4.get(w).getCatalogName(), 4, select, element4.getId(),flag,false, tiKu_childe5.getId(),
													tiKu_childe5.getMainId(), tiKu_childe5.getSubjectId(), tiKu_childe5.getDoQstNum(), tiKu_childe5.getQstCount(),
													tiKu_childe5.getAccuracy(), tiKu_childe5.getRightNum(), tiKu_childe5.getPointList(), tiKu_childe5.getPointIds(),tiKu_childe5.getErrorCount());
											elementsData.add(element5);
											//第五层不做展开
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
	 * Loads one page of papers of the given type for the "more" fragment. The adapter shows or
	 * hides per-user details by whether userId is 0.
	 */
	public void getMore_Data(int userId,int subjectId,int typeId,int currentPage,int pageSize){
		Log.i("lala", Address.getMoRe_Type_Url(subjectId, typeId, currentPage, pageSize,userId));
		 RequestParams params = new  RequestParams();
		 params.add("userId", ""+userId);
		 params.add("subId",""+subjectId);
		 params.add("type", ""+typeId);
		 params.add("currentPage", ""+currentPage);
		 params.add("pageSize", ""+pageSize);
		// Every value goes into the URL built by Address.getMoRe_Type_Url; this post call is given
		// no RequestParams.
		client.post(Address.getMoRe_Type_Url(subjectId, typeId, currentPage, pageSize,userId),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						HttpManger.showProgressDialog(progressDialog);
					}
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, String responseString) {
						HttpManger.exitProgressDialog(progressDialog);
						if (responseString != null) {
							// A response that fails to parse is only logged, leaving the previous
							// list on screen.
							try {
								Log.i("lala", responseString);
								more_Base = HttpManger.getData(responseString,
										Entity_More_Base.class);
								String message = more_Base.getMessage();
								boolean success = more_Base.isSuccess();
								if (success) {
									Entity_More_Page entity = more_Base.getEntity();
									adapter_Fragment_Course = new Adapter_Fragment_Course(Activity_Course_Layout.this,entity);
									question_listView.setAdapter(adapter_Fragment_Course);
									if(userId==0){
										adapter_Fragment_Course.setVisibility(false);//未登录时不显示
										adapter_Fragment_Course.notifyDataSetChanged();
									}else{
										adapter_Fragment_Course.setVisibility(true);//显示
										adapter_Fragment_Course.notifyDataSetChanged();
									}
								} else {
									HttpManger.showMsg(Activity_Course_Layout.this, message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.i("inff", "opsods");
							}
							
						}
					}
				
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						HttpManger.exitProgressDialog(progressDialog);
						HttpManger.showMsg(Activity_Course_Layout.this, "网络有问题,请检查网络设置！");
					}
				});
	}
	
	/**
	 * Loads the error catalog of one subject and user into course_expandlist_error with the
	 * "error" mode, using initTree like the home view.
	 */
	public void getData_Error(int custId,int subjectId){
		Log.i("fff", subjectId+"//"+custId);
		RequestParams params = new RequestParams();
		params.add("subjectId", ""+subjectId);
		params.add("userId", ""+custId);
		client.post(Address.ERROR_COURSE_URL, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				HttpManger.showProgressDialog(progressDialog);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i("fff", responseString);
				HttpManger.exitProgressDialog(progressDialog);
				Entity_TiKu_Course errorData = HttpManger.getData(responseString, Entity_TiKu_Course.class);
				// HttpManger.getData may give null here; nothing is shown then, and a null entity
				// is skipped too.
				if(errorData!=null){
					final String message = errorData.getMessage();
					boolean success = errorData.isSuccess();
					if(success){
						Entity_TiKu entity = errorData.getEntity();
						if(entity!=null){
							final List<Entity_TiKu_childe>list_errorData = entity.getCatalogList();
								if(list_errorData!=null&&list_errorData.size()!=0){
									Log.i("inff", list_errorData.get(0).getPointList()+"");
									initTree(list_errorData);
									final TreeViewAdapter treeViewAdapter = new TreeViewAdapter(Activity_Course_Layout.this, elements, elementsData, inflater,subjectId,custId,"error");
									TreeViewItemClickListener treeViewItemClickListener = new TreeViewItemClickListener(treeViewAdapter);
									course_expandlist_error.setAdapter(treeViewAdapter);
									course_expandlist_error.setOnItemClickListener(treeViewItemClickListener);
								}else{
									HttpManger.showMsg(Activity_Course_Layout.this, "未获取相关数据！");
									// An empty tree replaces the one of an earlier subject.
									elements = new ArrayList<Element>();
									elementsData = new ArrayList<Element>();
									course_expandlist_error.setAdapter(new TreeViewAdapter(Activity_Course_Layout.this, elements, elementsData, inflater,subjectId,custId,"error"));
								}
						}
					}else{
						HttpManger.showMsg(Activity_Course_Layout.this, message);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(progressDialog);
				HttpManger.showMsg(Activity_Course_Layout.this, "网络有问题,请检查网络设置！");
			}
		});
	}
	
	
	/**
	 * All history rows loaded so far; each page is appended, and only the "histroy_new" broadcast
	 * clears it.
	 */
	List<Entity_history_list> listEntivity = new ArrayList<Entity_history_list>();
	Adapter_Histroy_test_pager histroy_adapter;
	List<Entity_history_list> histroy_list;
	private int totalPageSize;
	/**
	 * The page number of the last successful history response; the footer click asks for the page
	 * after it.
	 */
	private int histroy_currentPage;
	private ListView history_paper;
	/**
	 * Sets up the history list with a tappable footer that loads the next page.
	 */
	public void inithistory(){
		course_title_linea.setVisibility(View.GONE);
		history_paper=(ListView) findViewById(R.id.history_paper);
		view = LayoutInflater.from(this).inflate(R.layout.item_addmore, null);
		head_image = (ImageView) view.findViewById(R.id.head_image);
		display_addmore = (TextView) view.findViewById(R.id.display_addmore);
		// The layout is inflated a second time; view and display_addmore both point at this second
		// copy, which is the one added as the footer.
		view= LayoutInflater.from(Activity_Course_Layout.this).inflate(R.layout.item_addmore, null);
		display_addmore = (TextView) view.findViewById(R.id.display_addmore);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HttpManger.showProgressDialog(progressDialog);
				Log.e("info", "saa"+histroy_currentPage);
				// The request runs only while the footer shows the string_click_display text.
				// Switching to the loading text makes repeat clicks skip the request until the
				// response resets the label. The page number moves on only with a successful
				// response, which sets it to the page it brought.
				if(display_addmore.getText().toString().equals(getResources().getString(R.string.string_click_display))){
					display_addmore.setText("正在加载中...");
					getHistory(userId, subjectId, histroy_currentPage + 1, 10);
				}
			}
		});
		// Added once; a later page with no rows hides it.
		history_paper.addFooterView(view);
	}
	View view;
	/**
	 * Fetches one history page and appends its rows to listEntivity. A new adapter over the whole
	 * accumulated list is set on each success, and a new row listener is set with it.
	 */
	public void getHistory(int cusId,int subId,int currentPage,int pageSize){
		Log.i("aaa", Address.getHISTORY_PAPER(cusId, subId, currentPage, pageSize)+"aaa");
		client.get(Address.getHISTORY_PAPER(cusId, subId, currentPage, pageSize), new TextHttpResponseHandler() {
			private Entitiy_history history;
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				HttpManger.exitProgressDialog(progressDialog);
				if(responseString!=null){
				history = JSONObject.parseObject(responseString, Entitiy_history.class); 
				 boolean success = history.isSuccess();
				 Entity_history_all history_all = history.getEntity();
				 // The entity is read before success is checked; both must hold for any rows to be
				 // added.
				 if(success&&history_all!=null){
					 Entity_history_page history_page = history_all.getPage();
					 totalPageSize = history_page.getTotalPageSize();
					 histroy_currentPage = history_page.getCurrentPage();
					 histroy_list = history_all.getQueryPaperRecordList();
					 // An empty page means nothing is left to load, so the footer is hidden.
					 if(histroy_list!=null&&histroy_list.size()!=0){
						 for(int i=0;i<histroy_list.size();i++){
							 listEntivity.add(histroy_list.get(i));
						}
					 }else{
						 view.setVisibility(View.GONE);
					 }
					 // Each new listener passes the history object of its own response, so after
					 // several pages a tap carries the latest page's response along with the
					 // tapped row's id.
					 history_paper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							Intent intent = new  Intent(Activity_Course_Layout.this,Activity_FinishAnswer.class);
							intent.putExtra("id", listEntivity.get(position).getId()+"");
							intent.putExtra("subId", subjectId);
							intent.putExtra("state", "yes");
							intent.putExtra("history", true);
							intent.putExtra("type", 2);
							intent.putExtra("entity", history);
							startActivity(intent);
						}
					 });
					 // The footer text is reset here so the next click can pass the label check in
					 // the footer listener.
					 if(histroy_list!=null){
					 histroy_adapter = new Adapter_Histroy_test_pager(listEntivity,Activity_Course_Layout.this);
					 history_paper.setAdapter(histroy_adapter);
					 display_addmore.setText("点击显示下10条评论");
					 }else{
						 view.setVisibility(View.GONE);
					 }
				 }else{
					 // On failure the label is reset and the page number kept, so the next click
					 // asks for the same page again.
					 display_addmore.setText("点击显示下10条评论");
					 HttpManger.showMsg(Activity_Course_Layout.this, "数据加载失败！");
				 }
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpManger.exitProgressDialog(progressDialog);
				display_addmore.setText("点击显示下10条评论");
				HttpManger.showMsg(Activity_Course_Layout.this, "网络不可用，请检查网络设置！");
			}
		});
	}
	/**
	 * Gives a round copy of bm through ScreenUtil.toRoundBitmap, or null when bm is null, so
	 * callers can pass a failed download straight through.
	 */
	public Bitmap combit(Bitmap bm){
		Bitmap scorner = null;
		if(bm!=null){
			scorner = ScreenUtil.toRoundBitmap(bm);
		}
		return scorner;
	}
	/**
	 * Handles the five actions registered in getBoarres, all on the main thread.
	 */
	class myBoardRis extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A new exam record: history restarts from page 1 and the history fragment is shown.
			if (action.equals("histroy_new")) {
				HttpManger.showProgressDialog(progressDialog);
				// the subject on screen, which the footer and the row click use too
				int subId = subjectId;
				// Cleared before the reload so the first page isn't appended after the old rows;
				// the adapter is told at once so the list empties.
				listEntivity.clear();
				if(histroy_adapter!=null){
				histroy_adapter.notifyDataSetChanged();
				}
				view.setVisibility(View.VISIBLE);
				// This resets the field shared with the "more" requests; the history page itself
				// moves on only through histroy_currentPage.
				currentPage = 1;
				getHistory(userId, subId, currentPage, 10);
				if(inclinea.getVisibility()==View.GONE){
					inclinea.setVisibility(View.VISIBLE);
				}
				title.setText(getResources().getString(R.string.string_histroy_testpager));
				// commitAllowingStateLoss, because the broadcast can arrive after the activity's
				// state was saved, when commit() throws IllegalStateException.
				getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).show(fragments[3]).commitAllowingStateLoss();
			}else if(action.equals("initialize")){
				// Logout: later clicks treat the user as logged out.
				userId=0;
			}else if(action.equals("obtain_ok")){
				// Reads the avatar that loadImage stored; if it is null, combit gives null and
				// both views are cleared.
				final Bitmap bis = getBitmap();
				userImage_head.setImageBitmap(combit(bis));
				imageheand.setImageBitmap(combit(bis));
			}else if(action.equals("setImage")){
				// Re-reads the stored user id before reloading, since a login may have just stored
				// it.
				sharedPreferences = getSharedPreferences("userId",Activity.MODE_PRIVATE);
				userId = sharedPreferences.getInt("user_id", 0);
				loadImage();
			}else if(action.equals("sethead")){
				// Resets only the header avatar to the default image; the panel avatar keeps its
				// bitmap.
				userImage_head.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_header_no_s));
			}
		}
	}
}
