/*
 * Shows a single position from the "position" intent extra as a marker on a map, with its address
 * as a small title. The map's own zoom controls and its rotate and tilt gestures are off, and
 * three buttons handle recentring, zooming in and zooming out. After each click, controlZoomShow
 * enables or disables the zoom buttons against the map's zoom limits. The map view's lifecycle is
 * tied to the activity through onResume, onPause and onDestroy.
 */
package com.belrerix.KYDUser.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.model.Position;

public class JsLocationActivity extends BaseActivity implements View.OnClickListener{
	private Button fuwei;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private Context context;
	private Position position;
	private Button inBtn;
	private Button outBtn;
	private MapStatus mapStatus;
	private float maxZoomLevel;
	private float minZoomLevel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_js_location);
		init();
	}
	
	private void init() {
		context = this;
		// Later calls read lat, lng and address from this extra, so the activity expects it to be
		// set.
		position = (Position) getIntent().getSerializableExtra("position");
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(position.getAddress());
		title_name.setTextSize(12);
		title_back.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapview);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setOverlookingGesturesEnabled(false);
		mUiSettings.setZoomGesturesEnabled(true);
		MapStatus nMapStatus = new MapStatus.Builder().overlook(-60).build();
		fuwei = (Button) findViewById(R.id.bt_fuwei);
		inBtn = (Button) findViewById(R.id.bt_fd);
		outBtn = (Button) findViewById(R.id.bt_sx);

		fuwei.setOnClickListener(this);
		inBtn.setOnClickListener(this);
		outBtn.setOnClickListener(this);
		// The zoom limits are read once, and controlZoomShow compares every later zoom level with
		// them.
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		minZoomLevel = mBaiduMap.getMinZoomLevel();
		controlZoomShow();

		// Latitude and longitude are strings parsed with Double.valueOf, which throws
		// NumberFormatException if either is not a number.
		LatLng point = new LatLng(Double.valueOf(position.getLat()),
				Double.valueOf(position.getLng()));
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.js);
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		mBaiduMap.addOverlay(option);

		// Centres the view on the marker; the recentre button repeats this same update.
		MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory
				.newLatLng(point);
		mBaiduMap.animateMapStatus(mapStatusUpdate1);

	}

	/**
	 * If the limits were 3 and 21, a zoom of 21 disables zoom-in and a zoom of 3 disables
	 * zoom-out, while any value in between enables both.
	 */
	private void controlZoomShow() {
		float nowZoomLevel = mBaiduMap.getMapStatus().zoom;
		if (nowZoomLevel >= maxZoomLevel) {
			inBtn.setEnabled(false);
		} else {
			inBtn.setEnabled(true);
		}
		if (nowZoomLevel <= minZoomLevel) {
			outBtn.setEnabled(false);
		} else {
			outBtn.setEnabled(true);
		}
	}
	@Override
	public void onClick(View v) {
		// The zoom buttons step by one level from the zoom read here, before the switch changes
		// it.
		mapStatus = mBaiduMap.getMapStatus();
		
		switch (v.getId()) {
		case R.id.bt_fuwei:

			LatLng point = new LatLng(Double.valueOf(position.getLat()),
					Double.valueOf(position.getLng()));
			MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory
					.newLatLng(point);
			mBaiduMap.animateMapStatus(mapStatusUpdate1);

			break;
		case R.id.bt_fd:
			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.zoomTo(mapStatus.zoom + 1));
			break;
		case R.id.bt_sx:
			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.zoomTo(mapStatus.zoom - 1));
			break;
		case R.id.title_back:
			finish();
			break;
		}
		// Re-read after the update so that the zoom buttons reflect the map's new state.
		mapStatus = mBaiduMap.getMapStatus();
		controlZoomShow();
	}
	/**
	 * The map view must be destroyed with the activity, and the field is cleared afterwards.
	 */
	@Override
	public void onDestroy() {
		mBaiduMap.setMyLocationEnabled(false);
		super.onDestroy();
		mMapView.onDestroy();
		mMapView = null;

	}
	/**
	 * The map view is resumed and paused with the activity, as the map library requires.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
