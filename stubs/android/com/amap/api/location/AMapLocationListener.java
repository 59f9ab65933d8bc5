package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the AMap location SDK: a LocationListener that also receives the fixes with their
 * address, as {@link AMapLocation}.
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation aMapLocation);
}
