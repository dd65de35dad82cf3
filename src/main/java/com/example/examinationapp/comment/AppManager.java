/*
 * Keeps one shared, lazily created stack of live activities, which BaseActivity adds to and
 * removes from. finishActivity() finishes the newest one that is not already finishing.
 * finishActivity(Class) finishes every instance of exactly that class. Both methods also remove
 * what they finish from the stack.
 */
package com.example.examinationapp.comment;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理：BaseActivity在onCreate中加入，在onDestroy中移除。
 */
public class AppManager {
	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		// The instance is created on the first call and reused after that.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 结束当前Activity（最后加入且未在结束中的那个） */
	public void finishActivity() {
		// The walk goes from the top down and skips activities already finishing. An empty stack,
		// or one where every activity is finishing, finishes nothing.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (!activity.isFinishing()) {
				activityStack.remove(i);
				activity.finish();
				return;
			}
		}
	}

	/** 结束该类的所有Activity，没有时什么也不做 */
	public void finishActivity(Class<?> cls) {
		// The loop runs over a copy so that removing from activityStack inside it does not throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// equals matches the exact class only, so subclasses of cls are left open.
			if (activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}
}
