/*
 * Shows the user's car-wash coupon wallet as three ViewPager pages: unused coupon counts per
 * amount tier (20.00, 49.00, 69.00), used coupon counts, and a page for buying coupon packages.
 * Tab clicks and swipes both change the strip background and refetch that page's data by POST, and
 * each reply is parsed with Gson and written into views held in fields. Buying runs in order:
 * picking a package row sets packageName, the confirm button posts buyCoupon, and the returned
 * order id goes to dopay with the chosen method in ZFFS. The dopay reply leads to the Alipay
 * thread and mHandler, a WeChat PayReq, or an immediate balance success. Gifting opens a
 * ZsYhjDialog whose quantity is capped by the es/sj/lj counts, and sends the tier type ids, all of
 * which userxcg fills in.
 */
package com.belrerix.KYDUser.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.belrerix.KYDUser.Constants;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.adapter.YouHuiJuanAdapter;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.Total;
import com.belrerix.KYDUser.model.UserCoupon;
import com.belrerix.KYDUser.model.WeiXing;
import com.belrerix.KYDUser.model.XiCheJuan;
import com.belrerix.KYDUser.model.YHJ;
import com.belrerix.KYDUser.model.coupon;
import com.belrerix.KYDUser.util.AppUtils;
import com.belrerix.KYDUser.util.PayResult;
import com.belrerix.KYDUser.view.CustomDialog;
import com.belrerix.KYDUser.view.MyListView;
import com.belrerix.KYDUser.view.MyPagerAdapter;
import com.belrerix.KYDUser.view.MyScrollView;
import com.belrerix.KYDUser.view.ZsYhjDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 钱包洗车卡
 */
public class QbXcjActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, MyScrollView.OnGetBottomListener {
	/**
	 * Holds three pages in fixed order: 0 is unused coupons, 1 is used coupons, 2 is purchase.
	 * switchSlider and the tab clicks both rely on these indices.
	 */
	private ViewPager viewPager;
	/**
	 * Strip whose background drawable is swapped to mark which of the three tabs is active.
	 */
	private LinearLayout ll;
	private RelativeLayout rlJXZ, rlYWC, rlQB;

	/**
	 * 未使用（洗车劵）
	 */
	private TextView wtvEssl, wtvLjsl, wtvSjsl;
	/**
	 * 已使用、已完成
	 */
	private TextView tvyEssl, tvySjsl, tvLyjsl;
	/**
	 * Package list on the purchase page. It sits inside MyScrollView, so setListViewHeight sizes
	 * it to the total height of its rows.
	 */
	private MyListView lvTc;
	private Button btqrzf;

	private Context context;

	/**
	 * 余额
	 */
	private TextView ye;

	/**
	 * 支付宝、微信、余额支付
	 */
	private Button btzfbzf, btwxzf, btyezf;

	/**
	 * Unused coupon counts for the 20, 49 and 69 tiers, set only by userxcg. They stay 0 until its
	 * first reply, so the use buttons do nothing and the gift quantity cannot rise before then.
	 */
	private int es = 0, sj = 0, lj = 0;

	/**
	 * 20.00、49.00、69.00 各档洗车券的类型ID，由 userxcg 填入，赠送时发送
	 */
	private String eslx, sjlx, ljlx;

	/**
	 * 购买充值套餐包名
	 */
	private String packageName;

	/**
	 * 支付方式
	 */
	private String ZFFS = "weiPay";

	/**
	 * what-code for the Alipay result message that the pay thread posts to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * 微信支付
	 */
	private IWXAPI api;
	
	/**
	 * Tier of the gift dialog most recently opened (20, 49 or 69), set by the three gift buttons.
	 * It chooses which count caps the plus and minus icons. While it is 0, before any gift dialog
	 * is opened, iv_j and iv_z do nothing.
	 */
	private int yhjje = 0;

