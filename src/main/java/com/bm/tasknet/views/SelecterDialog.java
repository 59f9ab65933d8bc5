/*
 * A full-width bottom selection sheet with a title, caller-supplied action buttons separated by
 * lines, and a cancel button. Callers chain addButton() and may call setTitle() before the dialog
 * is first shown; onCreate then sets the layout, and init() places the stored buttons and title.
 * Each added button runs its listener and then closes the dialog.
 */
package com.bm.tasknet.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.tasknet.R;

import java.util.ArrayList;
import java.util.List;

public class SelecterDialog extends Dialog{
	private Context mContext;
	private TextView tv_title;
	private LinearLayout llAddView;
	/**
	 * Default title, used unless setTitle() is called before the dialog is created.
	 */
	private String strTitle = "操作";
	private List<Button> tvList;

	public SelecterDialog(Context context) {
		super(context, R.style.transparentFrameWindowStyle);
		mContext = context;
		tvList = new ArrayList<>();
		// Runs in the constructor, so the context must already be an Activity for the
		// display-height lookup.
		initAnimation();
	}

	public SelecterDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		tvList = new ArrayList<>();
		initAnimation();
	}

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.choose_dialog);
		System.gc();
		// Stretches the window to the screen width while its height follows the content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		init();
		super.onCreate(savedInstanceState);
	}

	void initAnimation() {
		Window window = getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Vertical offset set to the full display height, together with the window animation
		// style.
		wl.y = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(wl);
		this.setCanceledOnTouchOutside(true);
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		llAddView = (LinearLayout) findViewById(R.id.ll_add_view);
		// Buttons are added only here, so addButton() calls after the first onCreate never reach
		// the layout; each button gets a divider above it, so three buttons give three lines.
		if(tvList.size() > 0) {
			for (Button btn:tvList){
				llAddView.addView(addLine());
				llAddView.addView(btn);
			}
		}
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);

		tv_title.setText(strTitle);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Returns this so calls can be chained; the 40 dp height is turned into pixels by dp2px().
	 */
	public SelecterDialog addButton(String text, final View.OnClickListener listener) {
		Button tvButton = new Button(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(40));
		tvButton.setLayoutParams(params);
		tvButton.setTextSize(16);
		tvButton.setText(text);
		tvButton.setPadding(0, dp2px(10), 0, dp2px(10));
		tvButton.setBackgroundResource(R.drawable.bg_round_corner8dp_white);
		tvButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				// The caller's listener runs first, then the dialog closes whatever that listener
				// did.
				dismiss();
			}
		});
		tvList.add(tvButton);
		return this;
	}

	private View addLine() {
		View line = new View(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1));
		params.setMargins(0,0,0,0);
		line.setLayoutParams(params);
		line.setBackgroundColor(Color.parseColor("#DAD9DB"));
		return line;
	}

	/**
	 * Only stores the text; it reaches the title view in init(), so calls after creation are not
	 * shown.
	 */
	public void setTitle(String title) {
		this.strTitle = title;
	}

	public int dp2px(int dp) {
		// Scales by screen density, for example 40 dp at density 2.0 gives 80 px; the cast
		// truncates toward zero.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
	}

}
