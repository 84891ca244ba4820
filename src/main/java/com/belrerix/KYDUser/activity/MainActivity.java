/*
 * Hosts the four bottom tabs of the main screen and the wash-request form on the home tab. The
 * home tab is part of this layout, while selectTab swaps the other three in as fragments inside
 * fl_content and recolours the tab labels. locate fills lat and lng from the last known GPS or
 * network fix, falling back to coordinates saved earlier. woyaoxiche saves those coordinates with
 * the typed address, fetches the user's cars and starts XiCheActivity with them. An intent extra
 * named zf opens the orders tab, both at creation and when the activity is reused through
 * onNewIntent.
 */
package com.belrerix.KYDUser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrerix.KYDUser.AppSettings;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.fragment.DingDanFragment;
import com.belrerix.KYDUser.fragment.GeRenFragment;
import com.belrerix.KYDUser.fragment.QianBaoFragment;
import com.belrerix.KYDUser.model.UC;
import com.belrerix.KYDUser.model.UserCars;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 主页：首页 / 订单 / 钱包 / 我的
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private LinearLayout llHome;// 首页
	private View flContent;// 其他页签的容器
	private TextView tvWeizhi;
	private EditText etDizhi;
	private TextView[] tabs;
	/**
	 * Start as empty strings rather than null, so locate can test their length and woyaoxiche can
	 * save them before any fix; locate overwrites both each time it runs.
	 */
	private String lat = "", lng = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		llHome = (LinearLayout) findViewById(R.id.ll_home);
		flContent = findViewById(R.id.fl_content);
		tvWeizhi = (TextView) findViewById(R.id.tv_weizhi);
		etDizhi = (EditText) findViewById(R.id.et_dizhi);
		// Prefills the address box with the address saved by the last woyaoxiche call, so a
		// returning user need not retype it.
		etDizhi.setText(SharedPreferenceDb.getInstance(context).getUserLocation());
		findViewById(R.id.bt_woyaoxiche).setOnClickListener(this);
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_tab_home),
				(TextView) findViewById(R.id.tv_tab_dd),
				(TextView) findViewById(R.id.tv_tab_qb),
				(TextView) findViewById(R.id.tv_tab_wd) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Android 6.0以上需要申请定位权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is not checked on return; any answer, grant or refusal, makes
			// onRequestPermissionsResult run locate again.
			requestPermissions(new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, 1);
		}
		// Showing the home tab here runs locate at once; if permission is not yet granted, the
		// SecurityException is caught and the saved coordinates are shown instead.
		selectTab(getIntent().getStringExtra("zf") != null ? R.id.tv_tab_dd
				: R.id.tv_tab_home);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent, so later getIntent calls see these extras instead
		// of the ones the activity was created with.
		setIntent(intent);
		// When neither extra is present and a token exists, the current tab is left as it is.
		if (intent.getStringExtra("zf") != null) {
			// 支付后看订单
			selectTab(R.id.tv_tab_dd);
		} else if (intent.getStringExtra("weizhi") != null
				|| TextUtils.isEmpty(SharedPreferenceDb.getInstance(context).getUserToken())) {
			// 修改位置，或未登录就从登录页返回（留在页签上会再次打开登录页）
			selectTab(R.id.tv_tab_home);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runs whether or not permission was granted; without it the SecurityException inside
		// locate is swallowed and the saved coordinates are used.
		locate();
	}

	@Override
	public void onClick(View v) {
		// The wash button and the four tab labels share this listener, and every id other than the
		// button is treated as a tab id.
		if (v.getId() == R.id.bt_woyaoxiche) {
			woyaoxiche();
		} else {
			selectTab(v.getId());
		}
	}

	// 切换页签：首页是本页面的一部分，其余页签换成对应的Fragment
	private void selectTab(int id) {
		// Only the label whose id matches turns blue and the rest turn grey, so exactly one tab
		// looks selected.
		for (TextView tab : tabs) {
			tab.setTextColor(getResources().getColor(
					tab.getId() == id ? R.color.btbule : R.color.textqgray));
		}
		FragmentManager fm = getSupportFragmentManager();
		if (id == R.id.tv_tab_home) {
			// Removing the fragment on the home tab means that going back to another tab later
			// always builds a new fragment.
			Fragment current = fm.findFragmentById(R.id.fl_content);
			if (current != null) {
				fm.beginTransaction().remove(current).commit();
			}
			flContent.setVisibility(View.GONE);
			llHome.setVisibility(View.VISIBLE);
			// Refreshes the coordinates every time the home tab is shown, for example when the
			// weizhi extra brings the user back after changing the location.
			locate();
			return;
		}
		Fragment fragment;
		if (id == R.id.tv_tab_dd) {
			fragment = new DingDanFragment();
		} else if (id == R.id.tv_tab_qb) {
			fragment = new QianBaoFragment();
		} else {
			// Any id other than home, orders or wallet falls through to the profile fragment.
			fragment = new GeRenFragment();
		}
		// replace discards whatever fragment was in fl_content, so tab state is not kept between
		// switches.
		fm.beginTransaction().replace(R.id.fl_content, fragment).commit();
		llHome.setVisibility(View.GONE);
		flContent.setVisibility(View.VISIBLE);
	}

	// 定位：取最近一次GPS或网络定位，没有则用上次保存的位置
	private void locate() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location location = null;
		try {
			// GPS is tried first, and the network provider is asked only when GPS has no last fix.
			// Neither call starts location updates, so the result may be old or null.
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// 未授权定位
		}
		SharedPreferenceDb db = SharedPreferenceDb.getInstance(context);
		if (location != null) {
			lat = String.valueOf(location.getLatitude());
			lng = String.valueOf(location.getLongitude());
		} else {
			// The saved values are null before the first woyaoxiche, so they map to empty strings;
			// on a fresh install with no fix, the prompt to enter an address is shown.
			lat = db.getUserLat() != null ? db.getUserLat() : "";
			lng = db.getUserLng() != null ? db.getUserLng() : "";
		}
		// Only the length of lat picks the text, since lat and lng are always assigned together.
		tvWeizhi.setText(lat.length() > 0 ? "纬度：" + lat + "  经度：" + lng
				: "未获取到定位，请输入地址");
	}

	// 我要洗车：保存位置，获取用户车辆后进入下单页
	private void woyaoxiche() {
		// Declared final so the callback below can send it as the location extra.
		final String dizhi = etDizhi.getText().toString().trim();
		if (dizhi.length() == 0) {
			showShortToast("请输入洗车地址");
			return;
		}
		SharedPreferenceDb db = SharedPreferenceDb.getInstance(context);
		// Coordinates and address are saved before the request, so they persist even if it fails;
		// missing coordinates are saved as empty strings.
		db.saveUserLat(lat);
		db.saveUserLng(lng);
		db.saveUserLocation(dizhi);
		AjaxParams parms = new AjaxParams();
		parms.put("token", db.getUserToken());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post(AppSettings.Api_GetCarsInfo, parms, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				UserCars fromJson = gson.fromJson(t.toString(), UserCars.class);
				// Code 200 is the only success path; otherwise the message text decides what
				// happens.
				if (fromJson.getCode() == 200) {
					ArrayList<UC> userCars = new ArrayList<UC>();
					// A null car list becomes an empty ArrayList, which is Serializable, so
					// XiCheActivity always receives a list in userCars.
					if (fromJson.getCars() != null) {
						userCars.addAll(fromJson.getCars());
					}
					startActivity(new Intent(context, XiCheActivity.class)
							.putExtra("location", dizhi).putExtra("lat", lat)
							.putExtra("lng", lng).putExtra("userCars", userCars));
				} else if (fromJson.getMsg().equals("请先登录")) {
					// The exact message text, not the code, decides that the user is sent to log
					// in.
					startActivity(new Intent(context, LoginActivity.class));
				} else {
					showShortToast(fromJson.getMsg());
				}
				// Dismissed after every result branch, just as onFailure does for a failed
				// request.
				hideProgressDialog();
			}
		});
	}
}
