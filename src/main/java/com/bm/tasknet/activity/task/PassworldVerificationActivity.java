/*
 * Asks for the six-digit pay password before a commission withdrawal, showing the amount passed in
 * the "money" extra. A text watcher lights one dot per typed digit. On the sixth digit it sends
 * the password with the user id through CommissionManagementManage.payPwdChechout. A confirmed
 * match sets RESULT_OK and closes the screen, and a rejected one clears the field for another try.
 * Tapping the close view finishes without a result, and tapping the input row reopens the
 * keyboard.
 */
package com.bm.tasknet.activity.task;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.getmoney.CommissionManagementManage;
import com.bm.tasknet.utils.CommentUtils;

/**
 * 佣金管理-->提现-->密码验证
 *
 */
public class PassworldVerificationActivity extends BaseActivity {
	/**
	 * Six dots; the watcher makes the first n visible for n typed digits.
	 */
	private ImageView ivPwdVerificationOne;
	private ImageView ivPwdVerificationTwo;
	private ImageView ivPwdVerificationThree;
	private ImageView ivPwdVerificationFour;
	private ImageView ivPwdVerificationFive;
	private ImageView ivPwdVerificationSix;
	private LinearLayout llInputView;
	private TextView tvHowmuchMomey;
	private EditText etVerificationPwd;
	private View vCloseView;
	/**
	 * Latest length of etVerificationPwd, rewritten by the watcher on each change; it starts at 0.
	 */
	private int passworldNum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This still comes before setContentView, which window features require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_password_verification);
		findViews();
		init();
		addListeners();
	}

	/**
	 * 佣金管理-->提现-->密码验证
	 */
	public void pwdVerRequest() {
		CommissionManagementManage cmm = new CommissionManagementManage();
		// Only status 1 is acted on. If checkStatus is true, RESULT_OK goes to the caller and the
		// screen closes. If it is false, the field is cleared, which re-runs the watcher with
		// length 0 and hides every dot. Other statuses do nothing and leave the six digits in
		// place.
		cmm.payPwdChechout(UserInfo.getInstance().id, etVerificationPwd.getText().toString(), new BaseLogic.NListener<BaseData>() {
			@Override
			public void onResponse(BaseData response) {
				if (response.status == 1) {
					if (response.data.checkStatus) {
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(PassworldVerificationActivity.this, "密码错误请重新输入！！", Toast.LENGTH_SHORT).show();
						etVerificationPwd.setText(null);
					}
				}
			}

			@Override
			public void onErrResponse(VolleyError error) {
				// A network or parse failure only shows a message; the typed digits stay, so the
				// text must leave six and return to it to send again.
				Toast.makeText(PassworldVerificationActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void findViews() {
		vCloseView = findViewById(R.id.v_passworld_close);
		ivPwdVerificationOne = (ImageView) findViewById(R.id.iv_pwd_verification_one);
		ivPwdVerificationTwo = (ImageView) findViewById(R.id.iv_pwd_verification_two);
		ivPwdVerificationThree = (ImageView) findViewById(R.id.iv_pwd_verification_three);
		ivPwdVerificationFour = (ImageView) findViewById(R.id.iv_pwd_verification_four);
		ivPwdVerificationFive = (ImageView) findViewById(R.id.iv_pwd_verification_five);
		ivPwdVerificationSix = (ImageView) findViewById(R.id.iv_pwd_verification_six);
		tvHowmuchMomey = (TextView) findViewById(R.id.tv_howmuch_momey);
		etVerificationPwd = (EditText) findViewById(R.id.et_pwd_verification);
		llInputView = (LinearLayout) findViewById(R.id.ll_inputview);
	}

	@Override
	public void init() {

		// Reads the amount from the string extra "money" and shows it as formatted by
		// CommentUtils.doubleFormt.
		Log.d("how much", getIntent().getStringExtra("money"));
		Log.d("how much format", CommentUtils.doubleFormt(getIntent().getStringExtra("money")));

		tvHowmuchMomey.setText(CommentUtils.doubleFormt(getIntent().getStringExtra("money")));
		// Focus and the keyboard go straight to the password field so the user can type at once.
		getFocusOpenKeyboard(etVerificationPwd);

	}

	@Override
	public void addListeners() {
		etVerificationPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// A length of six also sends the check. Each time the text returns to six, such as
				// after deleting one digit and retyping it, another request goes out. Lengths over
				// six match no case and leave the dots as they are.
				passworldNum = etVerificationPwd.getText().toString().length();
				switch (passworldNum) {

				case 0:
					ivPwdVerificationOne.setVisibility(View.INVISIBLE);
					ivPwdVerificationTwo.setVisibility(View.INVISIBLE);
					ivPwdVerificationThree.setVisibility(View.INVISIBLE);
					ivPwdVerificationFour.setVisibility(View.INVISIBLE);
					ivPwdVerificationFive.setVisibility(View.INVISIBLE);
					ivPwdVerificationSix.setVisibility(View.INVISIBLE);
					break;
				case 1:
					ivPwdVerificationOne.setVisibility(View.VISIBLE);
					ivPwdVerificationTwo.setVisibility(View.INVISIBLE);
					ivPwdVerificationThree.setVisibility(View.INVISIBLE);
					ivPwdVerificationFour.setVisibility(View.INVISIBLE);
					ivPwdVerificationFive.setVisibility(View.INVISIBLE);
					ivPwdVerificationSix.setVisibility(View.INVISIBLE);
					break;
				case 2:
					ivPwdVerificationOne.setVisibility(View.VISIBLE);
					ivPwdVerificationTwo.setVisibility(View.VISIBLE);
					ivPwdVerificationThree.setVisibility(View.INVISIBLE);
					ivPwdVerificationFour.setVisibility(View.INVISIBLE);
					ivPwdVerificationFive.setVisibility(View.INVISIBLE);
					ivPwdVerificationSix.setVisibility(View.INVISIBLE);
					break;
				case 3:
					ivPwdVerificationOne.setVisibility(View.VISIBLE);
					ivPwdVerificationTwo.setVisibility(View.VISIBLE);
					ivPwdVerificationThree.setVisibility(View.VISIBLE);
					ivPwdVerificationFour.setVisibility(View.INVISIBLE);
					ivPwdVerificationFive.setVisibility(View.INVISIBLE);
					ivPwdVerificationSix.setVisibility(View.INVISIBLE);
					break;
				case 4:
					ivPwdVerificationOne.setVisibility(View.VISIBLE);
					ivPwdVerificationTwo.setVisibility(View.VISIBLE);
					ivPwdVerificationThree.setVisibility(View.VISIBLE);
					ivPwdVerificationFour.setVisibility(View.VISIBLE);
					ivPwdVerificationFive.setVisibility(View.INVISIBLE);
					ivPwdVerificationSix.setVisibility(View.INVISIBLE);
					break;
				case 5:
					ivPwdVerificationOne.setVisibility(View.VISIBLE);
					ivPwdVerificationTwo.setVisibility(View.VISIBLE);
					ivPwdVerificationThree.setVisibility(View.VISIBLE);
					ivPwdVerificationFour.setVisibility(View.VISIBLE);
					ivPwdVerificationFive.setVisibility(View.VISIBLE);
					ivPwdVerificationSix.setVisibility(View.INVISIBLE);
					break;
				case 6:
					ivPwdVerificationOne.setVisibility(View.VISIBLE);
					ivPwdVerificationTwo.setVisibility(View.VISIBLE);
					ivPwdVerificationThree.setVisibility(View.VISIBLE);
					ivPwdVerificationFour.setVisibility(View.VISIBLE);
					ivPwdVerificationFive.setVisibility(View.VISIBLE);
					ivPwdVerificationSix.setVisibility(View.VISIBLE);
					pwdVerRequest();
					break;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Finishing here without setResult leaves the caller with the default canceled result.
		vCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Tapping the dot row refocuses the field and reopens the keyboard if it was dismissed.
		llInputView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFocusOpenKeyboard(etVerificationPwd);
			}
		});
	}

	/**
	 * Shows the cursor, makes the field focusable by touch and focuses it, then asks the input
	 * method to show the keyboard. It also sets the window to resize around the keyboard and keep
	 * it visible.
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
}
