package com.bm.corelibs.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局 Toast，使用 Application 的 Context
 */
public class ToastMgr {

    /** init 时传入的 Application */
    public static Context context;

    public static void init(Context c) {
        context = c;
    }

    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param duration 显示时长（秒），大于 2 用长 Toast，否则用短 Toast
     */
    public static void show(String msg, int duration) {
        Toast.makeText(context, msg, duration > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
