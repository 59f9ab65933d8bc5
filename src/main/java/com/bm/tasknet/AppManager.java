/*
 * Singleton that keeps a stack of live activities in the order they were created, fed by
 * BaseActivity's onCreate and onDestroy. finishActivity removes an activity from the stack before
 * it calls finish, so the later removal in onDestroy finds nothing to remove. currentActivity
 * reads the newest entry without removing it.
 */
package com.bm.tasknet;

import java.util.Stack;

import android.app.Activity;

/**
 * 界面栈，BaseActivity 创建时入栈、销毁时出栈
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * Created lazily; synchronized so that two threads cannot each build an instance.
	 */
	public static synchronized AppManager getAppManager() {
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

	/**
	 * 栈顶的界面，栈为空时返回 null
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 结束栈顶的界面并立即出栈。栈为空时抛出 NoSuchElementException（调用方的 while 循环靠它结束）。
	 */
	public void finishActivity() {
		finishActivity(activityStack.lastElement());
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removes only the first matching entry, then asks the activity to finish.
			activityStack.remove(activity);
			activity.finish();
		}
	}
}
