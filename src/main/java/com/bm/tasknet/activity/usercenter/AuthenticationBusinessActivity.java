/*
 * Runs the business verification screen, which follows the same flow as the personal one. It looks
 * up any existing business record by certification ID and member ID. If one is found, the contact
 * name and company name are filled in and locked, the status label is shown, and the submit and
 * cancel buttons are hidden. Otherwise both names must be non-empty before updateBusCertification
 * is called. Cancel and a successful submit both finish with RESULT_OK plus a "factivity" extra
 * naming the screen, and picked photos are written to files keyed img1 to img3 by imageNo.
 */
package com.bm.tasknet.activity.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.AuthenticationBusData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.utils.ImageUploader;
import com.bm.tasknet.views.PhotoSelecterDialog;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthenticationBusinessActivity extends BaseActivity implements
        View.OnClickListener {

    private PhotoSelecterDialog imagedialog;
    private LinearLayout llBack;
    private TextView tvTitle, tvCancle, tvSubmit, tvAuthenticationStatus;
    private EditText etRealName, etBusinessName;
    private LinearLayout llAuthentication;
    private ImageView ivImage1, ivImage2, ivImage3;
    // 区分图片
    private int imageNo = 1;
    /**
     * Photo files keyed "img1" to "img3", kept in first-insertion order.
     */
    private Map<String, File> files = new LinkedHashMap<String, File>();
    private MemberCenterManage mcManager;

    private ImageUploader uploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_business);
        // findViews must come before init, which sets tvTitle and may hide tvAuthenticationStatus.
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etBusinessName = (EditText) findViewById(R.id.et_businessname);
        tvAuthenticationStatus = (TextView) findViewById(R.id.tv_authentication_status);
        tvCancle = (TextView) findViewById(R.id.tv_cancel);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void init() {
        tvTitle.setText("企业认证");
        uploader = new ImageUploader(this);
        uploader.setParamsMoreImages("file");
        mcManager = new MemberCenterManage();
        // When the user has no business certification ID, the status label is hidden up front and
        // the lookup still runs with "". setInfo makes the label visible again if a record is
        // returned.
        String cer_bus_ID = "";
        if (UserInfo.getInstance().cer_bus_ID != null
                && !UserInfo.getInstance().cer_bus_ID.isEmpty()) {
            cer_bus_ID = UserInfo.getInstance().cer_bus_ID;
        } else {
            tvAuthenticationStatus.setVisibility(View.GONE);
        }
        initAuthentication(cer_bus_ID);
    }

    private void initAuthentication(String cerID) {

        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        String memberID = UserInfo.getInstance().id;
        // Unlike the personal lookup, this also passes the member ID. The dialog stops on both
        // paths, and only status 1 with non-null data and BusinessCerInfo fills and locks the form
        // and hides both buttons.
        mcManager.findBusinessCerInfo(cerID, memberID,
                new BaseLogic.NListener<BaseData>() {
                    @Override
                    public void onResponse(BaseData data) {
                        if (data.status == 1 && data.data != null
                                && data.data.BusinessCerInfo != null) {
                            setInfo(data.data.BusinessCerInfo);
                            tvCancle.setVisibility(View.GONE);
                            tvSubmit.setVisibility(View.GONE);
                        }
                        mDialogHelper.stopProgressDialog();
                    }

                    @Override
                    public void onErrResponse(VolleyError error) {
                        mDialogHelper.stopProgressDialog();
                    }
                });
    }

    /**
     * Shows the status label, fills both names from the record, and disables the fields and the
     * submit button.
     */
    private void setInfo(AuthenticationBusData businessCerInfo) {
        tvAuthenticationStatus.setVisibility(View.VISIBLE);
        etRealName.setText(businessCerInfo.realName);
        etBusinessName.setText(businessCerInfo.bUSINESS_NAME);
        etRealName.setEnabled(false);
        etBusinessName.setEnabled(false);
        tvSubmit.setEnabled(false);
    }

    @Override
    public void addListeners() {
        llBack.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back finishes with no result. Cancel finishes with RESULT_OK and factivity
        // "PerfectResourcesActivity", while success uses "AuthenticationBusinessActivity", so a
        // caller must read the extra to tell them apart.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                if (legalJudge()) {
                    uploadImg();
                }
                break;
            case R.id.tv_cancel:
                Intent intent = new Intent();
                intent.putExtra("factivity", "PerfectResourcesActivity");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-null bitmap is written to a file and recycled, then stored under img1, img2 or
        // img3 for imageNo 1, 2 or 3. Other values drop the file, and an IOException is only
        // printed.
        Bitmap bitmap = PhotoSelecterDialog.getBitmapFromActivityResult(
                requestCode, resultCode, data);
        if (bitmap != null) {
            try {
                File fItm = uploader.bitmapTofile(bitmap);
                bitmap.recycle();
                switch (imageNo) {
                    case 1:
                        files.put("img1", fItm);
                        break;
                    case 2:
                        files.put("img2", fItm);
                        break;
                    case 3:
                        files.put("img3", fItm);
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the contact name first and the company name only if the name is present. Each failure
     * toasts its own message and returns false.
     */
    private boolean legalJudge() {
        boolean flag = false;
        String realname = etRealName.getText().toString();
        if (TextUtils.isEmpty(realname)) {
            showToast("请填写真实姓名");
        } else {
            String businessname = etBusinessName.getText().toString();
            if (TextUtils.isEmpty(businessname)) {
                showToast("请填写公司名称");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Here the argument order puts the company name before the three image strings and the real
     * name after them, which differs from updateCertification. All three image fields are sent
     * empty.
     */
    private void uploadImg() {

        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在上传信息，请稍候...");
        String image1 = "";
        String image2 = "";
        String image3 = "";

        String realname = etRealName.getText().toString();
        mcManager.updateBusCertification("", UserInfo.getInstance().id,
                etBusinessName.getText().toString(), image1, image2, image3,
                realname, new BaseLogic.NListener<BaseData>() {
                    @Override
                    public void onResponse(BaseData data) {
                        // On status 1 this toasts and returns RESULT_OK with factivity
                        // "AuthenticationBusinessActivity". Other statuses toast the server's msg
                        // and keep the screen open; a network error only stops the dialog.
                        if (data.status == 1) {
                            showToast("提交成功");
                            Intent intent = new Intent();
                            intent.putExtra("factivity",
                                    "AuthenticationBusinessActivity");
                            setResult(RESULT_OK, intent);
                            finish();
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

}
