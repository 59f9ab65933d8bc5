/*
 * Shows the welcome screen while it asks AMap for the device location, fills the shared CityInfo
 * with the result and then opens the next screen. Either a location callback or a 5-second
 * fallback, whichever comes first, sets isLocationOver and calls toMain. The fallback restores the
 * last saved city from preferences. toMain keeps the screen up for at least 3 seconds from init.
 * It then opens AdvertActivity on later launches, or GuidancePagerActivity on the first launch,
 * and records that the app has been opened.
 */
package com.bm.tasknet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.CityInfo;
import com.bm.tasknet.utils.http.AppConstant;

import java.util.Calendar;

//首页欢迎界面
public class WelcomeActivity extends BaseActivity implements AMapLocationListener {

    private LocationManagerProxy mAMapLocationManager;
    private Handler handler_location = new Handler();
    /**
     * Set by whichever of the location callback and the fallback runs first, so only that one
     * reaches toMain.
     */
    private boolean isLocationOver = false;
    /**
     * Start time taken in init, which toMain uses to hold the screen for at least 3 seconds.
     */
    private Calendar cAppBeginTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_app_welcome);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {

    }

    @Override
    public void init() {
        cAppBeginTime = Calendar.getInstance();
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);

        // Fallback for when no location callback has arrived within 5 seconds. Location is
        // stopped, and CityInfo takes the values saved under these keys, which onLocationChanged
        // writes on success. With nothing saved, it gets the failure text and LOCATION 2.
        handler_location.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLocationOver) {
                    stopLocation();
                    SharedPreferences sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
                    CityInfo.getInstance().cityName = sharedPreferences.getString("CityInfo_getInstance_cityName", "定位失败");
                    CityInfo.getInstance().LOCATION = sharedPreferences.getInt("CityInfo_getInstance_LOCATION", 2);
                    CityInfo.getInstance().District = sharedPreferences.getString("CityInfo_getInstance_District", "定位失败");
                    CityInfo.getInstance().Address = sharedPreferences.getString("CityInfo_getInstance_Address", "定位失败");
                    isLocationOver = true;
                    toMain();
                }
            }
        }, 5000);
    }

    @Override
    public void addListeners() {

    }

    /**
     * 跳转到主界面
     */
    private void toMain() {
        Calendar cAppWelcomeCloseTime = Calendar.getInstance();
        long time = cAppWelcomeCloseTime.getTimeInMillis() - cAppBeginTime.getTimeInMillis();
        // Remaining wait up to 3 seconds, floored at zero. A callback at 1200 ms waits 1800 ms
        // more, while the 5-second fallback gives -2000 and so waits 0.
        long sleepTime = 3000L - time;
        sleepTime = sleepTime >= 0 ? sleepTime : 0;
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Nothing opens once the user has left the welcome screen.
                if (isFinishing()) {
                    return;
                }
                // The isOpened flag picks the next screen: set means the advert, unset means the
                // guide. The guide path sets the flag, so later launches go to the advert.
                if (AppConstant.spIsFirstApp.getBooleanByKey("isOpened", false)) {
                    Intent intent = new Intent(WelcomeActivity.this, AdvertActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(WelcomeActivity.this, GuidancePagerActivity.class);
                    startActivity(intent);
                    AppConstant.spIsFirstApp.setBooleanByKey("isOpened", true);
                }
                finish();
            }
        };
        handler.sendEmptyMessageDelayed(0, sleepTime);
    }

    /**
     * 停止定位并释放资源
     */
    private void stopLocation() {
        // The null check and reset make a second call do nothing, since onPause and the fallback
        // can both call this.
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    @Override
    protected void onDestroy() {
        // The 5-second fallback must not open the next screen after the user left.
        handler_location.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * These four plain LocationListener callbacks are required by the interface and do nothing;
     * only the AMapLocation callback below is used.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A result counts only with error code 0 and a city that is neither empty nor the literal
        // text null. Only then are the values saved to preferences for the fallback and LOCATION
        // set to 1.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            String city = aMapLocation.getCity();
            String district = aMapLocation.getDistrict();
            String address = aMapLocation.getAddress();
            if (!TextUtils.isEmpty(city) && !city.equals("null")) {
                SharedPreferences mySharedPreferences = this.getSharedPreferences("test", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("CityInfo_getInstance_cityName", city);
                editor.putInt("CityInfo_getInstance_LOCATION", 1);
                editor.putString("CityInfo_getInstance_District", district);
                editor.putString("CityInfo_getInstance_Address", address);
                editor.commit();

                CityInfo.getInstance().cityName = city;
                CityInfo.getInstance().LOCATION = 1;
                CityInfo.getInstance().District = district;
                CityInfo.getInstance().Address = address;
            } else {
                CityInfo.getInstance().cityName = "定位失败";
                CityInfo.getInstance().LOCATION = 2;
                CityInfo.getInstance().District = "定位失败";
                CityInfo.getInstance().Address = "定位失败";
            }
        } else {
            CityInfo.getInstance().cityName = "定位失败";
            CityInfo.getInstance().LOCATION = 2;
            CityInfo.getInstance().District = "定位失败";
            CityInfo.getInstance().Address = "定位失败";
        }
        // Later callbacks still update CityInfo but no longer reach toMain.
        if (!isLocationOver) {
            isLocationOver = true;
            toMain();
        }
    }

}
