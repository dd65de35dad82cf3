/*
 * Builds an intent that opens this app's page in a market app, and checks whether any installed
 * activity accepts such an intent before it is started.
 */
package com.example.examinationapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用市场评价
 */
public class GetUri {

	/** 打开本应用在应用市场的页面 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		// NEW_TASK lets the intent be started from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** 没有任何Activity能处理该intent时返回true */
	public static boolean judge(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY counts only activities with CATEGORY_DEFAULT, the ones startActivity
		// can resolve.
		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
