/*
 * Acts as a settings menu in which each row either opens another screen or runs an action. The
 * feedback row opens FeedBackActivity without extras, so it gets the general feedback wording; the
 * about and help rows both open HelpCenterActivity and differ only in the title extra that selects
 * the document. The update row asks the server for a version URL and, once the user confirms,
 * hands it to CommentUtils.startAppUpdate; the password row shows a PassworldChangeDialog.
 */
package com.bm.tasknet.activity.appbasic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.appbasic.AppInfoManager;
import com.bm.tasknet.utils.CommentUtils;
import com.bm.tasknet.views.CommonDialogEx;
import com.bm.tasknet.views.PassworldChangeDialog;

public class SettingActivity extends BaseActivity {

    private RelativeLayout rlMemFeedback,rlAsRegardsSW,rlHelpCenter
                    ,rlUpPassword,rlUpdate;
    private LinearLayout llMemsetBack;
    private  PassworldChangeDialog passworldDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_memset);
        if (UserInfo.getInstance() == null) {
            finish();
        }

        findViews();

        init();

        addListeners();
    }


    @Override
    public void findViews() {
        rlMemFeedback = (RelativeLayout) findViewById(R.id.rl_memfeedback);
        rlAsRegardsSW = (RelativeLayout) findViewById(R.id.rl_asregards_sw);
        rlHelpCenter = (RelativeLayout) findViewById(R.id.rl_helpcenter);
        rlUpPassword = (RelativeLayout) findViewById(R.id.rl_uppassword);
        rlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
        llMemsetBack = (LinearLayout) findViewById(R.id.ll_memset_back);
    }

    @Override
    public void init() {

    }

    @Override
    public void addListeners() {
        rlMemFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                startActivity(intent);
            }
        });

        rlAsRegardsSW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, HelpCenterActivity.class);
                // This value is also the key HelpCenterActivity passes to getDocumentByTitle, so
                // it has to match the document's title on the server.
                intent.putExtra("title", "关于软件");
                startActivity(intent);
            }
        });


        rlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查更新
                mDialogHelper.startProgressDialog();
                mDialogHelper.setDialogMessage("正加载，请稍候...");

                AppInfoManager aiManager = new AppInfoManager();
                aiManager.checkUpdate(new BaseLogic.NListener<BaseData>() {

                    @Override
                    public void onResponse(BaseData data) {
                        // The dialog appears only for status 1 with a non-empty versionUrl; status
                        // 1 without one is treated as a server error, and any other status counts
                        // as no update, showing msg when the server sends one.
                        if (1 == data.status) {
                            if  (data.data != null && !TextUtils.isEmpty(data.data.versionUrl))
                            {
                                final CommonDialogEx dialog = new CommonDialogEx(SettingActivity.this, "提示", "有新版本，是否更新");
                                dialog.show();

                                // The listener is set after show(); when tapped it reads
                                // versionUrl from this same reply and dismisses the dialog before
                                // the update starts.
                                dialog.setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        CommentUtils.startAppUpdate(data.data.versionUrl);
                                    }
                                });
                            } else {
                                showToast("服务器返回错误！");
                            }
                        } else {
                            if (TextUtils.isEmpty(data.msg))
                                showToast("暂无更新");
                            else
                                showToast(data.msg);
                        }
                        // Placed after all branches, so the progress dialog closes even while the
                        // confirm dialog stays open.
                        mDialogHelper.stopProgressDialog();
                    }

                    @Override
                    public void onErrResponse(VolleyError error) {
                        mDialogHelper.stopProgressDialog();
                    }
                });

            }
        });

        rlHelpCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, HelpCenterActivity.class);
                intent.putExtra("title", "帮助中心");
                startActivity(intent);
            }
        });


        rlUpPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap and stored in passworldDialog, replacing the
                // previous reference.
                passworldDialog = new PassworldChangeDialog(SettingActivity.this);
                if (!passworldDialog.isShowing())
                {
                    passworldDialog.show();
                }
            }
        });

        llMemsetBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
