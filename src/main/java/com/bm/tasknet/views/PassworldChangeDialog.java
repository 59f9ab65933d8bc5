/*
 * Offers two buttons that each open a password screen and then close the dialog: one for the
 * payment password and one for the login password. The layout is set and the buttons are wired in
 * onCreate, so the views exist only once the dialog has been shown.
 */
package com.bm.tasknet.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bm.tasknet.R;
import com.bm.tasknet.activity.login.ForgetLoginPwdActivity;
import com.bm.tasknet.activity.login.ForgetPayPwdActivity;

public class PassworldChangeDialog extends Dialog{
	/**
	 * The context this dialog was built with; its click handlers start the screens from it.
	 */
	private Context mContext;
	
	public PassworldChangeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	public PassworldChangeDialog(Context context) {
		// Without a theme argument the dialog uses the transparent frame style.
		super(context, R.style.transparentFrameWindowStyle);
		mContext = context;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before init(), since init() looks up the buttons in it.
		setContentView(R.layout.password_change_dialog);
		
		init();		
		
		super.onCreate(savedInstanceState);
	}

	private void init() {
		Button btn_pay_pwd = (Button) findViewById(R.id.btn_passworld_pay);
		Button btn_login_pwd = (Button) findViewById(R.id.btn_passworld_login);
		
		btn_pay_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ForgetPayPwdActivity.class);
				mContext.startActivity(intent);
				// Starts the screen from the stored context first, then closes the dialog.
				dismiss();
			}
		});
		
		btn_login_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ForgetLoginPwdActivity.class);
				// Only the login screen gets this extra, with the value "changePassword" under the
				// key "FORGETPWD".
				intent.putExtra("FORGETPWD", "changePassword");
				mContext.startActivity(intent);
				dismiss();
			}
		});
	}
	
}
