package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JPush client SDK: the push service itself is not rebuilt. It keeps the stopped
 * state and the alias, and answers setAlias with code 0. Pushes reach the app's MyReceiver as the
 * broadcasts the push service sends ("cn.jpush.android.intent.*"), sent by whoever plays the service.
 */
public class JPushInterface {

    private static boolean pushStopped = false;
    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    /**
     * 设置别名，结果在主线程回调(code 0)
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, alias, null);
                }
            }
        });
    }
}
