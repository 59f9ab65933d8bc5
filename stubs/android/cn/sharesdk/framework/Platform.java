package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK client: one sign-in/share platform (QQ, SinaWeibo, Wechat). showUser
 * answers on the main thread with the account the device is signed in with (set by
 * {@link ShareSDK#signIn}), or onCancel while there is none.
 */
public class Platform {

    /** 获取用户信息 */
    public static final int ACTION_USER_INFO = 8;
    /** 分享 */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 是否关闭客户端授权(SSO)；本替身没有授权页面，不起作用
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * 获取用户信息(account 为 null 时取本机登录的账号)，结果在主线程回调
     */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformDb signedIn = ShareSDK.signedInAccount(name);
                if (listener == null) {
                    return;
                }
                if (signedIn == null) {
                    listener.onCancel(Platform.this, ACTION_USER_INFO);
                    return;
                }
                db.copyFrom(signedIn);
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", signedIn.getUserId());
                res.put("nickname", signedIn.getUserName());
                res.put("icon", signedIn.getUserIcon());
                listener.onComplete(Platform.this, ACTION_USER_INFO, res);
            }
        });
    }
}
