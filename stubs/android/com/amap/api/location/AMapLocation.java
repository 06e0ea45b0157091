package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation: a Location with its city. A failed fix has no city.
 */
public class AMapLocation extends Location {
    String city;

    AMapLocation() {
        super("lbs");
    }

    public String getCity() {
        return city;
    }
}
