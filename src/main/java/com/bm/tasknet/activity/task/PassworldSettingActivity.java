/*
 * Runs a two-step screen for setting a six-digit pay password. The user types it once, then again
 * to confirm, and a row of six dots shows each field's length. Both text watchers pass the current
 * length to changeImage. When either field reaches six, changeImage moves focus to the
 * confirmation field or compares the two entries. The helper getFocusOpenKeyboard moves focus and
 * the keyboard between the fields. Submit sends the confirmation text through
 * CommissionManagementManage.modifyPayPwd once both fields hold six characters.
 */
package com.bm.tasknet.activity.task;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.getmoney.CommissionManagementManage;

/**
 * 密码设置
 *
 */
public class PassworldSettingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llFirstPwd;// 第一次输入密码
	/**
	 * Six dots that mirror how many characters etPwdSetting holds; changeImage makes the first n
	 * of them visible.
	 */
	private ImageView ivPwdSettingOne;
	private ImageView ivPwdSettingTwo;
	private ImageView ivPwdSettingThree;
	private ImageView ivPwdSettingFour;
	private ImageView ivPwdSettingFive;
	private ImageView ivPwdSettingSix;
	private EditText etPwdSetting;

	private LinearLayout llSecondPwd;// 第二次输入密码
	/**
	 * The same six-dot row for the confirmation field etPwdSettingCompare.
	 */
	private ImageView ivPwdSettingCompareOne;
	private ImageView ivPwdSettingCompareTwo;
	private ImageView ivPwdSettingCompareThree;
	private ImageView ivPwdSettingCompareFour;
	private ImageView ivPwdSettingCompareFive;
	private ImageView ivPwdSettingCompareSix;
	private EditText etPwdSettingCompare;
	private Button btnExitButton;
	private Button btnSubminButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_password_setting);
		super.onCreate(savedInstanceState);
		// findViews must run before init and addListeners, because both use the fields it sets.
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		llFirstPwd = (LinearLayout) findViewById(R.id.ll_first_pwd);
		ivPwdSettingOne = (ImageView) findViewById(R.id.iv_pwd_setting_one);
		ivPwdSettingTwo = (ImageView) findViewById(R.id.iv_pwd_setting_two);
		ivPwdSettingThree = (ImageView) findViewById(R.id.iv_pwd_setting_three);
		ivPwdSettingFour = (ImageView) findViewById(R.id.iv_pwd_setting_four);
		ivPwdSettingFive = (ImageView) findViewById(R.id.iv_pwd_setting_five);
		ivPwdSettingSix = (ImageView) findViewById(R.id.iv_pwd_setting_six);
		etPwdSetting = (EditText) findViewById(R.id.et_pwd_setting);

		llSecondPwd = (LinearLayout) findViewById(R.id.ll_second_pwd);
		ivPwdSettingCompareOne = (ImageView) findViewById(R.id.iv_pwd_setting_compare_one);
		ivPwdSettingCompareTwo = (ImageView) findViewById(R.id.iv_pwd_setting_compare_two);
		ivPwdSettingCompareThree = (ImageView) findViewById(R.id.iv_pwd_setting_compare_three);
		ivPwdSettingCompareFour = (ImageView) findViewById(R.id.iv_pwd_setting_compare_four);
		ivPwdSettingCompareFive = (ImageView) findViewById(R.id.iv_pwd_setting_compare_five);
		ivPwdSettingCompareSix = (ImageView) findViewById(R.id.iv_pwd_setting_compare_six);
		etPwdSettingCompare = (EditText) findViewById(R.id.et_pwd_setting_compare);

		btnExitButton = (Button) findViewById(R.id.btn_quit);
		btnSubminButton = (Button) findViewById(R.id.btn_submit);

	}

	@Override
	public void init() {
		// The screen opens with focus and the keyboard on the first entry field.
		getFocusOpenKeyboard(etPwdSetting);

	}

	@Override
	public void addListeners() {
		// Tapping a dot row moves focus and the keyboard to that row's field (see onClick).
		llFirstPwd.setOnClickListener(this);
		llSecondPwd.setOnClickListener(this);
		btnExitButton.setOnClickListener(this);
		btnSubminButton.setOnClickListener(this);
		etPwdSetting.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The length, not the characters, drives the dot count, and at six it drives the
				// hand-off to the confirmation field inside changeImage.
				int passworldNum = etPwdSetting.getText().toString().length();
				changeImage(passworldNum, ivPwdSettingOne, ivPwdSettingTwo, ivPwdSettingThree, ivPwdSettingFour, ivPwdSettingFive, ivPwdSettingSix);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etPwdSettingCompare.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int passworldCompareNum = etPwdSettingCompare.getText().toString().length();
				// Reaching six here makes changeImage compare both entries. The back-jump below
				// fires when one character is removed at position 0 and none added, such as
				// deleting the only digit. Clearing a full field with setText(null) reports
				// before=6, so it does not trigger the back-jump.
				changeImage(passworldCompareNum, ivPwdSettingCompareOne, ivPwdSettingCompareTwo, ivPwdSettingCompareThree, ivPwdSettingCompareFour, ivPwdSettingCompareFive, ivPwdSettingCompareSix);
				// 单个字符被删除时回到第一次输入框
				if (start == 0 && before == 1 && count == 0)
					getFocusOpenKeyboard(etPwdSetting);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				System.out.println("afterTextChanged--arg0--" + s.length());
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_first_pwd:
			getFocusOpenKeyboard(etPwdSetting);
			break;
		case R.id.ll_second_pwd:
			getFocusOpenKeyboard(etPwdSettingCompare);
			break;
		case R.id.btn_quit:
			finish();
			break;
		case R.id.btn_submit:
			// Submit only checks that both fields hold exactly six characters. It relies on
			// changeImage, which clears both fields when one of them reaches six while the
			// confirmation holds six and the texts differ.
			if (etPwdSetting.getText().length() == etPwdSettingCompare.getText().length() && etPwdSettingCompare.getText().length() == 6)
				pwdChangeRequest();
			else
				Toast.makeText(this, "请输入正确的密码", Toast.LENGTH_SHORT).show();
			break;
		}

	}

	/**
	 * Shows the cursor, makes the field focusable by touch and focuses it. It then asks the input
	 * method to show the keyboard and sets the window to resize around the keyboard and keep it
	 * visible.
	 */
	public void getFocusOpenKeyboard(EditText et) {
		et.setCursorVisible(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();

		/** 打开软键盘 */
		InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, 0);

		// 软键盘弹出时改变大小
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * Shows the first etnum of the six given dots and hides the rest, so 3 gives three visible and
	 * three hidden. A length above six matches no case and changes nothing. Case 6 also moves the
	 * flow forward, whichever field reached six.
	 */
	public void changeImage(int etnum, ImageView one, ImageView two, ImageView three, ImageView four, ImageView five, ImageView six) {

		switch (etnum) {
		case 0:
			one.setVisibility(View.INVISIBLE);
			two.setVisibility(View.INVISIBLE);
			three.setVisibility(View.INVISIBLE);
			four.setVisibility(View.INVISIBLE);
			five.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
			break;
		case 1:
			one.setVisibility(View.VISIBLE);
			two.setVisibility(View.INVISIBLE);
			three.setVisibility(View.INVISIBLE);
			four.setVisibility(View.INVISIBLE);
			five.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
			break;
		case 2:
			one.setVisibility(View.VISIBLE);
			two.setVisibility(View.VISIBLE);
			three.setVisibility(View.INVISIBLE);
			four.setVisibility(View.INVISIBLE);
			five.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
			break;
		case 3:
			one.setVisibility(View.VISIBLE);
			two.setVisibility(View.VISIBLE);
			three.setVisibility(View.VISIBLE);
			four.setVisibility(View.INVISIBLE);
			five.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
			break;
		case 4:
			one.setVisibility(View.VISIBLE);
			two.setVisibility(View.VISIBLE);
			three.setVisibility(View.VISIBLE);
			four.setVisibility(View.VISIBLE);
			five.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
			break;
		case 5:
			one.setVisibility(View.VISIBLE);
			two.setVisibility(View.VISIBLE);
			three.setVisibility(View.VISIBLE);
			four.setVisibility(View.VISIBLE);
			five.setVisibility(View.VISIBLE);
			six.setVisibility(View.INVISIBLE);
			break;
		case 6:
			one.setVisibility(View.VISIBLE);
			two.setVisibility(View.VISIBLE);
			three.setVisibility(View.VISIBLE);
			four.setVisibility(View.VISIBLE);
			five.setVisibility(View.VISIBLE);
			six.setVisibility(View.VISIBLE);
			// For example, the sixth digit typed in etPwdSetting while etPwdSettingCompare is
			// empty sends focus to the confirmation field.
			if (etPwdSettingCompare.getText().length() != 6) {
				getFocusOpenKeyboard(etPwdSettingCompare);
			} else {
				// If both fields are full and differ, focus returns to the first field and both
				// are cleared. The clears re-enter the watchers with length 0, which hides every
				// dot. Equal entries change nothing here and wait for Submit.
				if (!etPwdSetting.getText().toString().equals(etPwdSettingCompare.getText().toString())) {
					Toast.makeText(PassworldSettingActivity.this, "两次输入密码不一致，请重新输入！！！", Toast.LENGTH_SHORT).show();
					getFocusOpenKeyboard(etPwdSetting);
					etPwdSetting.setText(null);
					etPwdSettingCompare.setText(null);
				}
			}

			break;
		}

	}

	/**
	 * Uses the id of the current UserInfo instance as the account to update.
	 */
	public void pwdChangeRequest() {
		CommissionManagementManage cmm = new CommissionManagementManage();
		// The confirmation text is sent as the new pay password. Status 1 shows the server message
		// and closes the screen; other statuses and network errors say so and leave it open.
		cmm.modifyPayPwd(UserInfo.getInstance().id, etPwdSettingCompare.getText().toString(), new BaseLogic.NListener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				if (response.status == 1) {
					Toast.makeText(PassworldSettingActivity.this, response.msg, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(PassworldSettingActivity.this, response.msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrResponse(VolleyError error) {
				Toast.makeText(PassworldSettingActivity.this, "支付密码设置失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * On any key press, if the first field is full and the confirmation is empty, focus goes back
	 * to the first field. The super result is returned, so the key still gets its normal handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (etPwdSettingCompare.getText().length() == 0 && etPwdSetting.getText().length() == 6)
			getFocusOpenKeyboard(etPwdSetting);
		System.err.println("-----------------------------*******************-------------------");
		return super.onKeyDown(keyCode, event);
	}
}
