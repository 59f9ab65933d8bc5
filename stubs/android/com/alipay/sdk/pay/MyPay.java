package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Alipay client: billing is not rebuilt. A payment is unpaid (resultStatus 6001)
 * unless a test's own {@link #setPaid(boolean)} call made it paid; then the trade is first
 * posted to notify_url as the payment service would, and resultStatus 9000 follows.
 * Answers reach the handler as msg.what 1 with the result string as msg.obj.
 */
public class MyPay {

    private static final String TAG = "MyPay";
    /** 支付结果 */
    private static final int SDK_PAY_FLAG = 1;

    private static volatile boolean paid = false;

    /**
     * 之后的支付是否成功(测试用，应用代码不调用；默认 false)
     */
    public static void setPaid(boolean paid) {
        MyPay.paid = paid;
    }

    /**
     * 支付 amount 元，结果发给 handler
     */
    public void pay(final Handler handler, final String outTradeNo, final String amount, Activity activity, final String notifyUrl) {
        if (!paid) {
            Message msg = handler.obtainMessage(SDK_PAY_FLAG, "resultStatus={6001};memo={用户中途取消};result={}");
            handler.sendMessage(msg);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                notifyTrade(notifyUrl, outTradeNo, amount);
                String result = "out_trade_no=" + outTradeNo + "&total_fee=" + amount + "&trade_status=TRADE_SUCCESS";
                Message msg = handler.obtainMessage(SDK_PAY_FLAG, "resultStatus={9000};memo={};result={" + result + "}");
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 像支付服务一样把交易结果 POST 到 notify_url
     */
    private static void notifyTrade(String notifyUrl, String outTradeNo, String amount) {
        HttpURLConnection conn = null;
        try {
            String body = "out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8")
                    + "&trade_status=TRADE_SUCCESS"
                    + "&total_fee=" + URLEncoder.encode(amount, "UTF-8");
            byte[] bytes = body.getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            Log.i(TAG, "notify " + notifyUrl + " -> " + conn.getResponseCode());
        } catch (IOException e) {
            Log.w(TAG, "notify " + notifyUrl + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
