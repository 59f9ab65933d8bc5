/*
 * Shows a pageable, pull-to-refresh list of pinned tasks for one city, grouped by classification
 * tabs. Startup reads the city and classification id from the launching intent, then
 * requestTaskClass fetches the classifications, initTitle builds one tab per classification, and
 * stickTaskNetRequester loads pages of tasks into stickData. Tapping a tab switches taskClassifyId
 * and reloads from page 1. Pulling down reruns init, and pulling up asks for the next page.
 * pageIndex and stickData are shared by every request path, so each caller must set them before
 * calling stickTaskNetRequester.
 */
package com.bm.tasknet.activity.task;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic.NListener;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.adapter.TaskListStickAdapter;
import com.bm.tasknet.bean.MyTaskData;
import com.bm.tasknet.bean.TaskClassifyData;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.TaskSelecterManage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶任务列表
 *
 * @ClassName: TaskLstForStickActivity.java
 */
public class TaskLstForStickActivity extends BaseActivity implements OnClickListener {
    /**
     * The calls below must run in this order: init uses the list view that findViews looks up, and
     * addListeners sets the refresh mode on that same view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_stick_list);
        findViews();
        init();
        addListeners();
    }

    private LinearLayout ll_tasklistback;
    private LinearLayout llTitleBtn;
    private PullToRefreshListView lv_tasklist_stick;
    private List<MyTaskData> stickData;
    private TaskListStickAdapter stickAdapter;
    private List<TaskClassifyData> classifyData;
    /**
     * An empty string means "not chosen yet", so init reads the value from the intent only while
     * it is still empty.
     */
    private String taskClassifyId = "";
    private String szCity = "";

    @Override
    public void findViews() {
        ll_tasklistback = (LinearLayout) findViewById(R.id.ll_tasklistback);
        llTitleBtn = (LinearLayout) findViewById(R.id.ll_titleBtn);
        lv_tasklist_stick = (PullToRefreshListView) findViewById(R.id.lv_tasklist_stick);
    }

    @Override
    public void init() {
        // On the first call this takes the value from the intent. On a pull-down refresh it keeps
        // the classification last picked by a tab.
        if (taskClassifyId.equals("")) {
            taskClassifyId = getIntent().getStringExtra("taskClassifyId");
        }
        if (szCity.equals("")) {
            szCity = getIntent().getStringExtra("city");
        }

        // A new list and adapter are made on every init, so a pull-down starts from an empty list
        // instead of adding page 1 again onto the old rows.
        stickData = new ArrayList<MyTaskData>();
        stickAdapter = new TaskListStickAdapter(stickData, this);
        lv_tasklist_stick.setAdapter(stickAdapter);

        //置顶分类
        requestTaskClass();
    }

