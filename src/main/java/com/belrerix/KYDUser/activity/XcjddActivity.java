/*
 * Shows an order's payment screen, loads the user's coupons, lets the user choose how many coupons
 * of each value to apply, and submits a balance payment. onCreate runs init, which fills the order
 * fields from either a serialized Ddxx extra or separate string extras, then xcg fetches the
 * coupons and sorts them into three lists by amount. The six arrow images call increase or
 * decrease, which keep each counter between 0 and its list's size and recompute zqs into zkje.
 * xczf reads those counters back, takes that many coupons from the front of each list, and
 * attaches them as Base64-encoded JSON only while issy is true.
 */
package com.belrerix.KYDUser.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.Ddxx;
import com.belrerix.KYDUser.model.Total;
import com.belrerix.KYDUser.model.UserCoupon;
import com.belrerix.KYDUser.model.coupon;
import com.belrerix.KYDUser.util.GetTimeUtil;
import com.belrerix.KYDUser.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付界面
 */
public class XcjddActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Raw result of the last successful coupon fetch; it is replaced on each response and only
	 * read to fill the three lists below.
	 */
	private List<coupon> couponList;

	/**
	 * Recomputed from all three counters after every tap; counts 2, 1 and 0 give 2*20 + 1*49 +
	 * 0*69 = 89.
	 */
	private int zqs = 0;// 优惠券总金额

	/**
	 * Starts empty so that an arrow tap before the coupon response arrives compares against size
	 * 0, and increase then leaves the counter at 0.
	 */
	private List<coupon> escouponList = new ArrayList<coupon>();// 20优惠券

	private List<coupon> sjcouponList = new ArrayList<coupon>();// 49优惠券

	private List<coupon> ljcouponList = new ArrayList<coupon>();// 69优惠券

	private TextView ye, xxcj, zxcj, dxcj, xxcjn, zxcjn, dxcjn, zkje;

	private ImageView xj, xz, zj, zz, dj, dz;

	private Button xcg, nxcg;

	private Ddxx ddxx;

	private Context context;

	/**
	 * Set to true by the bt_xcg branch, which init triggers through performClick, and to false by
	 * bt_nxcg; xczf sends coupons only when it is true.
	 */
	private boolean issy=true;//是否使用洗衣卷
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xcjdd);
		// init must run before xcg, because xcg's callback writes to xxcj, xj and the other views
		// that init looks up.
		init();
		xcg();
	}

	private void xcg() {
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		FinalHttp fh = new FinalHttp();
		// Both callbacks hide this progress dialog, so it closes whether or not the request
		// succeeds.
		showProgressDialog("get", "", true);
		fh.post("https://app.laundry-service.example/?m=v1&c=Order&a=getUserCoupon", parms,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showShortToast("服务器连接失败。。");
						hideProgressDialog();
					}

					@Override
					public void onSuccess(Object t) {
						Gson gson = new Gson();
						UserCoupon fromJson = gson.fromJson(t.toString(),
								UserCoupon.class);
						// Only code 200 counts as success. Any other code shows the server message
						// and leaves the three lists unchanged.
						if (fromJson.getCode() == 200) {

							couponList = fromJson.getCouponList();
							// The lists are rebuilt from scratch so that a repeated response does
							// not add the same coupons twice.
							escouponList = new ArrayList<coupon>();
							sjcouponList = new ArrayList<coupon>();
							ljcouponList = new ArrayList<coupon>();
							if (couponList != null && couponList.size() > 0) {
								// Coupons are bucketed by exact string match, so an amount such as
								// "20" or "30.00" lands in no list and cannot be chosen.
								for (coupon cp : couponList) {
									if (cp.getAmount().equals("20.00")) {
										escouponList.add(cp);
									} else if (cp.getAmount().equals("49.00")) {
										sjcouponList.add(cp);
									} else if (cp.getAmount().equals("69.00")) {
										ljcouponList.add(cp);
									}
								}
							}
							// When a list is empty its count text stays as the layout set it, and
							// both of its arrow images get grey drawables.
							if (escouponList.size() > 0) {
								xxcj.setText(String
										.valueOf(escouponList.size()));
								xj.setBackground(getResources().getDrawable(
										R.drawable.lj_hui));
							} else {
								xj.setBackground(getResources().getDrawable(
										R.drawable.lj_hui));
								xz.setBackground(getResources().getDrawable(
										R.drawable.yj_hui));
							}
							if (sjcouponList.size() > 0) {
								zxcj.setText(String.valueOf(sjcouponList.size()));
								zj.setBackground(getResources().getDrawable(
										R.drawable.lj_hui));
							} else {
								zj.setBackground(getResources().getDrawable(
										R.drawable.lj_hui));
								zz.setBackground(getResources().getDrawable(
										R.drawable.yj_hui));
							}
							if (ljcouponList.size() > 0) {
								dxcj.setText(String.valueOf(ljcouponList.size()));
								dj.setBackground(getResources().getDrawable(
										R.drawable.lj_hui));
							} else {
								dj.setBackground(getResources().getDrawable(
										R.drawable.lj_hui));
								dz.setBackground(getResources().getDrawable(
										R.drawable.yj_hui));
							}
						} else {
							showShortToast(fromJson.getMsg());
						}
						hideProgressDialog();
					}
				});
	}

	private void init() {
		// context is assigned first because the click handlers and both requests use it.
		context = this;
		ImageView back = (ImageView) findViewById(R.id.title_back);
		back.setOnClickListener(this);
		TextView name = (TextView) findViewById(R.id.title_name);
		name.setText("订单支付");
		TextView ddh = (TextView) findViewById(R.id.tv_ddh);
		TextView phone = (TextView) findViewById(R.id.tv_phone);
		TextView time = (TextView) findViewById(R.id.tv_time);
		ye = (TextView) findViewById(R.id.tv_ye);
		TextView qian = (TextView) findViewById(R.id.tv_qian);
		xcg = (Button) findViewById(R.id.bt_xcg);
		nxcg = (Button) findViewById(R.id.bt_nxcg);
		xcg.setOnClickListener(this);
		nxcg.setOnClickListener(this);
		// Clicks bt_xcg through onClick, so it starts selected and issy is true by default.
		xcg.performClick();
		xxcj = (TextView) findViewById(R.id.tv_xxcj);
		zxcj = (TextView) findViewById(R.id.tv_zxcj);
		dxcj = (TextView) findViewById(R.id.tv_dxcj);
		xxcjn = (TextView) findViewById(R.id.tv_xxcjn);
		// The counters start at "0". increase, decrease and xczf parse them with Integer.valueOf,
		// so they must always hold an integer string.
		xxcjn.setText("0");
		zxcjn = (TextView) findViewById(R.id.tv_zxcjn);
		zxcjn.setText("0");
		dxcjn = (TextView) findViewById(R.id.tv_dxcjn);
		dxcjn.setText("0");
		zkje = (TextView) findViewById(R.id.tv_zkje);

		xj = (ImageView) findViewById(R.id.iv_xj);
		xz = (ImageView) findViewById(R.id.iv_xz);
		zj = (ImageView) findViewById(R.id.iv_zj);
		zz = (ImageView) findViewById(R.id.iv_zz);
		dj = (ImageView) findViewById(R.id.iv_dj);
		dz = (ImageView) findViewById(R.id.iv_dz);
		xj.setOnClickListener(this);
		xz.setOnClickListener(this);
		zj.setOnClickListener(this);
		zz.setOnClickListener(this);
		dj.setOnClickListener(this);
		dz.setOnClickListener(this);
		Button zf = (Button) findViewById(R.id.bt_zf);
		zf.setOnClickListener(this);
		Button cz = (Button) findViewById(R.id.bt_cz);
		cz.setOnClickListener(this);
		// The else branch expects every extra it reads ("oid", "phone", "qian", "time", "balance")
		// to be present.
		ddxx = (Ddxx) getIntent().getSerializableExtra("ddxx");
		if (ddxx != null) {

			time.setText(GetTimeUtil.getTime(Integer.valueOf(ddxx.getTime())));

			ddh.setText(ddxx.getOid());

			phone.setText(ddxx.getPhoneNum());
			ye.setText(ddxx.getBalance());
			qian.setText(ddxx.getAmount());
			// Takes the part of the balance before its first dot, so "150.50" becomes 150. Here
			// the amount is parsed whole, so it must be an integer string such as "120". If the
			// balance is at least the amount, the pay button is highlighted; otherwise it keeps
			// the layout's styling.
			if (ddxx.getBalance().contains(".")) {
				String balance = ddxx.getBalance();

				int dot = balance.indexOf(".");
				String q = balance.substring(0, dot);

				Integer balanceYuan = Integer.valueOf(q);
				Integer amountYuan = Integer.valueOf(ddxx.getAmount());
				if (balanceYuan >= amountYuan) {
					zf.setBackgroundColor(getResources().getColor(
							R.color.btbule));
					zf.setTextColor(getResources().getColor(R.color.white));
				}
			}
		} else {
			ddh.setText(getIntent().getStringExtra("oid"));
			phone.setText(getIntent().getStringExtra("phone"));
			qian.setText(getIntent().getStringExtra("qian"));
			time.setText(GetTimeUtil.getTime(Integer.valueOf(getIntent()
					.getStringExtra("time"))));
			ye.setText(getIntent().getStringExtra("balance"));
			// The same check, but "qian" is also cut at its first dot, so it must contain one. For
			// example, balance "80.00" and qian "99.00" give 80 < 99, and the button is not
			// highlighted.
			if (getIntent().getStringExtra("balance").contains(".")) {
				String balance = getIntent().getStringExtra("balance");
				int dot = balance.indexOf(".");
				String q = balance.substring(0, dot);
				Integer balanceYuan = Integer.valueOf(q);

				int am = getIntent().getStringExtra("qian").indexOf(".");
				String qianWhole = getIntent().getStringExtra("qian").substring(0,
						am);

				Integer amountYuan = Integer.valueOf(qianWhole);
				if (balanceYuan >= amountYuan) {
					zf.setBackgroundColor(getResources().getColor(
							R.color.btbule));
					zf.setTextColor(getResources().getColor(R.color.white));
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_zf:
			xczf();
			break;

		case R.id.title_back:
			finish();
			break;
		case R.id.bt_xcg:
			nxcg.setSelected(false);
			xcg.setSelected(true);
			issy=true;
			break;
		case R.id.bt_nxcg:
			xcg.setSelected(false);
			nxcg.setSelected(true);
			issy=false;
			break;
		// In each pair, the first image decrements and the second increments. Each call also
		// receives the other image so it can be restyled, and the drawables are reloaded on every
		// tap.
		case R.id.iv_xj:
			decrease(xxcjn, escouponList, xj, xz,
					getResources().getDrawable(R.drawable.lj_hui),
					getResources().getDrawable(R.drawable.zj),
					getResources().getDrawable(R.drawable.yj_hui),
					getResources().getDrawable(R.drawable.yj));

			break;
		case R.id.iv_xz:
			increase(xxcjn, escouponList, xz, xj,
					getResources().getDrawable(R.drawable.yj_hui),
					getResources().getDrawable(R.drawable.yj),
					getResources().getDrawable(R.drawable.lj_hui),
					getResources().getDrawable(R.drawable.zj));
			break;
		case R.id.iv_zj:
			decrease(zxcjn, sjcouponList, zj, zz,
					getResources().getDrawable(R.drawable.lj_hui),
					getResources().getDrawable(R.drawable.zj),
					getResources().getDrawable(R.drawable.yj_hui),
					getResources().getDrawable(R.drawable.yj));
			break;
		case R.id.iv_zz:
			increase(zxcjn, sjcouponList, zz, zj,
					getResources().getDrawable(R.drawable.yj_hui),
					getResources().getDrawable(R.drawable.yj),
					getResources().getDrawable(R.drawable.lj_hui),
					getResources().getDrawable(R.drawable.zj));
			break;
		case R.id.iv_dj:
			decrease(dxcjn, ljcouponList, dj, dz,
					getResources().getDrawable(R.drawable.lj_hui),
					getResources().getDrawable(R.drawable.zj),
					getResources().getDrawable(R.drawable.yj_hui),
					getResources().getDrawable(R.drawable.yj));
			break;
		case R.id.iv_dz:
			increase(dxcjn, ljcouponList, dz, dj,
					getResources().getDrawable(R.drawable.yj_hui),
					getResources().getDrawable(R.drawable.yj),
					getResources().getDrawable(R.drawable.lj_hui),
					getResources().getDrawable(R.drawable.zj));
			break;
		// Opens the top-up screen with request code 22 and passes the current balance.
		// onActivityResult checks only the result code, not this request code.
		case R.id.bt_cz:
			if (ddxx != null) {
				startActivityForResult(new Intent(context, QBCZActivity.class)
						.putExtra("ye", ddxx.getBalance()), 22);
			} else {
				startActivityForResult(new Intent(context, QBCZActivity.class)
						.putExtra("ye", getIntent().getStringExtra("balance")),
						22);
			}

			break;

		default:
			break;
		}

	}

	private void xczf() {
		JSONObject coupons = new JSONObject();
		// The counters are read back from the text views, so the values sent are exactly what the
		// user last saw.
		int xje = Integer.valueOf(xxcjn.getText().toString().trim());
		int zje = Integer.valueOf(zxcjn.getText().toString().trim());
		int dje = Integer.valueOf(dxcjn.getText().toString().trim());

		try {
			// Takes the first N coupons of each list under keys "xje0", "xje1" and so on. increase
			// never lets a counter exceed its list's size, so get(i) stays in range. Counts 1, 0
			// and 2 produce keys xje0, dje0 and dje1, each holding a coupon's getPn value.
			for (int i = 0; i < xje; i++) {
				coupons.put("xje" + i, escouponList.get(i).getPn());

			}
			for (int i = 0; i < zje; i++) {
				coupons.put("zje" + i, sjcouponList.get(i).getPn());

			}
			for (int i = 0; i < dje; i++) {
				coupons.put("dje" + i, ljcouponList.get(i).getPn());

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String encodeToString = Base64.encodeToString(
				(coupons.toString().getBytes()), Base64.DEFAULT);

		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		if (ddxx != null) {
			parms.put("oid", ddxx.getOid());
		} else {
			parms.put("oid", getIntent().getStringExtra("oid"));
		}
		parms.put("act", "balancePay");
		if (issy) {
			parms.put("coupons", encodeToString);
		}

		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.laundry-service.example/?m=pay&c=Pay&a=dopay", parms,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showShortToast("服务器连接失败。。");
						hideProgressDialog();
					}

					@Override
					public void onSuccess(Object t) {
						Gson gson = new Gson();
						Total fromJson = gson.fromJson(t.toString(),
								Total.class);
						// A 200 response opens MainActivity with a "zf" extra and finishes this
						// screen. A message exactly equal to the insufficient-balance text opens
						// the top-up dialog, and any other message is only toasted.
						if (fromJson.getCode() == 200) {
							showShortToast(fromJson.getMsg());
							startActivity(new Intent(context,
									MainActivity.class).putExtra("zf", "zf"));
							finish();
						} else if (fromJson.getMsg().equals("用户余额不足")) {
							showAlertDialog();
						} else {
							showShortToast(fromJson.getMsg());
						}

						hideProgressDialog();
					}
				});
	}

	/**
	 * tv is the counter, list gives its upper bound, iv is the tapped image and vv the opposite
	 * one. dr and xr are iv's at-limit and normal drawables, and rr and xx are vv's idle and
	 * active drawables. The counter goes up only while it is below the list size. For example,
	 * with size 2 a count of 1 becomes 2, iv gets dr and vv gets xx.
	 */
	private void increase(TextView tv, List<coupon> list, ImageView iv,
			ImageView vv, Drawable dr, Drawable xr, Drawable rr, Drawable xx) {
		int count = Integer.valueOf(tv.getText().toString().trim());
		if (count == list.size()) {
			iv.setBackground(dr);
		} else {
			iv.setBackground(xr);
			int i = Integer.valueOf(tv.getText().toString().trim()) + 1;
			tv.setText(String.valueOf(i));

		}
		// Re-reads the counter after any increment so that the styling reflects the new value.
		count = Integer.valueOf(tv.getText().toString().trim());
		if (count == list.size()) {
			iv.setBackground(dr);
		} else {
			iv.setBackground(xr);
		}
		if (count > 0) {
			vv.setBackground(xx);
		} else {
			vv.setBackground(rr);
		}

		// Recomputes the total from all three counters, not only tv, so zkje stays correct
		// whichever pair changed.
		int xje = Integer.valueOf(xxcjn.getText().toString().trim()) * 20;
		int zje = Integer.valueOf(zxcjn.getText().toString().trim()) * 49;
		int dje = Integer.valueOf(dxcjn.getText().toString().trim()) * 69;
		zqs = (xje + zje + dje);
		zkje.setText(String.valueOf(zqs));

	}

	/**
	 * Mirrors increase: the counter goes down only while it is above 0. Afterwards iv gets xr
	 * while the count is still positive and dr at 0, and vv gets rr only when the count equals the
	 * list size. With size 3, a count of 1 becomes 0, iv gets dr and vv gets xx.
	 */
	private void decrease(TextView tv, List<coupon> list, ImageView iv,
			ImageView vv, Drawable dr, Drawable xr, Drawable rr, Drawable xx) {
		int count = Integer.valueOf(tv.getText().toString().trim());

		if (count > 0) {
			iv.setBackground(dr);
			int i = Integer.valueOf(tv.getText().toString().trim()) - 1;
			tv.setText(String.valueOf(i));
		} else {
			iv.setBackground(xr);
		}
		count = Integer.valueOf(tv.getText().toString().trim());
		if (count > 0) {
			iv.setBackground(xr);
		} else {
			iv.setBackground(dr);
		}
		if (count == list.size()) {
			vv.setBackground(rr);
		} else {
			vv.setBackground(xx);
		}

		int xje = Integer.valueOf(xxcjn.getText().toString().trim()) * 20;
		int zje = Integer.valueOf(zxcjn.getText().toString().trim()) * 49;
		int dje = Integer.valueOf(dxcjn.getText().toString().trim()) * 69;
		zqs = (xje + zje + dje);
		zkje.setText(String.valueOf(zqs));


	}

	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Opens the top-up screen with request code 11; a returned result code 33 updates
				// the balance through onActivityResult.
				startActivityForResult(new Intent(context, QBCZActivity.class),
						11);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
		// These edits run after show(), and they hide one part of the dialog and replace its
		// message with red insufficient-balance text.
		CustomDialog.rlYy.setVisibility(View.GONE);
		CustomDialog.tvQx.setText("余额不足,请充值!");
		CustomDialog.tvQx.setTextColor(getResources().getColor(R.color.textred));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, so returns from both the 22 and 11 launches are handled
		// alike. On 33 the returned "ye" replaces the displayed balance, but the pay button's
		// highlight and ddxx are not recomputed.
		switch (resultCode) {
		case 33:
			String money = data.getStringExtra("ye");
			ye.setText(money);
			break;

		default:
			break;
		}

	}

}
