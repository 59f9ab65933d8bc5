/*
 * Signs a user in through WeChat, Sina Weibo or QQ using ShareSDK. A caller gets the shared
 * instance from getInstanse, registers the static listener, and then calls one login method. Each
 * login method asks its platform for the user profile, and the result goes to one shared
 * PlatformActionListener. On completion, that listener fills a single ThirdPartUser and hands it
 * to the registered listener.
 */
package com.bm.tasknet.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bm.corelibs.utils.ToastMgr;

import java.util.HashMap;

/**
 * @描述 第三方登录类
 */
public class ThirdPartLogin {

    /**
     * One object is reused by every login, and each completion overwrites its fields in place, so
     * a reference a listener keeps will change on the next login.
     */
    private ThirdPartUser userinfo = new ThirdPartUser();
    private static ThirdPartLogin login;
    private static Context context;
    private static onThirdPartCompleteListener mListener;

    /**
     * @param listener
     * @Title setOnThirdPartCompleteListener
     * @Description 设置第三方登录完成监听
     */
    public static void setOnThirdPartCompleteListener(onThirdPartCompleteListener listener) {
        mListener = listener;
    }

    public interface onThirdPartCompleteListener {
        void onThirdPartComplete(ThirdPartUser userinfo);
    }

    /**
     * 获取实例
     */
    public static ThirdPartLogin getInstanse(Context c) {
        // Set before the null check so that every call refreshes the context the login methods
        // use, while initSDK runs only on the first call.
        context = c;
        if (login == null) {
            ShareSDK.initSDK(context);
            login = new ThirdPartLogin();
        }
        return login;
    }

    /**
     * 微信登陆
     */
    public void weChatLogin() {
        Platform weChat = ShareSDK.getPlatform(context, Wechat.NAME);
        weChat.SSOSetting(true);
        weChat.setPlatformActionListener(platformActionListener);
        // Passing null asks for the profile of the account being authorized; the result arrives
        // later through platformActionListener, not as a return value.
        weChat.showUser(null);
    }

    /**
     * 微博登陆
     */
    public void weiboLogin() {
        Platform platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        platform.SSOSetting(true);
        platform.setPlatformActionListener(platformActionListener);
        platform.showUser(null);
    }

    /**
     * qq登陆
     */
    public void QQLogin() {
        Platform platform = ShareSDK.getPlatform(context, QQ.NAME);
        platform.SSOSetting(true);
        platform.setPlatformActionListener(platformActionListener);
        platform.showUser(null);
    }

    /**
     * 获取第三方用户信息
     */
    public ThirdPartUser getUserInfo() {
        return userinfo;
    }

    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int action, Throwable t) {
            if (platform.getName().equals(Wechat.NAME)) {
                // For WeChat, only action code 8 shows a toast; every other WeChat error passes
                // silently.
                if (action == 8) {
                    ToastMgr.show("请安装微信客户端", 2);
                }
            } else {
                // The text is the action code joined to the throwable's toString with no
                // separator.
                ToastMgr.show(action + t.toString(), 10);
            }
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // Values are read from the platform's stored data; res is left unread.
            userinfo.accessToken = platform.getDb().getToken();
            userinfo.avatar = platform.getDb().getUserIcon();
            userinfo.name = platform.getDb().getUserName();
            userinfo.userId = platform.getDb().getUserId();
            // Without a listener, the fields are still filled and can be read through getUserInfo.
            if (mListener != null) {
                mListener.onThirdPartComplete(userinfo);
            }
        }

        // Cancelling does nothing: the listener is not called and userinfo keeps its earlier
        // values.
        @Override
        public void onCancel(Platform platform, int action) {
        }
    };
}
