/*
 * Base class for the app's screens. onCreate creates the shared DialogHelper and registers the
 * activity with AppManager; onDestroy stops the progress dialog and unregisters it. Subclasses
 * provide findViews, init and addListeners and call them after their own setContentView. getTag
 * gives each activity class one fixed request code from a static map shared by all subclasses.
 */
package com.bm.tasknet;

import java.util.HashMap;
import java.util.Map;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bm.tasknet.views.DialogHelper;

/**
 * 所有界面的基类。onCreate 不设置布局，子类 setContentView 后自己调用 findViews/init/addListeners。
 */
public abstract class BaseActivity extends FragmentActivity {

	/** 请求码从 0x100 开始分配，避开调用方直接使用的 1、2、11、22 */
	private static final Map<Class<?>, Integer> TAGS = new HashMap<Class<?>, Integer>();
	/**
	 * Incremented only inside the synchronized getTag; the first class requested gets 0x100 (256),
	 * the next 257.
	 */
	private static int nextTag = 0x100;

	/** 加载对话框，适配器等其他包的类也会用到 */
	public DialogHelper mDialogHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any subclass code runs, so subclasses can use mDialogHelper from their
		// first hook.
		mDialogHelper = new DialogHelper(this);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Called before super.onDestroy, while the activity is still valid.
		mDialogHelper.stopProgressDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	public abstract void findViews();

	public abstract void init();

	public abstract void addListeners();

	/**
	 * 短时间显示提示，空内容不显示
	 */
	public void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 返回该类专用的请求码（startActivityForResult 用），同一进程内不变，不超过 16 位
	 */
	public static synchronized int getTag(Class<?> cls) {
		// Example: the first getTag(LoginActivity.class) stores and returns 256, and every later
		// call for that class returns 256 again, so onActivityResult can compare requestCode with
		// getTag(cls).
		Integer tag = TAGS.get(cls);
		if (tag == null) {
			tag = nextTag++;
			TAGS.put(cls, tag);
		}
		return tag;
	}
}
