/*
 * Shows a single destination on a Baidu map. The coordinates arrive as text extras and are parsed
 * to doubles, then the map is centred on that point at zoom 16 and a marker is placed there. The
 * MapView is tied to the activity lifecycle through onResume and onPause. The list-loading
 * callbacks from the base class have no work here, so they are left empty.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.smart.core.base.RxBaseActivity;
import com.smart.jixian.R;

/**
 * 导航：地图以活动或求助的地点（extras "latitude"、"longitude"）为中心，并在该点标出终点。
 */
public class BDNaviGuideActivity extends RxBaseActivity {

    private MapView mMapView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bdnavi_guide;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.bmapView);
        ((TextView) findViewById(R.id.title)).setText("导航");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing or unparsable extra becomes 0. Bad input therefore puts the point on latitude
        // or longitude 0 instead of throwing.
        LatLng end = new LatLng(parse(getIntent().getStringExtra("latitude")), parse(getIntent().getStringExtra("longitude")));
        BaiduMap map = mMapView.getMap();
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(end).zoom(16).build()));
        map.addOverlay(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.mipmap.self)).title("终点"));
    }

    /**
     * The broad catch covers both the NullPointerException that Double.parseDouble throws for a
     * null extra and the NumberFormatException for non-numeric text.
     */
    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has its own resume and pause, which must track the activity's. It is
        // resumed after super.onResume and paused before super.onPause.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }
}
