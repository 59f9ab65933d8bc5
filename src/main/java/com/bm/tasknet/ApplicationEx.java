/*
 * Application subclass that sets up networking, toasts and JPush when the process starts, then
 * resumes push delivery when the stored systemPush flag (default true) is on but JPush reports
 * push as stopped.
 */
package com.bm.tasknet;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.toolbox.ImageLoader;
import com.bm.corelibs.http.RequestManager;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.tasknet.utils.http.AppConstant;

public class ApplicationEx extends Application {

	static ApplicationEx instance = null;

	private final int RATE = 8;
	public static final boolean isDebug = true;// 是否打印调试信息true:打印 false不打印


	//全局的ImageLoader对象
	public ImageLoader mImageLoader;

	public ApplicationEx(){
		// The framework constructs the Application, so this assignment lets getInstance return
		// that object instead of building its own.
		instance=this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();

	}

	private void init() {
		RequestManager.init(this, "/lwedu/jsonCache/");// 初始化请求
		ToastMgr.init(this);
		JPushInterface.setDebugMode(isDebug);     // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);            // 初始化 JPush
		//如果开启了推送,并且关闭状态.就启动它
		boolean blSystemPush = AppConstant.spPushSet.getBooleanByKey("systemPush",true);
		if (blSystemPush && JPushInterface.isPushStopped(this)) {
			JPushInterface.resumePush(this);
		}
	}

    /**
     * 获取单例
     */
    public synchronized static ApplicationEx getInstance() {
		if (instance == null) {
			instance = new ApplicationEx();
			instance.onCreate();
		}
		return instance;
    }

}
