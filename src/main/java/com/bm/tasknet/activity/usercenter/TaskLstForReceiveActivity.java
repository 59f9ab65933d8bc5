/*
 * Lists the tasks that receivedTaskRequest returns for the UserInfo user, filtered by status tab
 * and loaded one page at a time. Each tab click, pull-down or manual refresh sets pageNo to 1,
 * clears atData and calls initAcceptTaskManagementList with a status filter. A pull-up raises
 * pageNo and calls it again without clearing, so the new rows are appended. The response callback
 * filters rows into atData, which atAdapter draws. It also switches the list between pull-both and
 * pull-down-only using the server's page count. szStatusNow keeps the last filter so that every
 * refresh reloads the same tab.
 */
package com.bm.tasknet.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.task.TaskResultAppealActivity;
import com.bm.tasknet.adapter.TaskLstForReceiveAdapter;
import com.bm.tasknet.bean.MyTaskData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.DoTaskTerminalManage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TaskLstForReceiveActivity extends BaseActivity
{
    private LinearLayout llAcceptAllTask;
    private LinearLayout llAcceptGrad;
    private LinearLayout llAcceptPayment;
    private LinearLayout llAcceptUnderway;
    private LinearLayout llAcceptOffTheStocks;
    private TextView tvAllTask;
    private TextView tvGrad;
    private TextView tvPayment;
    private TextView tvUnderway;
    private TextView tvOffTheStocks;
    private ImageView ivAllTask;
    private ImageView ivGrad;
    private ImageView ivPayment;
    private ImageView ivUnderway;
    private ImageView ivOffTheStocks;
    /**
     * Pull-to-refresh list: addListeners sets its mode to BOTH, and onResponse narrows it to
     * pull-down only once the last page has loaded.
     */
    public PullToRefreshListView lvAcceptTaskManagementLixt;
    
    private LinearLayout llAcceptTaskBack;
    
    /**
     * Parallel lists: index i in textTaskManage and imgTaskManage is the label and indicator of
     * one unselected tab. initTaskManageAdd fills both with four entries before initTaskManageNo
     * walks them.
     */
    private List<TextView> textTaskManage;
    private List<ImageView> imgTaskManage;
    
    /**
     * Backing list shared with atAdapter. Responses append to it, so every caller that wants a
     * fresh page 1 clears it first.
     */
    private List<MyTaskData> atData;
    private TaskLstForReceiveAdapter atAdapter;
    
    /**
     * Status filters passed as the request's status argument; the tab listeners use ALL, APALY,
     * UNDERWAY, ACHIEVE and DEFEATED. UNDERWAY and DEFEATED each carry two comma-separated codes.
     */
    private String ALL = ""; 
    private String APALY = "0";
    private String UNDERWAY = "1,2";
    private String CONFIRMED = "2";
    private String ACHIEVE = "3";
    private String CANCELD = "4";
    private String DEFEATED = "4,5";
    private String REFUSED = "7";
    /**
     * Filter of the last request, set by initAcceptTaskManagementList. Pull-down, pull-up and
     * manual refresh reload with it, and init starts from it.
     */
    public String szStatusNow = ALL;
    /**
     * Page numbers start at 1. Every tab switch and pull-down resets this to 1, and each pull-up
     * adds one, which a failed pull-up takes back.
     */
    int pageNo = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accepttaskmanage);
        // Stops before any view setup, because initAcceptTaskManagementList reads
        // UserInfo.getInstance().id and would throw a NullPointerException on a null instance.
        if(UserInfo.getInstance() == null)
        {
        	finish();
        	return;
        }
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews()
    {
        llAcceptAllTask = (LinearLayout) findViewById(R.id.ll_acceptalltask);
        llAcceptGrad = (LinearLayout) findViewById(R.id.ll_acceptgrad);
        llAcceptPayment = (LinearLayout) findViewById(R.id.ll_acceptpayment);
        llAcceptUnderway = (LinearLayout) findViewById(R.id.ll_acceptunderway);
        llAcceptOffTheStocks = (LinearLayout) findViewById(R.id.ll_acceptoffthestocks);
        tvAllTask = (TextView) findViewById(R.id.tv_acpalltask_text);
        tvGrad = (TextView) findViewById(R.id.tv_acpgrad_text);
        tvPayment = (TextView) findViewById(R.id.tv_acppayment_text);
        tvUnderway = (TextView) findViewById(R.id.tv_acpunderway_text);
        tvOffTheStocks = (TextView) findViewById(R.id.tv_acpoffthestocks_text);
        ivAllTask = (ImageView) findViewById(R.id.iv_acpalltask_img);
        ivGrad = (ImageView) findViewById(R.id.iv_acpgrad_img);
        ivPayment = (ImageView) findViewById(R.id.iv_acppayment_img);
        ivUnderway = (ImageView) findViewById(R.id.iv_acpunderway_img);
        ivOffTheStocks = (ImageView) findViewById(R.id.iv_acpoffthestocks_img);
        lvAcceptTaskManagementLixt = (PullToRefreshListView)findViewById(R.id.lv_accepttaskmanagementlixt);
        llAcceptTaskBack = (LinearLayout)findViewById(R.id.ll_accepttask_back);
    }

    @Override
    public void init()
    {
        textTaskManage = new ArrayList<TextView>();
        imgTaskManage = new ArrayList<ImageView>();
        
        // A new list and adapter replace the old ones on every call, including the reloads from
        // onActivityResult. The listeners read the atData field, so they follow the new list.
        atData = new ArrayList<MyTaskData>();
        atAdapter = new TaskLstForReceiveAdapter(atData,TaskLstForReceiveActivity.this);
        lvAcceptTaskManagementLixt.setAdapter(atAdapter);
        
        // Needed when init runs again from onActivityResult, where earlier pull-ups may have left
        // pageNo above 1.
        pageNo = 1;
        // Shows page 1 of the chosen tab's filter (ALL when the screen opens).
        initAcceptTaskManagementList(szStatusNow);
    }

    @Override
    public void addListeners()
    {
        llAcceptAllTask.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {   
                // The order of the tab-switch steps matters. initTaskManageAdd loads the four
                // other tabs, initTaskManageNo greys them and hides their indicators, and
                // initTaskManageYes marks the chosen tab. The page reset and clear come before the
                // request because the response appends to atData.
                initTaskManageAdd(tvGrad,tvPayment,tvUnderway,tvOffTheStocks, ivGrad,ivPayment,ivUnderway,ivOffTheStocks );
                initTaskManageYes(tvAllTask,ivAllTask);
                initTaskManageNo();
                pageNo = 1;
                atData.clear();
                initAcceptTaskManagementList(ALL);
            }
            
        });
        llAcceptPayment.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                // Same steps as the all-tasks tab, with the APALY filter.
                initTaskManageAdd(tvAllTask,tvGrad,tvUnderway,tvOffTheStocks, ivAllTask,ivGrad,ivUnderway,ivOffTheStocks );
                initTaskManageYes(tvPayment,ivPayment);
                initTaskManageNo();
                pageNo = 1;
                atData.clear();
                initAcceptTaskManagementList(APALY);
            }
            
        });
        llAcceptUnderway.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                // Same steps again, with UNDERWAY, which asks for two status codes at once.
                initTaskManageAdd(tvGrad,tvPayment,tvOffTheStocks,tvAllTask, ivGrad,ivPayment,ivOffTheStocks,ivAllTask );
                initTaskManageYes(tvUnderway,ivUnderway);
                initTaskManageNo();
                pageNo = 1;
                atData.clear();
                initAcceptTaskManagementList(UNDERWAY);
            }
            
        });
        llAcceptOffTheStocks.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                initTaskManageAdd(tvGrad,tvPayment,tvUnderway,tvAllTask, ivGrad,ivPayment,ivUnderway,ivAllTask );
                initTaskManageYes(tvOffTheStocks,ivOffTheStocks);
                initTaskManageNo();
                pageNo = 1;
                atData.clear();
                // The tab behind llAcceptOffTheStocks requests the ACHIEVE filter.
                initAcceptTaskManagementList(ACHIEVE);
            }
            
        });
        
        llAcceptGrad.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                initTaskManageAdd(tvAllTask,tvPayment,tvUnderway,tvOffTheStocks, ivAllTask,ivPayment,ivUnderway,ivOffTheStocks );
                initTaskManageYes(tvGrad,ivGrad);
                initTaskManageNo();
                pageNo = 1;
                atData.clear();
                // The tab behind llAcceptGrad requests DEFEATED, the second two-code filter.
                initAcceptTaskManagementList(DEFEATED);
            }
            
        });
        
        llAcceptTaskBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                finish();
            }
            
        });
        
        // BOTH turns on pull-down and pull-up together; onResponse turns pull-up off when no
        // further page exists.
        lvAcceptTaskManagementLixt.setMode(PullToRefreshBase.Mode.BOTH);
        lvAcceptTaskManagementLixt.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			    // Clearing before the request stops page 1 from being appended below rows already
			    // shown.
			    pageNo = 1;
		        atData.clear();
				initAcceptTaskManagementList(szStatusNow);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				{
				    // No clear here, so the next page's rows are appended to atData. Example:
				    // after page 2, a pull-up requests page 3; if that request fails, the response
				    // handlers set pageNo back to 2.
				    pageNo++;
			        System.out.println("pageIndex = " + pageNo);
					initAcceptTaskManagementList(szStatusNow);
				}
			}
		});
        // The rows' actions reload through setRefreshing(true), which in this pull-to-refresh
        // version only shows the header and calls no refresh listener: reload page 1 of the tab here.
        lvAcceptTaskManagementLixt.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
                    pageNo = 1;
                    atData.clear();
                    initAcceptTaskManagementList(szStatusNow);
                }
            }
        });
    }
    
    public void initAcceptTaskManagementList( String szStatus)
    {
        // Stored before the request, so later refreshes reuse this filter even if this request
        // fails.
        szStatusNow = szStatus;
        // Both callbacks stop this dialog, so it never outlives the request.
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正加载，请稍候...");
        
        DoTaskTerminalManage dttManager = new DoTaskTerminalManage();
        dttManager.receivedTaskRequest(UserInfo.getInstance().id,
                szStatus, pageNo,
                new BaseLogic.NListener<BaseData>(){
                    @Override
                    public void onResponse(BaseData data)
                    {
                        mDialogHelper.stopProgressDialog();
                        // Ends the pull header animation whatever the status, since a refresh
                        // started by a pull waits on this call.
                        lvAcceptTaskManagementLixt.onRefreshComplete();
                        // Only status 1 adds rows. Any other status shows the server's msg, or a
                        // generic error toast when msg is empty.
                        if(data.status == 1)
                        {
                            
                            if(data.data != null && data.data.taskList != null )
                            {
                                // skip entries without a usable title or id
                                for(int i = 0;i < data.data.taskList.size(); i++)
                                {
                                    if(data.data.taskList.get(i).title != null && !data.data.taskList.get(i).title.equals("null") && 
                                            data.data.taskList.get(i).id != null && !data.data.taskList.get(i).id.equals("null"))
                                    atData.add(data.data.taskList.get(i));
                                }
                            }
                            
                            if(data.page != null)
                            {
    							// Example: pageCount 3 with pageNo 3 leaves pull-down only, so no
    							// page 4 is requested; with pageNo 2 both directions stay on. A
    							// missing page object leaves the mode unchanged.
    							if (data.page.pageCount <= pageNo){
    								lvAcceptTaskManagementLixt.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    							}else{
    								lvAcceptTaskManagementLixt.setMode(PullToRefreshBase.Mode.BOTH);
    							}
                            }
                            // Redraws after rows were appended, and also when a cleared list got
                            // no rows back, so stale rows disappear.
                            atAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // A failed pull-up gives its page back; the list, which a pull or tab
                            // may have cleared, is redrawn.
                            if (pageNo > 1) pageNo--;
                            atAdapter.notifyDataSetChanged();
                            if (!TextUtils.isEmpty(data.msg))
                                showToast(data.msg);
                            else
                                showToast("服务器返回错误！");
                        }
                    }

                    @Override
                    public void onErrResponse(VolleyError error)
                    {
                        // A failed request shows no toast. It only closes the header and dialog,
                        // and rolls pageNo back as a failed status does.
                        mDialogHelper.stopProgressDialog();
                        lvAcceptTaskManagementLixt.onRefreshComplete();
                        if (pageNo > 1) pageNo--;
                        atAdapter.notifyDataSetChanged();
                    }
                    
                });
        
    }

    /**
     * Collects the four tabs that are not being selected. Callers pass them in different orders,
     * which is harmless because all four get the same treatment.
     */
    private void initTaskManageAdd(TextView v1,TextView v2,TextView v3,TextView v4,
            ImageView iv1,ImageView iv2,ImageView iv3,ImageView iv4
            )
    {
        textTaskManage.clear();
        imgTaskManage.clear();
        
        textTaskManage.add(v1);
        textTaskManage.add(v2);
        textTaskManage.add(v3);
        textTaskManage.add(v4);
        
        imgTaskManage.add(iv1);
        imgTaskManage.add(iv2);
        imgTaskManage.add(iv3);
        imgTaskManage.add(iv4);
    }

    private void initTaskManageNo()
    {
        for(int i =0 ; i < textTaskManage.size(); i++)
        {
            // Gives each unselected tab the taskmanage_col text color and hides its indicator
            // image.
            textTaskManage.get(i).setTextColor(textTaskManage.get(i).getResources().getColor(R.color.taskmanage_col));
            imgTaskManage.get(i).setVisibility(View.GONE);
        }
    }

    private void initTaskManageYes(TextView textview,ImageView imageview)
    {
        // Marks the selected tab with the mian color and shows its indicator.
        textview.setTextColor(textview.getResources().getColor(R.color.mian));
        imageview.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent)
    {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // A successful return from the submit or appeal screen rebuilds the list through init,
        // which resets to page 1 of the current tab.
        if(resultCode == Activity.RESULT_OK)
        {
            if(requestCode == BaseActivity.getTag(TaskResultSubmitActivity.class))
            {   
                init();
            }
          
            if(requestCode == BaseActivity.getTag(TaskResultAppealActivity.class))
            {   
                init();
            }
        }
    }
}
