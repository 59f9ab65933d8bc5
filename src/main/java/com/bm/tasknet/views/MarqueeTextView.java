/*
 * Reports itself as always focused so TextView's marquee scrolling runs without real focus.
 */
package com.bm.tasknet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：总是当作有焦点，布局里设置 singleLine 和 ellipsize="marquee" 后即可滚动
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
