/*
 * Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map), written from this app's
 * calls (BDMapActivity): new MarkerOptions().position(LatLng).icon(BitmapDescriptor).title(String).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** A marker needs a position and an icon. */
    @Override
    Overlay createOverlay() {
        if (position == null)
            throw new IllegalArgumentException("marker's position can not be null");
        if (icon == null)
            throw new IllegalArgumentException("marker's icon can not be null");
        return new Marker(position, icon, title);
    }
}
