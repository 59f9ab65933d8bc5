/*
 * Shows one task's details and the users who grabbed it, and handles the current user's actions on
 * it. init adds a load-more footer to the grabber list and calls reload, which sets pageNo to 1
 * and fetches the task with one page of grabbers. A successful first page draws the task and then
 * fetches the user's own receive record. showState uses task and receiveTask to set the status
 * text and to choose which of grab, pay and submit is shown. Login, grab-and-pay and submit are
 * started with BaseActivity.getTag request codes, and onActivityResult reloads after them. Saving
 * downloads every task image through Picasso and counts completions to know when it is finished.
 */
package com.bm.tasknet.activity.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.views.NoScrollingListView;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.WebViewActivity;
import com.bm.tasknet.activity.login.LoginActivity;
import com.bm.tasknet.activity.usercenter.ChatActivity;
import com.bm.tasknet.activity.usercenter.TaskResultSubmitActivity;
import com.bm.tasknet.adapter.GrabMemberLstAdapter;
import com.bm.tasknet.bean.MeagessData;
import com.bm.tasknet.bean.MyTaskData;
import com.bm.tasknet.bean.ReceiveTask;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.DoTaskTerminalManage;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.utils.CommentUtils;
import com.bm.tasknet.utils.ShareView;
import com.bm.tasknet.views.ViewTaskImageActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 任务详情页：任务信息、图片、抢单用户；抢单并支付任务金、提交成果、联系发布人、复制、保存图片、分享。
 * 入参 "TASKID"(String)。改动了服务端状态（抢单、提交成果）时返回 RESULT_OK。
 */
public class TaskDetailsActivity extends BaseActivity {

    private LinearLayout llDetailsBack, llShare;
    private TextView tvTaskName, tvPrice, tvJoin, tvRemain, tvTime, tvTimeReminder, tvTaskState;
    private TextView tvPhoneMessage, tvPhone;
    private LinearLayout llPhoneShow;
    private ImageView ivTel, ivChat;
    private TextView tvAptTask, tvPayMine, tvSubmitResult;
    private LinearLayout llTaskDetails, llRobUser, llImageText;
    private TextView tvTaskDetails, tvRobUser;
    private ImageView ivDetailsImage, ivRobImage;
    private TextView tvDescribe, tvHttpUrl;
    /**
     * Nine fixed slots for image1 to image9; showTask shows one per non-empty URL and hides the
     * rest.
     */
    private ImageView[] ivImages = new ImageView[9];
    private LinearLayout llCopy, llDownPic;
    private NoScrollingListView lvRobUser;
    private TextView tvMoreRobUser;

