package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationListener.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
