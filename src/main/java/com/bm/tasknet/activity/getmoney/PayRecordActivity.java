/*
 * Lists a member's payment, income or withdrawal records, picked by the pay_type extra, under a
 * total for that type in a pull-to-refresh list. Loading runs as a chain: initTotalPay fetches the
 * total, and its success or error callback calls initPayRecord for page pageNo. Pulling down
 * resets pageNo to 1 and runs the whole chain again, and the first page replaces the list. Pulling
 * up fetches the next page and appends it. Both callbacks of the record request stop the progress
 * dialog and end the pull indicator.
 */
package com.bm.tasknet.activity.getmoney;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.adapter.PayRecordAdapter;
import com.bm.tasknet.bean.PayRecordData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.getmoney.CommissionManagementManage;
import com.bm.tasknet.utils.CommentUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 *	支付、收入、提现记录
 *
 */
public class PayRecordActivity extends BaseActivity {

	private LinearLayout llBack;
	private TextView tvTitle;
	private TextView tvPayType;
	private TextView tvTotalPay;
	private PullToRefreshListView lvPayRecord;
	
	private PayRecordAdapter adapter;
	private List<PayRecordData> lData;
	
	private Context mContext;
	/**
	 * Defaults to 0 when the extra is missing; any value other than 0, 1 or 2 leaves the layout's
	 * default title and label and is still sent to the server.
	 */
	private int pay_type; // 0:支付 1：收入  2：提现
	/**
	 * Page numbers start at 1 and go with pageSize as strings in each record request; pull
	 * gestures move the value and a failed request rolls it back.
	 */
	private int pageNo = 1;
	private int pageSize = 15;
	
	private CommissionManagementManage cmm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record);
		
		findViews();
		init();
		addListeners();
		
		
	}

	@Override
	public void findViews() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPayType = (TextView) findViewById(R.id.tv_pay_type);
		tvTotalPay = (TextView) findViewById(R.id.tv_total_pay);
		lvPayRecord = (PullToRefreshListView) findViewById(R.id.lv_pay_record);
	}

	@Override
	public void init() {
		mContext = this;
		pay_type = getIntent().getIntExtra("pay_type", 0);
		switch (pay_type) {
			case 0 :
				tvTitle.setText("支付明细");
				tvPayType.setText("总支付");
				break;
			case 1 :
				tvTitle.setText("收入明细");
				tvPayType.setText("总收入");
				break;
			case 2 :
				tvTitle.setText("提现明细");
				tvPayType.setText("总提现");
				break;
		}
		cmm = new CommissionManagementManage();
		lData = new ArrayList<PayRecordData>();
		// Callbacks fill lData in place and then call notifyDataSetChanged to redraw the list.
		adapter = new PayRecordAdapter(this, lData);
		lvPayRecord.setAdapter(adapter);
		initTotalPay();
	}

	private void initTotalPay() {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");
		String memberID = UserInfo.getInstance().id;
		// The type code goes to the server as a string, for example "2" for withdrawals.
		cmm.findTotalPay("" + pay_type, memberID, 
				new BaseLogic.NListener<BaseData>() {

					@Override
					public void onResponse(BaseData data) {
						if (data.status == 1) {
							// The total arrives in yuan with its fen and is formatted for display
							// with a currency sign.
							tvTotalPay.setText("￥" + CommentUtils.doubleFormt(data.data.sum));
						} else {
							showToast(data.msg);
						}
						mDialogHelper.stopProgressDialog();
						// Called after the total has been handled, so the records always load
						// after it even when the total request fails.
						initPayRecord();
					}

					@Override
					public void onErrResponse(VolleyError error) {
						mDialogHelper.stopProgressDialog();
						initPayRecord();
					}
				}
		);
	}

	private void initPayRecord() {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");
		String memberID = UserInfo.getInstance().id;
		cmm.findPayRecord("" + pay_type, memberID, 
				"" + pageNo, "" + pageSize,
				new BaseLogic.NListener<BaseData>() {

					@Override
					public void onResponse(BaseData data) {
						if (data.status == 1) {
							// Only page 1 clears the list, so a pull-down replaces the rows and a
							// pull-up appends them. Example: 15 rows shown, page 2 returns 15
							// more, and lData grows to 30.
							if (pageNo == 1) {
								lData.clear();
							}
							if (data.data != null && data.data.recordList != null && data.data.recordList.size() > 0) {
								lData.addAll(data.data.recordList);
							}
							adapter.notifyDataSetChanged();
						} else {
							// Moving pageNo back lets the next pull-up ask for the same page
							// again; page 1 is never moved below 1.
							if (pageNo > 1) {
								pageNo--;
							}
							showToast(data.msg);
						}
						mDialogHelper.stopProgressDialog();
						// Ends the pull animation; without it the list would stay in its
						// refreshing state.
						lvPayRecord.onRefreshComplete();
					}

					@Override
					public void onErrResponse(VolleyError error) {
						if (pageNo > 1) {
							pageNo--;
						}
						mDialogHelper.stopProgressDialog();
						lvPayRecord.onRefreshComplete();
					}
				}
		);
	}

	@Override
	public void addListeners() {
		llBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// BOTH turns on pull-down (reload from page 1) and pull-up (next page) for the two
		// callbacks below.
		lvPayRecord.setMode(PullToRefreshBase.Mode.BOTH);
		lvPayRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Restarting from page 1 also reloads the total, since initTotalPay chains into
				// initPayRecord.
				pageNo = 1;
				initTotalPay();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// pageNo is advanced before the request. It is reduced again when the request
				// fails, but not when it returns no rows.
				pageNo += 1;
				System.out.println("pageIndex = " + pageNo);
				initPayRecord();
			}
		});
	}

	
}
