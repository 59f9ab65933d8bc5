/*
 * Lazily builds one loading dialog per helper and shows or hides it; a second start while it is
 * showing does nothing, and stop does nothing when nothing is shown.
 */
package com.bm.tasknet.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bm.tasknet.R;

/**
 * 加载中对话框。同一个界面只用一个对话框，重复 start 不会叠加，stop 随时调用都安全。
 */
public class DialogHelper {

	private Context context;
	private Dialog dialog;
	private TextView tvMsg;

	public DialogHelper(Context ctx) {
		this.context = ctx;
	}

	private void createDialog() {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.CustomProgressDialog);
			dialog.setContentView(R.layout.loading_dialog_view);
			dialog.setCanceledOnTouchOutside(false);
			tvMsg = (TextView) dialog.findViewById(R.id.tv_loadingmsg);
		}
	}

	public void startProgressDialog() {
		// No dialog is shown for an Activity that is already finishing.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		createDialog();
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void setDialogMessage(String msg) {
		// Builds the dialog without showing it, so the message can be set before
		// startProgressDialog.
		createDialog();
		tvMsg.setText(msg);
	}

	public void stopProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
