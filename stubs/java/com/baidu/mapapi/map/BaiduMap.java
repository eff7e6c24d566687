/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), written from this app's calls
 * (BDMapActivity): the map of a MapView. It keeps the map status (centre and zoom), the overlays
 * added to it and the info window shown, and tells the listeners when the status changes (through
 * setMapStatus, animateMapStatus, or the user dragging or zooming the view), when a marker is tapped
 * and when the map has loaded. There are no map tiles: the view draws a plain grid and the markers.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /**
     * Told of every status change: first onMapStatusChangeStart (both forms, with the status before
     * the change), then onMapStatusChange as it moves and onMapStatusChangeFinish with the status
     * after it.
     */
    public interface OnMapStatusChangeListener {
        /** Reason: the user dragged or zoomed the map. */
        int REASON_GESTURE = 1;
        /** Reason: the app changed the status through setMapStatus or animateMapStatus. */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Returns true when the tap was handled. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private InfoWindow infoWindow;
    private boolean loaded;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    /** Moves the map to the new status at once, telling the status listener. */
    public final void setMapStatus(MapStatusUpdate update) {
        if (update == null)
            return;
        MapStatus before = status;
        notifyChangeStart(before, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
        status = update.applyTo(before);
        relayout();
        notifyChange(status);
        notifyChangeFinish(status);
    }

    /**
     * Moves the map to the new status; the change starts now and, as after an animation, the move
     * and finish are told on the main thread afterwards.
     */
    public final void animateMapStatus(MapStatusUpdate update) {
        if (update == null)
            return;
        MapStatus before = status;
        notifyChangeStart(before, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
        // The status jumps straight to its end value here and the view redraws once. Between the
        // start call above and the finish call posted below, the listener gets only the single
        // onMapStatusChange that is posted with it. The SDK's BaiduMap instead moves the map
        // gradually and reports onMapStatusChange repeatedly while the animation runs.
        status = update.applyTo(before);
        relayout();
        final MapStatus after = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyChange(after);
                notifyChangeFinish(after);
            }
        });
    }

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null)
            return null;
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        refresh();
        return overlay;
    }

    /** Shows the info window, in place of the one shown before. */
    public final void showInfoWindow(InfoWindow window) {
        if (window == null)
            return;
        if (infoWindow != null)
            mapView.removeInfoWindowView(infoWindow.view);
        infoWindow = window;
        mapView.addInfoWindowView(window.view);
    }

    public final void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeInfoWindowView(infoWindow.view);
            infoWindow = null;
        }
    }

    /** Called once, when the map has loaded; a callback set after that is not called. */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    // ---- used by MapView and the overlays ----

    List<Overlay> getOverlays() {
        return overlays;
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        refresh();
    }

    /** An overlay changed: the view redraws. */
    void refresh() {
        mapView.invalidate();
    }

    /** The status changed: the info window moves and the view redraws. */
    private void relayout() {
        mapView.requestLayout();
        mapView.invalidate();
    }

    /** The view is laid out for the first time: the map counts as loaded. */
    void onLoaded() {
        if (loaded)
            return;
        loaded = true;
        if (onMapLoadedCallback != null)
            onMapLoadedCallback.onMapLoaded();
    }

    /** The user starts dragging or zooming. */
    void onGestureStart() {
        notifyChangeStart(status, OnMapStatusChangeListener.REASON_GESTURE);
    }

    /** The user's gesture moved the map to this status. */
    void onGestureMove(MapStatus moved) {
        status = moved;
        relayout();
        notifyChange(status);
    }

    void onGestureEnd() {
        notifyChangeFinish(status);
    }

    /** A tap on the view hit this marker; returns whether the listener handled it. */
    boolean onMarkerTapped(Marker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    private void notifyChangeStart(MapStatus before, int reason) {
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChangeStart(before);
            onMapStatusChangeListener.onMapStatusChangeStart(before, reason);
        }
    }

    private void notifyChange(MapStatus now) {
        if (onMapStatusChangeListener != null)
            onMapStatusChangeListener.onMapStatusChange(now);
    }

    private void notifyChangeFinish(MapStatus after) {
        if (onMapStatusChangeListener != null)
            onMapStatusChangeListener.onMapStatusChangeFinish(after);
    }
}
