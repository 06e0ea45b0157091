package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationClientOption. The stand-in client answers once per start from
 * the newest last known fix, so only needAddress changes what it does.
 */
public class AMapLocationClientOption {
    boolean needAddress = true;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }
}
