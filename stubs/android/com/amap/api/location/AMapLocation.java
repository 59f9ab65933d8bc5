package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK: a fix from Android's LocationManager with the city, district
 * and address that Android's Geocoder gave for it (null when it gave none; the error code says so).
 */
public class AMapLocation extends Location {

    private String city;
    private String district;
    private String address;
    private AMapException aMapException = new AMapException(AMapException.ERROR_NONE);

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapException getAMapException() {
        return aMapException;
    }

    void setAMapException(AMapException aMapException) {
        this.aMapException = aMapException;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }
}
