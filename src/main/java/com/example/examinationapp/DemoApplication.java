/*
 * Initializes DataSet once per process with the application context, which outlives every activity
 * that later uses DataSet.
 */
package com.example.examinationapp;

import android.app.Application;

import com.example.examinationapp.database.DataSet;

/**
 * 项目中需要使用的数据库操作类初始AppLication
 * 
 * 说明：AppLication中的onCreate方法，会在任何的Activity的onCreate方法执行之前执行，因此在此对
 * 数据库的操作类进行初始化，在需要使用到的Activity中，就可以直接获取到DataSet对象
 */
public class DemoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化数据库类
		DataSet.init(getApplicationContext());
	}
}
