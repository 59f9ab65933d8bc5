package com.bm.corelibs.utils;

import android.view.View;

/**
 * 在列表项里按 id 取子控件。不使用 View 的 tag，因为适配器会在子控件上自己设置 tag。
 */
public class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        return (T) view.findViewById(id);
    }
}
