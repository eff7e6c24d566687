/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), written from this app's
 * calls (BDMapActivity: getLatitude, getLongitude): one location fix, as LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
