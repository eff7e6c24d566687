/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), written from this
 * app's calls (BDMapActivity: setAddrType("all"), setCoorType("bd09ll"), disableCache(true),
 * setIsNeedAddress, setOpenGps, setIsNeedAltitude). Of these only the GPS choice changes what the
 * stand-in LocationClient reports; the rest are kept as asked.
 */
package com.baidu.location;

public class LocationClientOption {
    String addrType;
    String coorType;
    boolean cacheDisabled;
    boolean needAddress;
    boolean openGps;
    boolean needAltitude;

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAltitude(boolean needAltitude) {
        this.needAltitude = needAltitude;
    }
}
