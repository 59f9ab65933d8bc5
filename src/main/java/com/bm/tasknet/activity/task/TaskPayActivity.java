/*
 * Pays for a task, either through Alipay via MyPay or from the user's account balance, in one of
 * three flows chosen by the intent extra GOALPAY: "TDETAILS", "SUBMIT" or "PayTask". init reads
 * the amount and ids from the intent, then loads the balance to decide which of the two payment
 * checkboxes can be chosen. The pay button sends an Alipay payment to payForAli, whose result
 * comes back through mHandler. A balance payment goes first through ifHavePayPwd and a password
 * screen started for a result, and only then to payForYuE. Every successful path ends in
 * toAcvitity, which navigates according to the same flow string.
 */
package com.bm.tasknet.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.MyPay;
import com.alipay.sdk.pay.PayResult;
import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.tasknet.AppManager;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForPublishActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForReceiveActivity;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.getmoney.CommissionManagementManage;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.logic.taskterminal.DoTaskTerminalManage;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.utils.CommentUtils;
import com.bm.tasknet.utils.http.URLs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class TaskPayActivity extends BaseActivity {

    private TextView tvGoPay;
    private LinearLayout llRewardBack;
    private LinearLayout llExplain;
    private CheckBox cbAlipay;
    private CheckBox cbYuepay;
    private RelativeLayout rlAlipay;
    private RelativeLayout rlYuepay;
    TextView tv_balance;
    TextView tv_title;
    private TextView tv_pay_money;
    /**
     * Flow selector from the GOALPAY extra; init, payForAli, payForYuE and toAcvitity each compare
     * it against "TDETAILS", "SUBMIT" and "PayTask", so any other value matches none of their
     * branches.
     */
    String szFromActivity;
    String szPayMoney = "0.01"; //默认　分　支付金额[单位元]
    String taskID = "";
    /**
     * Comma-separated worker ids from the intent, used only by the PayTask flow.
     */
    String szWorkerId = "";
    /**
     * Integer amount from the topMoney extra (0 when absent); in the SUBMIT flow it is sent
     * alongside the remainder, szPayMoney minus this value.
     */
    int topMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskreward);
        // findViews has to run before init, because init writes into tv_pay_money and the balance
        // callback touches the checkboxes and rows.
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        llExplain = (LinearLayout) findViewById(R.id.ll_explain);
        llRewardBack = (LinearLayout) findViewById(R.id.ll_reward_back);
        tvGoPay = (TextView) findViewById(R.id.tv_go_pay);
        cbAlipay = (CheckBox) findViewById(R.id.cb_alipay);
        cbYuepay = (CheckBox) findViewById(R.id.cb_yue_pay);

        rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rlYuepay = (RelativeLayout) findViewById(R.id.rl_yue_pay);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
    }

    @Override
    public void init() {
        szFromActivity = getIntent().getStringExtra("GOALPAY");
        // Overwrites the default with the caller's amount, which is later parsed as a double for
        // the balance comparison and for the SUBMIT remainder.
        szPayMoney = getIntent().getStringExtra("szMoney");
        topMoney = getIntent().getIntExtra("topMoney", 0);
        taskID = getIntent().getStringExtra("szTaskId");
        szWorkerId = getIntent().getStringExtra("szWorkerId");
        tv_pay_money.setText(CommentUtils.doubleFormt(szPayMoney));
        if ("TDETAILS".equals(szFromActivity)) {
            llExplain.setVisibility(View.VISIBLE);
            tv_title.setText("任务金");
        } else if ("SUBMIT".equals(szFromActivity)) {
            llExplain.setVisibility(View.GONE);
            tv_title.setText("置顶金");
        } else if ("PayTask".equals(szFromActivity)) {
            llExplain.setVisibility(View.GONE);
            tv_title.setText("任务酬金");
        }

        //查询余额
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        // The balance lookup decides which payment option may be chosen; the progress dialog
        // opened above is closed in both callbacks.
        MemberCenterManage mcManager = new MemberCenterManage();
        mcManager.memberAccountSearch(UserInfo.getInstance().id, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    if (data.data != null && data.data.account != null) {
                        // A missing balance is treated as zero, so for any positive amount the
                        // comparison below takes the Alipay-only branch.
                        if (TextUtils.isEmpty(data.data.account.balance)) {
                            data.data.account.balance = "0.00";
                        }
                        tv_balance.setText("余额支付（￥" + CommentUtils.doubleFormt(data.data.account.balance) + "）");

                        // Example: a balance of 20.00 and an amount of 12.50 preselects balance
                        // payment; a balance of 5.00 forces Alipay, disables the balance checkbox
                        // and makes its row unclickable.
                        if (CommentUtils.parseDouble(data.data.account.balance) >= CommentUtils.parseDouble(szPayMoney)) {
                            cbYuepay.setChecked(true);
                        } else {
                            cbAlipay.setChecked(true);
                            cbYuepay.setChecked(false);
                            cbYuepay.setEnabled(false);
                            rlYuepay.setClickable(false);
                        }
                    } else {
                        // A response without account data is handled the same way as an
                        // insufficient balance.
                        cbAlipay.setChecked(true);
                        cbYuepay.setChecked(false);
                        cbYuepay.setEnabled(false);
                        rlYuepay.setClickable(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(data.msg)) {
                        showToast(data.msg);
                    } else {
                        showToast("服务器返回错误！");
                    }
                }
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
            }
        });

    }

    @Override
    public void addListeners() {
        tvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opened here is closed by whichever path ends the attempt: mHandler
                // for Alipay, the password-check or payment callbacks for the balance, or right
                // away when no method is checked.
                mDialogHelper.startProgressDialog();
                mDialogHelper.setDialogMessage("正在提交，请稍候...");

                if (cbAlipay.isChecked()) {
                    payForAli();
                } else if (cbYuepay.isChecked()) {
                    ifHavePayPwd();
                } else {
                    mDialogHelper.stopProgressDialog();
                    showToast("请选择支付方式");
                }
            }
        });

        llRewardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Clicking a row checks its own box and unchecks the other, so choosing through the rows
        // keeps the two methods exclusive.
        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAlipay.setChecked(true);
                cbYuepay.setChecked(false);
            }
        });

        rlYuepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbYuepay.setChecked(true);
                cbAlipay.setChecked(false);
            }
        });
    }

    //支付宝支付
    private void payForAli() {
        // Each branch builds an underscore-joined trade number and passes its own notify URL to
        // MyPay, along with mHandler to receive the client-side result.
        MyPay myPay = new MyPay();
        if ("SUBMIT".equals(szFromActivity)) {
            // Example: amount "12.50" with topMoney 10 gives a remainder of 2.5, formatted by
            // doubleFormt, so the trade number ends in _10_ followed by that string.
            String otherMoney = CommentUtils.doubleFormt(Double.valueOf(szPayMoney) - topMoney);
            String tradeNo = getOutTradeNo() + "_" + UserInfo.getInstance().id + "_" + taskID + "_" + topMoney + "_" + otherMoney;
            myPay.pay(mHandler, tradeNo, szPayMoney, TaskPayActivity.this,
                    URLs.POST_topPayment_notify);
        } else if ("TDETAILS".equals(szFromActivity)) {
            String tradeNo = getOutTradeNo() + "_" + UserInfo.getInstance().id + "_" + taskID;
            myPay.pay(mHandler, tradeNo, szPayMoney, TaskPayActivity.this,
                    URLs.POST_reTaskpayment_notify);
        } else if ("PayTask".equals(szFromActivity)) {
            // Example: worker ids "7,9" become "7_9", which keeps the whole trade number
            // underscore-delimited.
            String szWorkerIds = szWorkerId.replace(",", "_");
            String tradeNo = getOutTradeNo() + "_" + UserInfo.getInstance().id +
                    "_" + taskID + "_" + szWorkerIds;
            myPay.pay(mHandler, tradeNo, szPayMoney, TaskPayActivity.this,
                    URLs.POST_seTaskPayment_notify);
        }

    }

    //余额支付
    private void payForYuE() {
        // Runs only after the password screen returns RESULT_OK (see onActivityResult); the three
        // branches mirror payForAli but charge the balance directly through the server with the
        // same amounts.
        if ("SUBMIT".equals(szFromActivity)) {
            PublishTaskTerminalManage pttManager = new PublishTaskTerminalManage();
            String otherMoney = CommentUtils.doubleFormt(Double.valueOf(szPayMoney) - topMoney);
            // topMoney is sent as its integer string, so 10 becomes "10".
            pttManager.topPaymentRequest(UserInfo.getInstance().id, taskID, topMoney+"", otherMoney, new BaseLogic.NListener<BaseData>() {
                @Override
                public void onResponse(BaseData data) {
                    mDialogHelper.stopProgressDialog();
                    if (data.status == 1) {
                        showToast("支付成功");
                        toAcvitity();
                    } else {
                        // A failure without a message closes the dialog silently and leaves the
                        // user on this screen.
                        if (!TextUtils.isEmpty(data.msg)) {
                            showToast(data.msg);
                        }
                    }
                }

                @Override
                public void onErrResponse(VolleyError error) {
                    mDialogHelper.stopProgressDialog();
                    // On a network error the balance is reloaded through init, which also re-reads
                    // the intent extras and resets the checkbox state from the new balance.
                    init();
                }
            });
        } else if ("TDETAILS".equals(szFromActivity)) {
            DoTaskTerminalManage dttManager = new DoTaskTerminalManage();
            dttManager.paymentRequest(UserInfo.getInstance().id, taskID, szPayMoney, new BaseLogic.NListener<BaseData>() {
                @Override
                public void onResponse(BaseData data) {
                    mDialogHelper.stopProgressDialog();
                    if (data.status == 1) {
                        showToast("支付成功");
                        toAcvitity();
                    } else {
                        if (!TextUtils.isEmpty(data.msg)) {
                            showToast(data.msg);
                        }
                    }
                }

                @Override
                public void onErrResponse(VolleyError error) {
                    mDialogHelper.stopProgressDialog();
                    init();
                }
            });
        } else if ("PayTask".equals(szFromActivity)) {
            PublishTaskTerminalManage pttManager = new PublishTaskTerminalManage();
            pttManager.seTaskPayment(UserInfo.getInstance().id, szWorkerId, taskID, szPayMoney, new BaseLogic.NListener<BaseData>() {

                @Override
                public void onResponse(BaseData data) {
                    mDialogHelper.stopProgressDialog();
                    if (data.status == 1) {
                        showToast("支付成功");
                        toAcvitity();
                    } else {
                        if (!TextUtils.isEmpty(data.msg)) {
                            showToast(data.msg);
                        }
                    }
                }

                @Override
                public void onErrResponse(VolleyError error) {
                    mDialogHelper.stopProgressDialog();
                    init();
                }
            });
        }

    }

    /**
     * Receives the messages posted by MyPay; what 1 carries the raw result string, which PayResult
     * parses into a status code.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        mDialogHelper.stopProgressDialog();
                        showToast("支付成功");
                        toAcvitity();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        mDialogHelper.stopProgressDialog();
                        // The pending and failed outcomes keep the user on this screen, so the pay
                        // button can be pressed again.
                        showToast("支付结果确认中");

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        mDialogHelper.stopProgressDialog();
                        showToast("支付失败");

                    }
                    break;
                }
                case 2: {
                    // Shows the object carried by a what 2 message as text; this case leaves the
                    // progress dialog as it is.
                    showToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Builds the key from a ten-digit month-day-hour-minute-second stamp followed by the decimal
     * form of a random int, cut to the first 15 characters. Example: at 04-12 15:30:45 with random
     * 123456789, "0412153045123456789" becomes "041215304512345". A negative random value puts a
     * minus sign right after the stamp.
     */
    public String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    private void toAcvitity() {
        if ("TDETAILS".equals(szFromActivity)) {
            //更新之前的接受弹窗
            try {
                // Finishes activities from the top of the AppManager stack until MainActivity is
                // current, then asks it to reload its tasks; any exception thrown here is ignored,
                // and the receive list is still opened.
                while (!(AppManager.getAppManager().currentActivity() instanceof MainActivity)) {
                    AppManager.getAppManager().finishActivity();
                }
                ((MainActivity) AppManager.getAppManager().currentActivity()).initTaskRequest();
            } catch (Exception e) {

            }
            Intent acceptintent = new Intent(AppManager.getAppManager().currentActivity(),
                    TaskLstForReceiveActivity.class);
            startActivity(acceptintent);
        }
        if ("SUBMIT".equals(szFromActivity)) {
            //更新之前的置顶窗口
            try {
                // The same stack unwinding as in TDETAILS, without a reload; a failure is only
                // logged before the publish list opens.
                while (!(AppManager.getAppManager().currentActivity() instanceof MainActivity)) {
                    AppManager.getAppManager().finishActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent sentintent = new Intent(AppManager.getAppManager().currentActivity(),
                    TaskLstForPublishActivity.class);
            startActivity(sentintent);
        }
        if ("PayTask".equals(szFromActivity)) {
            // The PayTask flow returns RESULT_OK to its caller instead of navigating, so the
            // caller can refresh its task details.
            setResult(RESULT_OK);
            Log.d("需要刷新任务详情", "去刷新");
            finish();
        }
    }

    /**
     * 判断是否有支付密码
     */
    private void ifHavePayPwd() {
        // The server's answer decides between verifying an existing payment password and setting
        // up a new one.
        CommissionManagementManage comManage = new CommissionManagementManage();
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在校验...");
        comManage.ifHavaPayPwd(UserInfo.getInstance().id, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    mDialogHelper.stopProgressDialog();
                    if (data.data != null) {

                        // Only the verification screen is started for a result; the setup screen
                        // does not resume the payment, so the user has to press pay again
                        // afterwards.
                        if (data.data.exist) {
                            //验证密码
                            Intent intent = new Intent(TaskPayActivity.this, PassworldVerificationActivity.class);
                            // Passes the displayed, formatted amount rather than the raw
                            // szPayMoney.
                            intent.putExtra("money", tv_pay_money.getText().toString());
                            startActivityForResult(intent, BaseActivity.getTag(PassworldVerificationActivity.class));
                        } else {
                            //设置密码
                            Intent intent = new Intent(TaskPayActivity.this, PassworldSettingActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    mDialogHelper.stopProgressDialog();
                    ToastMgr.show(data.msg);
                }

            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code has to match the tag used in ifHavePayPwd; any other result, including
        // a cancelled verification, leaves the payment undone.
        if (requestCode == BaseActivity.getTag(PassworldVerificationActivity.class)
                && resultCode == RESULT_OK) {
            payForYuE();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
