/*
 * Lists the members working on the task named by the "szTaskID" extra, loaded one page at a time
 * through PublishTaskTerminalManage.TaskMemberLstRequest. Tapping a member whose reservedfield2 is
 * "2" or "3" opens TaskResultLstActivity. The activity serves as the adapter's orderAction, so a
 * refuse action in a row calls refuseOrder, which sends the request and reloads on success. When
 * the result screen returns RESULT_OK, this screen sets RESULT_OK for its own caller and reloads
 * the list.
 */
package com.bm.tasknet.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.adapter.TaskRemUserAdapter;
import com.bm.tasknet.bean.MeagessData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;

import java.util.ArrayList;
import java.util.List;

/**
 * Class desc：正在执行任务中的人员列表Activity
 */


public class TaskDoingMemberLstActivity extends BaseActivity implements TaskRemUserAdapter.orderAction {

    private LinearLayout llSenttaskBack;//返回
    private ListView lvTaskUserList; // 执行人员列表
    private TaskRemUserAdapter trAdapter;
    private List<MeagessData> trData;
    PublishTaskTerminalManage pttManager = new PublishTaskTerminalManage();
    String szTaskID; // 任务ID
    /**
     * Always 1 in this class, so only the first page is requested.
     */
    int nPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskremuserlist);
        // No return follows finish(), so findViews, init and addListeners still run.
        if (UserInfo.getInstance() == null)
        {
            finish();
        }
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        lvTaskUserList = (ListView) findViewById(R.id.lv_taskuserlist);
        llSenttaskBack = (LinearLayout) findViewById(R.id.ll_senttask_back);
    }

    @Override
    public void init() {
        szTaskID=getIntent().getStringExtra("szTaskID");
        // Each call builds a new list and adapter, so reloading after a result replaces the rows
        // rather than appending to them.
        trData = new ArrayList<MeagessData>();
        // Passes the task ID and this activity, which receives refuseOrder calls.
        trAdapter = new TaskRemUserAdapter(trData, TaskDoingMemberLstActivity.this,szTaskID,TaskDoingMemberLstActivity.this);
        lvTaskUserList.setAdapter(trAdapter);
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        pttManager.TaskMemberLstRequest(szTaskID,nPageIndex, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data)
            {
                // The dialog closes before the status is checked, so it closes on both branches.
                mDialogHelper.stopProgressDialog();
                if (data.status == 1) {
                    if (data.data != null && data.data.memberList != null) {
                        trData.addAll(data.data.memberList);
                    }
                    // Redraws even when memberList is missing, leaving the list empty.
                    trAdapter.notifyDataSetChanged();
                } else {
                    if (!TextUtils.isEmpty(data.msg)) {
                        showToast(data.msg);
                    } else {
                        showToast("服务器返回错误！");
                    }
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
            }
        });

    }

    @Override
    public void addListeners()
    {
        lvTaskUserList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                MeagessData itm=trAdapter.getItem(position);
                //仅状态为2或3时可进入任务结果
                if(itm.reservedfield2.equals("2")||itm.reservedfield2.equals("3")) {
                    Intent intent = new Intent(TaskDoingMemberLstActivity.this, TaskResultLstActivity.class);
                    // "3" sends TaskState "FINISH" and "2" sends "NOT_FINISH". Members with any
                    // other value are not opened.
                    if(itm.reservedfield2.equals("3")) {
                        intent.putExtra("TaskState","FINISH");//是否完成
                    }else {
                        intent.putExtra("TaskState","NOT_FINISH");//是否完成
                    }
                    intent.putExtra("TaskID",szTaskID);//任务ID
                    intent.putExtra("UserID",itm.id);//执行者ID
                    intent.putExtra("userNAME",itm.username);//执行者名称
                    intent.putExtra("appealSTATUS",itm.status);//申诉状态
                    // The request code comes from getTag. onActivityResult does not check it, so
                    // any RESULT_OK from a child triggers the reload.
                    startActivityForResult(intent, getTag(TaskResultLstActivity.class));
                }
            }
        });

        llSenttaskBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskDoingMemberLstActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK)
        {
            // Passes the change on to this screen's caller so it can refresh too.
            setResult(RESULT_OK);
            //刷新任务数据列表当前状态
            init();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refuseOrder(String taskID, String memberId, String receiveTaskId, String rejectReason) {
        PublishTaskTerminalManage appealManager = new PublishTaskTerminalManage();
        appealManager.refuseOrder(taskID, memberId, receiveTaskId, rejectReason, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    // On success the whole list reloads through init. The server message is shown
                    // whether or not the status is 1.
                    init();
                }
                showToast(data.msg);
            }
            @Override
            public void onErrResponse(VolleyError error) {
                // Network failures show a fixed message and leave the list unchanged.
                showToast("服务器出错");
            }
        });
    }
}