	/**
	 * Runs on the main thread with the Alipay result string from ZFBZF. Status 8000 only reports
	 * that confirmation is pending, and any other status besides 9000 is reported as failure.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(QbXcjActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					
					// Both coupons and balance change after a purchase, so both are fetched again.
					userxcg();
					Userye();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(QbXcjActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(QbXcjActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
			}
				break;
			}
		}
	};

	/**
	 * Creates the WeChat API before init. WEIXINGZF later uses it to check the installed client
	 * and to send the pay request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qb_xcj);

		// 微信支付
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		init();
	}

	private void init() {
		context = this;
		ll = (LinearLayout) findViewById(R.id.ll_viewpager);
		rlJXZ = (RelativeLayout) findViewById(R.id.rl_jxz);
		rlYWC = (RelativeLayout) findViewById(R.id.rl_ywc);
		rlQB = (RelativeLayout) findViewById(R.id.rl_qb);
		rlJXZ.setOnClickListener(this);
		rlYWC.setOnClickListener(this);
		rlQB.setOnClickListener(this);
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView name = (TextView) findViewById(R.id.title_name);
		name.setText("我的洗车劵");
		title_back.setOnClickListener(this);

		List<View> views = new ArrayList<View>();
		// 未使用（洗车劵）
		View view_wsy = LayoutInflater.from(context).inflate(
				R.layout.viewpage_wsy, null);
		wtvEssl = (TextView) view_wsy.findViewById(R.id.tv_essl);
		wtvSjsl = (TextView) view_wsy.findViewById(R.id.tv_sjsl);
		wtvLjsl = (TextView) view_wsy.findViewById(R.id.tv_ljsl);
		// Starts the unused-coupon fetch before the gift and use buttons are wired. Its reply
		// arrives asynchronously and fills es/sj/lj and the type ids.
		userxcg();
		Button btEszs = (Button) view_wsy.findViewById(R.id.bt_eszs);
		Button btSjzs = (Button) view_wsy.findViewById(R.id.bt_sjzs);
		Button btLjzs = (Button) view_wsy.findViewById(R.id.bt_ljzs);
		btEszs.setOnClickListener(this);
		btSjzs.setOnClickListener(this);
		btLjzs.setOnClickListener(this);
		Button btEsljsy = (Button) view_wsy.findViewById(R.id.bt_esljsy);
		Button btSjljsy = (Button) view_wsy.findViewById(R.id.bt_sjljsy);
		Button btLjljsy = (Button) view_wsy.findViewById(R.id.bt_ljljsy);
		btEsljsy.setOnClickListener(this);
		btSjljsy.setOnClickListener(this);
		btLjljsy.setOnClickListener(this);

		// 已使用、已完成
		View view_ysy = LayoutInflater.from(context).inflate(
				R.layout.viewpage_ysy, null);
		tvyEssl = (TextView) view_ysy.findViewById(R.id.tv_essl);
		tvySjsl = (TextView) view_ysy.findViewById(R.id.tv_sjsl);
		tvLyjsl = (TextView) view_ysy.findViewById(R.id.tv_ljsl);

		// 充值购买（优惠劵）
		View view_czgm = LayoutInflater.from(context).inflate(
				R.layout.viewpage_czgm, null);
		lvTc = (MyListView) view_czgm.findViewById(R.id.lv_tc);
		MyScrollView msCzgm = (MyScrollView) view_czgm
				.findViewById(R.id.ms_czgm);
		msCzgm.setBottomListener(this);
		ye = (TextView) view_czgm.findViewById(R.id.tv_ye);
		// The balance first comes from the "ye" intent extra. Userye, run from onStart, overwrites
		// it with the server value.
		ye.setText(getIntent().getStringExtra("ye"));
		btzfbzf = (Button) view_czgm.findViewById(R.id.bt_zfbzf);
		btwxzf = (Button) view_czgm.findViewById(R.id.bt_wxzf);
		btyezf = (Button) view_czgm.findViewById(R.id.bt_yezf);
		btzfbzf.setOnClickListener(this);
		btwxzf.setOnClickListener(this);
		// Selects WeChat through the click handler so that the button states match the default
		// ZFFS of "weiPay".
		btwxzf.performClick();
		
		btyezf.setOnClickListener(this);
		btqrzf = (Button) view_czgm.findViewById(R.id.bt_qrzf);
		btqrzf.setOnClickListener(this);

		// The order of adding the pages defines the page indices used throughout.
		views.add(view_wsy);
		views.add(view_ysy);
		views.add(view_czgm);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		PagerAdapter pageAdapter = new MyPagerAdapter(views);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// Any non-null "goumai" extra opens straight on the purchase page and loads the packages.
		// The extra's value is not read.
		String goumai = getIntent().getStringExtra("goumai");
		if (goumai != null){
			ll.setBackground(getResources().getDrawable(R.drawable.yjs));
			yhj();
			// The pager listener is already set, so moving from page 0 to 2 also fires
			// onPageSelected, which runs switchSlider(2) and calls yhj again.
			viewPager.setCurrentItem(2);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Swipes take the same refresh path as the tab clicks, through switchSlider.
	 */
	@Override
	public void onPageSelected(int index) {
		switchSlider(index);
	}

