/*
 * Shows a member's commission balance and is the entry point to withdrawal and to the three record
 * lists. init fetches the balance into tv_commission_money. The apply button first checks the
 * Alipay info, then opens ApplyForCashActivity or PrefectAlipayActivity. The three record buttons
 * open PayRecordActivity with pay_type 0, 1 or 2. A returned "result" extra replaces the shown
 * balance, and leaving through the back view or the back key passes the shown balance to the
 * caller the same way.
 */
package com.bm.tasknet.activity.getmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.getmoney.CommissionManagementManage;
import com.bm.tasknet.utils.CommentUtils;

public class CommissionManagementActivity extends BaseActivity {
	private LinearLayout llCommissionBack;
	private TextView tvPayOut;
	private TextView tvPayIn;
	private TextView tvWithdraw;

	private TextView tv_commission_money;
	private TextView tv_applyfor_cash;
	CommissionManagementManage cmm = new CommissionManagementManage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commissionmanagement);
		// Every request here uses UserInfo.getInstance().id, so without a signed-in user the
		// screen closes before any view is wired.
		if (UserInfo.getInstance() == null) {
			finish();
			return;
		}
		findViews();
		init();
		addListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ApplyForCashActivity returns the new balance as "result". An exception while reading or
		// formatting it is printed, and the shown balance is left unchanged.
		if (resultCode == RESULT_OK && data != null) {
			try {
				tv_commission_money.setText(CommentUtils.doubleFormt(data.getExtras().getString("result")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void findViews() {
		llCommissionBack = (LinearLayout) findViewById(R.id.ll_commissionback);
		tvPayOut = (TextView) findViewById(R.id.tv_pay_out);
		tvPayIn = (TextView) findViewById(R.id.tv_pay_in);
		tvWithdraw = (TextView) findViewById(R.id.tv_withdraw);
		tv_commission_money = (TextView) findViewById(R.id.tv_commission_money);
		tv_applyfor_cash = (TextView) findViewById(R.id.tv_applyfor_cash);
	}

	@Override
	public void init() {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在查询余额，请稍候...");
		String memberID = UserInfo.getInstance().id;
		cmm.accountMoneyRequest(memberID, new BaseLogic.NListener<BaseData>() {

			@Override
			public void onResponse(BaseData thisdata) {
				if (thisdata.status == 1) {
					// Each link of the chain is checked, so a reply with no data, account or
					// balance shows "0.00" and does not throw.
					if (thisdata.data != null && thisdata.data.account != null && thisdata.data.account.balance != null) {
						tv_commission_money.setText(CommentUtils.doubleFormt(thisdata.data.account.balance));
					} else {
						tv_commission_money.setText("0.00");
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

	@Override
	public void addListeners() {
		tv_applyfor_cash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialogHelper.startProgressDialog();
				mDialogHelper.setDialogMessage("正在校验支付宝账户信息...");
				String memberID = UserInfo.getInstance().id;
				cmm.memberAliPayInfo(memberID, new BaseLogic.NListener<BaseData>() {

					@Override
					public void onResponse(BaseData datarequested) {
						if (datarequested.status == 1) {
							// A reply with data opens the withdrawal screen, which fetches the
							// account details again itself. A null data opens the Alipay setup
							// screen instead. Both start for a result, so a returned balance
							// reaches onActivityResult.
							if (datarequested.data != null) {
								Intent intent = new Intent(
										CommissionManagementActivity.this,
										ApplyForCashActivity.class);
								startActivityForResult(
										intent,
										BaseActivity
												.getTag(ApplyForCashActivity.class));
							} else {
								Intent intent = new Intent(
										CommissionManagementActivity.this,
										PrefectAlipayActivity.class);
								startActivityForResult(
										intent,
										BaseActivity
												.getTag(PrefectAlipayActivity.class));
							}
						} else {
							showToast(datarequested.msg);
						}
						mDialogHelper.stopProgressDialog();
					}

					@Override
					public void onErrResponse(VolleyError error) {
						mDialogHelper.stopProgressDialog();
					}
				});
			}
		});
		llCommissionBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// Returns the displayed text, for example "12.50" or "0.00", not a fresh server
				// value.
				intent.putExtra("result", tv_commission_money.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		tvPayOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommissionManagementActivity.this, PayRecordActivity.class);
				// The pay_type codes 0, 1 and 2 match the switch in PayRecordActivity.init, which
				// picks the title and the total label from them.
				intent.putExtra("pay_type", 0);
				startActivityForResult(intent, BaseActivity.getTag(PayRecordActivity.class));
			}
		});
		
		tvPayIn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommissionManagementActivity.this, PayRecordActivity.class);
				intent.putExtra("pay_type", 1);
				startActivityForResult(intent, BaseActivity.getTag(PayRecordActivity.class));
			}
		});
		tvWithdraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommissionManagementActivity.this, PayRecordActivity.class);
				intent.putExtra("pay_type", 2);
				startActivityForResult(intent, BaseActivity.getTag(PayRecordActivity.class));
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before super handles the back key, so it is already in place when the
		// activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        Intent intent = new Intent();
	        intent.putExtra("result", tv_commission_money.getText().toString());
			setResult(RESULT_OK, intent);
		    }
		return super.onKeyDown(keyCode, event);
	}
}
