/*
 * Shows the results (achievementList) that one member has for one task, identified by the TaskID
 * and UserID intent extras, and lets the viewer accept, reject or chat. init reads the extras,
 * builds a fresh list and adapter, and fetches the results. The adapter calls back through
 * returnResult to confirm and open the evaluation screen, to send a rejection and reload on
 * success, or to open chat. finish always reports RESULT_OK, and any RESULT_OK from a child screen
 * closes this one, passing that result up.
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

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.task.TaskResultAppealActivity;
import com.bm.tasknet.adapter.TaskResultLstAdapter;
import com.bm.tasknet.bean.MemberResultInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.views.CommonDialogEx;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TaskResultLstActivity extends BaseActivity implements View.OnClickListener
{
    private ListView lvAchievementList;
    
    
    /**
     * Read from the intent extras in init. taskID and userID key the result request, and userID
     * and userNAME are also sent to the chat and appeal screens.
     */
    String taskState;
    String taskID;
    String userID;
    String userNAME;

    private TaskResultLstAdapter taAdapter;
    private List<MemberResultInfo> lData;
    
    private LinearLayout llLookBack;
    String appealSTATUS;
    private ImageView IV_go_chat;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookachievement);
        
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews()
    {
        lvAchievementList = (ListView) findViewById(R.id.lv_task_achievement_list);
        llLookBack = (LinearLayout) findViewById(R.id.ll_look_back);
        IV_go_chat = (ImageView) findViewById(R.id.iv_go_chat);
       
    }

    @Override
    public void init()
    {
        // The extras are read again on every init, so a reload after a rejection uses the same
        // task and user.
        taskState = this.getIntent().getStringExtra("TaskState");
        taskID = this.getIntent().getStringExtra("TaskID");
        userID = this.getIntent().getStringExtra("UserID");
        userNAME = this.getIntent().getStringExtra("userNAME");
        appealSTATUS = this.getIntent().getStringExtra("appealSTATUS");
        
        // Each init call replaces the list and adapter, so a reload shows only the fresh results
        // instead of adding them to the old ones.
        lData = new ArrayList<MemberResultInfo>();
        // returnResult is set by a field initializer, which runs at construction, so it is already
        // set when onCreate calls init.
        taAdapter = new TaskResultLstAdapter(lData, TaskResultLstActivity.this, returnResult);
        lvAchievementList.setAdapter(taAdapter);
        
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        
        PublishTaskTerminalManage pttManager = new PublishTaskTerminalManage();
        pttManager.taskMemberResultLstRequest(taskID, userID, 
                new BaseLogic.NListener<BaseData>(){

                    @Override
                    public void onResponse(BaseData data)
                    {
                        mDialogHelper.stopProgressDialog();
                        // Only status 1 fills the list. Other statuses show the server's msg or a
                        // generic error, and a request failure only closes the dialog.
                        if(data.status == 1)
                        {
                            if(data.data != null && data.data.achievementList != null)
                            {
                                lData.addAll(data.data.achievementList);
                                taAdapter.notifyDataSetChanged();
                                
                            }
                        }
                        else
                        {
                            if (!TextUtils.isEmpty(data.msg))
                                showToast(data.msg);
                            else
                                showToast("服务器返回错误！");
                        }
                    }

                    @Override
                    public void onErrResponse(VolleyError error)
                    {
                        mDialogHelper.stopProgressDialog();
                    }
            
        });
    }

    @Override
    public void addListeners()
    {
        llLookBack.setOnClickListener(this);
        IV_go_chat.setOnClickListener(this);
    }

    
    
    @Override
    public void finish()
    {
        // Every exit, including the back row, reports RESULT_OK to the caller, whatever was done
        // on this screen.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.ll_look_back:
            finish();
            break;
        case R.id.iv_go_chat:
            Intent intent = new Intent(TaskResultLstActivity.this,ChatActivity.class);
            intent.putExtra("reciverID", userID);
            intent.putExtra("reciverName", userNAME);
            startActivity(intent);
            break;
       }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent)
    {
        
        // Any child RESULT_OK, from evaluation or appeal, closes this screen whatever the
        // requestCode; finish sets RESULT_OK again on the way out.
        if(resultCode == RESULT_OK)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, returnedIntent);
    }

    private TaskResultLstAdapter.ReturnResult returnResult = new TaskResultLstAdapter.ReturnResult()
    {
        @Override
        public void returnOk(final MemberResultInfo data)
        {
            // Accepting asks for confirmation first, and only the positive button goes on to the
            // evaluation screen.
            final CommonDialogEx dialog = new CommonDialogEx(
                TaskResultLstActivity.this, "确认任务完成", 
                "任务确认后并评价成功该会员将获得酬金");
            dialog.show();
            dialog.setPositiveListener(new View.OnClickListener(){

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    
                    Intent intent = new Intent(TaskResultLstActivity.this, TaskEvaluateActivity.class);
                    intent.putExtra("fromActivity", "TaskResultLst");
                    // The whole result object goes as a Gson JSON string under taskResultDetail.
                    // The screen is started for a result, so its RESULT_OK reaches
                    // onActivityResult and closes this screen.
                    intent.putExtra("taskResultDetail", new Gson().toJson(data));
                    startActivityForResult(intent,BaseActivity.getTag(TaskEvaluateActivity.class));
                }
            });
        }

        @Override
        public void returnBack(String taskId, String memberId, 
                String achievementId,String receiveTaskId,
                String rejectReason)
        {
            // Sends the rejection with the ids and reason the adapter supplies. A status 1
            // response reloads through init, while any other response or error leaves the list as
            // it is and shows no message.
            PublishTaskTerminalManage pttManager = new PublishTaskTerminalManage();
            pttManager.returnResult(taskId, 
                    memberId, 
                    achievementId, 
                    receiveTaskId,
                    rejectReason,
                    new BaseLogic.NListener<BaseData>()  {

                        @Override
                        public void onResponse(BaseData data)
                        {
                            if(data.status == 1)
                            {   
                                init();
                            }
                        }

                        @Override
                        public void onErrResponse(VolleyError error){ 
                        }}
            );
        }

        @Override
        public void gotoChat(){
            // Opens the same chat as the header icon: the user from the UserID and userNAME
            // extras.
            Intent intent = new Intent(TaskResultLstActivity.this,ChatActivity.class);
            intent.putExtra("reciverID", userID);
            intent.putExtra("reciverName", userNAME);
            startActivity(intent);
        }
    };

    public void appealTaskResult()
    {
        // Shows an explanation dialog first, and only its positive button starts the appeal screen
        // for a result. A RESULT_OK from that screen closes this one through onActivityResult.
        final CommonDialogEx dialog = new CommonDialogEx(TaskResultLstActivity.this, "申诉说明", "申诉成功后任务金会打回余额账户\n申诉不一定成功，有可能驳回\n申诉驳回不可再次申诉，请认真填写申诉理由");
        dialog.show();
        dialog.setPositiveListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                
                Intent intent = new Intent(TaskResultLstActivity.this, TaskResultAppealActivity.class);
                intent.putExtra("TaskID", taskID);
                intent.putExtra("UserID", userID);
                startActivityForResult(intent,TaskDoingMemberLstActivity.getTag(TaskResultAppealActivity.class));
            }
        });
    }
}