    @Override
    public void addListeners() {
        ll_tasklistback.setOnClickListener(this);

        // Both pull directions start enabled. The page response later narrows this to pull-down
        // only once the last page has been loaded.
        lv_tasklist_stick.setMode(Mode.BOTH);
        lv_tasklist_stick.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down resets to page 1 and reruns init, which reloads the classifications
                // and then the first page of tasks.
                pageIndex = 1;
                init();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // A pull-up asks for the following page, and its rows are appended to the ones
                // already shown.
                pageIndex++;
                System.out.println("pageIndex = " + pageIndex);
                stickTaskNetRequester();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tasklistback:
                finish();
                break;
        }
    }

    /**
     * 任务分类请求
     */
    private void requestTaskClass() {
        // classifyData is replaced only when the response arrives, so on a network error the
        // existing tabs keep the list they were built from.
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        TaskSelecterManage hm = new TaskSelecterManage();
        hm.taskClassfyListRequest(new NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                // The list is replaced on every response. A non-success status therefore leaves it
                // empty, and initTitle then removes all the tabs.
                classifyData = new ArrayList<TaskClassifyData>();
                if (data.status == 1) {
                    if (data.data != null) {
                        if (data.data.taskClassfyList != null && data.data.taskClassfyList.size() > 0) {
                            classifyData.addAll(data.data.taskClassfyList);
                        }
                    }
                } else {
                    showToast(data.msg);
                }
                initTitle();
                // The task page is requested whether or not the classification call succeeded, so
                // the list still loads without tabs.
                stickTaskNetRequester();
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                // After a failed classification call the tasks are still requested, and the
                // previous tabs stay as they were.
                stickTaskNetRequester();
            }
        });
    }

    /**
     * 置顶任务网络请求
     */
    private void stickTaskNetRequester() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        TaskSelecterManage tcm = new TaskSelecterManage();
        tcm.TopTaskPageSelecter(szCity, taskClassifyId, pageIndex, new NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                // The pull indicator is released first so it never stays stuck, whatever status
                // comes back.
                lv_tasklist_stick.onRefreshComplete();
                if (data.status == 1) {
                    if (data.data != null) {
                        if (data.data.pageStickClassifyTaskList != null && data.data.pageStickClassifyTaskList.size() > 0) {
                            // Rows are appended, not replaced. For page 1 the caller has already
                            // cleared the list, either through the tab click or through init
                            // making a new one.
                            stickData.addAll(data.data.pageStickClassifyTaskList);
                        }
                    }
                    if (data.page != null) {
                        // Example: with pageCount 3 and pageIndex 3 the list switches to pull-down
                        // only, so no page 4 is asked for. With pageIndex 2 both directions stay
                        // on. If page is null, the mode stays as it was.
                        if (data.page.pageCount <= pageIndex) {
                            lv_tasklist_stick.setMode(Mode.PULL_FROM_START);
                        } else {
                            lv_tasklist_stick.setMode(Mode.BOTH);
                        }
                    }
                    stickAdapter.notifyDataSetChanged();
                } else {
                    showToast(data.msg);
                    // A failed later page is asked for again by the next pull-up.
                    if (pageIndex > 1) pageIndex--;
                }
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                lv_tasklist_stick.onRefreshComplete();
                mDialogHelper.stopProgressDialog();
                // Stepping back means the next pull-up asks for the same page again. Page 1 is
                // never reduced below 1.
                if (pageIndex > 1) pageIndex--;
            }
        });
    }

    /**
     * This is a 1-based page number. It is set by the pull listeners and the tab clicks, and sent
     * with every task request.
     */
    int pageIndex = 1;

    /**
     * This holds one inflated tab per classification, in the same order as classifyData.
     */
    private ArrayList<View> tabViews;

    /**
     * 初始化标题
     */
    private void initTitle() {
        // The tab list is rebuilt each time so that its index matches classifyData. highlightTab
        // relies on that order.
        tabViews = new ArrayList<View>();

        // Old tabs are removed so that refreshing with pull-down does not add a second row of
        // tabs.
        llTitleBtn.removeAllViews();

        for (int i = 0; i < classifyData.size(); i++) {
            LinearLayout view = (LinearLayout) View.inflate(getApplicationContext(), R.layout.totle_tasklist, null);
            final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            final ImageView ivLine = (ImageView) view.findViewById(R.id.iv);
            // The tab whose id matches the current classification is drawn as selected.
            if (classifyData.get(i).id.equals(taskClassifyId)) {
                ivLine.setVisibility(View.VISIBLE);
                // These highlight colours are repeated in highlightTab, so change both together.
                tvTitle.setTextColor(Color.rgb(253, 59, 110));
                tvTitle.setBackgroundColor(Color.WHITE);
            } else {
                ivLine.setVisibility(View.GONE);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setBackgroundColor(Color.rgb(233, 233, 233));
            }
            tvTitle.setText(classifyData.get(i).name);
            tvTitle.setTextSize(17);
            tvTitle.setGravity(Gravity.CENTER);

            // The loop index is copied into a final local so the anonymous click listener can use
            // it.
            final int nViewIndex = i;
            tvTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order matters here: the id is changed and the page and list are reset
                    // before the request, so the new rows replace those of the previous
                    // classification.
                    highlightTab(nViewIndex);
                    //点击分类,刷新数据
                    taskClassifyId = classifyData.get(nViewIndex).id;
                    pageIndex = 1;
                    stickData.clear();
                    stickTaskNetRequester();
                    isCutCity(taskClassifyId);
                }
            });

            tabViews.add(view);
            llTitleBtn.addView(view);

            //修改LayoutParams
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            view.setLayoutParams(mLayoutParams);
        }
        isCutCity(taskClassifyId);
    }

    /**
     * 高亮选中的分类标题，其余分类标题隐藏下划线
     */
    private void highlightTab(int position) {
        // The position is an index into tabViews, and it matches classifyData because initTitle
        // fills both lists in the same loop.
        for (int i = 0; i < tabViews.size(); i++) {
            final View view = tabViews.get(i);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ImageView ivLine = (ImageView) view.findViewById(R.id.iv);
            if (position == i) {
                ivLine.setVisibility(View.VISIBLE);
                tvTitle.setTextColor(Color.rgb(253, 59, 110));
                tvTitle.setBackgroundColor(Color.WHITE);
            } else {
                ivLine.setVisibility(View.GONE);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setBackgroundColor(Color.rgb(233, 233, 233));
            }
        }
    }

    /**
     * 是否需要切换城市
     */
    private void isCutCity(String id) {
        for (int i = 0; i < classifyData.size(); i++) {
            if (classifyData.get(i).id.equals(id)) {
            }
        }
    }

}
