/*
 * Completes an account created by a third-party sign-in. The user enters a phone number, SMS code,
 * nickname and email, which are submitted together with the member id taken from the starting
 * intent. The get-code button requests an SMS code and, on success, starts a 60-second TimeCount
 * that keeps the button disabled; onDestroy cancels that timer. After a successful submit, the
 * avatar URL from the intent is sent as the member photo, the returned member goes into UserInfo,
 * and the screen finishes with RESULT_OK.
 */
package com.bm.tasknet.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.logic.membercenter.UserLoginManager;
import com.bm.tasknet.utils.CommentUtils;
import com.squareup.picasso.Picasso;

public class OtherLoginPerfectActivity extends BaseActivity{
	private TextView tvRegisterLogin, tvServerContract;
	private LinearLayout llRegBack;
	private EditText etUserPhone, etCode,etUserName,etEMail;
	private Button   btnGetCode, btnSubmit;
	ImageView ivUserImg;
	/**
	 * Filled in init from the intent extras "userId" and "szIconUrl" and reused by
	 * registerRequester for both the completion request and the photo update request.
	 */
	String szUserID = "",szIconUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login_other_perfect);
		findViews();
		init();
		addListeners();
	}
	/**
	 * 查找控件
	 */
	@Override
	public void findViews() {
		tvRegisterLogin  = (TextView)findViewById(R.id.tv_register_login);
		tvServerContract = (TextView)findViewById(R.id.tv_servercontract);
		llRegBack = (LinearLayout)findViewById(R.id.ll_reg_back);
		btnGetCode= (Button)findViewById(R.id.btn_reg_getcode);
		etUserPhone = (EditText)findViewById(R.id.et_reg_phone);
		etCode = (EditText)findViewById(R.id.et_reg_code);
		etUserName = (EditText)findViewById(R.id.et_reg_username);
		etEMail = (EditText)findViewById(R.id.et_reg_email);
		btnSubmit = (Button)findViewById(R.id.btn_reg_submit);
		ivUserImg = (ImageView)findViewById(R.id.iv_userimageurl);
	}
	/**
	 * 初始化
	 */
	@Override
	public void init() {
		szUserID = getIntent().getStringExtra("userId");
		szIconUrl = getIntent().getStringExtra("szIconUrl");
		String szUserName = getIntent().getStringExtra("userName");
		// The third-party name only prefills the nickname; the user may still edit it before
		// register checks its length.
		etUserName.setText(szUserName);
		// Shows the progress drawable while the avatar loads, and no_pic if the URL fails to load.
		Picasso.with(this).load(szIconUrl).placeholder(R.drawable.progressbar_dialog_view)
		.error(R.drawable.no_pic).into(ivUserImg);
	}
	/**
	 * 监听事件
	 */
	@Override
	public void addListeners() {
		tvRegisterLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		tvServerContract.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// 注册协议
				Intent intent = new Intent(OtherLoginPerfectActivity.this, RegisterDealActivity.class);
				startActivity(intent);
				
			}
		});
		
		btnGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				String szPhone = etUserPhone.getText().toString().trim();
				if (TextUtils.isEmpty(szPhone)) {
					showToast("手机号码不能为空!");
					return;
				}
				if (!CommentUtils.isMobileNO(szPhone)) {
					showToast("手机号码格式不正确!");
					return;
				}
				
				// 获取验证码请求
				getCodeRequest(szPhone);
			}
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				register();
			}
		});
		
		llRegBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	
	}
	/**
	 * Kept in a field so onDestroy can cancel a countdown that is still running when the screen
	 * closes.
	 */
	private TimeCount time;
	/**
	 * 获取验证码
	 * 
	 * @param phone
	 */
	private void getCodeRequest(String phone) {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在发送，请稍候...");
		UserLoginManager rm = new UserLoginManager();
		rm.getSMSCode(phone,"zc",new BaseLogic.NListener<BaseData>() {

			@Override
			public void onResponse(BaseData data) {
				mDialogHelper.stopProgressDialog();
				if(data.status == 1){
					// Runs 60000 ms with 1000 ms ticks. The label is the remaining milliseconds
					// divided by 1000 using integer division, so 45300 ms remaining shows 45秒.
					time = new TimeCount(60000, 1000);
					time.start();
					
				}else{
					if(!TextUtils.isEmpty(data.msg))
						showToast(data.msg);
					else
						showToast("服务器返回错误！");
				}
				
			}

			@Override
			public void onErrResponse(VolleyError error) {
				mDialogHelper.stopProgressDialog();
				
			}
		});
	}
	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	// 定义超时时间
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnGetCode.setText("重新验证");
			btnGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickable is reset on every tick, so the button stays disabled for the whole
			// countdown; onFinish restores it with the retry label.
			btnGetCode.setClickable(false);
			btnGetCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure, each with its own toast: phone
	 * present and well-formed, code non-empty, nickname 2 to 16 characters, email non-empty. Only
	 * the phone is trimmed, so code, nickname and email are sent as typed; a nickname of a space
	 * plus one letter passes as 2 characters.
	 */
	private void register() {
		String szPhone = etUserPhone.getText().toString().trim();
		if (TextUtils.isEmpty(szPhone)) {
			showToast("手机号码不能为空!");
			return;
		}
		if (!CommentUtils.isMobileNO(szPhone)) {
			showToast("手机号码格式不正确!");
			return;
		}
		String code = etCode.getText().toString();
		if (null == code || "".equals(code) || code.length() <= 0) {
			showToast("请输入验证码！");
			return;
		}
		String userName = etUserName.getText().toString();
		if (null == userName || "".equals(userName) || userName.length() <= 0) {
			showToast("请输入昵称！");
			return;
		}
		// Both bounds are inclusive: 2 and 16 characters pass, while 1 or 17 fail.
		if (userName.length() < 2 || userName.length() > 16) {
			showToast("请输入2到16个字符");
			return;
		}
		String email = etEMail.getText().toString();
		if (null == email || "".equals(email) || email.length() <= 0) {
			showToast("请键入邮箱地址");
			return;
		}
		registerRequester(userName, szPhone, email,code);
	}
	/**
	 * 注册
	 * 
	 * @param username
	 * @param phone
	 * @param email
	 * @param code
	 */
	private void registerRequester(final String username,final String phone, final String email, String code) {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在提交，请稍候...");
		UserLoginManager rlManager = new UserLoginManager();
		// The account is identified by szUserID from the intent, not by any value typed on this
		// form.
		rlManager.LoginWithOtherPerfect(szUserID, username,phone, email, code,
				new BaseLogic.NListener<BaseData>() {
					@Override
					public void onResponse(BaseData data) {
						// 成功、返回主页面
						if (data.status == 1) {
							if (data.data != null) {
								if (data.data.member != null) {
									
									mDialogHelper.startProgressDialog();
									mDialogHelper.setDialogMessage("正在加载，请稍候...");
									MemberCenterManage mcManager = new MemberCenterManage();
									// The photo update runs asynchronously with its own listener.
									// The lines below store the member and finish without waiting
									// for its result.
									mcManager.memberPhotoUpdateRequest(szUserID, szIconUrl, new BaseLogic.NListener<BaseData>() {
										
										@Override
										public void onResponse(BaseData data) {
											if(data.status == 1){
												showToast("上传成功");
											}else{
												showToast(data.msg);
											}
											mDialogHelper.stopProgressDialog();
											
										}
										
										@Override
										public void onErrResponse(VolleyError error) {
											mDialogHelper.stopProgressDialog();
											
										}
									});
									UserInfo.getInstance().setInstance(data.data.member);
									showToast("注册成功");

									setResult(RESULT_OK);
									finish();

								} else {
									showToast("服务器异常");
								}
							} else {
								showToast("服务器异常");
							}
						} else {
							// The server's msg is shown even when it is empty, with no fallback
							// text as LoginActivity has.
							showToast(data.msg);
						}

						mDialogHelper.stopProgressDialog();
					}

					@Override
					public void onErrResponse(VolleyError error) {
						// 错误
						mDialogHelper.stopProgressDialog();
					}
				});
	}
}
