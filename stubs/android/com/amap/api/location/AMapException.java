package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK: the error state of an {@link AMapLocation}.
 */
public class AMapException {

    /** 定位成功，地址已取得 */
    public static final int ERROR_NONE = 0;
    /** Geocoder 没有给出地址 */
    public static final int ERROR_NO_ADDRESS = 1;
    /** Geocoder 出错(无网络或服务不可用) */
    public static final int ERROR_GEOCODER = 2;

    private final int errorCode;

    public AMapException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
