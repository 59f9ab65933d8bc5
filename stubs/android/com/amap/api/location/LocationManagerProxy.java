/*
 * Keeps one system LocationListener per AMapLocationListener in a map, so that removeUpdates and
 * destory can find and unregister it. Asking again for the same listener first drops its old
 * registration. Each fix is reverse-geocoded before the listener sees it.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK: hands on the fixes of Android's LocationManager to an
 * {@link AMapLocationListener} as {@link AMapLocation}, with city, district and address from
 * Android's Geocoder (asked in Chinese, on the main thread). Provider "lbs" means the network
 * provider (or any enabled one without it).
 */
public class LocationManagerProxy {

    private static final String LBS = "lbs";

    private final Context context;
    private final LocationManager locationManager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * 请求定位，结果在主线程回调
     */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        String systemProvider = provider;
        if (LBS.equals(provider)) {
            systemProvider = lbsProvider();
            if (systemProvider == null) {
                return;
            }
        }
        LocationListener systemListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toAMapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        removeUpdates(listener);
        listeners.put(listener, systemListener);
        locationManager.requestLocationUpdates(systemProvider, minTime, minDistance, systemListener, Looper.getMainLooper());
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener systemListener = listeners.remove(listener);
        if (systemListener != null) {
            locationManager.removeUpdates(systemListener);
        }
    }

    /**
     * 停止所有定位 (sic)
     */
    public void destory() {
        for (LocationListener systemListener : listeners.values()) {
            locationManager.removeUpdates(systemListener);
        }
        listeners.clear();
    }

    private String lbsProvider() {
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        for (String enabled : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(enabled)) {
                return enabled;
            }
        }
        return null;
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        try {
            // The Geocoder lookup runs synchronously on the main looper for every fix, and a
            // failed lookup turns into error code 2 rather than an exception.
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                aMapLocation.setAMapException(new AMapException(AMapException.ERROR_NO_ADDRESS));
            } else {
                Address address = addresses.get(0);
                aMapLocation.setCity(address.getLocality());
                aMapLocation.setDistrict(address.getSubLocality());
                if (address.getMaxAddressLineIndex() >= 0) {
                    aMapLocation.setAddress(address.getAddressLine(0));
                }
            }
        } catch (IOException e) {
            aMapLocation.setAMapException(new AMapException(AMapException.ERROR_GEOCODER));
        }
        return aMapLocation;
    }
}
