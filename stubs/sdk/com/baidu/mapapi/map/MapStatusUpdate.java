// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre or of zoom, applied to a map's MapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	/** 新中心，null 表示不变 */
	private final LatLng target;
	/** 新缩放级别，null 表示不变 */
	private final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus s, float min, float max) {
		LatLng t = target != null ? target : s.target;
		float z = zoom != null ? Math.max(min, Math.min(max, zoom)) : s.zoom;
		return new MapStatus(z, t, s.overlook);
	}
}
