/*
 * A full-width popup whose height wraps the inflated layout; it can be closed by a touch outside
 * it, and setShowTitle toggles an optional title view.
 */
package com.bm.tasknet.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bm.tasknet.R;

/**
 * 底部弹出窗口，内容为传入的布局，宽度铺满，点外部关闭
 */
public class BaseSelectPopupWindow extends PopupWindow {

	public BaseSelectPopupWindow(Context context, int layoutRes) {
		// Inflating with a null parent means the layout root's own size attributes are not
		// applied; the width and height passed to super set the window size.
		super(LayoutInflater.from(context).inflate(layoutRes, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置背景后点外部和返回键才能关闭
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
	}

	/**
	 * 显示或隐藏布局里的标题（id 为 tv_title 的控件，没有则不处理）
	 */
	public void setShowTitle(boolean show) {
		// The view is looked up on every call, so layouts without tv_title are allowed.
		View title = getContentView().findViewById(R.id.tv_title);
		if (title != null) {
			title.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
