package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush client SDK: the callback that answers {@link JPushInterface#setAlias}.
 */
public interface TagAliasCallback {

    /**
     * @param code  0 = 设置成功
     * @param alias 设置的别名
     * @param tags  设置的标签(只设置别名时为 null)
     */
    void gotResult(int code, String alias, Set<String> tags);
}
