// Stand-in for the Baidu map SDK's UiSettings: which map gestures are on.
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean rotate = true;
	private boolean overlooking = true;
	private boolean zoom = true;

	UiSettings() {
	}

	/**
	 * Stored only; the Baidu SDK also switches the map's gesture.
	 */
	public void setRotateGesturesEnabled(boolean enabled) {
		rotate = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlooking = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoom = enabled;
	}

	public boolean isRotateGesturesEnabled() {
		return rotate;
	}

	public boolean isOverlookingGesturesEnabled() {
		return overlooking;
	}

	public boolean isZoomGesturesEnabled() {
		return zoom;
	}
}
