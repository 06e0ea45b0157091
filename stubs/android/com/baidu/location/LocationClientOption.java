package com.baidu.location;

/**
 * Stand-in for Baidu's LocationClientOption. The stand-in client answers once per start from the
 * newest last known fix, in the device's coordinates, so only isNeedAddress changes what it does.
 */
public class LocationClientOption {
    boolean needAddress;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setAddrType(String addrType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
