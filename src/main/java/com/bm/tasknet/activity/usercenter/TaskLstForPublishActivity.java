/*
 * Lists the tasks the current user has published, filtered by one of six status tabs and loaded
 * page by page with pull-to-refresh. Each tab click highlights its tab, resets pageNo to 1, clears
 * stData and calls sentTaskRequester with that tab's status string. sentTaskRequester stores that
 * string in szStatusNow, so pull-down (ref) and pull-up reload the same tab. The adapter reads the
 * shared stData list: responses append rows to it, set whether pull-up is allowed from the page
 * count, and notify the adapter. Any RESULT_OK coming back from a started activity reloads the
 * current tab from page 1.
 */
package com.bm.tasknet.activity.usercenter;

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
import com.bm.tasknet.adapter.SentTaskAdapter;
import com.bm.tasknet.bean.SentTaskData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TaskLstForPublishActivity extends BaseActivity {
    //总的获得任务列表
    private LinearLayout llAllTask;
    private LinearLayout llGrad;
    private LinearLayout llPayment;
    //进行中
    private LinearLayout llUnderway;
    private LinearLayout llOffTheStocks;
    //失败
    private LinearLayout llFail;

    //所有任务
    private TextView tvAllTask;
    private TextView tvGrad;
    private TextView tvPayment;
    //进行中
    private TextView tvUnderway;
    private TextView tvOffTheStocks;
    //失败
    private TextView tvFailText;

    //箭头
    private ImageView ivAllTask;
    private ImageView ivGrad;
    private ImageView ivPayment;
    private ImageView ivUnderway;
    private ImageView ivOffTheStocks;
    private ImageView ivFailImg;


    //任务管理
    private List<TextView> textTaskManage;
    //任务箭头
    private List<ImageView> imgTaskManage;

    private PullToRefreshListView lvSentTaskManagementLixt;
    private LinearLayout llSentTaskBack;
    //发布任务列表列表
    private List<SentTaskData> stData;

    //适配器
    private SentTaskAdapter sentTaskAdapter;

    /**
     * These strings are sent as the status argument of sentTaskRequest. The tabs do not map in
     * declaration order: ll_grad sends ROB and ll_payment sends APALY. ALL is the default that
     * init loads.
     */
    private final String ALL = "";
    private final String APALY = "-1";
    private final String ROB = "0";
    private final String UNDERWAY = "1";
    private final String ACHIEVE = "2";
    private final String DEFEATED = "3";
    /**
     * Written only inside sentTaskRequester, so it always holds the status of the most recent
     * request.
     */
    private String szStatusNow = ALL;
    /**
     * Page index starts at 1. It is reset to 1 on a tab change or refresh and incremented on
     * pull-up; a failed pull-up takes the increment back.
     */
    private int pageNo = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senttaskmagagement);
        // The user check comes before the views are bound, because sentTaskRequester reads the
        // member id from this instance.
        if (UserInfo.getInstance() == null) {
            finish();
            return;
        }
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        llAllTask = (LinearLayout) findViewById(R.id.ll_alltask);
        llGrad = (LinearLayout) findViewById(R.id.ll_grad);
        llPayment = (LinearLayout) findViewById(R.id.ll_payment);
        llUnderway = (LinearLayout) findViewById(R.id.ll_underway);
        llOffTheStocks = (LinearLayout) findViewById(R.id.ll_offthestocks);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        tvAllTask = (TextView) findViewById(R.id.tv_alltask_text);
        tvGrad = (TextView) findViewById(R.id.tv_grad_text);
        tvPayment = (TextView) findViewById(R.id.tv_payment_text);
        tvUnderway = (TextView) findViewById(R.id.tv_underway_text);
        tvOffTheStocks = (TextView) findViewById(R.id.tv_offthestocks_text);
        tvFailText = (TextView) findViewById(R.id.tv_fail_text);
        ivAllTask = (ImageView) findViewById(R.id.iv_alltask_img);
        ivGrad = (ImageView) findViewById(R.id.iv_grad_img);
        ivPayment = (ImageView) findViewById(R.id.iv_payment_img);
        ivUnderway = (ImageView) findViewById(R.id.iv_underway_img);
        ivOffTheStocks = (ImageView) findViewById(R.id.iv_offthestocks_img);
        ivFailImg = (ImageView) findViewById(R.id.iv_fail_img);
        lvSentTaskManagementLixt = (PullToRefreshListView) findViewById(R.id.lv_senttaskmanagementlixt);
        llSentTaskBack = (LinearLayout) findViewById(R.id.ll_senttask_back);
    }

    @Override
    public void init() {
        // These two lists hold the five tabs that are not selected. Each tab click rebuilds them
        // in initTaskManageAdd.
        textTaskManage = new ArrayList<>();
        imgTaskManage = new ArrayList<>();
        stData = new ArrayList<>();

        // The adapter is given stData itself. Clearing or adding to stData and then calling
        // notifyDataSetChanged is how the list on screen changes.
        sentTaskAdapter = new SentTaskAdapter(stData, this);
        lvSentTaskManagementLixt.setAdapter(sentTaskAdapter);
        pageNo = 1;
        //获得默认获得任务管理
        sentTaskRequester(ALL);

    }

    @Override
    public void addListeners() {
        //全部任务-默认进来就是显示全部的任务管理内容
        llAllTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order matters. initTaskManageAdd must fill the lists before initTaskManageNo
                // goes through them to grey the other tabs. pageNo and stData are reset before the
                // request, so the response appends to an empty list starting at page 1.
                initTaskManageAdd(tvGrad, tvPayment, tvUnderway, tvOffTheStocks, tvFailText, ivGrad, ivPayment, ivUnderway, ivOffTheStocks, ivFailImg);
                initTaskManageYes(tvAllTask, ivAllTask);
                initTaskManageNo();
                pageNo = 1;
                stData.clear();
                sentTaskRequester(ALL);
            }
        });
        llGrad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTaskManageAdd(tvAllTask, tvPayment, tvUnderway, tvOffTheStocks, tvFailText, ivAllTask, ivPayment, ivUnderway, ivOffTheStocks, ivFailImg);
                initTaskManageYes(tvGrad, ivGrad);
                initTaskManageNo();
                pageNo = 1;
                stData.clear();
                // The ll_grad tab requests status ROB ("0").
                sentTaskRequester(ROB);
            }
        });
        llPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTaskManageAdd(tvAllTask, tvGrad, tvUnderway, tvOffTheStocks, tvFailText, ivAllTask, ivGrad, ivUnderway, ivOffTheStocks, ivFailImg);
                initTaskManageYes(tvPayment, ivPayment);
                initTaskManageNo();
                pageNo = 1;
                stData.clear();
                // The ll_payment tab requests status APALY ("-1").
                sentTaskRequester(APALY);
            }
        });
        //进行中
        llUnderway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTaskManageAdd(tvGrad, tvPayment, tvOffTheStocks, tvAllTask, tvFailText, ivGrad, ivPayment, ivOffTheStocks, ivAllTask, ivFailImg);
                initTaskManageYes(tvUnderway, ivUnderway);
                initTaskManageNo();
                pageNo = 1;
                stData.clear();
                sentTaskRequester(UNDERWAY);
            }
        });
        llOffTheStocks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTaskManageAdd(tvGrad, tvPayment, tvUnderway, tvAllTask, tvFailText, ivGrad, ivPayment, ivUnderway, ivAllTask, ivFailImg);
                initTaskManageYes(tvOffTheStocks, ivOffTheStocks);
                initTaskManageNo();
                pageNo = 1;
                stData.clear();
                // The ll_offthestocks tab requests status ACHIEVE ("2").
                sentTaskRequester(ACHIEVE);
            }
        });
        //失败
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTaskManageAdd(tvGrad, tvPayment, tvUnderway, tvAllTask, tvOffTheStocks, ivGrad, ivPayment, ivUnderway, ivAllTask, ivOffTheStocks);
                initTaskManageYes(tvFailText, ivFailImg);
                initTaskManageNo();
                pageNo = 1;
                stData.clear();
                sentTaskRequester(DEFEATED);
            }
        });

        llSentTaskBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both pull directions start enabled. Each successful response with page info then sets
        // the mode again from the page count.
        lvSentTaskManagementLixt.setMode(PullToRefreshBase.Mode.BOTH);

        lvSentTaskManagementLixt.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                ref();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number is raised before the request. The response handlers lower it
                // again if the load fails.
                pageNo++;
                System.out.println("pageIndex = " + pageNo);
                sentTaskRequester(szStatusNow);
            }
        });
    }

    /**
     * Starts the current tab again from page 1 with an empty list. Pull-down and onActivityResult
     * both use it.
     */
    public void ref() {
        pageNo = 1;
        stData.clear();
        sentTaskRequester(szStatusNow);
    }

    //调用接口
