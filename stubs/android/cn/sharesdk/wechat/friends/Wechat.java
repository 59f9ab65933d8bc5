package cn.sharesdk.wechat.friends;

/**
 * Stand-in for the ShareSDK client: the Wechat platform's name.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
