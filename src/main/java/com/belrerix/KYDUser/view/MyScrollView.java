/*
 * A ScrollView that calls its OnGetBottomListener whenever a scroll change leaves the bottom of
 * its first child in view.
 */
package com.belrerix.KYDUser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑到底部时回调的ScrollView
 */
public class MyScrollView extends ScrollView {

	public interface OnGetBottomListener {
		void onBottom();
	}

	private OnGetBottomListener listener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBottomListener(OnGetBottomListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 滑到底部
		if (listener != null && getChildCount() > 0
				&& t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			// This runs on every scroll change at the bottom, not just once: a scroll top of 900
			// plus a height of 600 against a 1500 child gives 1500 >= 1500 and fires.
			listener.onBottom();
		}
	}
}
