package com.bm.tasknet.activity.appbasic;

import android.os.Bundle;
import android.widget.LinearLayout;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the replies to the current user's feedback. They are loaded once, when the screen opens.
 */
public class FeedBackReplyActivity extends BaseActivity {
    LinearLayout llBack;
    TextView tvTitle;
    PullToRefreshListView lvReplyList;
    private FeedBackReplyAdapter adapter ;
    private List<FeedBackReplyData> lData;
    /**
     * pageNo is never changed in this class, so every load asks for the first page of 15 replies.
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
        initFeedBackList();
    }

    @Override
    public void addListeners() {

    }

    //============================意见反馈消息============================/
    private void initFeedBackList()
    {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");

        // The request is keyed by the current member's id.
        String member_ID =  UserInfo.getInstance().id;
        AppInfoManager aiManager = new AppInfoManager();
        aiManager.findFeedBackList(member_ID,""+pageNo, "" + pageSize,new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData data) {

                if (data.status == 1) {
                    // Page 1 replaces the list instead of appending to it, so a reload does not
                    // duplicate entries.
                    if (pageNo == 1)
                        lData.clear();
                    // A missing or empty reply list still refreshes the adapter, leaving the list
                    // empty with no error shown.
                    if (data.data != null && data.data.replyList!= null && data.data.replyList.size() > 0)
                        lData.addAll(data.data.replyList);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(data.msg);
                }
                // Reached on both the success and the failure branch, so the dialog closes after
                // any reply.
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
            }
        });

    }
}
