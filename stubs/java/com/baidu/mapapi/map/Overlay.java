/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map), written from this app's calls
 * (BDMapActivity casts the result of BaiduMap.addOverlay to Marker): something shown on a map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    /** The map showing this overlay, null once removed. */
    BaiduMap map;

    /** Takes this overlay off its map; a second call does nothing. */
    public void remove() {
        if (map != null)
            map.removeOverlay(this);
    }

    /** Redraws the map this overlay is on, after a change that shows. */
    void refresh() {
        if (map != null)
            map.refresh();
    }
}
