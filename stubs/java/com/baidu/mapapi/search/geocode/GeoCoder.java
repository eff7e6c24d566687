/*
 * Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode), written from this
 * app's calls (BDMapActivity: newInstance(), setOnGetGeoCodeResultListener, reverseGeoCode,
 * destroy). There is no address service: a reverse look-up answers on the main thread, as the
 * service's answer would arrive, with the point it was asked about and an address written out from
 * its coordinates, e.g. "北纬36.124502 东经112.886290".
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a look-up; returns false, and nothing is answered, when there is no option. An option
     * without a location is answered with RESULT_NOT_FOUND.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null)
            return false;
        final LatLng location = option.location;
        final ReverseGeoCodeResult result = location == null
                ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null)
                : new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, addressOf(location), location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Ends the coder: a look-up not yet answered is dropped, and none is answered later. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static String addressOf(LatLng location) {
        return String.format(Locale.US, "%s%.6f %s%.6f",
                location.latitude >= 0 ? "北纬" : "南纬", Math.abs(location.latitude),
                location.longitude >= 0 ? "东经" : "西经", Math.abs(location.longitude));
    }
}
