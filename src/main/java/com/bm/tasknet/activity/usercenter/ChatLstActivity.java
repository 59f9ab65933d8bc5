/*
 * Lists the current member's conversations with pull-to-refresh paging. mlData is shared with
 * ChatLstAdapter, and initMessageList appends whatever page pageNo names. Pulling down clears the
 * list and reloads page 1. Pulling up advances the page and appends it, and a failed load steps
 * the page back. Returning from a chat with result 11 rebuilds everything through init.
 */
package com.bm.tasknet.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.adapter.ChatLstAdapter;
import com.bm.tasknet.bean.MessageListData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.IMManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
public class ChatLstActivity extends BaseActivity {
	private PullToRefreshListView lvMessageList;
	private LinearLayout llMessageBack;
	private List<MessageListData> mlData;
	private ChatLstAdapter mAdapter;
	private static final int RESULT_OK_1 = 11;
	/**
	 * 1-based page of the conversation list requested next.
	 */
	int pageNo =1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagelist);
		if(null == UserInfo.getInstance()){
			finish();
			return;
		}
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		lvMessageList=(PullToRefreshListView)findViewById(R.id.lv_messagelist);
		llMessageBack=(LinearLayout)findViewById(R.id.ll_message_back);
	}

	@Override
	public void init() {
		// Creates a fresh list and adapter each time, so re-running init from onActivityResult
		// drops old rows and starts again at page 1.
		pageNo = 1;
		mlData=new ArrayList<MessageListData>();
		mAdapter=new ChatLstAdapter(mlData, this);
		lvMessageList.setAdapter(mAdapter);
		initMessageList();
	}

	@Override
	public void addListeners() {
		llMessageBack.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Returns RESULT_OK (-1), not the 11 used by the chat screen.
				setResult(RESULT_OK);
				finish();
				
			}
		});
		//下拉刷新加载更多
		lvMessageList.setMode(PullToRefreshBase.Mode.BOTH);
		lvMessageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				pageNo = 1;
				// Cleared before the request because the response appends; otherwise page 1 would
				// be added after the old rows.
				mlData.clear();
				mAdapter.notifyDataSetChanged();
				initMessageList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Advanced before the request; onErrResponse undoes this if the load fails.
				pageNo++;
				System.out.println("pageIndex = " + pageNo);
				initMessageList();
			}
		});
		
		
	}
	
	private void initMessageList() {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");		
		
		 String  memberID= UserInfo.getInstance().id;
		 IMManager  imManager = new IMManager();
		imManager.imListRequest(memberID, ""+pageNo,new BaseLogic.NListener<BaseData>() {
			
			@Override
			public void onResponse(BaseData data) {
				mDialogHelper.stopProgressDialog();
				lvMessageList.onRefreshComplete();				
				if (data.status == 1) {
					// An empty or missing page adds nothing but keeps the advanced page number.
					// Example: if page 3 returns no list, pageNo stays 3 and the next pull-up asks
					// for 4.
					if ((null != data.data) && (null != data.data.newsList)) {
						mlData.addAll(data.data.newsList);					
					    mAdapter.notifyDataSetChanged();
					}
				} else if (!TextUtils.isEmpty(data.msg)) {
					showToast(data.msg);
				} else {
					showToast("服务器返回错误！");
				}				
			}
			
			@Override
			public void onErrResponse(VolleyError error) {
				mDialogHelper.stopProgressDialog();
				lvMessageList.onRefreshComplete();
				// 加载更多失败时退回页码，下次仍取这一页
				if (pageNo > 1) {
					pageNo--;
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode,  int resultCode,  Intent data) {

		// 11 arrives only from ChatActivity's own back button.
		if (RESULT_OK_1 == resultCode )
		{			
			init();
		}			
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
