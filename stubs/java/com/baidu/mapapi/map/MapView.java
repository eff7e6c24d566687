/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), written from this app's calls
 * (activity_bdmap.xml inflates it; BDMapActivity: getMap, showZoomControls(false), onPause, onResume,
 * onDestroy).
 * A plain view with no map tiles: it draws a grid that moves with the map centre, the visible markers
 * of its BaiduMap at their places (Web Mercator projection of the status' centre and zoom), and the
 * shown info window above its point. Dragging moves the map, the +/- controls zoom it, and a tap on a
 * marker goes to the marker click listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private static final float TILE_DP = 256f;
    private static final double MAX_LATITUDE = 85.05112878;

    private final BaiduMap map;
    private final LinearLayout zoomControls;
    private final Paint gridPaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int touchSlop;
    private View infoWindowView;
    private boolean laidOut;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF1, 0xEF, 0xE9));
        gridPaint.setColor(Color.rgb(0xDD, 0xDA, 0xD2));
        gridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new BaiduMap(this);

        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton(context, "+", 1f));
        zoomControls.addView(zoomButton(context, "\u2212", -1f));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public final BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /** The host activity paused; this view has no rendering thread or sensors to pause. */
    public void onPause() {
    }

    /** The host activity resumed; the view draws again as soon as it is shown. */
    public void onResume() {
        // Only a redraw is requested here, and onPause and onDestroy in this stub have empty
        // bodies. The SDK's MapView uses these three calls to resume and pause its map rendering
        // and to free the map's resources when the host is destroyed.
        invalidate();
    }

    /** The host activity is destroyed; the view holds nothing that outlives it. */
    public void onDestroy() {
    }

    // ---- info window, placed by onLayout ----

    void addInfoWindowView(View view) {
        if (view.getParent() instanceof android.view.ViewGroup)
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        infoWindowView = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeInfoWindowView(View view) {
        if (infoWindowView == view)
            infoWindowView = null;
        removeView(view);
    }

    // ---- measuring and layout ----

    /** Like a plain View, the map takes all the room it is offered unless given an exact size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (infoWindowView != null && window != null && window.view == infoWindowView) {
            float[] point = toScreen(window.position);
            int width = infoWindowView.getMeasuredWidth();
            int height = infoWindowView.getMeasuredHeight();
            int childLeft = Math.round(point[0]) - width / 2;
            int childBottom = Math.round(point[1]) + window.yOffset;
            infoWindowView.layout(childLeft, childBottom - height, childLeft + width, childBottom);
        }
        if (!laidOut) {
            laidOut = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.onLoaded();
                }
            });
        }
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double[] center = toWorld(map.getMapStatus().target, map.getMapStatus().zoom);
        float tile = TILE_DP * getResources().getDisplayMetrics().density;
        float offsetX = (float) (((getWidth() / 2.0 - center[0]) % tile + tile) % tile);
        float offsetY = (float) (((getHeight() / 2.0 - center[1]) % tile + tile) % tile);
        for (float x = offsetX; x < getWidth(); x += tile)
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        for (float y = offsetY; y < getHeight(); y += tile)
            canvas.drawLine(0, y, getWidth(), y, gridPaint);

        for (Overlay overlay : map.getOverlays()) {
            if (!(overlay instanceof Marker))
                continue;
            Marker marker = (Marker) overlay;
            if (!marker.isVisible() || marker.getAlpha() <= 0f)
                continue;
            Bitmap icon = marker.getIcon().getBitmap(getContext());
            float[] point = toScreen(marker.getPosition());
            canvas.save();
            canvas.translate(point[0], point[1]);
            canvas.rotate(marker.getRotate());
            canvas.scale(marker.getScale() * marker.getScaleX(), marker.getScale() * marker.getScaleY());
            markerPaint.setAlpha(Math.round(marker.getAlpha() * 255));
            canvas.drawBitmap(icon, -icon.getWidth() / 2f, -icon.getHeight(), markerPaint);
            canvas.restore();
        }
    }

    // ---- touch: drag to move, tap on a marker ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    map.onGestureStart();
                }
                if (dragging) {
                    MapStatus status = map.getMapStatus();
                    double[] center = toWorld(status.target, status.zoom);
                    LatLng target = fromWorld(center[0] - (event.getX() - lastX),
                            center[1] - (event.getY() - lastY), status.zoom);
                    map.onGestureMove(new MapStatus(target, status.zoom));
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.onGestureEnd();
                } else {
                    Marker marker = markerAt(event.getX(), event.getY());
                    if (marker != null)
                        map.onMarkerTapped(marker);
                    else
                        performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.onGestureEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The topmost visible marker whose icon covers the point, or null. */
    private Marker markerAt(float x, float y) {
        List<Overlay> overlays = map.getOverlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker))
                continue;
            Marker marker = (Marker) overlays.get(i);
            if (!marker.isVisible())
                continue;
            Bitmap icon = marker.getIcon().getBitmap(getContext());
            float[] point = toScreen(marker.getPosition());
            float halfWidth = icon.getWidth() * marker.getScale() * marker.getScaleX() / 2f;
            float height = icon.getHeight() * marker.getScale() * marker.getScaleY();
            if (x >= point[0] - halfWidth && x <= point[0] + halfWidth && y >= point[1] - height && y <= point[1])
                return marker;
        }
        return null;
    }

    private View zoomButton(Context context, String label, final float step) {
        TextView button = new TextView(context);
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        button.setGravity(Gravity.CENTER);
        button.setText(label);
        button.setTextSize(20);
        button.setTextColor(Color.DKGRAY);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapStatus status = map.getMapStatus();
                float zoom = Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, status.zoom + step));
                if (zoom == status.zoom)
                    return;
                map.onGestureStart();
                map.onGestureMove(new MapStatus(status.target, zoom));
                map.onGestureEnd();
            }
        });
        return button;
    }

    // ---- projection ----

    /** Pixel position of a point on the whole world map at this zoom (Web Mercator). */
    private double[] toWorld(LatLng point, float zoom) {
        double size = TILE_DP * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.latitude));
        double sin = Math.sin(Math.toRadians(latitude));
        double x = (point.longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    private LatLng fromWorld(double x, double y, float zoom) {
        double size = TILE_DP * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
        double longitude = x / size * 360.0 - 180.0;
        longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)), longitude);
    }

    /** Where a point shows in this view, the status' centre being the middle of the view. */
    private float[] toScreen(LatLng point) {
        MapStatus status = map.getMapStatus();
        double[] center = toWorld(status.target, status.zoom);
        double[] world = toWorld(point, status.zoom);
        return new float[]{(float) (world[0] - center[0] + getWidth() / 2.0),
                (float) (world[1] - center[1] + getHeight() / 2.0)};
    }
}
