/*
 * Shows one member's submitted task result, which is its time, its text and up to nine images, in
 * one of two modes chosen by the "fromActivity" extra. The "receiveListActivity" mode fetches the
 * saved comment by "achievementID" and shows it read-only. The "TaskResultLst" mode parses the
 * "taskResultDetail" JSON into resultInfo and leaves the comment box editable. Both modes fill the
 * screen through setInfo; only the type argument differs. The confirm button calls insureResult,
 * which posts the comment and, on success, returns RESULT_OK to the caller and closes.
 */
package com.bm.tasknet.activity.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.corelibs.views.NoScrollingGridView;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.adapter.ImageShowAdapter;
import com.bm.tasknet.bean.MemberResultInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TaskEvaluateActivity extends BaseActivity {
    LinearLayout llBack;
    TextView tvTitle, tvLookTime, tvLookText;
    NoScrollingGridView nsgv_result_sumited_images;
    EditText etEvaluate;
    TextView tvOk;
    /**
     * Set only in the "TaskResultLst" mode. While it is null, insureResult sends nothing, so the
     * confirm button does nothing in the read-only mode.
     */
    private MemberResultInfo resultInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_evaluate);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLookTime = (TextView) findViewById(R.id.tv_looktime);
        tvLookText = (TextView) findViewById(R.id.tv_looktext);
        nsgv_result_sumited_images = (NoScrollingGridView) findViewById(R.id.nsgv_result_sumited_images);
        etEvaluate = (EditText) findViewById(R.id.et_evaluate);
        tvOk = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    public void init() {
        // The two checks are separate ifs, so a value that matches neither leaves the title and
        // all content fields unset.
        String fromActivity = getIntent().getStringExtra("fromActivity");
        if (fromActivity.equals("receiveListActivity")) {
            tvTitle.setText("查看评价");
            getTaskEvaluate();
        }
        if (fromActivity.equals("TaskResultLst")) {
            tvTitle.setText("确认评价");
            // Type 0 fills the result fields but keeps the comment box editable and the confirm
            // button visible.
            resultInfo = new Gson().fromJson(getIntent().getStringExtra("taskResultDetail"), MemberResultInfo.class);
            setInfo(resultInfo, 0);
        }

    }

    /**
     * Loads the stored comment for the "achievementID" extra behind a progress dialog. On status 1
     * it shows data.data.model in read-only mode. Otherwise it toasts the server message, or a
     * fixed text when that message is empty.
     */
    private void getTaskEvaluate() {
        //正在加载框
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        String achievementID = getIntent().getStringExtra("achievementID");
        PublishTaskTerminalManage pttManager = new PublishTaskTerminalManage();
        pttManager.findComment(achievementID, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                mDialogHelper.stopProgressDialog();
                if (data.status == 1) {
                    setInfo(data.data.model, 1);
                } else {
                    if (!TextUtils.isEmpty(data.msg)) {
                        ToastMgr.show(data.msg);
                    } else ToastMgr.show("服务器返回错误！");
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // A network error only closes the dialog, so the screen stays empty and no message
                // is shown.
                mDialogHelper.stopProgressDialog();
            }
        });
    }

    @Override
    public void addListeners() {

        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insureResult();
            }
        });
    }

    /**
     * Collects image1 to image9 in order and skips any that are empty, so the gaps close up. For
     * example, if only image1 and image3 are set, the grid gets a two-item list. The adapter is
     * attached only when at least one URL exists.
     */
    private void setInfo(MemberResultInfo data, int type) {
        if (data != null) {
            tvLookTime.setText(data.releaseDate);
            tvLookText.setText(data.achievement);
            ArrayList<String> imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(data.image1)) imageUrls.add(data.image1);
            if (!TextUtils.isEmpty(data.image2)) imageUrls.add(data.image2);
            if (!TextUtils.isEmpty(data.image3)) imageUrls.add(data.image3);
            if (!TextUtils.isEmpty(data.image4)) imageUrls.add(data.image4);
            if (!TextUtils.isEmpty(data.image5)) imageUrls.add(data.image5);
            if (!TextUtils.isEmpty(data.image6)) imageUrls.add(data.image6);
            if (!TextUtils.isEmpty(data.image7)) imageUrls.add(data.image7);
            if (!TextUtils.isEmpty(data.image8)) imageUrls.add(data.image8);
            if (!TextUtils.isEmpty(data.image9)) imageUrls.add(data.image9);
            if (imageUrls.size() > 0) {
                Log.e("2222222", "`..............................................." + imageUrls);
                ImageShowAdapter imageShowAdapter = new ImageShowAdapter(TaskEvaluateActivity.this, imageUrls);
                nsgv_result_sumited_images.setAdapter(imageShowAdapter);
                imageShowAdapter.notifyDataSetChanged();
            }

            // Type 1 is the read-only view. It shows the saved comment, blocks editing and hides
            // the confirm button, so insureResult cannot be reached from here.
            if (type == 1) {
                etEvaluate.setText(data.comment);
                etEvaluate.setEnabled(false);
                tvOk.setVisibility(View.GONE);
            }
        }
    }

    //确认评价结果-提交数据
    public void insureResult() {
        // Has no progress dialog. The request carries the result's own id, task id and member id
        // together with the comment text.
        PublishTaskTerminalManage pttManager = new PublishTaskTerminalManage();
        if (resultInfo != null) {
            String comment;
            // An empty box is replaced by the default text, so the request always carries a
            // non-empty comment. The check is isEmpty, not a trim, so a comment of only spaces is
            // sent as typed.
            if (etEvaluate.getText().toString().isEmpty()) {
                comment = "好评";
            } else {
                comment = etEvaluate.getText().toString();
            }
            pttManager.TaskMemberResultEnterRequest(resultInfo.id, resultInfo.taskID, resultInfo.memberID, comment,
                    new BaseLogic.NListener<BaseData>() {

                        @Override
                        public void onResponse(BaseData data) {
                            if (data.status == 1) {
                                ToastMgr.show("提交成功");
                                // The result is set before finish so that the launching activity
                                // receives RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                if (!TextUtils.isEmpty(data.msg)) {
                                    ToastMgr.show(data.msg);
                                } else ToastMgr.show("服务器返回错误！");
                            }
                        }

                        @Override
                        public void onErrResponse(VolleyError error) {
                            // A network failure shows a toast and keeps the screen open, so the
                            // user can press confirm again.
                            ToastMgr.show("提交失败");
                        }
                    });
        }
    }
}
