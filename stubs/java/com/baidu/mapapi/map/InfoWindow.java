/*
 * Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map), written from this app's calls
 * (BDMapActivity): new InfoWindow(View, LatLng, int yOffset), shown by BaiduMap.showInfoWindow. The
 * view is placed centred above the point, its bottom yOffset pixels below it (negative is higher).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        if (view == null || position == null)
            throw new IllegalArgumentException("view and position can not be null");
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
