/*
 * Shows the current user's feedback replies in a pull-to-refresh list, fetched page by page from
 * AppInfoManager.findFeedBackList. init binds the adapter to lData once, and each fetch only
 * changes that list and then notifies the adapter, so both must stay the same instances. pageNo is
 * shared between the pull listeners, which choose the page, and initFeedBackList, which sends it
 * and decides whether to replace or append.
 */
package com.bm.tasknet.activity.appbasic;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.adapter.FeedBackReplyAdapter;
import com.bm.tasknet.bean.FeedBackReplyData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.appbasic.AppInfoManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the replies to the current user's feedback. A pull down reloads the first page, a pull up
 * loads the next one.
 */
public class FeedBackReplyActivity extends BaseActivity {
    LinearLayout llBack;
    TextView tvTitle;
    PullToRefreshListView lvReplyList;
    private FeedBackReplyAdapter adapter ;
    private List<FeedBackReplyData> lData;
    /**
     * Page asked for next, 15 replies a page; the pull listeners set it.
     */
    private int pageNo=1, pageSize=15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_reply);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        llBack = (LinearLayout)findViewById(R.id.ll_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        lvReplyList = (PullToRefreshListView)findViewById(R.id.lv_reply_list);
    }

    @Override
    public void init() {
        tvTitle.setText("建议回复");
        lData = new ArrayList<>();
        adapter = new FeedBackReplyAdapter(this, lData);
        lvReplyList.setAdapter(adapter);
        // The first load runs before the pull listener is attached, with pageNo at its initial 1.
        initFeedBackList();
    }

    @Override
    public void addListeners() {
        // As in PayRecordActivity: BOTH, pull down reloads page 1, pull up fetches the next page.
        lvReplyList.setMode(PullToRefreshBase.Mode.BOTH);
        lvReplyList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                initFeedBackList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo stays advanced whatever the reply, so after two pulls up the third
                // request asks for page 3 with size 15.
                pageNo += 1;
                initFeedBackList();
            }
        });
    }

    //============================意见反馈消息============================/
    private void initFeedBackList()
    {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");

        String member_ID =  UserInfo.getInstance().id;
        AppInfoManager aiManager = new AppInfoManager();
        // Page number and size go out as strings, built by concatenating each int with an empty
        // string.
        aiManager.findFeedBackList(member_ID,""+pageNo, "" + pageSize,new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData data) {

                if (data.status == 1) {
                    // Clearing happens only on a successful reply for page 1, so a failed reload
                    // keeps the rows already shown; later pages append, and an empty or missing
                    // replyList adds nothing but still notifies the adapter.
                    if (pageNo == 1)
                        lData.clear();
                    if (data.data != null && data.data.replyList!= null && data.data.replyList.size() > 0)
                        lData.addAll(data.data.replyList);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(data.msg);
                }
                // Reached on both the success and the failure branch, so the dialog and the pull
                // indicator stop after any reply.
                mDialogHelper.stopProgressDialog();
                lvReplyList.onRefreshComplete();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                // Without onRefreshComplete the list would keep showing its refreshing state after
                // a failed request.
                lvReplyList.onRefreshComplete();
            }
        });

    }
}
