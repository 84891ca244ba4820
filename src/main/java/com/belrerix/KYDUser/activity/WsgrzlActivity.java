/*
 * Shows the profile screen. Nickname, phone and avatar come from a serialized userinfo extra. The
 * car list is fetched with the stored token and shown in a grid. onCreate fills the views first,
 * then getCars posts a request whose callback sets the grid adapter, sends the user to log in when
 * the server asks, or shows the server message. The back arrow and the change-password row share
 * one click listener.
 */
package com.belrerix.KYDUser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrerix.KYDUser.AppSettings;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.adapter.ClxxAdapter;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.UC;
import com.belrerix.KYDUser.model.UserCars;
import com.belrerix.KYDUser.model.userInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 个人资料：用户信息、车辆信息、修改密码
 */
public class WsgrzlActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private GridView gvClxx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wsgrzl);
		context = this;
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("个人资料");
		title_back.setOnClickListener(this);
		findViewById(R.id.rl_xgmm).setOnClickListener(this);
		gvClxx = (GridView) findViewById(R.id.gv_clxx);
		// 个人信息（未加载时为空）
		userInfo userinfo = (userInfo) getIntent().getSerializableExtra("userinfo");
		if (userinfo != null) {
			((TextView) findViewById(R.id.tv_nc)).setText(userinfo.getNickname());
			((TextView) findViewById(R.id.tv_sjh)).setText(userinfo.getPhone());
			// A null or empty avatar URL skips the load and leaves iv_tx as the layout defines it.
			if (userinfo.getHead_img() != null
					&& userinfo.getHead_img().length() > 0) {
				// Images are cached in memory and on disk and decoded as RGB_565, which uses two
				// bytes per pixel instead of four; a failed load shows badloadimage.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.ic_launcher)
						.showImageOnFail(R.drawable.badloadimage)
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(userinfo.getHead_img(),
						(ImageView) findViewById(R.id.iv_tx), options);
			}
		}
		// Runs on every creation, so a recreated screen, for example after rotation, fetches the
		// cars again.
		getCars();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// 修改密码
		case R.id.rl_xgmm:
			startActivity(new Intent(context, ModifyPasswordActivity.class));
			break;
		}
	}

	// 获取车辆信息
	private void getCars() {
		AjaxParams parms = new AjaxParams();
		parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());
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
				if (fromJson.getCode() == 200) {
					List<UC> cars = fromJson.getCars();
					// A null car list is swapped for an empty one, so the adapter always gets a
					// list and the grid just shows nothing.
					gvClxx.setAdapter(new ClxxAdapter(context,
							cars != null ? cars : new ArrayList<UC>()));
				} else if (fromJson.getMsg().equals("请先登录")) {
					// As in MainActivity, the literal message text, not the code, triggers the
					// redirect to login.
					startActivity(new Intent(context, LoginActivity.class));
				} else {
					showShortToast(fromJson.getMsg());
				}
				hideProgressDialog();
			}
		});
	}
}