	/**
	 * Handles clicks both from this screen and from the gift dialog's views (j, z and hqzym,
	 * registered in zsyhj). It dispatches on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Choosing a payment method only records ZFFS and sets the button states. qrzf reads ZFFS
		// when the order is paid.
		case R.id.bt_yezf:
			btyezf.setSelected(true);
			btwxzf.setSelected(false);
			btzfbzf.setSelected(false);
			ZFFS = "balancePay";
			break;
		case R.id.bt_zfbzf:
			btwxzf.setSelected(false);
			btzfbzf.setSelected(true);
			btyezf.setSelected(false);
			ZFFS = "aliPay";
			break;
		case R.id.bt_wxzf:
			btwxzf.setSelected(true);
			btzfbzf.setSelected(false);
			btyezf.setSelected(false);
			ZFFS = "weiPay";
			break;
		case R.id.title_back:
			finish();
			break;
		// setCurrentItem to a different page also fires onPageSelected, so switchSlider repeats
		// the same fetch and background change.
		case R.id.rl_jxz:
			userxcg();
			ll.setBackground(getResources().getDrawable(R.drawable.ks));
			viewPager.setCurrentItem(0);
			break;

		case R.id.rl_ywc:
			ll.setBackground(getResources().getDrawable(R.drawable.dzj));
			xcg();
			viewPager.setCurrentItem(1);
			break;

		case R.id.rl_qb:
			ll.setBackground(getResources().getDrawable(R.drawable.yjs));
			yhj();
			viewPager.setCurrentItem(2);
			break;
		case R.id.bt_qrzf:
			// packageName stays null until a package row is picked in the list.
			if (packageName==null) {
				showShortToast("请选择充值套餐");
			}else {
				cztc(packageName);
			}
			break;
		// Get-code button inside the gift dialog. The phone number must be non-empty and pass
		// AppUtils.isMobileNO before an SMS code is requested.
		case R.id.bt_hqyzm:
			if (TextUtils.isEmpty(ZsYhjDialog.sjh.getText())) {
				showShortToast("手机号为空");
			} else {
				if (AppUtils.isMobileNO(ZsYhjDialog.sjh.getText().toString()
						.trim())) {
					// 获取验证码
					getYZM(ZsYhjDialog.sjh.getText().toString().trim());
				} else {
					showShortToast("手机号不正确");
				}
			}
			break;
		// Minus icon in the gift dialog. The cap is the count for the current tier. The first
		// drawable pair goes to the minus icon (at zero, above zero) and the second pair to the
		// plus icon (at cap, below cap).
		case R.id.iv_j:
			if (yhjje == 20) {
				decrease(ZsYhjDialog.sl, es, ZsYhjDialog.j, ZsYhjDialog.z ,getResources().getDrawable(
						R.drawable.lj_hui) ,getResources().getDrawable(
								R.drawable.le_huang),getResources()
								.getDrawable(R.drawable.yj_hui),getResources().getDrawable(R.drawable.ri_huang));
			}else if (yhjje == 49) {
				decrease(ZsYhjDialog.sl, sj, ZsYhjDialog.j, ZsYhjDialog.z ,getResources().getDrawable(
						R.drawable.lj_hui) ,getResources().getDrawable(
								R.drawable.le_huang),getResources()
								.getDrawable(R.drawable.yj_hui),getResources().getDrawable(R.drawable.ri_huang));
			}else if (yhjje == 69) {
				decrease(ZsYhjDialog.sl, lj, ZsYhjDialog.j, ZsYhjDialog.z ,getResources().getDrawable(
						R.drawable.lj_hui) ,getResources().getDrawable(
								R.drawable.le_huang),getResources()
								.getDrawable(R.drawable.yj_hui),getResources().getDrawable(R.drawable.ri_huang));
			}
			break;
		// Plus icon in the gift dialog, capped by the tier's unused count. For example, with sj =
		// 2 and a quantity of 2, pressing it leaves 2 and shows the plus icon in its at-cap
		// drawable.
		case R.id.iv_z:
			if (yhjje == 20) {
				increase(ZsYhjDialog.sl, es, ZsYhjDialog.z, ZsYhjDialog.j ,getResources().getDrawable(
						R.drawable.yj_hui) ,getResources().getDrawable(
								R.drawable.ri_huang),getResources()
								.getDrawable(R.drawable.lj_hui),getResources()
								.getDrawable(R.drawable.le_huang));
			}else if (yhjje == 49) {
				increase(ZsYhjDialog.sl, sj, ZsYhjDialog.z, ZsYhjDialog.j ,getResources().getDrawable(
						R.drawable.yj_hui) ,getResources().getDrawable(
								R.drawable.ri_huang),getResources()
								.getDrawable(R.drawable.lj_hui),getResources()
								.getDrawable(R.drawable.le_huang));
			}else if (yhjje == 69) {
				increase(ZsYhjDialog.sl, lj, ZsYhjDialog.z, ZsYhjDialog.j ,getResources().getDrawable(
						R.drawable.yj_hui) ,getResources().getDrawable(
								R.drawable.ri_huang),getResources()
								.getDrawable(R.drawable.lj_hui),getResources()
								.getDrawable(R.drawable.le_huang));
			}
			break;

		// Gift button for the 20 tier. yhjje is set right after the dialog opens, before the user
		// can press plus or minus.
		case R.id.bt_eszs:
			zsyhj("20");
			yhjje = 20;
			break;

		// Use button for the 20 tier. It acts only while es > 0, opening XiCheActivity with the
		// stored location and "juan" 0 (1 and 2 for the other tiers), then closing this screen.
		case R.id.bt_esljsy:
			if (es > 0) {
				startActivity(new Intent(context, XiCheActivity.class)
						.putExtra("lat",
								SharedPreferenceDb.getInstance(context)
										.getUserLat())
						.putExtra("lng",
								SharedPreferenceDb.getInstance(context)
										.getUserLng())
						.putExtra("location",
								SharedPreferenceDb.getInstance(context)
										.getUserLocation()).putExtra("juan", "0"));
				finish();
			}
			break;

		case R.id.bt_sjzs:
			yhjje = 49;
			zsyhj("49");
			break;

		case R.id.bt_sjljsy:
			if (sj > 0) {
				startActivity(new Intent(context, XiCheActivity.class)
						.putExtra("lat",
								SharedPreferenceDb.getInstance(context)
										.getUserLat())
						.putExtra("lng",
								SharedPreferenceDb.getInstance(context)
										.getUserLng())
						.putExtra("location",
								SharedPreferenceDb.getInstance(context)
										.getUserLocation()).putExtra("juan", "1"));
				finish();
			}
			break;

		case R.id.bt_ljzs:
			yhjje = 69;
			zsyhj("69");
			break;

		case R.id.bt_ljljsy:
			if (lj > 0) {
				startActivity(new Intent(context, XiCheActivity.class)
						.putExtra("lat",
								SharedPreferenceDb.getInstance(context)
										.getUserLat())
						.putExtra("lng",
								SharedPreferenceDb.getInstance(context)
										.getUserLng())
						.putExtra("location",
								SharedPreferenceDb.getInstance(context)
										.getUserLocation()).putExtra("juan", "2"));
				finish();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 获取验证码
	 */
	private void getYZM(String phone) {
		// Asks the server to send an SMS code to the given phone for a phone gift. The server's
		// message is shown whether or not the code is 200.
		AjaxParams parms = new AjaxParams();
		parms.put("act", "phoneGiveCoupon");
		parms.put("phone", phone);
		FinalHttp fh = new FinalHttp();
		// The progress dialog is hidden in both callbacks, on network failure and on any server
		// reply.
		showProgressDialog("get", "", true);
		fh.post("https://app.carwash.example/?m=v1&c=public&a=sms", parms, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showLongToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				Total fromJson = gson.fromJson(t.toString(), Total.class);
				if (fromJson.getCode() == 200) {
					showShortToast(fromJson.getMsg());
				} else {
					showShortToast(fromJson.getMsg());
				}
				hideProgressDialog();
			}
		});
	}

	/**
	 * 充值套餐
	 * 
	 * @param pk
	 */
	private void cztc(String pk) {

		// First step of buying: creates an order for the chosen package, authenticated by the
		// stored user token.
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		parms.put("package", pk);
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.carwash.example/?m=v1&c=Coupons&a=buyCoupon", parms, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				Total fromJson = gson.fromJson(t.toString(), Total.class);
				if (fromJson.getCode() == 200) {
					String oid = fromJson.getOid();
					// The progress dialog stays open on success. qrzf's callbacks hide it once
					// payment setup finishes.
					qrzf(oid);
				} else {
					showShortToast(fromJson.getMsg());
					hideProgressDialog();
				}
			}
		});
	}

	/**
	 * 充值确认支付
	 * 
	 * @param oid
	 */
	private void qrzf(String oid) {
		// Second step of buying: asks the server to pay order oid with the method in ZFFS at send
		// time.
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		parms.put("oid", oid);
		parms.put("act", ZFFS);// 支付方式
		FinalHttp fh = new FinalHttp();
		fh.post("https://app.carwash.example/?m=pay&c=Pay&a=dopay", parms, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				Total fromJson = gson.fromJson(t.toString(), Total.class);
				if (fromJson.getCode() == 200) {
					// ZFFS is read again when the reply arrives, so the branch follows the
					// selection at that moment. The balance path needs no client step and counts
					// as paid at once.
					if (ZFFS.equals("aliPay")) {
						String str = fromJson.getStr();
						ZFBZF(str);
					} else if (ZFFS.equals("weiPay")) {
						WeiXing weiapy_param = fromJson.getWeiapy_param();
						WEIXINGZF(weiapy_param);
					} else {
						showShortToast("支付成功");
						userxcg();
						Userye();
					}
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
	 * Shows a confirm and cancel dialog. Confirm opens the recharge screen QBCZActivity, and both
	 * buttons dismiss the dialog.
	 */
	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(context, QBCZActivity.class));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		// Adjusts the dialog that was just shown through CustomDialog's static views: one row is
		// hidden and the insufficient-balance text is set in red.
		CustomDialog.rlYy.setVisibility(View.GONE);
		CustomDialog.tvQx.setText("余额不足,请充值!");
		CustomDialog.tvQx.setTextColor(getResources().getColor(R.color.textred));
	}

	/**
	 * 支付宝支付
	 */
	protected void ZFBZF(final String payInfo) {
		// PayTask.pay blocks until Alipay finishes, so it runs on a new thread. The result string
		// reaches the UI thread only through mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(QbXcjActivity.this);
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 赠送优惠券弹窗
	 */
	private void zsyhj(final String jiange) {
		// Builds the gift dialog for tier jiange ("20", "49" or "69"). On confirm it checks phone,
		// then code, then a quantity above 0, and sends the tier's type id through qrzs.
		ZsYhjDialog.Builder builder = new ZsYhjDialog.Builder(this);
		builder.setPositiveButton("确定赠送",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (TextUtils.isEmpty(ZsYhjDialog.sjh.getText())) {
							showShortToast("手机号为空");
						} else {
							if (TextUtils.isEmpty(ZsYhjDialog.yzm.getText())) {
								showShortToast("验证码为空");
							} else {
								if (Integer.valueOf(ZsYhjDialog.sl.getText()
										.toString().trim()) > 0) {

									// jiange picks which coupon type kept by userxcg is sent:
									// eslx, sjlx or ljlx.
									if (jiange.equals("20")) {
										qrzs(ZsYhjDialog.sjh.getText()
												.toString().trim(),
												ZsYhjDialog.yzm.getText()
														.toString().trim(),
												ZsYhjDialog.sl.getText()
														.toString().trim(),
												eslx, dialog);
									} else if (jiange.equals("49")) {
										qrzs(ZsYhjDialog.sjh.getText()
												.toString().trim(),
												ZsYhjDialog.yzm.getText()
														.toString().trim(),
												ZsYhjDialog.sl.getText()
														.toString().trim(),
												sjlx, dialog);
									} else if (jiange.equals("69")) {
										qrzs(ZsYhjDialog.sjh.getText()
												.toString().trim(),
												ZsYhjDialog.yzm.getText()
														.toString().trim(),
												ZsYhjDialog.sl.getText()
														.toString().trim(),
												ljlx, dialog);
									}

								} else {
									showShortToast("赠送数量为空");
								}
							}
						}
					}
				});
		// The negative button has an empty label and only dismisses the dialog.
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// create(jiange) builds the dialog. The static views used below (sjh, yzm, sl, j, z,
		// hqzym) are read only after this call.
		builder.create(jiange).show();

		// Initial icons: the plus icon shows ri_huang if the tier has coupons and yj_hui if not.
		// The minus icon always starts as lj_hui, the drawable decrease uses at zero.
		if (jiange.equals("20")) {
			if (es > 0) {
				ZsYhjDialog.z.setBackground(getResources().getDrawable(
						R.drawable.ri_huang));
				ZsYhjDialog.j.setBackground(getResources().getDrawable(
						R.drawable.lj_hui));
			} else {
				ZsYhjDialog.z.setBackground(getResources().getDrawable(
						R.drawable.yj_hui));
				ZsYhjDialog.j.setBackground(getResources().getDrawable(
						R.drawable.lj_hui));
			}
		} else if (jiange.equals("49")) {
			if (sj > 0) {
				ZsYhjDialog.z.setBackground(getResources().getDrawable(
						R.drawable.ri_huang));
				ZsYhjDialog.j.setBackground(getResources().getDrawable(
						R.drawable.lj_hui));
			} else {
				ZsYhjDialog.z.setBackground(getResources().getDrawable(
						R.drawable.yj_hui));
				ZsYhjDialog.j.setBackground(getResources().getDrawable(
						R.drawable.lj_hui));
			}
		} else if (jiange.equals("69")) {
			if (lj > 0) {
				ZsYhjDialog.z.setBackground(getResources().getDrawable(
						R.drawable.ri_huang));
				ZsYhjDialog.j.setBackground(getResources().getDrawable(
						R.drawable.lj_hui));
			} else {
				ZsYhjDialog.z.setBackground(getResources().getDrawable(
						R.drawable.yj_hui));
				ZsYhjDialog.j.setBackground(getResources().getDrawable(
						R.drawable.lj_hui));
			}
		}

		// Sends the dialog's plus, minus and get-code clicks to this activity's onClick.
		ZsYhjDialog.j.setOnClickListener(this);
		ZsYhjDialog.z.setOnClickListener(this);
		ZsYhjDialog.hqzym.setOnClickListener(this);
	}

	/**
	 * 确认赠送
	 */
	protected void qrzs(String phone, String yzm, String sl, String lx,
			final DialogInterface dialog) {

		// Sends the gift: target phone, SMS code, quantity and coupon type id, with act
		// phoneGiveCoupon.
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		parms.put("toPhone", phone);
		parms.put("sms", yzm);
		parms.put("number", sl);
		parms.put("couponType", lx);
		parms.put("act", "phoneGiveCoupon");
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.carwash.example/?m=v1&c=Coupons&a=give", parms, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				Total fromJson = gson.fromJson(t.toString(), Total.class);
				// On success the progress dialog is left for userxcg's reply to hide, and that
				// reply also refreshes the counts reduced by the gift.
				if (fromJson.getCode() == 200) {
					showShortToast("赠送成功");
					userxcg();
				} else {
					showShortToast(fromJson.getMsg());
					hideProgressDialog();
				}
				// Any server reply closes the gift dialog, including a rejection. A network
				// failure leaves it open.
				dialog.dismiss();
			}
		});

	}

	/**
	 * 页面切换
	 */
	private void switchSlider(int index) {
		// Maps a page index to its tab background and to the fetch that fills that page. Indices
		// other than 0 to 2 do nothing.
		if (index == 0) {
			userxcg();
			ll.setBackground(getResources().getDrawable(R.drawable.ks));
		} else if (index == 1) {
			ll.setBackground(getResources().getDrawable(R.drawable.dzj));
			xcg();
		} else if (index == 2) {
			ll.setBackground(getResources().getDrawable(R.drawable.yjs));
			yhj();
		}
	}

	/**
	 * 数量增加
	 */
	private void increase(TextView tv, int max, ImageView iv, ImageView vv ,Drawable dr, Drawable xr,
			Drawable rr, Drawable xx) {
		// Raises the count in tv by one, up to max. iv is the increase icon: dr once the cap is
		// reached, xr otherwise. vv is the decrease icon: xx above zero, rr at zero. With max 2
		// and a count of 1, the count becomes 2, iv shows dr and vv shows xx.
		int a = Integer.valueOf(tv.getText().toString().trim());
		if (a == max) {
			iv.setBackground(dr);
		}else {
			iv.setBackground(xr);
			int i = Integer.valueOf(tv.getText().toString().trim())+1;
			tv.setText(i+"");
		}
		// The count is read again after the change so the icons match the new value. With max 0
		// and a count of 0 nothing changes, so an empty tier can never reach a gift quantity above
		// 0.
		a = Integer.valueOf(tv.getText().toString().trim());
		if (a == max) {
			iv.setBackground(dr);
		} else {
			iv.setBackground(xr);
		}
		if (a>0) {
			vv.setBackground(xx);
		}else {
			vv.setBackground(rr);
		}
	}
	
	/**
	 * 数量减少
	 */
	private void decrease(TextView tv, int max, ImageView iv, ImageView vv, Drawable dr, Drawable xr, Drawable rr, Drawable xx) {
		// Lowers the count in tv by one, never below zero. iv is the decrease icon: xr above zero,
		// dr at zero. vv is the increase icon: rr when the count equals max, xx otherwise. With
		// max 3 and a count of 1, the count becomes 0, iv shows dr and vv shows xx.
		int a = Integer.valueOf(tv.getText().toString().trim());
		if (a>0) {
			iv.setBackground(dr);
			int i = Integer.valueOf(tv.getText().toString().trim())-1;
			tv.setText(i+"");
		}else {
			iv.setBackground(xr);
		}
		// The icon set in the branch above is replaced here using the updated count.
		a = Integer.valueOf(tv.getText().toString().trim());
		if (a > 0) {
			iv.setBackground(xr);
		} else {
			iv.setBackground(dr);
		}
		if (a == max) {
			vv.setBackground(rr);
		}else {
			vv.setBackground(xx);
		}
	}
	/**
	 * 已使用 已完成
	 */
	private void xcg() {

		// Fetches used coupons and shows how many fall into each tier. Grouping compares the exact
		// strings "20.00", "49.00" and "69.00", so any other amount text is counted in no tier.
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.carwash.example/?m=v1&c=Member&a=getCouponsUsed", parms, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				UserCoupon fromJson = gson.fromJson(t.toString(),
						UserCoupon.class);
				if (fromJson.getCode() == 200) {
					List<coupon> couponList = fromJson.getCouponList();
					ArrayList<coupon> escouponList = new ArrayList<coupon>();
					ArrayList<coupon> sjcouponList = new ArrayList<coupon>();
					ArrayList<coupon> ljcouponList = new ArrayList<coupon>();
					if (couponList != null) {
						if (couponList.size() > 0) {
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
					}
					tvyEssl.setText(escouponList.size() + "");
					tvySjsl.setText(sjcouponList.size() + "");
					tvLyjsl.setText(ljcouponList.size() + "");
				} else {
					showShortToast(fromJson.getMsg());
				}
				hideProgressDialog();
			}
		});
	}

	/**
	 * 充值购买优惠卷
	 */
	private void yhj() {

		// Loads the purchasable packages into a new adapter, sizes the list and sets single-choice
		// selection. Each call replaces the adapter and the row listener.
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.carwash.example/?m=v1&c=Coupons&a=getCouponPackage", parms, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				XiCheJuan fromJson = gson
						.fromJson(t.toString(), XiCheJuan.class);
				if (fromJson.getCode() == 200) {
					List<YHJ> couponsPackage = fromJson.getCouponsPackage();
					YouHuiJuanAdapter adapter = new YouHuiJuanAdapter(
							couponsPackage, context);
					lvTc.setAdapter(adapter);
					// Must run after setAdapter, because the height is measured from the adapter's
					// rows.
					setListViewHeight(lvTc);
					lvTc.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					lvTc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (ListView.CHOICE_MODE_SINGLE == lvTc
									.getChoiceMode()) {
								if (-1 != position) {

									MyListView listView = (MyListView) parent;
									YHJ yhj = (YHJ) listView
											.getItemAtPosition(position);

									if (null != listView && null != yhj) {

										// Highlights the tapped row's bt_c and clears the one at
										// lastposition. For example, with lastposition 0 and a tap
										// on row 2, row 2 is selected, row 0 is cleared and
										// lastposition becomes 2. Tapping row 0 again only selects
										// it.
										int currPosition = position; // 当前项对应 条目位置
										Button bt = (Button) parent.getChildAt(
												currPosition).findViewById(
												R.id.bt_c);
										Button bt2 = (Button) parent
												.getChildAt(lastposition)
												.findViewById(R.id.bt_c);

										if (lastposition == position) { // 点击同一项
											// 如果重复点击同一项，就不需要再将其前一个非点击的设置为false了
											bt.setSelected(true);
										} else {
											bt.setSelected(true);
											// 将前一次点击过的 View 设置为未选中
											lastposition = currPosition;
											bt2.setSelected(false);
										}

										// Records the chosen package on every valid tap. Confirm
										// refuses to buy until this is set.
										packageName = yhj.getPackage_name();
									}
								}
							}
						}
					});
				} else {
					showShortToast(fromJson.getMsg());
				}
				hideProgressDialog();
			}
		});

	}

	/**
	 * Index of the row last highlighted in the package list. It starts at 0 and is not reset when
	 * yhj reloads the list.
	 */
	private int lastposition = 0;

	/**
	 * Called by MyScrollView at its bottom. The flag is passed on to the package list.
	 */
	@Override
	public void onBottom() {
		lvTc.setBottomFlag(true);
	}

	/*
	 * listview 自适应高度
	 */
	private void setListViewHeight(MyListView lv) {

		// Sums the heights of all rows, each measured with unspecified size specs, and adds one
		// divider between each pair of rows. For example, 3 rows of 120 px with 2 px dividers give
		// 360 + 2 × 2 = 364 px.
		ListAdapter la = lv.getAdapter();

		if (null != la) {
			int h = 0;
			int cnt = la.getCount();
			for (int i = 0; i < cnt; i++) {
				View item = la.getView(i, null, lv);

				item.measure(0, 0);
				h += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			lp.height = h + (lv.getDividerHeight() * (cnt - 1));
			lv.setLayoutParams(lp);
		}
	}

	/**
	 * 微信支付方式
	 */
	protected void WEIXINGZF(WeiXing weiapy_param) {
		// Pays through WeChat only when the client is installed and its API level is at least the
		// constant below, checked in that order.
		boolean isPaySupported = false;
		// 最低支持支付的微信版本
		if (api.getWXAppSupportAPI() >= 0x22000001) {
			isPaySupported = true;
		}
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您还未安装微信客户端",
					Toast.LENGTH_SHORT).show();
		} else if (isPaySupported) {
			// Copies the server-signed pay parameters into a PayReq unchanged, except that the
			// timestamp is turned into a string. Unlike the other two paths, no refresh follows
			// here.
			PayReq req = new PayReq();
			req.appId = weiapy_param.getAppid();
			req.partnerId = weiapy_param.getPartnerId();
			req.prepayId = weiapy_param.getPrepayId();
			req.nonceStr = weiapy_param.getNonceStr();
			req.timeStamp = String.valueOf(weiapy_param.getTimeStamp());
			req.packageValue = weiapy_param.getPackageValue();
			req.sign = weiapy_param.getSign();
			api.sendReq(req);
		} else {
			showShortToast("当前微信版本不支持支付功能");
		}
	}

	/**
	 * 获取用户所有的优惠卷
	 */
	private void userxcg() {

		// Fetches unused coupons, sets the per-tier counts and type ids, and updates the first
		// page. It opens no progress dialog of its own but hides the current one, which ends the
		// dialog left open by qrzs and init.
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		FinalHttp fh = new FinalHttp();
		fh.post("https://app.carwash.example/?m=v1&c=Order&a=getUserCoupon", parms, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				UserCoupon fromJson = gson.fromJson(t.toString(),
						UserCoupon.class);
				if (fromJson.getCode() == 200) {
					List<coupon> couponList = fromJson.getCouponList();
					ArrayList<coupon> escouponList = new ArrayList<coupon>();
					ArrayList<coupon> sjcouponList = new ArrayList<coupon>();
					ArrayList<coupon> ljcouponList = new ArrayList<coupon>();
					// A null or empty list is shown as zero in all three groups.
					if (couponList != null) {
						if (couponList.size() > 0) {
							for (coupon cp : couponList) {
								// When several coupons share a tier, the type id of the last one
								// in the list is kept. A tier with no coupons keeps its previous
								// type id, which is null until the first match.
								if (cp.getAmount().equals("20.00")) {
									escouponList.add(cp);
									eslx = cp.getTypeid();
								} else if (cp.getAmount().equals("49.00")) {
									sjcouponList.add(cp);
									sjlx = cp.getTypeid();
								} else if (cp.getAmount().equals("69.00")) {
									ljcouponList.add(cp);
									ljlx = cp.getTypeid();
								}
							}
						}
					}
					// These counts cap the gift quantity in increase and decrease and gate
					// the use buttons.
					es = escouponList.size();
					sj = sjcouponList.size();
					lj = ljcouponList.size();
					wtvEssl.setText(escouponList.size() + "");
					wtvSjsl.setText(sjcouponList.size() + "");
					wtvLjsl.setText(ljcouponList.size() + "");
				} else {
					showShortToast(fromJson.getMsg());
				}
				hideProgressDialog();
			}
		});
	}

	/**
	 * Each time the screen becomes visible, any leftover progress dialog is cleared and the
	 * balance is fetched again. This includes returning from the recharge screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		hideProgressDialog();
		Userye();
	}

	/**
	 * 获取用户余额
	 */
	private void Userye() {
		// Fetches the stored balance and shows it. A missing deposit in a successful reply is
		// shown as "0.00".
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.carwash.example/?m=v1&c=Member&a=getUserDeposit", parms, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				Total fromJson = gson.fromJson(t.toString(), Total.class);
				if (fromJson.getCode() == 200) {
					String deposit = fromJson.getDeposit();
					if (deposit != null) {
						ye.setText(deposit);
					}else {
						ye.setText("0.00");
					}
				} else {
					showShortToast(fromJson.getMsg());
				}
				hideProgressDialog();
			}
		});

	}
}
