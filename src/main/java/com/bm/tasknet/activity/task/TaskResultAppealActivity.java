/*
 * Collects an appeal text about a task's result and submits it with the task and user ids taken
 * from the intent extras TaskID and UserID. Submitting calls
 * PublishTaskTerminalManage.achievementAppeal and shows the server's message on every response.
 * Only status 1 returns RESULT_OK to the caller and closes the screen.
 */
package com.bm.tasknet.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;

public class TaskResultAppealActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_appeal_back;
    private TextView et_appeal_reason;
    private Button btn_submit_appeal_reason;
    private String taskID;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_result_appeal);
        findViews();
        init();
        addListeners();
    }

    public void findViews() {
        ll_appeal_back = (LinearLayout) findViewById(R.id.ll_appeal_back);
        et_appeal_reason = (TextView) findViewById(R.id.et_appeal_reason);
        btn_submit_appeal_reason = (Button) findViewById(R.id.btn_submit_appeal_reason);

    }

    public void init() {
        // Both ids are passed unchanged to the appeal request; a missing extra yields null.
        taskID = getIntent().getStringExtra("TaskID");     // 任务id
        userID = getIntent().getStringExtra("UserID");
    }

    public void addListeners() {
        ll_appeal_back.setOnClickListener(this);
        btn_submit_appeal_reason.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_appeal_back:
                finish();
                break;
            case R.id.btn_submit_appeal_reason:
                mDialogHelper.startProgressDialog();
                mDialogHelper.setDialogMessage("正在提交，请稍候...");
                PublishTaskTerminalManage appealManager = new PublishTaskTerminalManage();
                // getText is only checked for null, so an empty reason is still submitted.
                if (et_appeal_reason.getText()!=null) {
                    appealManager.achievementAppeal(taskID, userID, et_appeal_reason.getText().toString(), new BaseLogic.NListener<BaseData>() {
                                @Override
                                public void onResponse(BaseData data) {
                                    mDialogHelper.stopProgressDialog();
                                    showToast(data.msg);
                                    if (data.status==1) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }

                                @Override
                                public void onErrResponse(VolleyError error) {
                                    mDialogHelper.stopProgressDialog();
                                    // A network error keeps the screen open with the entered text,
                                    // so the appeal can be sent again.
                                    showToast("请求服务器发生错误！");
                                }
                            }
                    );
                }
                break;
            default:
                break;
        }
    }
}
