/*
 * A map screen for picking a location. It starts centred on a fixed point at zoom 12 and asks for
 * one location fix. The fix animates the map to the device's position and reverse-geocodes it.
 * Each time the user finishes moving the map, the new map centre becomes the picked point and is
 * reverse-geocoded. A successful lookup stores the address and adds a marker with an info window.
 * While the map is moving, the markers and info window are cleared and a fixed centre pin
 * (map_mark) is shown instead. The confirm view returns the address, latitude and longitude with
 * result code 2.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图
*/
public class BDMapActivity extends RxBaseActivity implements BDLocationListener,BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener{

	@BindView(R.id.bmapView)
	MapView mMapView;
	@BindView(R.id.map_bak)
	ImageView map_bak;
	@BindView(R.id.iv_map_sure)
	ImageView iv_map_sure;
	@BindView(R.id.map_mylocat)
	ImageView map_mylocat;
	@BindView(R.id.map_reload)
	ImageView map_reload;
	@BindView(R.id.map_mark)
	ImageView map_mark;
	private BaiduMap mBaiduMap;	
	private LocationClient mLocationClient;
	/**
	 * The marker whose info window is open; null when none is shown.
	 */
	private Marker curShowMessageMarker;
	/**
	 * Latitude and longitude change on every location fix and on every finished map move. The
	 * address changes only when a reverse-geocode lookup succeeds, so it can refer to an earlier
	 * point, or be null if no lookup has succeeded yet.
	 */
	private double latitude;
	private double longitude;
	private String address;

	
	@Override
	public int getLayoutId() {
		return R.layout.activity_bdmap;
	}
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		
		map_bak.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_map_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("address", address);
				it.putExtra("latitude", latitude);
				it.putExtra("longitude", longitude);
				// Result code 2 with the address, latitude and longitude extras, as last recorded
				// by the map callbacks.
				setResult(2,it);
				finish();
			}
		});
		map_mylocat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				locationMyAddress();				
			}
		});
		
		map_reload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		mBaiduMap = mMapView.getMap();
		// Fixed starting centre shown until the first location fix moves the map.
		LatLng cenpt = new LatLng(36.124502,112.88629);  
		//定义地图状态    
		MapStatus mMapStatus = new MapStatus.Builder()  
		.target(cenpt)  
		.zoom(12)  
		.build();    
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化    
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);   
		//改变地图状态    
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		mBaiduMap.setOnMarkerClickListener(this);
		mMapView.showZoomControls(false);
		// The same icon is used for map markers and for the centre pin shown while the map moves.
		BD_locat = BitmapDescriptorFactory.fromResource(R.mipmap.self);
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.self);
		map_mark.setImageBitmap(bm);
		loadData();
		// 对地图状态的变化进行监听    
		mBaiduMap.setOnMapStatusChangeListener(this);
		locationMyAddress();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	
	private BitmapDescriptor BD_locat;
	List<MarkerOptions> markerOptionsList = new ArrayList<MarkerOptions>();
	/**
	 * Markers currently on the map. clearOverlay removes them at the start of each map move.
	 */
	private List<Marker> ReporterMarkers = new ArrayList<Marker>();

	@Override
	public void loadData() {
		
	}

	@Override
	public void initToolBar() {
		
	}


	@Override
	public void finishLoadData() {
		
	}


	@Override
	public void finishLoadMoreData() {
		
	}
	
	@Override
	public void onMapLoaded() {
		
	}
	
	private void locationMyAddress(){
		// Each call builds a new client and overwrites mLocationClient. The options ask for bd09ll
		// coordinates with address details, GPS enabled and no cached fix.
		mLocationClient = new LocationClient(this); // 声明 LocationClient类
		mLocationClient.registerLocationListener(this); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 设置坐标类型
		option.disableCache(true);// 禁止启用缓存定位
		option.setIsNeedAddress(true);
		option.setOpenGps(true);// 打开GPS
		option.setIsNeedAltitude(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	/**
	 * 清除所有图层
	 */
	private void clearOverlay() {

		if (ReporterMarkers != null) {
			for (int i = 0; i < ReporterMarkers.size(); i++) {
				// Each marker is removed from the map before the list is emptied, so no overlay is
				// left behind.
				ReporterMarkers.get(i).remove();
			}
			ReporterMarkers.clear();
		}

	}
	
	private void hideInfoWindow() {
		mBaiduMap.hideInfoWindow();
		// Restores the marker's visibility and stops tracking it, so the next marker click opens a
		// window again.
		if (curShowMessageMarker != null) {
			curShowMessageMarker.setVisible(true);
			curShowMessageMarker = null;
		}
	}

	private void showInfoWindow(Marker marker) {
		
		// Only one info window is shown at a time.
		hideInfoWindow();
		
		String title = marker.getTitle();

		View view = LayoutInflater.from(this).inflate(R.layout.map_info_layout, null);
			TextView tv = (TextView) view.findViewById(R.id.info_bus_stop_name);
			tv.setText(title);
		

		// The window is anchored at the marker's position with a vertical offset of -100 pixels.
		InfoWindow iw = new InfoWindow(view, marker.getPosition(), -100);
		mBaiduMap.showInfoWindow(iw);

		curShowMessageMarker = marker;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Clicking the marker whose window is already open does nothing. Returning true consumes
		// the click.
		if (curShowMessageMarker != marker) {

			showInfoWindow(marker);

		}

		return true;

	}

	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// Listening and location updates stop before the map is destroyed. Setting mBaiduMap to
		// null makes any late location callback return early.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
		}
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		mBaiduMap = null;
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping on the first callback makes each locationMyAddress call deliver a single fix.
		mLocationClient.stop();
		// map view 销毁后不在处理新接收的位置
		if (location == null || mBaiduMap == null){
			return;
		}
		// Zoom 15 is closer than the starting zoom of 12.
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(location.getLatitude(),location.getLongitude())).zoom(15).build());
			if(mMapStatusUpdate != null){
				mBaiduMap.animateMapStatus(mMapStatusUpdate);
			}
			mBaiduMap.setOnMapLoadedCallback(this);
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			LatLng currentPoint = new LatLng(location.getLatitude(), location.getLongitude());
			//发起反地理编码请求(经纬度->地址信息)
			ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
			// Looks up the address within 500 metres of the fix; the result arrives in
			// onGetReverseGeoCodeResult.
			mSearch.reverseGeoCode(reverseGeoCodeOption
					.location(currentPoint).newVersion(0).radius(500));

	}

	/**
	 * The centre of the map after a move becomes the picked point, and its address is looked up.
	 */
	private void updateMapState(MapStatus status) {
		LatLng mapTarget = status.target;
		latitude = mapTarget.latitude;
		longitude = mapTarget.longitude;
		// 发起反地理编码请求(经纬度->地址信息)
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		mSearch.reverseGeoCode(reverseGeoCodeOption.location(mapTarget).newVersion(0).radius(500));
		
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
	}
	
	@Override
	public void onMapStatusChange(MapStatus arg0) {
		
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// The pin is hidden because a successful lookup places a real marker at the new centre.
		map_mark.setVisibility(View.GONE);
		updateMapState(status);
		
		
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		// While the map moves, the centre pin marks the point that will be picked, and the old
		// marker and window are removed.
		map_mark.setVisibility(View.VISIBLE);
		hideInfoWindow();
		clearOverlay();
	}
	
	private GeoCoder mSearch = null;
	
	/**
	 * 处理地理反编码
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		//获取反向地理编码结果
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			// On failure the previous address is kept, although latitude and longitude have
			// already moved to the new point.
			ToastHelper.showToastShort("抱歉，未能找到结果");
			return;
		} else {
			address = result.getAddress();
			//当前地址定位图标
			MarkerOptions markerOptions = new MarkerOptions()
			.position(result.getLocation()).icon(BD_locat)
			.title(result.getAddress());
			markerOptionsList.add(markerOptions);
			// The overlay is cast to Marker. get(0) is the first marker added since the last
			// clear, which is the one just added when the list had been emptied by a map move.
			ReporterMarkers.add((Marker) mBaiduMap.addOverlay(markerOptions));
			showInfoWindow(ReporterMarkers.get(0));
		}

	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		
	}
}
