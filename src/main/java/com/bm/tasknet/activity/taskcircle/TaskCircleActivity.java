/*
 * Shows a paged forum list with two tabs, recommended (type 1) and all (type 0), backed by lData
 * and TaskCircleAdapter. Every load goes through initTaskCircleRequest, which sends the current
 * type, pageNo and pageSize and then either replaces lData (page 1) or appends to it. Tab changes,
 * pull-down, likes and RESULT_OK from SendPostActivity or PostDetailActivity each reset pageNo to
 * 1 before calling it, while pull-up increments it. Taps in the adapter come back through
 * clickInterface to open a post or like it.
 */
package com.bm.tasknet.activity.taskcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.adapter.TaskCircleAdapter;
import com.bm.tasknet.bean.PostData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskcircle.TaskCircleManage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务论坛
 */
public class TaskCircleActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;// 返回
    private TextView tvTitle;// 标题
    private LinearLayout llTabRecomment;// 推荐
    private TextView tvRecomment;
    private ImageView ivRecommentLine;
    private LinearLayout llTabAll;// 全部
    private TextView tvAll;
    private ImageView ivAllLine;
    private PullToRefreshListView lvTaskCircle;// 列表
    private LinearLayout llSendPost;// 添加

    private TaskCircleAdapter adapter;
    private List<PostData> lData;

    /**
     * Paging and filter state read by each list request; pageNo starts at 1, and type is 1 for
     * recommended and 0 for all.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    private int type = 1;

    private TaskCircleManage tcm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_circle);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llTabRecomment = (LinearLayout) findViewById(R.id.ll_tab_recommend);
        tvRecomment = (TextView) findViewById(R.id.tv_recommend);
        ivRecommentLine = (ImageView) findViewById(R.id.iv_recommend_line);
        llTabAll = (LinearLayout) findViewById(R.id.ll_tab_all);
        tvAll = (TextView) findViewById(R.id.tv_all);
        ivAllLine = (ImageView) findViewById(R.id.iv_all_line);
        lvTaskCircle = (PullToRefreshListView) findViewById(R.id.lv_task_circle);
        llSendPost = (LinearLayout) findViewById(R.id.ll_sendpost);
    }

    @Override
    public void init() {
        tvTitle.setText("任务论坛");
        tcm = new TaskCircleManage();
        lData = new ArrayList<>();
        // clickInterface is a field initializer, so it is already set when init runs.
        adapter = new TaskCircleAdapter(this, lData, clickInterface);
        lvTaskCircle.setAdapter(adapter);
        initTaskCircleRequest();
    }

    /**
     * 获取任务论坛帖子列表
     */
    public void initTaskCircleRequest() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        String userId = UserInfo.getInstance() == null ? "" : UserInfo.getInstance().id;
        tcm.findTaskRoundList(userId, "" + type, "" + pageNo, "" + pageSize, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    // Page 1 replaces the list and later pages append, so an empty later page
                    // leaves the list unchanged.
                    if (pageNo == 1) {
                        lData.clear();
                    }
                    if (data != null && data.data != null
                            && data.data.noteList != null
                            && data.data.noteList.size() > 0) {
                        lData.addAll(data.data.noteList);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
                // Ends the pull-to-refresh indicator so the list can be pulled again; the error
                // branch does the same.
                lvTaskCircle.onRefreshComplete();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                lvTaskCircle.onRefreshComplete();
            }
        });
    }

    /**
     * 点赞
     */
    private void zanPost(String note_id) {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        String userId = UserInfo.getInstance() == null ? "" : UserInfo.getInstance().id;
        tcm.zanNote(userId, note_id, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    // Reload the list from page 1 so the new like shows.
                    pageNo = 1;
                    initTaskCircleRequest();
                } else {
                    showToast(data.msg);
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
        llBack.setOnClickListener(this);
        llTabRecomment.setOnClickListener(this);
        llTabAll.setOnClickListener(this);
        llSendPost.setOnClickListener(this);
        // 设置刷新模式
        lvTaskCircle.setMode(PullToRefreshBase.Mode.BOTH);
        // 刷新事件监听
        lvTaskCircle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageNo = 1;
                // Clearing before the request empties the list at once instead of waiting for the
                // page-1 response to clear it.
                lData.clear();
                adapter.notifyDataSetChanged();
                initTaskCircleRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageNo++;
                System.out.println("pageIndex = " + pageNo);
                initTaskCircleRequest();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_sendpost:
                Intent intent = new Intent(TaskCircleActivity.this, SendPostActivity.class);
                startActivityForResult(intent, getTag(SendPostActivity.class));
                break;
            case R.id.ll_tab_recommend:
                tvRecomment.setTextColor(getResources().getColor(R.color.tab_red));
                ivRecommentLine.setVisibility(View.VISIBLE);
                tvAll.setTextColor(getResources().getColor(R.color.text_gray));
                ivAllLine.setVisibility(View.GONE);
                // A tab switch keeps the old items on screen until the page-1 response clears
                // them.
                type = 1;
                pageNo = 1;
                initTaskCircleRequest();
                break;
            case R.id.ll_tab_all:
                tvRecomment.setTextColor(getResources().getColor(R.color.text_gray));
                ivRecommentLine.setVisibility(View.GONE);
                tvAll.setTextColor(getResources().getColor(R.color.tab_red));
                ivAllLine.setVisibility(View.VISIBLE);
                type = 0;
                pageNo = 1;
                initTaskCircleRequest();
                break;
        }
    }

    /**
     * Adapter callbacks index into lData by position; a post's iD goes to PostDetailActivity as
     * post_id, and a like sends the same id to zanPost.
     */
    private TaskCircleAdapter.ClickInterface clickInterface = new TaskCircleAdapter.ClickInterface() {
        @Override
        public void itemClick(int position) {
            Intent intent = new Intent(TaskCircleActivity.this, PostDetailActivity.class);
            intent.putExtra("post_id", lData.get(position).iD);
            startActivityForResult(intent, getTag(PostDetailActivity.class));
        }

        @Override
        public void zanClick(int position) {
            zanPost(lData.get(position).iD);
        }

    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {//返回帖子列表刷新
            // Request codes come from getTag for each target class; RESULT_OK from either screen
            // reloads page 1 of the current tab.
            if (getTag(SendPostActivity.class) == requestCode) {//发布
                pageNo = 1;
                initTaskCircleRequest();
            }
            if (getTag(PostDetailActivity.class) == requestCode) {
                pageNo = 1;
                initTaskCircleRequest();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
