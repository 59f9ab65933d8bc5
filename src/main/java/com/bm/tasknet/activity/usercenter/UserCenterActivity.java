/*
 * Shows the signed-in member's profile screen. It fetches the member-center record from the
 * server, fills in the avatar, name, balance and message icon from it, and sends each menu row to
 * another screen. Loading happens in init, which runs from onCreate and again whenever the
 * user-space, chat-list or business-certification screen returns RESULT_OK. The commission, Alipay
 * and cash-withdrawal screens instead hand back a new balance in the "result" extra, which goes
 * straight into the balance label. Tapping the avatar opens a photo picker; the picked bitmap is
 * saved to a file, shown locally, uploaded through ImageUploader and then registered as the
 * member's photo with a second request.
 */
package com.bm.tasknet.activity.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.SharedPreferencesUtil;
import com.bm.tasknet.ApplicationEx;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.appbasic.FeedBackActivity;
import com.bm.tasknet.activity.appbasic.HelpCenterActivity;
import com.bm.tasknet.activity.appbasic.SettingActivity;
import com.bm.tasknet.activity.getmoney.ApplyForCashActivity;
import com.bm.tasknet.activity.getmoney.CommissionManagementActivity;
import com.bm.tasknet.activity.getmoney.PrefectAlipayActivity;
import com.bm.tasknet.activity.taskcircle.MyCircleActivity;
import com.bm.tasknet.bean.UserCenter;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.utils.ImageUploader;
import com.bm.tasknet.views.PhotoSelecterDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity {
    private ImageView ivUserImageurl, ivChatIcon;
    private LinearLayout llUserSpace, llSentTaskMagagement, llAcceptTaskMagagement, llMyCircle, llCommissionManagement
            , llBisnessCertification, llSetPush, llMemSet, llClause, llComplaintaDvice, llMemMessage, llMemberBack, llLogOut;
    private TextView tvUserName, tvUserPrice, tvApplyCash;
    /**
     * Last member-center record received from the server; stays null until the first successful
     * load.
     */
    private UserCenter memberCenter;
    private ImageUploader uploader;
    /**
     * Upload fields keyed by form name. Only "img1" is ever put, so each new photo replaces the
     * previous entry instead of adding to it.
     */
    private Map<String, File> files = new LinkedHashMap<String, File>();
    /**
     * Created on the first avatar tap and reused after that.
     */
    private PhotoSelecterDialog imagedialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membercenter);
        // finish() only schedules closing and onCreate carries on, so init repeats the same null
        // check before it touches UserInfo.
        if (UserInfo.getInstance() == null) finish();
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        ivUserImageurl = (ImageView) findViewById(R.id.iv_userimageurl);
        llUserSpace = (LinearLayout) findViewById(R.id.ll_userspace);
        ivChatIcon = (ImageView) findViewById(R.id.iv_chat_icon);
        llSentTaskMagagement = (LinearLayout) findViewById(R.id.ll_senttaskmanage);
        llAcceptTaskMagagement = (LinearLayout) findViewById(R.id.ll_accepttaskmanage);
        llMemberBack = (LinearLayout) findViewById(R.id.ll_member_back);
        llMyCircle = (LinearLayout) findViewById(R.id.ll_mycircle);
        llCommissionManagement = (LinearLayout) findViewById(R.id.ll_commissionmanagement);
        llBisnessCertification = (LinearLayout) findViewById(R.id.ll_bisness_certification);
        llSetPush = (LinearLayout) findViewById(R.id.ll_setpush);
        llMemSet = (LinearLayout) findViewById(R.id.ll_memset);
        llComplaintaDvice = (LinearLayout) findViewById(R.id.ll_complaintadvice);
        llClause = (LinearLayout) findViewById(R.id.ll_clause);
        llMemMessage = (LinearLayout) findViewById(R.id.ll_mem_message);
        llLogOut = (LinearLayout) findViewById(R.id.ll_logout);
        tvUserName = (TextView) findViewById(R.id.tv_member_username);
        tvUserPrice = (TextView) findViewById(R.id.tv_member_userprice);
        tvApplyCash = (TextView) findViewById(R.id.tv_apply_cash);
    }

    @Override
    public void init() {
        // With no logged-in user, the caller gets RESULT_OK and the screen closes without sending
        // any request.
        if (UserInfo.getInstance() == null) {
            setResult(RESULT_OK);
            finish();
        } else {
            uploader = new ImageUploader(UserCenterActivity.this);
            // The progress dialog opened here is closed by both onResponse and onErrResponse.
            mDialogHelper.startProgressDialog();
            mDialogHelper.setDialogMessage("正在加载，请稍候...");
            String memberID = UserInfo.getInstance().id;
            MemberCenterManage mcm = new MemberCenterManage();
            mcm.memberCenterRequest(memberID, new BaseLogic.NListener<BaseData>() {
                @Override
                public void onResponse(BaseData data) {
                    if (data.status == 1) {
                        if (data.data != null && data.data.memberCenter != null) {
                            memberCenter = data.data.memberCenter;
                            // Copies the certification id into the UserInfo singleton, because the
                            // My Circle row reads its extras from UserInfo rather than from
                            // memberCenter.
                            UserInfo.getInstance().cer_bus_ID = memberCenter.cer_bus_ID;
                            // The avatar is loaded only when photo is non-null, non-empty and not
                            // the literal text "null"; otherwise the layout's default image stays.
                            // Picasso shows the placeholder while loading and no_pic if loading
                            // fails.
                            if (data.data.memberCenter.photo!=null&&!"".equals(data.data.memberCenter.photo)&&!"null".equals(data.data.memberCenter.photo)) {
                                Picasso.with(UserCenterActivity.this).load(data.data.memberCenter.photo).placeholder(R.drawable.progressbar_dialog_view).error(R.drawable.no_pic).into(ivUserImageurl);
                            }
                            // A missing balance is normalised to "0", so a null or "null" value
                            // shows as "￥0" instead of "￥null".
                            if (data.data.memberCenter.reservedfield1 == null || "null".equals(data.data.memberCenter.reservedfield1) || "".equals(data.data.memberCenter.reservedfield1))
                                data.data.memberCenter.reservedfield1 = "0";
                            tvUserName.setText(data.data.memberCenter.username);
                            tvUserPrice.setText("￥" + data.data.memberCenter.reservedfield1);
                            Log.d("icon set","start1");
                            // The chat icon changes only when reservedfield2 holds a value. "0"
                            // selects details_message, and any other value, for example "3",
                            // selects details_message_have. A null, empty or "null" value leaves
                            // the current icon.
                            if (data.data.memberCenter.reservedfield2 != null && !"null".equals(data.data.memberCenter.reservedfield2) && !"".equals(data.data.memberCenter.reservedfield2)) {
                                Log.d("icon set","start2");
                                if (data.data.memberCenter.reservedfield2.equals("0")){
                                    ivChatIcon.setImageResource(R.drawable.details_message);
                                    Log.d("icon set","null");
                                }else{
                                    Log.d("icon set","have");
                                    ivChatIcon.setImageResource(R.drawable.details_message_have);
                                }
                            }
                        } else {
                            // Status 1 but no memberCenter payload.
                            showToast("服务器反回错误");
                        }
                    } else {
                        // Any status other than 1 shows the server's own message.
                        showToast(data.msg);
                    }
                    mDialogHelper.stopProgressDialog();
                }

                @Override
                public void onErrResponse(VolleyError error) {
                    // Network errors close the dialog without a toast and leave the previous
                    // labels in place.
                    mDialogHelper.stopProgressDialog();
                }
            });
        }
    }

    @Override
    public void addListeners() {
        llMemSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        ivChatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, ChatLstActivity.class);
                // Started for a result so that a RESULT_OK return triggers init again in
                // onActivityResult.
                startActivityForResult(intent, getTag(ChatLstActivity.class));
            }
        });
        tvApplyCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, ApplyForCashActivity.class);
                startActivityForResult(intent,getTag(ApplyForCashActivity.class));
            }
        });
        llUserSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, UserSpaceActivity.class);
                intent.putExtra("factivity", "UserCenter");
                // A RESULT_OK return from the user space also reloads the profile.
                startActivityForResult(intent, getTag(UserSpaceActivity.class));

            }
        });
        llSentTaskMagagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before leaving, so when this screen later finishes, its own
                // caller receives RESULT_OK. The task list is started without waiting for a
                // result.
                setResult(RESULT_OK);
                Intent intent = new Intent(UserCenterActivity.this, TaskLstForPublishActivity.class);
                startActivity(intent);
            }
        });
        llAcceptTaskMagagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the sent-task row: the caller is told RESULT_OK once this screen
                // finishes.
                setResult(RESULT_OK);
                Intent intent = new Intent(UserCenterActivity.this, TaskLstForReceiveActivity.class);
                startActivity(intent);
            }
        });
        llMyCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, MyCircleActivity.class);
                // All four extras come from the UserInfo singleton; cer_bus_ID holds the value
                // copied in by the last successful init.
                intent.putExtra("user_name", UserInfo.getInstance().username);
                intent.putExtra("cer_bus_id", UserInfo.getInstance().cer_bus_ID);
                intent.putExtra("cer_id", UserInfo.getInstance().cer_ID);
                intent.putExtra("photo", UserInfo.getInstance().photo);
                startActivityForResult(intent,getTag(MyCircleActivity.class));
            }
        });
        llCommissionManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, CommissionManagementActivity.class);
                // Its "result" extra is written into the balance label in onActivityResult.
                startActivityForResult(intent,getTag(CommissionManagementActivity.class));
            }
        });
        llBisnessCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserCenterActivity.this, AuthenticationBusinessActivity.class);
                // A RESULT_OK return reloads the whole profile, including the certification id.
                startActivityForResult(intent,getTag(AuthenticationBusinessActivity.class));
            }
        });
        llSetPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, PushSetActivity.class);
                startActivity(intent);
            }
        });
        llComplaintaDvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, FeedBackActivity.class);
                intent.putExtra("FEEDBACKKEY", "ComplaintaDvice");
                startActivity(intent);
            }
        });
        llClause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, HelpCenterActivity.class);
                intent.putExtra("title", "法律条款");
                startActivity(intent);
            }
        });
        llLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out marks "Logined" as "0" in the "userinfo" preferences and clears the
                // singleton. Any later UserInfo.getInstance() call then returns null, which is why
                // init closes the screen when it meets a null user.
                new SharedPreferencesUtil(ApplicationEx.getInstance(), "userinfo").setStringByKey("Logined", "0");
                UserInfo.getInstance();
                UserInfo.setInstance(null);
                // The caller receives RESULT_OK so it can react to the logout.
                setResult(RESULT_OK);
                finish();
            }
        });
        llMemberBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivUserImageurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check keeps repeated taps from stacking a second dialog.
                if(imagedialog==null){
                    imagedialog=new PhotoSelecterDialog(UserCenterActivity.this);
                    imagedialog.setTitle("选择头像");
                }
                if (!imagedialog.isShowing())
                    imagedialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result first goes through the photo dialog helper. A non-null bitmap means it came
        // from the picker; any other result falls through to the request-code checks below.
        Bitmap bitmap = PhotoSelecterDialog.getBitmapFromActivityResult(requestCode, resultCode, data);
        if(bitmap!=null){
            try {

                // The bitmap is written to a file before recycle() frees its pixels, so nothing
                // may use the bitmap after that line. The preview is loaded back from the file and
                // cropped to 480x480.
                File fItm = uploader.bitmapTofile(bitmap);
                bitmap.recycle();
                // "img1" is also the field read from the upload response in uploadImg.
                files.put("img1", fItm);
                Picasso.with(this).load(fItm).error(R.drawable.no_pic).resize(480, 480).centerCrop().into(ivUserImageurl);
                uploadImg();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // These three screens only signal that something changed, so the whole profile is
            // fetched again.
            if(getTag(UserSpaceActivity.class)==requestCode && RESULT_OK==resultCode){
                init();
            }
            if(getTag(ChatLstActivity.class)==requestCode && RESULT_OK==resultCode){
                init();
            }
            if(getTag(AuthenticationBusinessActivity.class)==requestCode && RESULT_OK==resultCode){
                init();
            }
            // The nested check only runs on RESULT_OK. The balance screens return the new amount
            // as the "result" extra, for example "88.00", which becomes "￥88.00".
            if(resultCode==RESULT_OK)
            if(requestCode==getTag(CommissionManagementActivity.class)||requestCode==getTag(PrefectAlipayActivity.class)||requestCode==getTag(ApplyForCashActivity.class)){
                // A null intent skips the update. A missing bundle throws, and the catch below
                // only prints it, so the old balance stays.
                if(data!=null)
                try {
                    // The returned balance gets the same "￥" prefix that init adds.
                    tvUserPrice.setText("￥" + data.getExtras().getString("result"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // super runs last, so the base activity also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Two-step photo change. First the files map is posted to the upload service, then the stored
     * image reference it returns is sent to the member-photo update request. The progress dialog
     * spans both steps.
     */
    private void uploadImg(){
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        uploader.post(files);
        uploader.setOnResultOkListener(new ImageUploader.OnResultOk() {
            @Override
            public void onResultOk(int key, int resultCode, String data) {
                try {
                    // The body is parsed as JSON, and status is compared as the string "1", so a
                    // numeric or string status both work through optString.
                    JSONObject obj_Json = new JSONObject(data);
                    String status = obj_Json.optString("status");
                    String msg = obj_Json.optString("msg");
                    if ("1".equals(status)) {
                        // The value under data.img1 is what gets saved as the member's photo for
                        // the current user id.
                        String image1 = obj_Json.optJSONObject("data").optString("img1");
                        MemberCenterManage mcManager = new MemberCenterManage();
                        mcManager.memberPhotoUpdateRequest(UserInfo.getInstance().id, image1, new BaseLogic.NListener<BaseData>() {
                            @Override
                            public void onResponse(BaseData data) {
                                // Only a failure produces a toast; on success, the preview already
                                // set in onActivityResult stays as the avatar.
                                if(data.status!=1){
                                    showToast(data.msg);
                                }
                                mDialogHelper.stopProgressDialog();
                            }

                            @Override
                            public void onErrResponse(VolleyError error) {
                                mDialogHelper.stopProgressDialog();
                            }
                        });
                    }else{
                        // Upload rejected by the server: its message is shown, and the photo
                        // update request is never sent.
                        showToast(msg);
                        mDialogHelper.stopProgressDialog();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, and the dialog is closed.
                    e.printStackTrace();
                    mDialogHelper.stopProgressDialog();
                }
            }
        });
        uploader.setOnResultErrListener(new ImageUploader.OnResultErr() {
            @Override
            public void onResultErr(int key, int resultCode, String data) {
                // Upload failures show whatever text the uploader passes in data.
                mDialogHelper.stopProgressDialog();
                showToast(data);
            }
        });
    }
}
