/*
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), written from this
 * app's calls (BDMapActivity implements onReceiveLocation).
 */
package com.baidu.location;

public interface BDLocationListener {
    /** A fix, or null when the device knows no location. */
    void onReceiveLocation(BDLocation location);
}
