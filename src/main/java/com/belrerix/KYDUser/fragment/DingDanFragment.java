/*
 * Shows the user's orders in three swipeable lists, for statuses 1, 2 and 3, inside a ViewPager,
 * with header tabs that move a slider background and switch pages. Tapping a tab, selecting a
 * page, pulling to refresh or returning to the screen all call getDingDan. It posts the stored
 * token, status and page to the order endpoint and attaches the parsed list to the list for that
 * status. Scrolling to a list's footer requests the next page, which is merged with the adapter's
 * current items. currentStatus, currentPage, more and the single danAdapter field are shared by
 * all three tabs.
 */
package com.belrerix.KYDUser.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.activity.LoginActivity;
import com.belrerix.KYDUser.adapter.DingDanAdapter;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.Dd;
import com.belrerix.KYDUser.model.Qbdd;
import com.belrerix.KYDUser.util.AppUtils;
import com.belrerix.KYDUser.view.MyPagerAdapter;
import com.belrerix.KYDUser.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class DingDanFragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, XListView.IXListViewListener, AbsListView.OnScrollListener {
	private Context context;
	private RelativeLayout rlJXZ;// 进行中
	private RelativeLayout rlYWC;// 已完成
	private RelativeLayout rlQB;// 全部
	private ViewPager viewPager;// VP
	private XListView jxz, ywc, qb;// lv
	private LinearLayout ll;// 滑块
	/**
	 * One adapter field serves all three lists: it holds whatever list the last successful
	 * response built, and paging merges new items into it.
	 */
	private DingDanAdapter danAdapter;
	/**
	 * Size of the last page returned, taken before merging; paging continues only while it reaches
	 * the page size of 20.
	 */
	private long more;// 本次返回条数
	protected ProgressDialog progressDialog;
	// 翻页
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int currentPage = 1;// 当前页数
	private long totalPages;
	/**
	 * Holds 1, 2 or 3, matching the status sent to the server and pager pages 0, 1 and 2; onLoad
	 * and paging use it to pick the list.
	 */
	private int currentStatus = 1;// 当前状态

	public DingDanFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		init();
		getDingDan("1", 1);
	}

	@Override
	public void onStart() {
		super.onStart();
		getDingDan(currentStatus + "", 1);
	}

	private void init() {
		rlJXZ = (RelativeLayout) getView().findViewById(R.id.rl_jxz);
		rlYWC = (RelativeLayout) getView().findViewById(R.id.rl_ywc);
		rlQB = (RelativeLayout) getView().findViewById(R.id.rl_qb);
		ll = (LinearLayout) getView().findViewById(R.id.ll_viewpager);
		rlJXZ.setOnClickListener(this);
		rlYWC.setOnClickListener(this);
		rlQB.setOnClickListener(this);
		// 进行中
		List<View> views = new ArrayList<View>();
		View view_jxz = LayoutInflater.from(context).inflate(
				R.layout.viewpage_jxz, null);
		jxz = (XListView) view_jxz.findViewById(R.id.lv_jxz);
		jxz.setXListViewListener(this);
		jxz.setOnScrollListener(this);// 滑动监听器
		// 已完成
		View view_ywc = LayoutInflater.from(context).inflate(
				R.layout.viewpage_ywc, null);
		ywc = (XListView) view_ywc.findViewById(R.id.lv_ywc);
		ywc.setXListViewListener(this);
		ywc.setOnScrollListener(this);// 滑动监听器
		// 全部
		View view_qb = LayoutInflater.from(context).inflate(
				R.layout.viewpage_qb, null);
		qb = (XListView) view_qb.findViewById(R.id.lv_qb);
		qb.setXListViewListener(this);
		qb.setOnScrollListener(this);// 滑动监听器
		views.add(view_jxz);
		views.add(view_ywc);
		views.add(view_qb);
		viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
		// The order of views fixes the mapping used in onClick, switchSlider and onPageSelected:
		// index 0 is status 1 (jxz), 1 is status 2 (ywc), 2 is status 3 (qb).
		PagerAdapter pageAdapter = new MyPagerAdapter(views);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater
				.inflate(R.layout.fragment_dingdan, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_jxz:
			ll.setBackground(getResources().getDrawable(R.drawable.ks));
			getDingDan("1", 1);
			currentStatus = 1;
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_ywc:
			ll.setBackground(getResources().getDrawable(R.drawable.dzj));
			getDingDan("2", 1);
			currentStatus = 2;
			viewPager.setCurrentItem(1);
			break;
		case R.id.rl_qb:
			ll.setBackground(getResources().getDrawable(R.drawable.yjs));
			getDingDan("3", 1);
			currentStatus = 3;
			viewPager.setCurrentItem(2);
			break;
		}

	}

	// 换页的时候切换滑块
	private void switchSlider(int index) {
		// Only the slider drawable and currentStatus change here; onPageSelected issues the
		// matching fetch itself.
		if (index == 0) {
			ll.setBackground(getResources().getDrawable(R.drawable.ks));
			currentStatus = 1;
		} else if (index == 1) {
			ll.setBackground(getResources().getDrawable(R.drawable.dzj));
			currentStatus = 2;
		} else if (index == 2) {
			ll.setBackground(getResources().getDrawable(R.drawable.yjs));
			currentStatus = 3;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		switchSlider(index);
		// 自动获取相应订单数据
		if (index == 0) {
			getDingDan("1", 1);
		} else if (index == 1) {
			getDingDan("2", 1);
		} else if (index == 2) {
			getDingDan("3", 1);
		}

	}

	// 网络请求订单状态
	private void getDingDan(final String status, final int page) {
		// Recorded before the request is sent, so onScrollStateChanged computes the next page from
		// the page last requested, even if that request fails.
		currentPage = page;
		// 判断网络是否可用
		if (AppUtils.isNetworkConnected(context)) {
			AjaxParams parms = new AjaxParams();
			parms.put("token",
					SharedPreferenceDb.getInstance(context).getUserToken());
			parms.put("status", status);
			parms.put("page", page + "");
			// Fixed page size; onScrollStateChanged compares more against the same 20, so both
			// values must change together.
			parms.put("size", "20");
			FinalHttp fh = new FinalHttp();
			// The dialog is not cancelable, so every callback path below hides it; the offline
			// branch never shows it.
			showProgressDialog("get", "", true);
			fh.post("https://api.example/?m=v1&c=Order&a=getOrders", parms, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					showShortToast("服务器连接失败。。");
					onLoad();
					hideProgressDialog();
				}

				@Override
				public void onSuccess(Object t) {
					Gson gson = new Gson();
					Qbdd fromJson = gson.fromJson(t.toString(), Qbdd.class);
					if (fromJson.getCode() == 200) {
						List<Dd> list = fromJson.getList();
						more = list.size();
						if (page > 1) {// 后面的页接在已有的订单之后
							// Only onScrollStateChanged requests page > 1, and only while
							// danAdapter is non-null. Walking the old items from last to first and
							// inserting each at index 0 keeps the old order ahead of the new page:
							// old [a, b] plus new [c] becomes [b, c], then [a, b, c].
							for (int i = danAdapter.getCount() - 1; i >= 0; i--) {
								list.add(0, (Dd) danAdapter.getItem(i));
							}
						}
						// The new adapter goes to the list named by the request's status, not by
						// currentStatus.
						danAdapter = new DingDanAdapter(list, context);
						if (status.equals("1")) {
							jxz.setAdapter(danAdapter);
						} else if (status.equals("2")) {
							ywc.setAdapter(danAdapter);
						} else if (status.equals("3")) {
							qb.setAdapter(danAdapter);
						}
					} else if (fromJson.getMsg().equals("请先登录")) {
						startActivity(new Intent(context, LoginActivity.class));
					} else {
						showShortToast(fromJson.getMsg());
					}
					onLoad();
					hideProgressDialog();
				}
			});
		} else {
			showShortToast("网络出现问题");
			onLoad();
		}

	}

	// 停止刷新和加载的动画
	private void onLoad() {
		// Stops the refresh animation only on the list for currentStatus, which may differ from
		// the status of the request that just finished.
		if (currentStatus == 1) {
			jxz.stopRefresh();
			jxz.setRefreshTime("刚刚");
		} else if (currentStatus == 2) {
			ywc.stopRefresh();
			ywc.setRefreshTime("刚刚");
		} else if (currentStatus == 3) {
			qb.stopRefresh();
			qb.setRefreshTime("刚刚");
		}
	}

	protected void showShortToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	protected void showProgressDialog(String method, String message,
			boolean dialogFlag) {

		if (progressDialog == null) {
			if (dialogFlag)
				progressDialog = new ProgressDialog(context,
						ProgressDialog.THEME_HOLO_LIGHT);
			else
				progressDialog = new ProgressDialog(getActivity(),
						ProgressDialog.THEME_HOLO_LIGHT);

			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			String progressDialogMessage = message;
			if (method.equals("get")) {
				progressDialogMessage = getStringResource(R.string.get);
			} else if (method.equals("upload")) {
				progressDialogMessage = getStringResource(R.string.upload);
			}
			progressDialog.setMessage(progressDialogMessage);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	protected void hideProgressDialog() {
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
	}

	protected String getStringResource(Integer StringId) {
		return getResources().getString(StringId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position of the last visible row among the list's positions, which include the extra
		// rows XListView adds; onScrollStateChanged compares it with the footer position.
		this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (danAdapter != null) {
			int itemsLastIndex = danAdapter.getCount(); // 数据集最后一项的索引
			int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
			// Example: 20 items loaded on page 1 put the footer at position 21. When scrolling
			// stops there with more = 20, totalPages = 20/20 + 1 = 2, so page 2 is requested. A
			// last page of 15 items sets more = 15, below 20, so paging stops.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex && more >= 20) {
				totalPages = (more / 20) + currentPage;
				if (currentPage < totalPages) {
					currentPage++;
					getDingDan(currentStatus + "", currentPage);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads page 1 of the current tab, which replaces any merged pages with
		// a single page.
		getDingDan(currentStatus + "", 1);
	}

}
