package cn.sharesdk.sina.weibo;

/**
 * Stand-in for the ShareSDK client: the SinaWeibo platform's name.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
