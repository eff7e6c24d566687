/*
 * Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map), written from this app's
 * calls (BDMapActivity): what BaiduMap.addOverlay takes; MarkerOptions is the one kind the app uses.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    /** Makes the overlay these options describe. */
    abstract Overlay createOverlay();
}
