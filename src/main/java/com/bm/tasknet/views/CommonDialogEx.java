/*
 * Builds a modal prompt dialog from the dialog_common_ex layout, with a title, a message or text
 * input, a confirm button and a close button. The constructors store the title, message, type and
 * style, then call init(), which inflates the view, switches parts on or off and wires the close
 * button and the dismiss hook. Callers attach confirm handlers and then call show(), which
 * installs the view and sizes the window. The context must be an Activity, because show() and the
 * keyboard hiding cast it to one.
 */
package com.bm.tasknet.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.tasknet.R;

/**
 *
 * 提示对话框，确定和取消
 *
 */
public class CommonDialogEx{
	private Context context;
	private Dialog dialog;
	private LinearLayout llMsg;
	private TextView tvMsg;
	private EditText etInput;
	private String title;
	private String msg;
	Button btn_ok, btn_close;
	private TextView textv_title;
	View vDialog,v_line;
	int style = 0;
	/**
	 * Layout mode read once by init(): 1 swaps the message text for the input field, 2 hides the
	 * whole message block, and any other value keeps the message text.
	 */
	int type = 0;     // 0标题+内容  1标题+输入框  2标题+按钮

	/**提示对话框
	 */
	public CommonDialogEx(Context _context, String _title, int _type) {
		this.context = _context;
		this.title = _title;
		this.type = _type;
		init();
	}

	/**提示对话框
	 */
	public CommonDialogEx(Context _context, String _title,String _msg) {
		this.context = _context;
		this.title = _title;
		this.msg = _msg;
		init();
	}

	/**提示对话框
	 * @param _style:1只有一个按钮
	 */
	public CommonDialogEx(Context _context, String _title,String _msg, int _style) {
		this.context = _context;
		this.title = _title;
		this.msg = _msg;
		this.style = _style;
		init();
	}

	/**
	 * Reads title, msg, type and style, so each constructor assigns those fields before calling
	 * this; later changes to them have no effect on the built view.
	 */
	private void init() {
		vDialog  = LayoutInflater.from(context).inflate(R.layout.dialog_common_ex, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);

		textv_title = (TextView) vDialog.findViewById(R.id.tv_title);
		textv_title.setText(title);

		llMsg = (LinearLayout) vDialog.findViewById(R.id.ll_msg);
		tvMsg = (TextView) vDialog.findViewById(R.id.tv_msg);
		tvMsg.setText(msg);
		etInput = (EditText) vDialog.findViewById(R.id.et_input);
		// Only the EditText shown in mode 1 can take input, but its text is still read by the
		// InputTypeListener overload in any mode.
		if(type == 1) {
			tvMsg.setVisibility(View.GONE);
			etInput.setVisibility(View.VISIBLE);
		}else if(type==2) {
			llMsg.setVisibility(View.GONE);
		}

		btn_ok = (Button) vDialog.findViewById(R.id.btn_ok);
		btn_close =(Button) vDialog.findViewById(R.id.btn_close);
		// Default close behaviour; setLeftBtnListener replaces it, after which closing is up to
		// the caller's listener.
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		v_line = vDialog.findViewById(R.id.v_line);
		// Style 1 leaves a single confirm button by hiding both the close button and the divider
		// beside it.
		if(style == 1) {
			v_line.setVisibility(View.GONE);
			btn_close.setVisibility(View.GONE);
		}

		// Runs on every dismissal, whether from the close button, dismiss() or a caller's
		// listener.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				hide_keyboard();
			}
		});
	}

	public void setPositiveListener(View.OnClickListener listener){
		btn_ok.setOnClickListener(listener);
	}

	/**
	 * Replaces any earlier confirm listener and passes the current input text, empty if nothing
	 * was typed; the dialog stays open unless the callback dismisses it.
	 */
	public void setPositiveListener(final InputTypeListener listener){
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.inputClick(etInput.getText().toString());
			}
		});
	}

	/**
	 * Replaces the default dismiss listener set in init().
	 */
	public void setLeftBtnListener(String text,View.OnClickListener listener){
		btn_close.setText(text);
		btn_close.setOnClickListener(listener);
	}

	public void setRightBtnListener(String text,View.OnClickListener listener){
		btn_ok.setText(text);
		btn_ok.setOnClickListener(listener);
	}

	public void show() {
		dialog.show();
		// Set after show() so the custom view replaces the content that AlertDialog installs when
		// it is first shown.
		dialog.getWindow().setContentView(vDialog);
		//设置宽度
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Width is 80% of the screen, for example 1080 px wide gives (int)(864.0) = 864 px.
		p.width = (int) (dm.widthPixels * 0.8);
		dialog.getWindow().setAttributes(p);
		// AlertDialog can block the soft keyboard for its window; clearing this flag lets the
		// input field raise it.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	protected void hide_keyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = ((Activity) context).getCurrentFocus();
		// With nothing focused, a fresh unattached View stands in so getWindowToken() is called on
		// a real object.
		if (currentFocus == null) {
			currentFocus = new View(context);
		}
		inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
	}

	public interface InputTypeListener {
		public void inputClick(String input);
	}
}
