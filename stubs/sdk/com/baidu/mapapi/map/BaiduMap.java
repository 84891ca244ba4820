// Stand-in for the Baidu map SDK's BaiduMap: keeps map type, centre, zoom (clamped to 3..21) and overlays as state; draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;

	private final UiSettings uiSettings = new UiSettings();
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MapStatus status = new MapStatus.Builder().build();
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;

	BaiduMap() {
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status, MIN_ZOOM, MAX_ZOOM);
	}

	/** 不做动画，与 setMapStatus 相同 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/**
	 * Returns nothing, whereas Baidu's addOverlay returns the Overlay it created.
	 */
	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	/** 已加到地图上的覆盖物 */
	public List<OverlayOptions> getOverlayOptions() {
		return overlays;
	}

	/**
	 * Only stores the flag; Baidu's map shows its location layer.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}
}
