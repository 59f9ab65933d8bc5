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
        weChat.showUser(null);
    }

    /**
     * 微博登陆
     */
    public void weiboLogin() {
        Platform weChat = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        weChat.SSOSetting(true);
        weChat.setPlatformActionListener(platformActionListener);
        weChat.showUser(null);
    }

    /**
     * qq登陆
     */
    public void QQLogin() {
        Platform weChat = ShareSDK.getPlatform(context, QQ.NAME);
        weChat.SSOSetting(true);
        weChat.setPlatformActionListener(platformActionListener);
        weChat.showUser(null);
    }

    /**
     * 获取第三方用户信息
     */
    public ThirdPartUser getUserInfo() {
        return userinfo;
    }

    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            if (arg0.getName().equals(Wechat.NAME)) {
                if (arg1 == 8) {
                    ToastMgr.show("请安装微信客户端", 2);
                }
            } else {
                ToastMgr.show(arg1 + arg2.toString(), 10);
            }
        }

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            userinfo.accessToken = arg0.getDb().getToken();
            userinfo.avatar = arg0.getDb().getUserIcon();
            userinfo.name = arg0.getDb().getUserName();
            userinfo.userId = arg0.getDb().getUserId();
            if (mListener != null) {
                mListener.onThirdPartComplete(userinfo);
            }
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
        }
    };
}
