/*
 * Lets a signed-in member request a cash withdrawal to a stored Alipay account. On start it loads
 * the account name and number. Both the success and the error callback of that request then chain
 * into a balance request, so the balance view is filled before the user submits. Submitting checks
 * the typed amount against 20 and against the shown balance, then asks whether a payment password
 * exists and opens either the password check screen or the password setup screen. When a started
 * screen returns RESULT_OK, a confirmation dialog submits the amount, and on success the balance
 * is fetched again and handed back as the "result" extra before the activity finishes.
 */
package com.bm.tasknet.activity.getmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.task.PassworldSettingActivity;
import com.bm.tasknet.activity.task.PassworldVerificationActivity;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.getmoney.CommissionManagementManage;
import com.bm.tasknet.utils.CommentUtils;
import com.bm.tasknet.views.CommonDialogEx;

public class ApplyForCashActivity extends BaseActivity {

	private EditText ET_how_much_money_want;
	private TextView TV_account_name;
	private TextView TV_account_number;
	private TextView TV_account_money;
	/**
	 * Submit button; its click runs the amount checks in addListeners.
	 */
	private TextView TV_decided_submit_after = null;

	private LinearLayout llApplyBack;
	CommissionManagementManage comManage = new CommissionManagementManage();
	/**
	 * Read once in onCreate and sent with every request this screen makes.
	 */
	private String memberID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyforcash);
		// Every request needs the member id, so without a signed-in user the screen closes. The
		// return keeps findViews, init and addListeners from running.
		if (UserInfo.getInstance() == null) {
			finish();
			return;
		}
		memberID = UserInfo.getInstance().id;
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		llApplyBack = (LinearLayout) findViewById(R.id.ll_applyback);
		TV_account_name = (TextView) findViewById(R.id.tv_account_name);
		TV_account_number = (TextView) findViewById(R.id.tv_account_number);
		TV_account_money = (TextView) findViewById(R.id.tv_account_money);
		ET_how_much_money_want = (EditText) findViewById(R.id.et_how_much_money_want);
		TV_decided_submit_after = (TextView) findViewById(R.id.tv_decided_submit);
	}

	@Override
	public void init() {
		// This callback never stops the progress dialog; it stays open until the chained balance
		// request stops it in either of its callbacks.
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");
		comManage.memberAliPayInfo(memberID,
				new BaseLogic.NListener<BaseData>() {

					@Override
					public void onResponse(BaseData datarequested) {
						// Status 1 is success. Inside it, one specific message means no Alipay
						// account is stored, and the user is sent to set one up with a request
						// code from getTag.
						if (datarequested.status == 1) {
							if (datarequested.msg.equals("没有支付宝信息")) {
								showToast(datarequested.msg + "，请去设置！");
								Intent intent = new Intent(
										ApplyForCashActivity.this,
										PrefectAlipayActivity.class);
								startActivityForResult(
										intent,
										BaseActivity
												.getTag(PrefectAlipayActivity.class));

							} else if(datarequested.data.withdrew.alipayAccount != null && datarequested.data.withdrew.alipayName != null){
								TV_account_number.setText(datarequested.data.withdrew.alipayAccount.toString());
								TV_account_name.setText(datarequested.data.withdrew.alipayName.toString());
							}else{
								showToast("服务器返回错误");
							}
						} else {
							showToast(datarequested.msg);
						}
						// Runs after every branch above, so the balance is loaded whether or not
						// account details were found.
						howmuchMoneyInAccountRequest();
					}

					@Override
					public void onErrResponse(VolleyError error) {
						howmuchMoneyInAccountRequest();
						
					}
				});
	}

	@Override
	public void addListeners() {
		llApplyBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		TV_decided_submit_after.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// want_money stays 0 when the text is empty or fails to parse, because the
				// exception is swallowed, so both cases fall into the zero branch. Example: "abc"
				// gives 0 and the zero toast; "15" gives the under-20 toast; "25" against a shown
				// "30.00" reaches ifHavePayPwd.
				double want_money = 0;
				String moneyText = ET_how_much_money_want.getText().toString();
				if (moneyText != null && moneyText.length()>0) {
					try {
						want_money = Double.parseDouble(moneyText);
					} catch (Exception e) {
					}
				}
				
				if (want_money == 0) {
					Toast.makeText(ApplyForCashActivity.this, "提现金额不能为  \"0\" 或 \"空\"", Toast.LENGTH_SHORT).show();
				} else if (want_money < 20) {
					Toast.makeText(ApplyForCashActivity.this, "满20元起可提现", Toast.LENGTH_SHORT).show();
				} else if(want_money > Double.valueOf(TV_account_money.getText().toString())){
					final CommonDialogEx dialog = new CommonDialogEx(
							ApplyForCashActivity.this, "提示",
							"余额不足，请重新输入提现金额", 1);
					dialog.show();
					dialog.setPositiveListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					// The amount is not sent here; it is submitted only after password
					// verification returns RESULT_OK to onActivityResult.
					ifHavePayPwd();
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any started screen that returns RESULT_OK, whatever its request code, opens the
		// confirmation. The amount is read from the input again when the dialog button is pressed
		// and formatted by doubleFormt before it is sent.
		if (resultCode == RESULT_OK) {
			final CommonDialogEx dialog = new CommonDialogEx(
					ApplyForCashActivity.this, "提示",
					"已收到您的提现申请，将会再48小时以内处理", 1);
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyMoney(CommentUtils.doubleFormt(ET_how_much_money_want
							.getText().toString()));
					dialog.dismiss();
				}
			});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 申请提现前查看可提现金额是否为空
	 */
	private void howmuchMoneyInAccountRequest() {
		// Starts the progress dialog again while init's dialog is still open; both callbacks here
		// stop it, which ends the whole loading chain.
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("余额校验中...");
		comManage.accountMoneyRequest(memberID,
				new BaseLogic.NListener<BaseData>() {

					@Override
					public void onResponse(BaseData thisdata) {
						if (thisdata.status == 1) {
							// A missing balance is shown as "0.00", so the submit check always has
							// a number to parse.
							if (thisdata.data != null && thisdata.data.account.balance != null) {
								TV_account_money.setText(CommentUtils.doubleFormt(thisdata.data.account.balance));
							} else{
								TV_account_money.setText("0.00");
							}
						} else {
							showToast(thisdata.msg);
						}

						mDialogHelper.stopProgressDialog();
					}

					@Override
					public void onErrResponse(VolleyError error) {
						mDialogHelper.stopProgressDialog();
					}
				});
	}

	/**
	 * 申请提现前查看是否有交易密码
	 */
	private void ifHavePayPwd() {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在校验...");
		comManage.ifHavaPayPwd(memberID, new BaseLogic.NListener<BaseData>() {
			
			@Override
			public void onResponse(BaseData data) {
				// An existing password opens the verification screen with the raw amount text as
				// the "money" extra and waits for its result. A missing password opens the setup
				// screen with plain startActivity, so coming back from it does not trigger a
				// submit. If data.data is null, nothing happens beyond stopping the dialog.
				if (data.status == 1) {
					mDialogHelper.stopProgressDialog();
					if (data.data != null) {
						if (data.data.exist) {
							System.out.println(ET_how_much_money_want.getText().toString());
							Intent intent = new Intent(ApplyForCashActivity.this,
									PassworldVerificationActivity.class);
							intent.putExtra("money", ET_how_much_money_want.getText().toString());
							startActivityForResult(intent, BaseActivity.getTag(PassworldVerificationActivity.class));
						} else {
							Intent intent = new Intent(ApplyForCashActivity.this,
									PassworldSettingActivity.class);
							startActivity(intent);
						}
					}
				} else {
					mDialogHelper.stopProgressDialog();
					ToastMgr.show(data.msg);
				}
			}

			@Override
			public void onErrResponse(VolleyError error) {
				mDialogHelper.stopProgressDialog();
			}
		});
	}

	/**
	 * 申请提现
	 */
	private void applyMoney(String money) {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在提交...");
		comManage.memberApplyMoney(memberID, money, new BaseLogic.NListener<BaseData>() {

			@Override
			public void onResponse(BaseData thisdata) {
				// The message is shown whether or not the request succeeds, but only success goes
				// on to refetch the balance.
				if (thisdata.status == 1) {
					showToast(thisdata.msg);
					mDialogHelper.stopProgressDialog();
					howmuchMoneyafter();
				} else {
					showToast(thisdata.msg);
					mDialogHelper.stopProgressDialog();
				}
			}

			@Override
			public void onErrResponse(VolleyError error) {
				mDialogHelper.stopProgressDialog();
			}
		});

	}

	/**
	 * 申请提现后可提现金额
	 */
	private void howmuchMoneyafter() {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("余额校验中...");
		// Success always returns the new balance as the "result" extra with RESULT_OK and
		// finishes, using "0.00" when no balance came back; CommissionManagementActivity reads
		// that extra. With any other status the screen stays open.
		comManage.accountMoneyRequest(memberID, new BaseLogic.NListener<BaseData>() {

			@Override
			public void onResponse(BaseData thisdata) {
				if (thisdata.status == 1) {
					if (thisdata.data != null && thisdata.data.account.balance != null) {
						Intent intent = new Intent();
						intent.putExtra("result",thisdata.data.account.balance.toString());
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Intent intent = new Intent();
						intent.putExtra("result", "0.00");
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					showToast(thisdata.msg);
				}

				mDialogHelper.stopProgressDialog();
			}

			@Override
			public void onErrResponse(VolleyError error) {
				mDialogHelper.stopProgressDialog();
			}
		});
	}
}
