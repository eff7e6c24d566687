/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map), written from this
 * app's calls (BDMapActivity): newMapStatus(MapStatus).
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    /**
     * This is the only factory method in this stub. The SDK's MapStatusUpdateFactory also builds
     * updates from a point alone (newLatLng) or from a zoom level (zoomTo, zoomIn, zoomOut).
     */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        if (status == null)
            return null;
        return new MapStatusUpdate(status);
    }
}
