// Stand-in for the Baidu map SDK's MapStatus: a map's zoom, centre and overlook angle (default zoom 12, no centre).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final float zoom;
	public final LatLng target;
	public final float overlook;

	MapStatus(float zoom, LatLng target, float overlook) {
		this.zoom = zoom;
		this.target = target;
		this.overlook = overlook;
	}

	public static final class Builder {
		private float overlook;

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(12f, null, overlook);
		}
	}
}
