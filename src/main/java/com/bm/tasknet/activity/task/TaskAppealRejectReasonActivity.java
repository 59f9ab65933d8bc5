/*
 * Shows why an appeal was rejected: the text comes from the "RejectReason" intent extra, and
 * tapping the back area closes the screen.
 */
package com.bm.tasknet.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;

/**
 * @function 申诉驳回原因
 */
public class TaskAppealRejectReasonActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_appeal_back;
    private TextView tvRejectReason;
    private String rejectReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_appeal_reject_reason);

        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        ll_appeal_back = (LinearLayout) findViewById(R.id.ll_appeal_reject_back);
        tvRejectReason = (TextView) findViewById(R.id.tv_appeal_reject_reason);

    }

    @Override
    public void init() {
        rejectReason = getIntent().getStringExtra("RejectReason");
        // The reason is shown exactly as passed; with no extra the text view receives null.
        tvRejectReason.setText(rejectReason);
    }

    @Override
    public void addListeners() {
        ll_appeal_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so other ids fall through to the
        // default branch.
        switch (v.getId()) {
            case R.id.ll_appeal_reject_back:
                finish();
                break;

            default:
                break;
        }
    }
}
