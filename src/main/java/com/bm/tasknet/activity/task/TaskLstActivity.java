/*
 * Shows a task screen with a row of category tabs, a list of top ("stick") tasks and a paged list
 * of tasks for the selected category, all filtered by the city shown in a label. Loading runs as a
 * chain: request fetches categories and rebuilds the tabs through initTitle, then
 * stickTaskNetRequester replaces the top list, then classifyTaskRequester appends one page to the
 * category list. The last two steps run in that order whether the step before succeeded or failed.
 * The lists, their adapters, pageIndex and taskClassifyId are shared state, reset by tab clicks,
 * pull-down, city or detail results and push broadcasts before a reload starts.
 */
package com.bm.tasknet.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.views.NoScrollingListView;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.login.LoginActivity;
import com.bm.tasknet.adapter.TaskListStickAdapter;
import com.bm.tasknet.bean.CityInfo;
import com.bm.tasknet.bean.MyTaskData;
import com.bm.tasknet.bean.TaskClassifyData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.TaskSelecterManage;
import com.bm.tasknet.utils.http.AppConstant;
import com.bm.tasknet.views.city.SelectCityList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表页
 */
public class TaskLstActivity extends BaseActivity {

    /**
     * Holds the tab views that initTitle builds and rebuilds on each category response.
     */
    private LinearLayout llTitleBtn;
    private NoScrollingListView lvTaskListStick;
    private NoScrollingListView lvTaskListNew;
    private LinearLayout llSendTask, llCutCity;
    private LinearLayout llMoreStickTask;
    private TextView tvClassifyCity;
    private TaskListStickAdapter stickAdapter;
    /**
     * Top tasks. stickTaskNetRequester replaces the contents of this list on each successful
     * response.
     */
    private List<MyTaskData> stickData;
    private TaskListStickAdapter taskNewAdapter;
    /**
     * Paged category tasks. classifyTaskRequester only appends, so this list must be empty before
     * page 1 is requested or items repeat.
     */
    private List<MyTaskData> taskNewData;
    /**
     * Category list from the server. It drives the tabs in initTitle and the city-switch
     * visibility in isCutCity, and it is null until the first category response arrives.
     */
    private List<TaskClassifyData> classifyData;
    /**
     * init reads the intent extra only while this is still empty, so a tab chosen later survives a
     * push-triggered init.
     */
    private String taskClassifyId = "";
    private LinearLayout llTaskListBack;
    private ArrayList<View> tabViews;
    PullToRefreshScrollView prScroll;
    /**
     * 1-based page sent with the category task request. Pull-down, tab clicks and request reset it
     * to 1, pull-up raises it, and failures step it back.
     */
    int pageIndex = 1;
    /**
     * True only between onResume and onPause of this screen.
     */
    public static boolean TLactivityIsInFront = false;//TaskLstActivity是否在前台
    /**
     * Broadcast action the receiver is registered for; a matching broadcast reruns init.
     */
    public static final String RECEIVE_PUSH_LIST = "来新任务";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasklist);
        // Registered before the views are found, but onReceive is delivered on the main thread
        // after onCreate returns, so init never sees null views.
        registerBoradcastReceiver();
        findViews();
        init();
        addListeners();
    }

    //消息推送刷新
    private BroadcastReceiver pushBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(RECEIVE_PUSH_LIST)) {
                Log.d("列表红点", "收到推送刷新");
                // init creates fresh lists and adapters, and request resets pageIndex, so a push
                // reload begins again from page 1 of the current category.
                init();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        TLactivityIsInFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        TLactivityIsInFront = false;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so pushes refresh the screen only while this
        // activity exists, even when it is in the background.
        unregisterReceiver(pushBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by the same getTag value each screen was started with in
        // addListeners.
        if (requestCode == getTag(SelectCityList.class) && resultCode == RESULT_OK) {
            String cityName = data.getStringExtra("CITYNAME");
            // A "NULL" extra leaves the city, the label and the lists as they were.
            if (!"NULL".equals(cityName)) {
                CityInfo.getInstance().cityName = cityName;
                // Reports OK to whoever started this screen, because the city or the task data has
                // changed.
                setResult(RESULT_OK);
                tvClassifyCity.setText(cityName);
                // The lists are cleared in place because the adapters are still bound to these
                // same objects; clearing taskNewData matters because classifyTaskRequester
                // appends.
                stickData.clear();
                taskNewData.clear();
                request();
            }
        } else if (requestCode == getTag(TaskDetailsActivity.class) && resultCode == RESULT_OK) {
            // A return from the details screen with OK reloads everything, including the category
            // tabs.
            setResult(RESULT_OK);
            stickData.clear();
            taskNewData.clear();
            request();
        }
    }

    @Override
    public void findViews() {
        llTitleBtn = (LinearLayout) findViewById(R.id.ll_titleBtn);
        lvTaskListStick = (NoScrollingListView) findViewById(R.id.lv_tasklist_stick);
        lvTaskListNew = (NoScrollingListView) findViewById(R.id.lv_tasklist_new);
        llSendTask = (LinearLayout) findViewById(R.id.ll_sendtask_list);
        llCutCity = (LinearLayout) findViewById(R.id.tv_cutcity);
        tvClassifyCity = (TextView) findViewById(R.id.tv_classifycity);
        llMoreStickTask = (LinearLayout) findViewById(R.id.ll_moresticktask);
        llTaskListBack = (LinearLayout) findViewById(R.id.ll_tasklistback);
        prScroll = (PullToRefreshScrollView) findViewById(R.id.scrollView1);
    }

    @Override
    public void init() {
        if (taskClassifyId.equals("")) {
            taskClassifyId = getIntent().getStringExtra("TASKCLASSIFY");
        }
        // The label is also the source of the city parameter in both task requests and in the
        // "more stick tasks" click.
        tvClassifyCity.setText(CityInfo.getInstance().cityName);
        // New lists and adapters are created on every init, so a push refresh drops the pages that
        // were loaded before.
        stickData = new ArrayList<>();
        stickAdapter = new TaskListStickAdapter(stickData, this);
        lvTaskListStick.setAdapter(stickAdapter);

        taskNewData = new ArrayList<>();
        taskNewAdapter = new TaskListStickAdapter(taskNewData, this);
        lvTaskListNew.setAdapter(taskNewAdapter);
        request();
    }

    @Override
    public void addListeners() {
        lvTaskListStick.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list bound to that ListView, which is the list of the
                // same field as long as the adapter was swapped together with it.
                String taskId = stickData.get(position).id;
                Intent intent = new Intent(TaskLstActivity.this, TaskDetailsActivity.class);
                intent.putExtra("TASKID", taskId);
                // A result of OK comes back through the second branch of onActivityResult and
                // reloads the screen.
                startActivityForResult(intent, getTag(TaskDetailsActivity.class));
            }
        });
        lvTaskListNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String taskId = taskNewData.get(position).id;
                Intent intent = new Intent(TaskLstActivity.this, TaskDetailsActivity.class);
                intent.putExtra("TASKID", taskId);
                startActivityForResult(intent, getTag(TaskDetailsActivity.class));
            }
        });

        llCutCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskLstActivity.this, SelectCityList.class);
                startActivityForResult(intent, getTag(SelectCityList.class));
            }
        });

        llSendTask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-null UserInfo instance is treated as logged in. onActivityResult has no
                // branch for either request code here, so returning from these screens reloads
                // nothing.
                if (UserInfo.getInstance() != null) {
                    Intent intent = new Intent(TaskLstActivity.this, SendTaskActivity.class);
                    startActivityForResult(intent, getTag(SendTaskActivity.class));
                } else {
                    Intent intent = new Intent(TaskLstActivity.this, LoginActivity.class);
                    startActivityForResult(intent, getTag(LoginActivity.class));
                }
            }
        });

        llMoreStickTask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the shown city and the selected category to the full top-task screen,
                // which is started without expecting a result.
                String city = tvClassifyCity.getText().toString();
                System.out.println("taskClassifyId ===== " + taskClassifyId);
                System.out.println("city ===== " + city);
                Intent intent = new Intent(TaskLstActivity.this, TaskLstForStickActivity.class);
                intent.putExtra("taskClassifyId", taskClassifyId);
                intent.putExtra("city", city);
                startActivity(intent);
            }
        });

        llTaskListBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TaskLstActivity.this.finish();
            }
        });

        // BOTH enables pull-down and pull-up; classifyTaskRequester narrows it to PULL_FROM_START
        // once the last page has loaded.
        prScroll.setMode(PullToRefreshBase.Mode.BOTH);
        prScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down does not reload categories. It resets the page and binds fresh lists,
                // then stickTaskNetRequester fetches the top tasks and chains to page 1.
                pageIndex = 1;
                stickData  = new ArrayList<>();
                //全部是新数据
                stickAdapter = new TaskListStickAdapter(stickData, TaskLstActivity.this);
                lvTaskListStick.setAdapter(stickAdapter);
                //全部是新数据
                taskNewData = new ArrayList<>();
                taskNewAdapter = new TaskListStickAdapter(taskNewData, TaskLstActivity.this);
                lvTaskListNew.setAdapter(taskNewAdapter);
                stickTaskNetRequester();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up fetches only the next category page. For example, pageIndex moves from 1
                // to 2 and page 2 is appended; if that request fails, pageIndex drops back to 1 so
                // the next pull asks for page 2 again.
                pageIndex++;
                System.out.println("pageIndex = " + pageIndex);
                classifyTaskRequester();
            }
        });
    }

    /**
     * 网络请求置顶任务
     */
    private void stickTaskNetRequester() {
        // Reads the city from the label each time, so a city picked in onActivityResult applies at
        // once.
        String city = tvClassifyCity.getText().toString();
        // 网络请求框架
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        TaskSelecterManage tcm = new TaskSelecterManage();
        // Requests the top tasks for the city and the selected category.
        tcm.TopTaskRandomSelecter(city, taskClassifyId, new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    // Only a status of 1 replaces the list. An empty or missing list leaves it
                    // empty, and any other status keeps the old rows and shows the server message.
                    stickData.clear();
                    if (data.data != null) {
                        if (data.data.stickClassifyTaskList != null && data.data.stickClassifyTaskList.size() > 0) {
                            stickData.addAll(data.data.stickClassifyTaskList);
                        }
                    }
                    stickAdapter.notifyDataSetChanged();
                } else {
                    showToast(data.msg);
                }

                // The category page request follows on success and on error alike, so the paged
                // list always loads after the top list.
                classifyTaskRequester();
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                classifyTaskRequester();
            }
        });
    }

    /**
     * 网络请求分类任务
     */
    private void classifyTaskRequester() {
        String city = tvClassifyCity.getText().toString();
        // 网络请求框架
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        TaskSelecterManage tcm = new TaskSelecterManage();
        tcm.TaskTypePageSelect(city, taskClassifyId, pageIndex, new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData data) {
                // The pull indicator is reset before the status check, so a failed response does
                // not leave the refresh spinner running.
                prScroll.onRefreshComplete();
                if (data.status == 1) {
                    if (data.data != null) {
                        if (data.data.pageClassifyTaskList != null && data.data.pageClassifyTaskList.size() > 0) {
                            // Appends to what earlier pages loaded; callers give page 1 an empty
                            // list.
                            taskNewData.addAll(data.data.pageClassifyTaskList);
                            if (data.page != null) {
                                // For example, with pageCount 3, loading page 2 keeps BOTH, while
                                // page 3 gives 3 <= 3 and disables pull-up. An empty page leaves
                                // the mode unchanged.
                                if (data.page.pageCount <= pageIndex) {
                                    prScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    prScroll.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                            }
                        }
                    }
                    taskNewAdapter.notifyDataSetChanged();
                } else {
                    showToast(data.msg);
                    // A failed later page is asked for again by the next pull-up.
                    if (pageIndex > 1) pageIndex--;
                }
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                prScroll.onRefreshComplete();
                if (pageIndex > 1) pageIndex--;
            }
        });
    }

    /**
     * 添加分类的布局
     */
    private void initTitle() {
        // Rebuilt from scratch on each category response. tabViews is filled in classifyData
        // order, so highlightTab can find a tab by its position.
        tabViews = new ArrayList<View>();//用来存放自己建的布局（主要是为了改变布局的背景色跟字体颜色用的）
        llTitleBtn.removeAllViews();
        for (int i = 0; i < classifyData.size(); i++) {
            LinearLayout view = (LinearLayout) View.inflate(getApplicationContext(), R.layout.totle_tasklist, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            final ImageView ivLine = (ImageView) view.findViewById(R.id.iv);
            final ImageView iv_red_dot_task_list = (ImageView) view.findViewById(R.id.iv_red_dot_task_list);
            // The red-dot flags are chosen by tab position 0 to 5, while each clearing check
            // compares the current category with a fixed id "1" to "6". A tab in the current
            // category has its flag cleared and its dot hidden, and positions past 5 get no dot
            // handling.
            switch (i) {
                case 0:
                    if (AppConstant.task_Class_People.getBooleanByKey("task_Class_People", false)) {
                        iv_red_dot_task_list.setVisibility(View.VISIBLE);
                    }

                    if (taskClassifyId.equals("1")) {
                        AppConstant.task_Class_People.setBooleanByKey("task_Class_People", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (AppConstant.task_Class_Study.getBooleanByKey("task_Class_Study", false)) {
                        iv_red_dot_task_list.setVisibility(View.VISIBLE);
                    }

                    if (taskClassifyId.equals("2")) {
                        AppConstant.task_Class_Study.setBooleanByKey("task_Class_Study", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (AppConstant.task_Class_Doctor.getBooleanByKey("task_Class_Doctor", false)) {
                        iv_red_dot_task_list.setVisibility(View.VISIBLE);
                    }

                    if (taskClassifyId.equals("3")) {
                        AppConstant.task_Class_Doctor.setBooleanByKey("task_Class_Doctor", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (AppConstant.task_Class_Shopping.getBooleanByKey("task_Class_Shopping", false)) {
                        iv_red_dot_task_list.setVisibility(View.VISIBLE);
                    }

                    if (taskClassifyId.equals("4")) {
                        AppConstant.task_Class_Shopping.setBooleanByKey("task_Class_Shopping", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    if (AppConstant.task_Class_Share.getBooleanByKey("task_Class_Share", false)) {
                        iv_red_dot_task_list.setVisibility(View.VISIBLE);
                    }
                    if (taskClassifyId.equals("5")) {
                        AppConstant.task_Class_Share.setBooleanByKey("task_Class_Share", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    if (AppConstant.task_Class_Other.getBooleanByKey("task_Class_Other", false)) {
                        iv_red_dot_task_list.setVisibility(View.VISIBLE);
                    }

                    if (taskClassifyId.equals("6")) {
                        AppConstant.task_Class_Other.setBooleanByKey("task_Class_Other", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

            // Styles the tab whose server id equals the current category; if none match, every tab
            // gets the unselected style.
            if (classifyData.get(i).id.equals(taskClassifyId)) {
                ivLine.setVisibility(View.VISIBLE);
                // The selected tab gets pink text on white with its underline visible. The others
                // get black text on light grey with the underline hidden. highlightTab applies the
                // same two styles.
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
            // The loop index is copied into a final variable so each listener keeps its own tab
            // position.
            final int nViewIndex = i;
            tvTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Highlights the clicked tab. tabViews holds the tab views in
                    // classifyData order, so the index matches.
                    highlightTab(nViewIndex);
                    // The category is switched before the reload, because both requesters read
                    // taskClassifyId when they build their request.
                    taskClassifyId = classifyData.get(nViewIndex).id;
                    // Only one of these checks can match. iv_red_dot_task_list is the dot of the
                    // clicked tab's own view, so only that dot is hidden.
                    if (taskClassifyId.equals("1")) {
                        AppConstant.task_Class_People.setBooleanByKey("task_Class_People", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                        Log.d("task_Class_People", AppConstant.task_Class_People.getBooleanByKey("task_Class_People", false) + "");
                    }

                    if (taskClassifyId.equals("2")) {
                        AppConstant.task_Class_Study.setBooleanByKey("task_Class_Study", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                    }

                    if (taskClassifyId.equals("3")) {
                        AppConstant.task_Class_Doctor.setBooleanByKey("task_Class_Doctor", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                    }

                    if (taskClassifyId.equals("4")) {
                        AppConstant.task_Class_Shopping.setBooleanByKey("task_Class_Shopping", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                    }

                    if (taskClassifyId.equals("5")) {
                        AppConstant.task_Class_Share.setBooleanByKey("task_Class_Share", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                    }

                    if (taskClassifyId.equals("6")) {
                        AppConstant.task_Class_Other.setBooleanByKey("task_Class_Other", false);
                        iv_red_dot_task_list.setVisibility(View.GONE);
                    }

                    // Performs the same reset as pull-down: page 1, fresh lists and adapters, then
                    // the top-task request, which chains on to the category page.
                    pageIndex = 1;
                    stickData = new ArrayList<>();
                    stickAdapter = new TaskListStickAdapter(stickData, TaskLstActivity.this);
                    lvTaskListStick.setAdapter(stickAdapter);

                    taskNewData = new ArrayList<>();
                    taskNewAdapter = new TaskListStickAdapter(taskNewData, TaskLstActivity.this);
                    lvTaskListNew.setAdapter(taskNewAdapter);
                    stickTaskNetRequester();
                    // Shows or hides the city switch to suit the category just picked.
                    isCutCity(taskClassifyId);
                }
            });
            tabViews.add(view);
            llTitleBtn.addView(view);

            //获取当前控件的布局对象
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            view.setLayoutParams(mLayoutParams);
        }
        // Sets the city-switch visibility for the current category once all tabs are built.
        isCutCity(taskClassifyId);
    }

    /**
     * 网络请求任务分类列表
     */
    private void request() {
        // A full reload (city change, return from details, push) starts again at page 1.
        pageIndex = 1;
        // 网络请求框架
        // classifyData is replaced only when the response arrives, so on a network error the
        // existing tabs keep the list they were built from.
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        TaskSelecterManage hm = new TaskSelecterManage();
        // Fetches the category list, which is independent of the city and the selected category.
        hm.taskClassfyListRequest(new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData data) {
                // A new empty list is assigned before the status check, so a non-1 status or an
                // empty list leaves initTitle with no tabs to build.
                classifyData = new ArrayList<>();
                if (data.status == 1) {
                    if (data.data != null) {
                        if (data.data.taskClassfyList != null && data.data.taskClassfyList.size() > 0) {
                            classifyData.addAll(data.data.taskClassfyList);
                        }
                    }
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
                // The tabs are rebuilt before the top-task request, so they show the new
                // categories while the tasks load.
                initTitle();
                stickTaskNetRequester();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                // On a network error the tabs are not rebuilt, but the task lists still load for
                // the current city and category.
                stickTaskNetRequester();
            }
        });
    }

    /**
     * 变换视图的样式
     *
     * @param position
     */
    private void highlightTab(int position) {
        // Restyles every tab so that only the one at the given position appears selected.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tvTitle = (TextView) tabViews.get(i).findViewById(R.id.tv_title);
            final ImageView ivLine = (ImageView) tabViews.get(i).findViewById(R.id.iv);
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
     * 是否有城市切换
     *
     * @param id
     */
    private void isCutCity(String id) {
        // Uses the first entry whose id matches. A relationCity of 0 hides the city switch and any
        // other value shows it; with no match the visibility stays as it was.
        for (int i = 0; i < classifyData.size(); i++) {
            if (classifyData.get(i).id.equals(id)) {
                if (classifyData.get(i).relationCity == 0) {
                    llCutCity.setVisibility(View.GONE);
                } else {
                    llCutCity.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Listens only for the push action constant, and the receiver stays registered until
     * onDestroy.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(RECEIVE_PUSH_LIST);
        //注册广播
        registerReceiver(pushBroadcastReceiver, myIntentFilter);
    }

}
