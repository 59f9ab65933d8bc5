/*
 * Runs the personal real-name verification screen. On creation it asks
 * MemberCenterManage.findPersonCerInfo for any existing record for the current user. If one comes
 * back, the name and ID number are filled in and locked, and the submit and cancel buttons are
 * hidden. Otherwise the user types both values, legalJudge checks them, and uploadImg sends them
 * through updateCertification; a success finishes the screen with RESULT_OK. Pictures returned by
 * the photo picker are written to files and kept in files under a key chosen by faceOrback.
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
import com.bm.tasknet.bean.AuthenticationData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.utils.ImageUploader;
import com.bm.tasknet.views.PhotoSelecterDialog;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private PhotoSelecterDialog imagedialog;
    private LinearLayout llBack;
    private TextView tvTitle, tvCancle, tvSubmit;
    private EditText etRealName, etIdCard;
    private ImageView ivAddIdFace, ivAddIdBack, ivIdFace, ivIdBack;
    // 区分正反面
    private int faceOrback;
    /**
     * Holds picked photos as "img1" for faceOrback 0 and "img2" for 1; LinkedHashMap keeps them in
     * the order they were first added.
     */
    private Map<String, File> files = new LinkedHashMap<String, File>();
    private MemberCenterManage mcManager;

    private ImageUploader uploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // findViews must run first, because init writes to tvTitle and addListeners and the load
        // callback use the views it looks up.
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etIdCard = (EditText) findViewById(R.id.et_idcard);
        tvCancle = (TextView) findViewById(R.id.tv_cancel);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void init() {
        tvTitle.setText("实名认证");
        uploader = new ImageUploader(this);
        uploader.setParamsMoreImages("file");
        mcManager = new MemberCenterManage();
        // cer_ID stays "" when the stored value is null or empty, so findPersonCerInfo never
        // receives null.
        String cer_ID = "";
        if (UserInfo.getInstance().cer_ID != null
                && !UserInfo.getInstance().cer_ID.isEmpty()) {
            cer_ID = UserInfo.getInstance().cer_ID;
        }
        initAuthentication(cer_ID);
    }

    private void initAuthentication(String cerID) {

        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");

        // The progress dialog is stopped on both paths. Only status 1 with non-null data and
        // PersonCerInfo fills the form read-only and hides both buttons; any other reply leaves
        // the form editable.
        mcManager.findPersonCerInfo(cerID, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1 && data.data != null
                        && data.data.PersonCerInfo != null) {
                    setInfo(data.data.PersonCerInfo);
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
     * Besides showing the stored name and ID number, disables both fields and the submit button so
     * the shown record cannot be edited here.
     */
    private void setInfo(AuthenticationData personCerInfo) {
        etRealName.setText(personCerInfo.rEAL_NAME);
        etIdCard.setText(personCerInfo.iDENTIFICATION_NUM);
        etRealName.setEnabled(false);
        etIdCard.setEnabled(false);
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
        // Back and cancel both close the screen without setting a result; submit goes on to
        // uploadImg only when legalJudge returns true.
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
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper's bitmap is used only when it is non-null. It is recycled right after being
        // written to a file to free its memory. The file is stored under img1 for faceOrback 0 and
        // img2 for 1, and is dropped for other values. An IOException is only printed, leaving
        // files unchanged.
        Bitmap bitmap = PhotoSelecterDialog.getBitmapFromActivityResult(
                requestCode, resultCode, data);
        if (bitmap != null) {
            try {
                File fItm = uploader.bitmapTofile(bitmap);
                bitmap.recycle();
                switch (faceOrback) {
                    case 0:
                        files.put("img1", fItm);
                        break;
                    case 1:
                        files.put("img2", fItm);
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
     * Checks the name, then whether the ID is present, then its format, and toasts the first
     * failure. Returns true only when every check passes.
     */
    private boolean legalJudge() {
        boolean flag = false;
        String realname = etRealName.getText().toString();
        String idcard = etIdCard.getText().toString();

        if (TextUtils.isEmpty(realname)) {
            showToast("请填写真实姓名");
        } else if (TextUtils.isEmpty(idcard)) {
            showToast("请填写身份证号码");
        } else if (!isIdCard(idcard)) {
            showToast("身份证号码格式不正确");
        } else if (!isIdCard(idcard)) {
            showToast("身份证号码格式不正确");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Pattern.matches requires the whole string to match. It accepts exactly 15 digits, or 17
     * digits followed by a digit or uppercase X. An 18-character value ending in lowercase x, or
     * 16 digits, fails.
     */
    private boolean isIdCard(String idCard) {
        String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        return Pattern.matches(REGEX_ID_CARD, idCard);
    }

    /**
     * Sends the typed name and ID number with empty strings for both image fields. Status 1
     * toasts, sets RESULT_OK and finishes; any other status toasts the server's msg. A network
     * error only hides the progress dialog.
     */
    private void uploadImg() {

        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在上传信息，请稍候...");
        String image1 = "";
        String image2 = "";

        mcManager.updateCertification("", UserInfo.getInstance().id,
                etRealName.getText().toString(), etIdCard.getText().toString(),
                image1, image2, new BaseLogic.NListener<BaseData>() {
                    @Override
                    public void onResponse(BaseData data) {
                        if (data.status == 1) {
                            showToast("提交成功");
                            setResult(RESULT_OK);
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
        // When the uploader reports a failed result, this handler hides the progress dialog and
        // toasts the error text it receives.
        uploader.setOnResultErrListener(new ImageUploader.OnResultErr() {
            @Override
            public void onResultErr(int key, int resultCode, String data) {
                mDialogHelper.stopProgressDialog();
                showToast(data);
            }
        });
    }

}
