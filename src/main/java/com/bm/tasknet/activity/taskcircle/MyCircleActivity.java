/*
 * Shows the signed-in user's circle page: a header with name, avatar and certification label, and
 * one pull-to-refresh list that switches between the user's posts and replies. init fills the
 * header from intent extras first, then from a member-center request, and loads page one of posts,
 * whose callback then loads page one of replies. Both tabs share one ListView, one pageNo counter
 * and the showType flag, so tab switches, pulls and deletions all reset or advance the same page
 * count. A post detail screen returning RESULT_OK reruns init, which reloads everything.
 */
package com.bm.tasknet.activity.taskcircle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.adapter.MyPostAdapter;
import com.bm.tasknet.adapter.MyReplyAdapter;
import com.bm.tasknet.bean.MyReplyModel;
import com.bm.tasknet.bean.PostData;
import com.bm.tasknet.bean.UserCenter;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.logic.taskcircle.TaskCircleManage;
import com.bm.tasknet.views.CommonDialogEx;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyCircleActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout llBack;
	private TextView tvTitle;
	private ImageView ivUserHead;
	private TextView tvUserName,tvAuthenticationStatus,tvMyPost,tvMyReply;
	private LinearLayout llTabMyPost,llTabMyReply;
	private ImageView ivMyPostLine,ivMyReplyLine;
	private PullToRefreshListView lvPost;
	
	private TaskCircleManage tcm;
	private MyPostAdapter myPostAdapter;
	private MyReplyAdapter myReplyAdapter;
	/**
	 * Backing lists are handed to the adapters by reference; callbacks clear and append to these
	 * same objects, so notifyDataSetChanged shows new rows without rebuilding an adapter.
	 */
	private List<PostData> myPostList;
	private List<MyReplyModel> myReplyList;
	/**
	 * A single page counter serves both tabs and always refers to the list that showType selects,
	 * starting at 1.
	 */
	private int pageNo = 1;
	private int pageSize = 15;
	private UserCenter memberCenter;
	
	private int showType = 0;	// 0 我的帖子/1 我的回复


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_circle);

		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivUserHead = (ImageView) findViewById(R.id.iv_preimageurl);
		tvUserName = (TextView) findViewById(R.id.tv_name);
		tvAuthenticationStatus = (TextView) findViewById(R.id.tv_authentication_status);
		llTabMyPost = (LinearLayout) findViewById(R.id.ll_tab_mypost);
		tvMyPost = (TextView) findViewById(R.id.tv_mypost);
		ivMyPostLine = (ImageView) findViewById(R.id.iv_mypost_line);
		llTabMyReply = (LinearLayout) findViewById(R.id.ll_tab_myreply);
		tvMyReply = (TextView) findViewById(R.id.tv_myreply);
		ivMyReplyLine = (ImageView) findViewById(R.id.iv_myreply_line);
		lvPost = (PullToRefreshListView) findViewById(R.id.lv_post);
	}

	@Override
	public void init() {
		tvTitle.setText("我的圈子");
		
		// Without a signed-in user there is no id to query, so the screen closes at once with
		// RESULT_OK and the rest of init does not run.
		if(UserInfo.getInstance() == null){
			setResult(RESULT_OK);
			finish();
			return;
		}
		String memberID = UserInfo.getInstance().id;
		MemberCenterManage mcm = new MemberCenterManage();
		mcm.memberCenterRequest(memberID, new BaseLogic.NListener<BaseData>() {

			@Override
			public void onResponse(BaseData response) {
				// Status 1 is the success case; any other status shows the server's message
				// instead.
				if(response.status == 1){
					if(response.data != null && response.data.memberCenter != null){
						memberCenter = response.data.memberCenter;
						// Copies the certification id back into the shared UserInfo object, so
						// other readers of that object see the fresh value.
						UserInfo.getInstance().cer_bus_ID = memberCenter.cer_bus_ID;
						// The avatar loads only for a real value; the literal string "null" is
						// treated the same as empty.
						if(response.data.memberCenter.photo != null && !"".equals(response.data.memberCenter.photo) && !"null".equals(response.data.memberCenter.photo)){
						Picasso.with(ToastMgr.context)
				        .load(response.data.memberCenter.photo)
				        .placeholder(R.drawable.progressbar_dialog_view)
				        .error(R.drawable.no_pic)
				        .into(ivUserHead);
						}
						// A missing, empty or "null" reservedfield1 becomes "0"; the change is
						// made on the response object only.
						if((response.data.memberCenter.reservedfield1 == null)||"null".equals(response.data.memberCenter.reservedfield1)||("").equals(response.data.memberCenter.reservedfield1)){
							response.data.memberCenter.reservedfield1 = "0";
						}
						// The response arrives after init has returned, so this name replaces the
						// one taken from the intent extra further down.
						tvUserName.setText(response.data.memberCenter.username);
						
						Log.d("icon set", "start1");

						if((response.data.memberCenter.reservedfield2 != null) || !("null").equals(response.data.memberCenter.reservedfield2)||!("").equals(response.data.memberCenter.reservedfield2)){
							Log.d("icon set", "start2");
						}
					}else
						showToast("服务器反回错误");
				}else 
					showToast(response.msg);
				mDialogHelper.stopProgressDialog();				
			}
			
			@Override
			public void onErrResponse(VolleyError volleyError) {
				mDialogHelper.stopProgressDialog();
			}
		});
		
		// These extras fill the header at once, before the member-center reply; a company
		// certification id wins over a personal one, and having neither leaves the label empty.
		tvUserName.setText(getIntent().getStringExtra("user_name"));
		if (getIntent().getStringExtra("cer_bus_id") != null && !getIntent().getStringExtra("cer_bus_id").isEmpty()) {
			tvAuthenticationStatus.setText("企业认证");
		} else if (getIntent().getStringExtra("cer_id") != null && !getIntent().getStringExtra("cer_id").isEmpty()){
			tvAuthenticationStatus.setText("个人认证");
		} else {
			tvAuthenticationStatus.setText("");
		}
		
		// Fresh lists mean a rerun of init from onActivityResult drops old results;
		// bindPostAdapter then wraps the new post list and resets to the post tab at page 1.
		tcm = new TaskCircleManage();
		myPostList = new ArrayList<>();
		myReplyList = new ArrayList<>();
		bindPostAdapter();
		initMyPost();
	}

	private void initMyPost(){
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");
		String userId = UserInfo.getInstance() == null ? "" : UserInfo.getInstance().id;
		tcm.findNoteList(userId, "" + pageNo, "" + pageSize, new BaseLogic.NListener<BaseData>() {
			
			@Override
			public void onResponse(BaseData response) {
				if(response.status == 1){
					// Page 1 replaces the list while later pages append, e.g. pageNo 2 with 15
					// rows adds to the first 15 for 30 in all.
					if(pageNo == 1){
						myPostList.clear();
					}
					if(response.data != null && response.data.noteList != null && response.data.noteList.size() > 0){
						myPostList.addAll(response.data.noteList);
					}
					if(response.data != null){
						// The tab label shows the server's total count, not how many rows have
						// been loaded so far.
						tvMyPost.setText("我的帖子(" + response.data.totalCount + ")");
					}
					if(myPostAdapter != null){
						myPostAdapter.notifyDataSetChanged();
					}
				}else{
					showToast(response.msg);
				}
				mDialogHelper.stopProgressDialog();
				// Ends the pull animation whether or not any rows came back.
				lvPost.onRefreshComplete();
				// Chained here and in the error branch, so the reply count and list load after
				// every load of the first page of posts, whether or not the post request succeeds.
				// A later page of posts leaves the replies alone, as pageNo then counts post pages.
				if(pageNo == 1){
					initMyReply();
				}
			}
			
			@Override
			public void onErrResponse(VolleyError volleyError) {
				mDialogHelper.stopProgressDialog();
				lvPost.onRefreshComplete();
				if(pageNo == 1){
					initMyReply();
				}
			}
		});
	}
	
	/**
	 * Loads one page of replies using the shared pageNo. Until the reply tab is first opened
	 * myReplyAdapter is null, so rows only fill myReplyList and appear once bindReplyAdapter wraps
	 * that list.
	 */
	private void initMyReply(){
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");
		String userId = UserInfo.getInstance() == null ? "" : UserInfo.getInstance().id;
		tcm.findNoteReplyList(userId, "" + pageNo, "" + pageSize, new BaseLogic.NListener<BaseData>() {
			
			@Override
			public void onResponse(BaseData response) {
				if(response.status == 1){
					if(pageNo == 1){
						myReplyList.clear();
					}
					if(response.data != null && response.data.myReplyList != null && response.data.myReplyList.size() > 0){
						myReplyList.addAll(response.data.myReplyList);
					}
					if(response.data != null){
						tvMyReply.setText("我的回复(" + response.data.totalCount + ")");
					}
					if(myReplyAdapter != null){
						myReplyAdapter.notifyDataSetChanged();
					}
				}else{
					showToast(response.msg);
				}
				mDialogHelper.stopProgressDialog();
				lvPost.onRefreshComplete();
			}
			
			@Override
			public void onErrResponse(VolleyError volleyError) {
				mDialogHelper.stopProgressDialog();
				lvPost.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Selects the post tab: highlights its label and underline, resets pageNo to 1 and binds a new
	 * adapter over the existing post list without requesting data, so switching shows what was
	 * last loaded.
	 */
	private void bindPostAdapter(){
		tvMyPost.setTextColor(getResources().getColor(R.color.tab_red));
		ivMyPostLine.setVisibility(View.VISIBLE);
		tvMyReply.setTextColor(getResources().getColor(R.color.text_gray));
		ivMyReplyLine.setVisibility(View.GONE);
		
		showType = 0;
		pageNo = 1;
		myPostAdapter = new MyPostAdapter(this, myPostList, clickInterface);
		lvPost.setAdapter(myPostAdapter);
	}
	
	/**
	 * Mirror of bindPostAdapter for the reply tab; it also makes no request and shows whatever
	 * myReplyList already holds.
	 */
	private void bindReplyAdapter(){
		tvMyPost.setTextColor(getResources().getColor(R.color.text_gray));
		ivMyPostLine.setVisibility(View.GONE);
		tvMyReply.setTextColor(getResources().getColor(R.color.tab_red));
		ivMyReplyLine.setVisibility(View.VISIBLE);
		
		showType = 1;
		pageNo = 1;
		myReplyAdapter = new MyReplyAdapter(this, myReplyList, replyClickInterface);
		lvPost.setAdapter(myReplyAdapter);
	}

	private MyPostAdapter.ClickInterface clickInterface = new MyPostAdapter.ClickInterface() {
		
		@Override
		public void itemClick(int position) {
			Intent intent = new Intent(MyCircleActivity.this, PostDetailActivity.class);
			// position indexes myPostList directly, so it has to match the adapter's row over that
			// same list.
			intent.putExtra("post_id", myPostList.get(position).iD);
			startActivityForResult(intent, getTag(PostDetailActivity.class));
		}

		@Override
		public void delete(final int position) {
			final CommonDialogEx dialog = new CommonDialogEx(MyCircleActivity.this, "删除提示", "您确定要删除此条帖子吗？");
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The row is looked up when the user confirms, not when the dialog opens.
					deleteMyPost(myPostList.get(position).iD);
				}
			});
		}
	};
	
	private MyReplyAdapter.ClickInterface replyClickInterface = new MyReplyAdapter.ClickInterface() {
		
		@Override
		public void itemClick(int position) {
			Intent intent = new Intent(MyCircleActivity.this, PostDetailActivity.class);
			// A reply opens the detail of its post through the reply's iD, while deletion below
			// uses replyid instead.
			intent.putExtra("post_id", myReplyList.get(position).iD);
			startActivityForResult(intent, getTag(PostDetailActivity.class));
		}

		@Override
		public void delete(final int position) {
			final CommonDialogEx dialog = new CommonDialogEx(MyCircleActivity.this, "删除提示", "您确定要删除此条回复吗？");
			dialog.show();
			dialog.setPositiveListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					deleteMyReply(myReplyList.get(position).replyid);
				}
			});
		}
	};
	
	/**
	 * On success reloads posts from page 1, which through the first-page chain in initMyPost also
	 * reloads the reply count and list.
	 */
	private void deleteMyPost(String post_id){
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");
		tcm.deleteNote(post_id, new BaseLogic.NListener<BaseData>() {
			
			@Override
			public void onResponse(BaseData response) {
				if(response.status == 1){
					pageNo = 1;
					initMyPost();
				}else{
					showToast(response.msg);
				}
				mDialogHelper.stopProgressDialog();
			}
			
			@Override
			public void onErrResponse(VolleyError volleyError) {
				mDialogHelper.stopProgressDialog();
			}
		});
	}
	
	/**
	 * On success reloads only page 1 of replies; the post list stays as it is.
	 */
	private void deleteMyReply(String reply_id){
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");
		tcm.deleteNoteReply(reply_id, new BaseLogic.NListener<BaseData>() {
			
			@Override
			public void onResponse(BaseData response) {
				if(response.status == 1){
					pageNo = 1;
					initMyReply();
				}else{
					showToast(response.msg);
				}
				mDialogHelper.stopProgressDialog();
			}
			
			@Override
			public void onErrResponse(VolleyError volleyError) {
				mDialogHelper.stopProgressDialog();
			}
		});
	}

	@Override
	public void addListeners() {
		llBack.setOnClickListener(this);
		llTabMyPost.setOnClickListener(this);
		llTabMyReply.setOnClickListener(this);
		// 设置Mode
		lvPost.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置监听
		lvPost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				if(showType == 1){
					initMyReply();
				}else {
					initMyPost();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No upper bound is checked; a later page with no rows appends nothing while
				// pageNo keeps rising.
				pageNo++;
				if(showType == 1){
					initMyReply();
				}else {
					initMyPost();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.ll_tab_mypost:
			bindPostAdapter();
			break;
			
		case R.id.ll_tab_myreply:
			bindReplyAdapter();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both tabs launch the detail screen with the same getTag request code, so a detail screen
		// from either tab that returns RESULT_OK triggers a full reload through init.
		if(resultCode == RESULT_OK && getTag(PostDetailActivity.class) == requestCode){
			init();
		}
	}

}
