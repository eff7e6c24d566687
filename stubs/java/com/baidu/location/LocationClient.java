/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), written from this app's
 * calls (BDMapActivity: new LocationClient(Context), registerLocationListener,
 * unRegisterLocationListener, setLocOption, start, stop). There is no Baidu location service:
 * start() reports, once and on the main thread, the newest location the device's LocationManager
 * last knew (GPS and network providers when the option opens GPS, else network and passive), or
 * null when it knows none or may not be asked. The coordinates are passed on as the platform gives
 * them, whatever coordinate type was asked for.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started)
                return;
            BDLocation location = getLastKnownLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners))
                listener.onReceiveLocation(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null)
            this.option = option;
    }

    /** Starts locating; the fix is reported after this call returns. */
    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    /** Stops locating; a fix not yet reported is dropped. */
    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** The device's newest known location from the providers the option allows, or null. */
    public BDLocation getLastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null)
            return null;
        String[] providers = option.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        Location newest = null;
        for (String provider : providers) {
            Location known;
            try {
                known = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                known = null;
            }
            if (known != null && (newest == null || known.getTime() > newest.getTime()))
                newest = known;
        }
        if (newest == null)
            return null;
        BDLocation location = new BDLocation();
        location.setLatitude(newest.getLatitude());
        location.setLongitude(newest.getLongitude());
        return location;
    }
}
