/*
 * Stand-in for the Baidu map SDK's LatLng (com.baidu.mapapi.model), written from this app's calls
 * (BDMapActivity): a point built from latitude and longitude, read through its two fields.
 */
package com.baidu.mapapi.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
