/*
 * Shows and changes the user's push notification settings. init reads the stored "systemPush" flag
 * from AppConstant.spPushSet (default true), ticks the checkbox to match, then loads the per-item
 * settings through AppInfoManager.pushSelect. When the flag is off, every loaded item is shown
 * with status "1". Toggling the checkbox stores the flag, then either starts or resumes JPush and
 * sets every loaded item to "0", or stops JPush and sets every item to "1". It sends one pushSet
 * request per item.
 */
package com.bm.tasknet.activity.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.corelibs.views.NoScrollingListView;
import com.bm.tasknet.ApplicationEx;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.adapter.SetPushAdapter;
import com.bm.tasknet.bean.SetPushData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.appbasic.AppInfoManager;
import com.bm.tasknet.utils.http.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Class desc：设置推送信息Activity
 */

public class PushSetActivity extends BaseActivity {

    private LinearLayout llSetpushBack;
    private NoScrollingListView lvSetPushList;
    private SetPushAdapter spAdapter;
    private List<SetPushData> spData;
    CheckBox ckSystemPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpush);
        // finish() only schedules closing, so onCreate returns at once after it.
        if (UserInfo.getInstance() == null)
        {
            finish();
            return;
        }
        // init calls setChecked before addListeners attaches the change listener. That order keeps
        // the initial tick from storing the flag again or sending pushSet requests.
        findViews();
        init();
        addListeners();

    }

    @Override
    public void findViews() {
        lvSetPushList = (NoScrollingListView) findViewById(R.id.lv_setpushlist);
        llSetpushBack = (LinearLayout) findViewById(R.id.ll_setpush_back);
        ckSystemPush = (CheckBox) findViewById(R.id.ck_system_push);
    }

    @Override
    public void init() {
        // final so the response callback can read it. It defaults to true when the key has never
        // been saved.
        final boolean blSystemPush = AppConstant.spPushSet.getBooleanByKey("systemPush", true);
        ckSystemPush.setChecked(blSystemPush);
        Log.d("blSystemPush", "" + blSystemPush);
        spData = new ArrayList<SetPushData>();
        // The adapter shares spData, so addAll and notifyDataSetChanged fill the list in place.
        spAdapter = new SetPushAdapter(spData, PushSetActivity.this);
        lvSetPushList.setAdapter(spAdapter);
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正加载，请稍候...");
        AppInfoManager aiManager = new AppInfoManager();
        aiManager.pushSelect(new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (1 == data.status) {
                    if (data.data != null && data.data.findPushSetList != null) {
                        // 如果系统推送没有勾上
                        if (!blSystemPush) {
                            for (SetPushData itm : data.data.findPushSetList) {
                                // This changes only the in-memory items for display. No pushSet
                                // request is sent here.
                                itm.status = "1";
                            }
                        }
                        spData.addAll(data.data.findPushSetList);
                        spAdapter.notifyDataSetChanged();
                    } else {
                        // Status 1 without a list is still reported as a server error.
                        showToast("服务器返回错误！");
                    }
                } else {
                    if (!TextUtils.isEmpty(data.msg)) {
                        showToast(data.msg);
                    } else {
                        showToast("服务器返回错误！");
                    }
                }
                // The dialog closes on every response branch.
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // On a network error the list stays empty, so a later checkbox toggle has no items
                // to update.
                mDialogHelper.stopProgressDialog();
            }
        });
    }


    @Override
    public void addListeners()
    {
        llSetpushBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ckSystemPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved before the JPush calls, so the next init reads the new value.
                AppConstant.spPushSet.setBooleanByKey("systemPush", isChecked);
                if (isChecked) {
                    // Initialises JPush, and resumes it only when it reports being stopped.
                    JPushInterface.init(ApplicationEx.getInstance());
                    if (JPushInterface.isPushStopped(ApplicationEx.getInstance()))
                    {
                        JPushInterface.resumePush(ApplicationEx.getInstance());
                    }
                    // One request per loaded item, sent without waiting for the others. With an
                    // empty spData no request is made.
                    for (SetPushData itm : spData) {
                        itm.status = "0";
                        AppInfoManager aiManager = new AppInfoManager();
                        aiManager.pushSet(itm.id, itm.status, new BaseLogic.NListener<BaseData>() {
                            @Override
                            public void onResponse(BaseData data) {
                                // Success does nothing. A failure shows a toast, but the local
                                // status stays changed.
                                if (data.status == 1) {
                                    // 成功
                                } else {
                                    if (!TextUtils.isEmpty(data.msg)) {
                                        ToastMgr.show(data.msg);
                                    } else {
                                        ToastMgr.show("服务器返回错误！");
                                    }
                                }
                            }

                            // Network errors here are silently ignored.
                            @Override
                            public void onErrResponse(VolleyError error) {

                            }
                        });
                    }

                } else {
                    // JPush is stopped too, and every per-item setting is changed to "1".
                    JPushInterface.stopPush(ApplicationEx.getInstance());
                    // Mirrors the enabling branch with status "1". Each request is likewise
                    // independent, and its failure only shows a toast.
                    for (SetPushData itm : spData) {
                        itm.status = "1";
                        AppInfoManager aiManager = new AppInfoManager();
                        aiManager.pushSet(itm.id, itm.status, new BaseLogic.NListener<BaseData>() {
                            @Override
                            public void onResponse(BaseData data) {
                                if (data.status == 1) {
                                    // 成功
                                } else {
                                    if (!TextUtils.isEmpty(data.msg)) {
                                        ToastMgr.show(data.msg);
                                    } else {
                                        ToastMgr.show("服务器返回错误！");
                                    }
                                }
                            }

                            @Override
                            public void onErrResponse(VolleyError error) {

                            }
                        });
                    }
                }
                // Redraws once after all statuses change locally, before any pushSet response
                // arrives.
                spAdapter.notifyDataSetChanged();
            }
        });
    }
}
