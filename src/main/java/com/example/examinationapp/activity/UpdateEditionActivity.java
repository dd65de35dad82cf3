/*
 * Decides whether to offer an app update, using the url, name and flag extras. If both strings are
 * present, the name differs from the installed versionName and the url is not empty, it shows an
 * upgrade dialog and starts and binds DownLoadService with the url, staying open until the user
 * chooses. Otherwise it may toast that there is no new version, then finishes with
 * RESULT_NO_UPDATE. The dialog's choices set a result code for the caller and finish; the upgrade
 * choice also starts the download through the bound service's binder.
 */
package com.example.examinationapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.example.examinationapp.service.DownLoadService;
import com.example.examinationapp.utils.StringUtil;

import java.text.SimpleDateFormat;

/**
 * @description 检查版本更新的页面
 */

public class UpdateEditionActivity extends Activity {
	/**
	 * Set in onServiceConnected and null until the service connects; onDestroy and cancel both
	 * check it for null.
	 */
	private DownLoadService.DownloadBinder binder;
	public static String desc;
    //用于版本检测的pkgMgr
    public PackageManager pkgMgr;
	//用于版本检测的pkgInfo
    public PackageInfo pkgInfo;
	//用于获取更新URL的updateURL
    public static String updateURL;
	//用于版本检测的时间格式 mDateFormat
    public SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Result codes the caller receives via setResult; this class itself sets 11, 12 and 15, plus
     * the platform's RESULT_CANCELED.
     */
    public static final int RESULT_CANCLE = 11;
	public static final int RESULT_UPDATE = 12;
	public static final int RESULT_FORCE_CANCLE = 13,RESULT_FORCE_UPDATE=14,RESULT_NO_UPDATE=15;
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownLoadService.DownloadBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		String updateURL = getIntent().getStringExtra("url");
		Log.i("inff", "++"+updateURL+"-----");
		String linshi_versionname = getIntent().getStringExtra("name");
		// Defaults to 0 when absent; a value of 1 suppresses the no-new-version toast when the
		// versions match.
		int flag=getIntent().getIntExtra("flag", 0);
		if (updateURL!=null&&linshi_versionname!=null) {
		    try {
	    	   // Any name different from the installed versionName counts as an update. No
	    	   // ordering is compared, so a lower server version also triggers the dialog.
	    	   String curVersion = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
               //检测服务器的版本与本地的版本进行对比，看是否需要升级
		       if (!linshi_versionname.equals(curVersion) && StringUtil.isNotEmpty(updateURL)) {
			    	download();
			    	Intent intent = new Intent(this, DownLoadService.class);
			    	intent.putExtra("updateURL", updateURL);
			    	startService(intent);
			    	bindService(intent, conn, Context.BIND_AUTO_CREATE);
				    // Returns before setResult and finish, so the activity stays up behind the
				    // dialog.
				    return;
			    }
		       if(flag!=1){
		    	   Toast.makeText(this, "暂无最新版本", Toast.LENGTH_SHORT).show();
		       }
		    } catch (PackageManager.NameNotFoundException e) {
			    e.printStackTrace();
		    }
	    }else{
	    	Toast.makeText(this, "暂无最新版本", Toast.LENGTH_SHORT).show();
	    }
		setResult(RESULT_NO_UPDATE);
		finish();
	}
		
	private void download(){
		new AlertDialog.Builder(this)
				.setTitle("版本升级")
				.setCancelable(true)
				.setMessage("有新的版本需要更新")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setOnCancelListener(
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								setResult(RESULT_CANCLE);
								finish();
							}
						})
						//点击确认后自动进行软件升级
				.setPositiveButton("马上升级",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								
								// Stores false under the isping key in the isping preferences
								// before the download starts.
								getSharedPreferences("isping", MODE_PRIVATE).edit().putBoolean("isping", false).commit();
								setResult(RESULT_UPDATE);
								finish();
								binder.start();
							}
						})
						//以后再说
						.setNegativeButton("以后再说",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								setResult(RESULT_CANCELED);
								finish();
							}
						}).show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (binder != null) {
			// Unbinds only when a connection was made, which is when binder got its value.
			unbindService(conn);
		}
	}
	public void cancel(View view) {
		// Cancels the download at most once, skipping it when unbound or already cancelled.
		if (binder != null && !binder.isCancelled()) {
			binder.cancel();
		}
	}
}
