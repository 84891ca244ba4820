/*
 * A ListView with a pull-down header and a fixed footer. While the first row shows, touch handling
 * grows the header by half the finger's downward travel and switches the hint once the header
 * passes contentHeight. On release it either snaps to contentHeight and calls onRefresh, or
 * collapses. While refreshing, gestures leave the header alone until stopRefresh is called.
 */
package com.belrerix.KYDUser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerix.KYDUser.R;

/**
 * 下拉刷新列表：顶部刷新头，底部加载更多项
 */
public class XListView extends ListView {

	/**
	 * 下拉刷新回调
	 */
	public interface IXListViewListener {
		void onRefresh();
	}

	private IXListViewListener listener;
	private View headerContainer;// 高度随手势变化的部分
	private TextView tvHint, tvTime;
	private int contentHeight;// 刷新头内容高度
	/**
	 * A value of -1 means there is no gesture baseline; it is reset on every up or cancel.
	 */
	private float lastY = -1;
	private boolean refreshing = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View header = LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		headerContainer = header.findViewById(R.id.ll_xlv_header);
		tvHint = (TextView) header.findViewById(R.id.tv_xlv_hint);
		tvTime = (TextView) header.findViewById(R.id.tv_xlv_time);
		// This is the layout's declared height, so it is a pixel size only when ll_xlv_content is
		// given an exact height there.
		contentHeight = header.findViewById(R.id.ll_xlv_content)
				.getLayoutParams().height;
		addHeaderView(header);
		// 底部加载更多
		addFooterView(LayoutInflater.from(context).inflate(
				R.layout.xlistview_footer, null));
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	// 停止刷新，刷新头收起
	public void stopRefresh() {
		refreshing = false;
		tvHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void setRefreshTime(String time) {
		tvTime.setText(time);
	}

	private int getHeaderHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		// The clamp lets an upward drag shrink the header to zero but never to a negative size.
		lp.height = Math.max(height, 0);
		headerContainer.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no preceding down on this view only sets the baseline, so its dy is 0.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 第一项在顶部时，下拉拉高刷新头（拉动距离的一半）
			if (!refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				// Half of dy is added: a 60-pixel pull from height 0 gives 30, and the cast drops
				// any fraction.
				setHeaderHeight((int) (getHeaderHeight() + dy / 2));
				tvHint.setText(getHeaderHeight() > contentHeight ? "松开刷新数据"
						: "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && getHeaderHeight() > 0) {
				// Only a header taller than contentHeight at release starts a refresh; a shorter
				// pull just closes it.
				if (getHeaderHeight() > contentHeight) {
					// 进入刷新状态
					refreshing = true;
					setHeaderHeight(contentHeight);
					tvHint.setText("正在刷新...");
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The event is always forwarded, so the list still scrolls alongside the header changes.
		return super.onTouchEvent(ev);
	}
}
