/*
 * A ListView that, while setBottomFlag(true) is in force, stops its parents from intercepting
 * touches, so the list scrolls itself.
 */
package com.belrerix.KYDUser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 放在MyScrollView中的列表：外层滑到底部后列表自己滑动
 */
public class MyListView extends ListView {

	private boolean bottomFlag = false;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBottomFlag(boolean flag) {
		bottomFlag = flag;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 外层已到底部时，不让外层拦截触摸事件
		if (bottomFlag) {
			// This is repeated on every intercept call because the framework clears the request
			// when a new gesture starts.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
