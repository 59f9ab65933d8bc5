package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ShareSDK client: sign-in and sharing are not rebuilt. The account each platform
 * is signed in with on the device is set only by a test's or a try's own {@link #signIn} call.
 */
public class ShareSDK {

    private static final Map<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }

    /**
     * 本机以该账号登录平台(测试用，应用代码不调用)
     */
    public static synchronized void signIn(String platformName, String userId, String userName, String userIcon, String token) {
        accounts.put(platformName, new PlatformDb(userId, userName, userIcon, token));
    }

    /**
     * 本机退出该平台的账号(测试用，应用代码不调用)
     */
    public static synchronized void signOut(String platformName) {
        accounts.remove(platformName);
    }

    static synchronized PlatformDb signedInAccount(String platformName) {
        return accounts.get(platformName);
    }
}
