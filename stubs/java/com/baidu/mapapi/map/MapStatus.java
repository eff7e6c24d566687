/*
 * Stand-in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map), written from this app's calls
 * (BDMapActivity): the map's centre (target) and zoom level, made with MapStatus.Builder.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    /**
     * Only the centre and zoom are kept. The SDK's MapStatus and its Builder also carry a rotation
     * and an overlook (tilt), which this stub's map never has.
     */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Builds a status; a part left unset (null target, no zoom) keeps the map's current value when applied. */
    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