    private String taskId;
    /**
     * Kept from the last response that included a task; a response without one leaves it as it
     * was.
     */
    private MyTaskData task;
    /** 当前用户的抢单记录，未登录或未抢单时为 null */
    private ReceiveTask receiveTask;
    /**
     * Non-empty image URLs in field order, so index i matches slot i; also handed to the image
     * viewer.
     */
    private ArrayList<String> images = new ArrayList<String>();
    private List<MeagessData> memberData;
    private GrabMemberLstAdapter memberAdapter;
    /**
     * The grabber page last requested; raised before a load-more request and lowered by one if
     * that request fails.
     */
    int pageNo = 1;
    /** 保存图片时 Picasso 只持有 Target 的弱引用，这里持有强引用 */
    private List<Target> saveTargets = new ArrayList<Target>();
    /**
     * Downloads still outstanding in the current save; reaching 0 ends it.
     */
    private int saveCount;
    /**
     * Downloads that were actually written to the gallery.
     */
    private int savedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetails);
        taskId = getIntent().getStringExtra("TASKID");
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        llDetailsBack = (LinearLayout) findViewById(R.id.ll_detailstback);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        tvTaskName = (TextView) findViewById(R.id.tv_details_taskname);
        tvPrice = (TextView) findViewById(R.id.tv_details_price);
        tvPhoneMessage = (TextView) findViewById(R.id.tv_phone_message);
        llPhoneShow = (LinearLayout) findViewById(R.id.ll_phone_show);
        ivTel = (ImageView) findViewById(R.id.iv_tel);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        tvJoin = (TextView) findViewById(R.id.tv_details_join);
        tvRemain = (TextView) findViewById(R.id.tv_details_remain);
        tvTime = (TextView) findViewById(R.id.tv_details_time);
        tvTimeReminder = (TextView) findViewById(R.id.tv_time_reminder);
        tvAptTask = (TextView) findViewById(R.id.tv_apttask_detail);
        tvSubmitResult = (TextView) findViewById(R.id.tv_submit_result);
        tvTaskState = (TextView) findViewById(R.id.tv_task_state);
        tvPayMine = (TextView) findViewById(R.id.tv_pay_mine);
        llTaskDetails = (LinearLayout) findViewById(R.id.ll_taskdetails);
        tvTaskDetails = (TextView) findViewById(R.id.tv_taskdetails);
        ivDetailsImage = (ImageView) findViewById(R.id.iv_detailsimage);
        llRobUser = (LinearLayout) findViewById(R.id.ll_robuser);
        tvRobUser = (TextView) findViewById(R.id.tv_robuser);
        ivRobImage = (ImageView) findViewById(R.id.iv_robimage);
        llImageText = (LinearLayout) findViewById(R.id.ll_image_text);
        tvDescribe = (TextView) findViewById(R.id.tv_details_describe);
        tvHttpUrl = (TextView) findViewById(R.id.tv_http_url);
        ivImages[0] = (ImageView) findViewById(R.id.iv_details_image1);
        ivImages[1] = (ImageView) findViewById(R.id.iv_details_image2);
        ivImages[2] = (ImageView) findViewById(R.id.iv_details_image3);
        ivImages[3] = (ImageView) findViewById(R.id.iv_details_image4);
        ivImages[4] = (ImageView) findViewById(R.id.iv_details_image5);
        ivImages[5] = (ImageView) findViewById(R.id.iv_details_image6);
        ivImages[6] = (ImageView) findViewById(R.id.iv_details_image7);
        ivImages[7] = (ImageView) findViewById(R.id.iv_details_image8);
        ivImages[8] = (ImageView) findViewById(R.id.iv_details_image9);
        llCopy = (LinearLayout) findViewById(R.id.ll_copy);
        llDownPic = (LinearLayout) findViewById(R.id.ll_down_pic);
        lvRobUser = (NoScrollingListView) findViewById(R.id.nslv_rob_usermeagess);
    }

    @Override
    public void init() {
        memberData = new ArrayList<MeagessData>();
        // 抢单用户的下一页：列表底部的"加载更多"，有下一页时才显示
        LinearLayout llFooter = new LinearLayout(this);
        tvMoreRobUser = new TextView(this);
        tvMoreRobUser.setText("加载更多");
        tvMoreRobUser.setTextColor(Color.parseColor("#999999"));
        tvMoreRobUser.setPadding(0, 20, 0, 20);
        tvMoreRobUser.setGravity(Gravity.CENTER);
        tvMoreRobUser.setVisibility(View.GONE);
        llFooter.addView(tvMoreRobUser, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The last argument false makes the footer row not selectable; it is added before
        // setAdapter.
        lvRobUser.addFooterView(llFooter, null, false);
        memberAdapter = new GrabMemberLstAdapter(memberData, this);
        lvRobUser.setAdapter(memberAdapter);
        // Opens on the details tab.
        selectTab(true);
        reload();
    }

    @Override
    public void addListeners() {
        llDetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareView(TaskDetailsActivity.this).showView(v);
            }
        });

        //抢单
        tvAptTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first load finishes are ignored.
                if (task == null) {
                    return;
                }
                // When logged out this opens login, whose result triggers a reload; on one's own
                // task it shows the message instead.
                if (checkOthersTask("不能接自己发布的任务")) {
                    acceptTask();
                }
            }
        });

        //支付任务金
        tvPayMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goPay uses receiveTask's commission when there is one, so the amount matches the
                // grab record.
                goPay();
            }
        });

        //提交成果
        tvSubmitResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiveTask == null) {
                    return;
                }
                // Either field may carry the record id; receiveTaskId is used when it is nonzero.
                // Example: receiveTaskId 0 and id 57 sends "57".
                long rtID = receiveTask.receiveTaskId != 0 ? receiveTask.receiveTaskId : receiveTask.id;
                Intent intent = new Intent(TaskDetailsActivity.this, TaskResultSubmitActivity.class);
                intent.putExtra("rtID", String.valueOf(rtID));
                intent.putExtra("taskID", taskId);
                // A RESULT_OK from submit makes this screen report RESULT_OK as well and reload.
                startActivityForResult(intent, getTag(TaskResultSubmitActivity.class));
            }
        });

        //拨打发布人电话
        ivTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task == null || TextUtils.isEmpty(task.phone)) {
                    showToast("暂无联系电话");
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + task.phone));
                startActivity(intent);
            }
        });

        //和发布人聊天
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task == null) {
                    return;
                }
                if (checkOthersTask("不能和自己聊天")) {
                    Intent intent = new Intent(TaskDetailsActivity.this, ChatActivity.class);
                    intent.putExtra("reciverID", task.memberID);
                    intent.putExtra("reciverName", task.sendName);
                    startActivity(intent);
                }
            }
        });

        llTaskDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(true);
            }
        });

        llRobUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(false);
            }
        });

        tvMoreRobUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detailsRequest appends this page, or lowers pageNo again if the request fails.
                pageNo++;
                detailsRequest();
            }
        });

        //打开任务链接
        tvHttpUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskDetailsActivity.this, WebViewActivity.class);
                intent.putExtra("LINK_URL", task.http_url);
                startActivity(intent);
            }
        });

        for (int i = 0; i < ivImages.length; i++) {
            // Final copy for the listener; the viewer opens at this index of images, which matches
            // the slot because slots are filled in order.
            final int position = i;
            ivImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaskDetailsActivity.this, ViewTaskImageActivity.class);
                    intent.putExtra("POSITION", position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGES", images);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        //复制任务描述
        llCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task == null || TextUtils.isEmpty(task.explain)) {
                    showToast("没有可复制的内容");
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("task", task.explain));
                showToast("已复制到剪贴板");
            }
        });

        //保存图片到相册
        llDownPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImages();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login, a reload fetches the user's own record, so the state and buttons fit the
        // logged-in user.
        if (requestCode == getTag(LoginActivity.class) && resultCode == RESULT_OK) {
            reload();
        } else if (requestCode == getTag(TaskResultSubmitActivity.class) && resultCode == RESULT_OK) {
            // Tells the caller that a result was submitted.
            setResult(RESULT_OK);
            reload();
        } else if (requestCode == getTag(TaskPayActivity.class)) {
            // 支付成功时 TaskPayActivity 会直接跳到接单列表；没付就回到这里，刷新待支付状态
            reload();
        }
    }

    /**
     * 从第一页重新加载任务详情和自己的抢单记录
     */
    private void reload() {
        // Page 1 makes detailsRequest clear the grabbers and redraw the task and its state.
        pageNo = 1;
        detailsRequest();
    }

    /**
     * 任务详情（含一页抢单用户），成功后再查自己的抢单记录
     */
    private void detailsRequest() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        // A logged-out user sends an empty member id.
        String memberID = UserInfo.getInstance() != null ? UserInfo.getInstance().id : "";
        new PublishTaskTerminalManage().detailsTaskRequest(taskId, memberID, pageNo, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                mDialogHelper.stopProgressDialog();
                // Only status 1 counts as success; otherwise data.msg or a generic message is
                // shown.
                if (data.status == 1) {
                    if (pageNo == 1) {
                        // Page 1 replaces the grabber list; later pages append to it.
                        memberData.clear();
                    }
                    if (data.data != null) {
                        if (data.data.task != null) {
                            task = data.data.task;
                        }
                        if (data.data.memberList != null) {
                            memberData.addAll(data.data.memberList);
                        }
                    }
                    memberAdapter.notifyDataSetChanged();
                    // The tab shows the server's totalCount when it exceeds what is loaded.
                    // Example: 10 loaded and totalCount 23 shows 抢单用户(23).
                    int total = memberData.size();
                    if (data.page != null) {
                        total = Math.max(data.page.totalCount, total);
                        // Load-more stays visible only while pageCount is above pageNo; e.g. with
                        // pageCount 3 it is shown after page 2 and hidden after page 3.
                        tvMoreRobUser.setVisibility(data.page.pageCount > pageNo ? View.VISIBLE : View.GONE);
                    } else {
                        tvMoreRobUser.setVisibility(View.GONE);
                    }
                    tvRobUser.setText("抢单用户(" + total + ")");
                    // The task and the user's own record are refreshed only on page 1, so
                    // load-more does not redraw them.
                    if (pageNo == 1) {
                        showTask();
                        receiveRequest();
                    }
                } else {
                    // Steps back so that the next load-more asks for the same page again.
                    if (pageNo > 1) {
                        pageNo--;
                    }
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
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    /**
     * 自己的抢单记录，只在登录时查询
     */
    private void receiveRequest() {
        // Cleared first, so being logged out or a failed lookup shows the no-record state instead
        // of an old record.
        receiveTask = null;
        if (UserInfo.getInstance() == null) {
            showState();
            return;
        }
        new PublishTaskTerminalManage().receiveTaskDetailSelect(taskId, UserInfo.getInstance().id, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1 && data.data != null) {
                    receiveTask = data.data.receiveTask;
                }
                // showState runs on every outcome, so the action buttons appear even when the
                // lookup fails.
                showState();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                showState();
            }
        });
    }

    /**
     * 抢单，成功后去支付任务金
     */
    private void acceptTask() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在提交，请稍候...");
        // Reached only through the grab button after checkOthersTask, so a user is logged in here.
        new DoTaskTerminalManage().addRecieveTaskRequest(UserInfo.getInstance().id, taskId, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                mDialogHelper.stopProgressDialog();
                if (data.status == 1) {
                    // The grab already changed server state, so the caller is told even if payment
                    // is never finished.
                    setResult(RESULT_OK);
                    if (data.data != null && data.data.receiveTask != null) {
                        // A returned record supplies the commission goPay uses; without one, goPay
                        // uses the formula.
                        receiveTask = data.data.receiveTask;
                    }
                    showToast("抢单成功");
                    // The pay screen opens at once; showState runs again only when the pay screen
                    // returns and reload runs.
                    goPay();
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

    /**
     * 支付任务金：有抢单记录的金额就用它，否则按规则算（酬劳300元以内6元，以上2%）
     */
    private void goPay() {
        double money;
        // A commission of 0 or less counts as absent.
        if (receiveTask != null && receiveTask.commission > 0) {
            money = receiveTask.commission;
        } else {
            double price = task != null ? CommentUtils.parseDouble(task.remuneration) : 0;
            // Examples: remuneration 250 or 300 gives 6; 500 gives 500 × 0.02 = 10.
            money = price <= 300 ? 6 : price * 0.02;
        }
        Intent intent = new Intent(TaskDetailsActivity.this, TaskPayActivity.class);
        intent.putExtra("GOALPAY", "TDETAILS");
        intent.putExtra("szTaskId", taskId);
        intent.putExtra("szMoney", CommentUtils.doubleFormt(money));
        // Any return from this screen triggers a reload in onActivityResult.
        startActivityForResult(intent, getTag(TaskPayActivity.class));
    }

    private void showTask() {
        if (task == null) {
            return;
        }
        tvTaskName.setText(task.title);
        tvPrice.setText("￥" + CommentUtils.doubleFormt(CommentUtils.parseDouble(task.remuneration)) + "/单");
        // An empty grabbed count shows 0; an empty remaining count falls back to people.
        tvJoin.setText("已抢" + (TextUtils.isEmpty(task.reservedfield2) ? "0" : task.reservedfield2) + "单");
        tvRemain.setText("剩余" + (TextUtils.isEmpty(task.reservedfield3) ? task.people : task.reservedfield3) + "单");
        tvTime.setText(CommentUtils.timeFormt(task.startDate) + " 至 " + CommentUtils.timeFormt(task.endDate));
        tvTimeReminder.setText(remainTime(task.endDate));
        tvDescribe.setText(task.explain);
        tvHttpUrl.setText(task.http_url);
        tvHttpUrl.setVisibility(TextUtils.isEmpty(task.http_url) ? View.GONE : View.VISIBLE);
        tvPhone.setText(task.phone);

        // Rebuilt on each page-1 load, so the slots match the latest task.
        images.clear();
        String[] urls = {task.image1, task.image2, task.image3, task.image4, task.image5,
                task.image6, task.image7, task.image8, task.image9};
        for (String url : urls) {
            // Empty fields and the literal text "null" are both treated as no image.
            if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                images.add(url);
            }
        }
        for (int i = 0; i < ivImages.length; i++) {
            if (i < images.size()) {
                ivImages[i].setVisibility(View.VISIBLE);
                // Thumbnails are resized to 320×320 and center-cropped; a failed load shows
                // no_pic.
                Picasso.with(this).load(images.get(i)).resize(320, 320).centerCrop()
                        .error(R.drawable.no_pic).into(ivImages[i]);
            } else {
                ivImages[i].setVisibility(View.GONE);
            }
        }
        // Saving is offered only when there is at least one image.
        llDownPic.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 已登录且任务不是自己发布的时返回 true；未登录时去登录，自己的任务提示 ownMsg
     */
    private boolean checkOthersTask(String ownMsg) {
        if (UserInfo.getInstance() == null) {
            Intent intent = new Intent(TaskDetailsActivity.this, LoginActivity.class);
            startActivityForResult(intent, getTag(LoginActivity.class));
            return false;
        }
        if (isMyTask()) {
            showToast(ownMsg);
            return false;
        }
        return true;
    }

    /**
     * Compares the logged-in id with the task's memberID; each caller has already checked that
     * task is not null.
     */
    private boolean isMyTask() {
        return UserInfo.getInstance() != null && UserInfo.getInstance().id != null
                && UserInfo.getInstance().id.equals(task.memberID);
    }

    /**
     * 按自己的抢单记录显示状态和可做的操作。ReceiveTask.status 按 bean 的说明：
     * 1待支付 9已付佣金（等待确认） 3进行中(isReturn为0时被退回) 5申请审核 6完成 12审核失败；
     * 12 里的已放弃、已超时、被拒绝看 Reservedfield1（接单列表的状态码 4、5、7）
     */
    private void showState() {
        // All three actions start hidden, and each branch below shows at most one of them.
        tvAptTask.setVisibility(View.GONE);
        tvPayMine.setVisibility(View.GONE);
        tvSubmitResult.setVisibility(View.GONE);
        if (task == null) {
            return;
        }
        boolean isMine = isMyTask();
        String szState = "";
        // With no record the grab button is shown, also on one's own task, where checkOthersTask
        // stops it on click.
        if (receiveTask == null) {
            szState = isMine ? "我发布的任务" : "未抢单";
            tvAptTask.setVisibility(View.VISIBLE);
        } else if (receiveTask.status == 1) {
            szState = "佣金等待付款";
            tvPayMine.setVisibility(View.VISIBLE);
        } else if (receiveTask.status == 9) {
            szState = "等待确认";
        } else if (receiveTask.status == 3) {
            if (receiveTask.isReturn == 0) {
                szState = "退回";
                tvSubmitResult.setText("重新提交");
            } else {
                szState = "进行中";
                tvSubmitResult.setText("提交成果");
            }
            tvSubmitResult.setVisibility(View.VISIBLE);
        } else if (receiveTask.status == 5) {
            szState = "待确认";
        } else if (receiveTask.status == 6) {
            szState = "已完成";
        } else if (receiveTask.status == 12) {
            if ("4".equals(receiveTask.Reservedfield1)) {
                szState = "已放弃";
            } else if ("5".equals(receiveTask.Reservedfield1)) {
                szState = "已超时";
            } else if ("7".equals(receiveTask.Reservedfield1)) {
                szState = "被拒绝";
            } else {
                szState = "审核失败";
            }
        }
        tvTaskState.setText(szState);

        // 发布人的联系方式只给抢了单的人（和发布人自己）看
        if (isMine || receiveTask != null) {
            llPhoneShow.setVisibility(View.VISIBLE);
            tvPhoneMessage.setVisibility(View.GONE);
        } else {
            llPhoneShow.setVisibility(View.GONE);
            tvPhoneMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 距结束时间的剩余时间
     */
    private String remainTime(String endDate) {
        try {
            // Parsed in the device's default time zone; a null or unparsable endDate ends in the
            // catch and returns an empty string.
            Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endDate);
            long diff = end.getTime() - new Date().getTime();
            if (diff < 0) {
                return "任务已过期";
            }
            // Example: a diff of 90,061,000 ms gives 1 day (86,400,000), 1 hour (3,600,000) and 1
            // minute (60,000); the leftover second is dropped.
            long days = diff / (24 * 3600 * 1000L);
            long hours = (diff - days * 24 * 3600 * 1000L) / (3600 * 1000L);
            long minutes = (diff - days * 24 * 3600 * 1000L - hours * 3600 * 1000L) / (60 * 1000L);
            return "剩余时间： " + days + "天" + hours + "小时" + minutes + "分";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * true 显示任务详情，false 显示抢单用户
     */
    private void selectTab(boolean details) {
        // Only visibility and colors change; both views keep their content.
        llImageText.setVisibility(details ? View.VISIBLE : View.GONE);
        lvRobUser.setVisibility(details ? View.GONE : View.VISIBLE);
        tvTaskDetails.setTextColor(Color.parseColor(details ? "#FF7200" : "#666666"));
        tvRobUser.setTextColor(Color.parseColor(details ? "#666666" : "#FF7200"));
        ivDetailsImage.setVisibility(details ? View.VISIBLE : View.INVISIBLE);
        ivRobImage.setVisibility(details ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 下载任务图片并存入系统相册
     */
    private void saveImages() {
        if (images.size() == 0) {
            showToast("没有可保存的图片");
            return;
        }
        // The counters start again for this batch of downloads.
        saveTargets.clear();
        saveCount = images.size();
        savedCount = 0;
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在保存，请稍候...");
        for (final String url : images) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // insertImage returns null when writing fails, so only non-null results are
                    // counted; the URL is stored as the image's description.
                    String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                            "task_" + taskId + "_" + System.currentTimeMillis(), url);
                    if (uri != null) {
                        savedCount++;
                    }
                    // Called on success and on failure alike, so the outstanding count always
                    // reaches zero.
                    onImageSaved(this);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    onImageSaved(this);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            saveTargets.add(target);
            // Picasso delivers Target callbacks on the main thread, so the counters are changed by
            // one thread only.
            Picasso.with(this).load(url).into(target);
        }
    }

    private void onImageSaved(Target target) {
        // Example: 3 images with one failure end with saveCount 0 and savedCount 2, which shows
        // 已保存2张图片到相册.
        saveTargets.remove(target);
        saveCount--;
        if (saveCount == 0) {
            mDialogHelper.stopProgressDialog();
            if (savedCount > 0) {
                showToast("已保存" + savedCount + "张图片到相册");
            } else {
                showToast("图片保存失败");
            }
        }
    }
}