//type 	         发布任务的类型。0，待抢单；1，进行中；2，已完成；3，失败
    private void sentTaskRequester(String szStatus) {
        szStatusNow = szStatus;
        //正在加载框
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        // The member id comes from the UserInfo singleton, which onCreate has already checked is
        // non-null.
        String memberID = UserInfo.getInstance().id;
        PublishTaskTerminalManage stm = new PublishTaskTerminalManage();
        stm.sentTaskRequest(memberID, szStatus, pageNo, new BaseLogic.NListener<BaseData>() {


            @Override
            public void onResponse(BaseData data) {
                // Ends the pull animation first, whatever the status turns out to be.
                lvSentTaskManagementLixt.onRefreshComplete();
                if (data.status == 1) {
                    // Rows are appended, not replaced. A title or id equal to the text "null"
                    // counts as missing, and only that entry is skipped.
                    if (data.data != null && data.data.SeTaskList != null && data.data.SeTaskList.size() > 0) {
                        for (int i = 0; i < data.data.SeTaskList.size(); i++) {
                            if (data.data.SeTaskList.get(i).title != null && !data.data.SeTaskList.get(i).title.equals("null") && data.data.SeTaskList.get(i).id != null && !data.data.SeTaskList.get(i).id.equals("null"))
                                stData.add(data.data.SeTaskList.get(i));
                        }
                    }
                    if (data.page != null) {
                        // Pull-up is disabled once the last page is loaded. For example, with
                        // pageCount 3, loading page 3 gives 3 <= 3, so only pull-down remains;
                        // page 2 gives 3 > 2, so mode BOTH is kept. If data.page is null, the mode
                        // stays as it was.
                        if (data.page.pageCount <= pageNo) {
                            lvSentTaskManagementLixt.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lvSentTaskManagementLixt.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                } else {
                    // A failed pull-up gives its page back, so the next pull-up asks for it again.
                    if (pageNo > 1) pageNo--;
                    showToast(data.msg);
                }
                // Runs after both success and failure, so a list cleared by a tab change or
                // refresh is redrawn even when the load fails.
                sentTaskAdapter.notifyDataSetChanged();

                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                lvSentTaskManagementLixt.onRefreshComplete();
                mDialogHelper.stopProgressDialog();
                // A network error also gives back the pull-up page, but it shows no toast and
                // changes no rows.
                if (pageNo > 1) pageNo--;
                sentTaskAdapter.notifyDataSetChanged();
            }
        });
    }

    //初始化顶部管理
    private void initTaskManageAdd(TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5) {
        //初始化没有点击的效果
        textTaskManage.clear();
        // Both lists are cleared first so they never grow across clicks. After this call they hold
        // exactly the five views passed in, and the text and arrow of each tab share the same
        // index.
        imgTaskManage.clear();
        //textbuttong
        textTaskManage.add(tv1);
        textTaskManage.add(tv2);
        textTaskManage.add(tv3);
        textTaskManage.add(tv4);
        textTaskManage.add(tv5);
        //imgview
        imgTaskManage.add(img1);
        imgTaskManage.add(img2);
        imgTaskManage.add(img3);
        imgTaskManage.add(img4);
        imgTaskManage.add(img5);
    }

    //初始化没有点击的效果
    private void initTaskManageNo() {
        // Goes through both lists by the text list's size. This relies on initTaskManageAdd having
        // added the same number of arrows, which every caller does by passing five of each.
        for (int i = 0; i < textTaskManage.size(); i++) {
            textTaskManage.get(i).setTextColor(textTaskManage.get(i).getResources().getColor(R.color.taskmanage_col));
            imgTaskManage.get(i).setVisibility(View.GONE);
        }
    }

    //设置点击的是哪一个
    private void initTaskManageYes(TextView textview, ImageView imageview) {
        // Marks the clicked tab with the R.color.mian colour and shows its arrow. The other five
        // are reset by initTaskManageNo.
        textview.setTextColor(textview.getResources().getColor(R.color.mian));
        imageview.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This checks only resultCode, so a RESULT_OK from any request code reloads page 1 of the
        // current tab.
        if (resultCode == RESULT_OK) {
            this.ref();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
