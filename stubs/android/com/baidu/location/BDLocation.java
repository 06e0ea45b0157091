package com.baidu.location;

/**
 * Stand-in for Baidu's BDLocation: the city of a fix. A failed fix has no city.
 */
public class BDLocation {
    String city;

    public String getCity() {
        return city;
    }
}
