package cn.sharesdk.tencent.qq;

/**
 * Stand-in for the ShareSDK client: the QQ platform's name.
 */
public class QQ {

    public static final String NAME = "QQ";
}
