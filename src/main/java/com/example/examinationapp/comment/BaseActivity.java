package com.example.examinationapp.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens. init() runs once after the subclass's onCreate has returned, so the
 * content view, extras and dialogs set there are ready; each screen is tracked by AppManager.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, IHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	/** 查找控件、设置监听 */
	protected abstract void init();
}
