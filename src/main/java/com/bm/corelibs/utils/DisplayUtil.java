/*
 * Converts dp to pixels with the screen density, adding 0.5 before truncating to round to the
 * nearest pixel, so 3 dp at density 1.5 gives (int) 5.0 = 5.
 */
package com.bm.corelibs.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
