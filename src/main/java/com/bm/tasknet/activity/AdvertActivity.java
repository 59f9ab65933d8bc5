/*
 * Shows a splash advert fetched through HomePagerManager, then opens MainActivity and closes
 * itself. The fetch result picks the path. Only a successful response whose ad has status 0 loads
 * the image and starts the countdown in timerRunnable. Every other response, and a network error,
 * goes straight to toMain. The countdown, a tap on the time label and the error paths all end in
 * toMain. Removing timerRunnable in the tap handler and in onDestroy keeps a pending tick from
 * opening MainActivity again.
 */
package com.bm.tasknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.HomePagerManager;
import com.squareup.picasso.Picasso;

/**
 * 引导广告
 */
public class AdvertActivity extends BaseActivity {
    private ImageView ivAdImg;
    private TextView tvTime;
    //剩余时间
    private int restTime = 5;
    private Handler timerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        ivAdImg = (ImageView) findViewById(R.id.iv_ad_img);
        tvTime = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    public void init() {
        getAd();
        timerHandler = new Handler();
    }

    private void getAd() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        HomePagerManager pm = new HomePagerManager();
        pm.initAd(new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                // The advert is shown only for response status 1 with an ad whose own status is 0.
                // Null data, a null ad, any other ad status or any other response status skips it.
                if (data.status == 1) {
                    if (data.data != null && data.data.ad != null) {
                        if (data.data.ad.status==0) {
                            Picasso.with(AdvertActivity.this).load(data.data.ad.image).error(R.drawable.no_pic).fit().into(ivAdImg);
                            // Reset before posting so each countdown starts from 5. The zero delay
                            // makes the first tick show "5秒" right away on the main loop.
                            restTime = 5;
                            timerHandler.postDelayed(timerRunnable, 0);
                        } else {
                            toMain();
                        }
                    } else toMain();
                } else {
                    if (!TextUtils.isEmpty(data.msg))
                        showToast(data.msg);
                    toMain();
                }
                // The dialog is closed on every success path, including those that have already
                // called toMain.
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                toMain();
            }
        });
    }

    @Override
    public void addListeners() {
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drop the pending tick so the countdown can't call toMain() a second time after
                // the skip.
                timerHandler.removeCallbacks(timerRunnable);
                toMain();
            }
        });
    }

    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // Trace from restTime 5: ticks one second apart show 5秒, 4秒, 3秒 and 2秒. The tick that
            // shows 1秒 drops restTime to 0 and calls toMain at once, about 4 seconds after the
            // first tick.
            tvTime.setText(restTime + "秒");
            restTime--;
            if (restTime > 0) {
                timerHandler.postDelayed(this, 1000);
            } else if (restTime == 0) {
                toMain();
            }
        }

    };

    @Override
    protected void onDestroy() {
        // A countdown still pending when the screen is left must not open MainActivity.
        timerHandler.removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    /**
     * 跳转到广告之后的界面
     */
    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
