/*
 * Wallet top-up screen that shows the balance passed in the "ye" extra and refreshes it from the
 * server each time the screen becomes visible. The user picks a preset amount or the custom field
 * (CZJE) and a payment method (ZFFS), and the confirm button runs two chained requests: getOid
 * creates a recharge order, then czye asks for payment parameters for that order. Those parameters
 * go either to ZFBZF, which pays on a worker thread and reports back through mHandler, or to
 * WEIXINGZF, which hands a PayReq to the WeChat app. Leaving the screen by back arrow or back key
 * returns the shown balance to the caller.
 */
package com.belrerix.KYDUser.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.Total;
import com.belrerix.KYDUser.model.WeiXing;
import com.belrerix.KYDUser.util.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class QBCZActivity extends BaseActivity implements View.OnClickListener {

	private TextView ye;
	private EditText etCzje;
	private Button btcsb, btcbb, btclq, btcry;// 充值
	private Button btqrzf, btzfbzf, btwxzf;// 支付
	/**
	 * Holds "weiPay" or "aliPay"; it is sent as "act" and read again inside czye's success
	 * callback, so it picks the payment branch by its value when the response arrives.
	 */
	private String ZFFS = "weiPay";// 支付方式
	/**
	 * Holds "300", "800", "2000", or the marker "RY", which means the amount comes from the etCzje
	 * text field.
	 */
	private String CZJE = "300";
	private IWXAPI api;
	private Context context;
	private static final int SDK_PAY_FLAG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qbcz);
		init();
	}

	private void init() {
		context = this;
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("钱包充值");
		title_back.setOnClickListener(this);
		// 创建微信API
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
		// 设置余额
		ye = (TextView) findViewById(R.id.tv_ye);
		ye.setText(getIntent().getStringExtra("ye"));
		etCzje = (EditText) findViewById(R.id.et_czje);
		RelativeLayout rlsb = (RelativeLayout) findViewById(R.id.rl_sb);
		RelativeLayout rlbb = (RelativeLayout) findViewById(R.id.rl_bb);
		RelativeLayout rllq = (RelativeLayout) findViewById(R.id.rl_lq);
		RelativeLayout rlry = (RelativeLayout) findViewById(R.id.rl_ry);
		rlsb.setOnClickListener(this);
		rlbb.setOnClickListener(this);
		rllq.setOnClickListener(this);
		rlry.setOnClickListener(this);
		btcsb = (Button) findViewById(R.id.bt_csb);
		btcbb = (Button) findViewById(R.id.bt_cbb);
		btclq = (Button) findViewById(R.id.bt_clq);
		btcry = (Button) findViewById(R.id.bt_cry);
		btcsb.setOnClickListener(this);
		btcbb.setOnClickListener(this);
		btclq.setOnClickListener(this);
		btcry.setOnClickListener(this);
		// Simulated clicks make the highlighted amount and method buttons match the defaults
		// already in CZJE ("300") and ZFFS ("weiPay").
		btcsb.performClick();
		LinearLayout llwx = (LinearLayout) findViewById(R.id.ll_wx);
		LinearLayout llzfb = (LinearLayout) findViewById(R.id.ll_zfb);
		llwx.setOnClickListener(this);
		llzfb.setOnClickListener(this);
		btzfbzf = (Button) findViewById(R.id.bt_zfbzf);
		btwxzf = (Button) findViewById(R.id.bt_wxzf);
		btzfbzf.setOnClickListener(this);
		btwxzf.setOnClickListener(this);
		btwxzf.performClick();
		btqrzf = (Button) findViewById(R.id.bt_qrzf);
		btqrzf.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, for example after coming back from
		// another app, so the balance is reloaded each time, not only on first creation.
		Userye();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zfb:
			btwxzf.setSelected(false);
			btzfbzf.setSelected(true);
			ZFFS = "aliPay";
			break;
		case R.id.bt_zfbzf:
			btwxzf.setSelected(false);
			btzfbzf.setSelected(true);
			ZFFS = "aliPay";
			break;
		case R.id.ll_wx:
			btwxzf.setSelected(true);
			btzfbzf.setSelected(false);
			ZFFS = "weiPay";
			break;
		case R.id.bt_wxzf:
			btwxzf.setSelected(true);
			btzfbzf.setSelected(false);
			ZFFS = "weiPay";
			break;
		case R.id.title_back:
			Intent intent = new Intent();
			intent.putExtra("ye", ye.getText().toString().trim());
			// Result code 33 with the "ye" extra hands the currently shown balance back to the
			// caller; onBackPressed sends the same result.
			setResult(33, intent);
			finish();
			break;
		case R.id.rl_sb:
			selectAmount(true, false, false, false);
			CZJE = "300";
			break;
		case R.id.bt_csb:
			selectAmount(true, false, false, false);
			CZJE = "300";

			break;
		case R.id.rl_bb:
			selectAmount(false, true, false, false);
			CZJE = "800";

			break;
		case R.id.bt_cbb:
			selectAmount(false, true, false, false);
			CZJE = "800";

			break;
		case R.id.rl_lq:
			selectAmount(false, false, true, false);
			CZJE = "2000";

			break;
		case R.id.bt_clq:
			selectAmount(false, false, true, false);
			CZJE = "2000";

			break;
		case R.id.rl_ry:
			selectAmount(false, false, false, true);
			CZJE = "RY";

			break;
		case R.id.bt_cry:
			selectAmount(false, false, false, true);
			CZJE = "RY";

			break;
		case R.id.bt_qrzf:
			if (CZJE.equals("RY")
					&& !etCzje.getText().toString().trim().equals("")) {
				// Only a non-empty custom amount is checked here. Zero, negative or not a whole
				// number of yuan that fits an int is rejected before any request, while an empty
				// field goes on to getOid and is sent as "".
				try {
					if (Integer.valueOf(etCzje.getText().toString().trim()) <= 0) {
						showShortToast("充值金额有误");
						return;
					}
				} catch (NumberFormatException e) {
					showShortToast("充值金额有误");
					return;
				}
			}
			// Starts the chain: order creation first, then the payment request for the returned
			// order id.
			getOid();
			break;

		default:
			break;
		}

	}

	/**
	 * Second step of the chain, reached only after getOid succeeds; the progress dialog opened in
	 * getOid stays up until one of these callbacks hides it.
	 */
	private void czye(String oid) {
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		parms.put("oid", oid);
		parms.put("act", ZFFS);
		FinalHttp fh = new FinalHttp();
		fh.post("https://app.recharge-service.example/?m=pay&c=Pay&a=dopay", parms,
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
						// A code of 200 means success; any other code only shows the server
						// message and never starts a payment.
						if (fromJson.getCode() == 200) {
							if (ZFFS.equals("aliPay")) {
								String payInfo = fromJson.getStr();
								ZFBZF(payInfo);
							} else if (ZFFS.equals("weiPay")) {
								WeiXing weiapy_param = fromJson
										.getWeiapy_param();
								WEIXINGZF(weiapy_param);
							} else {
								showShortToast(fromJson.getMsg());
							}
						} else {
							showShortToast(fromJson.getMsg());
						}
						// Hidden once the payment has been handed off; the payment's outcome is
						// reported separately.
						hideProgressDialog();
					}
				});
	}

	private void getOid() {
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		// Maps CZJE to the posted amount; any value other than "RY", "800" or "2000" falls through
		// to "300". For example, tapping rl_lq sets CZJE to "2000", so amount "2000" is sent.
		if (CZJE.equals("RY")) {
			parms.put("amount", etCzje.getText().toString().trim());
		} else if (CZJE.equals("800")) {
			parms.put("amount", "800");
		} else if (CZJE.equals("2000")) {
			parms.put("amount", "2000");
		} else {
			parms.put("amount", "300");
		}
		FinalHttp fh = new FinalHttp();
		// Hidden here only on failure or a non-200 code; on success the dialog stays open and czye
		// closes it.
		showProgressDialog("get", "", true);
		fh.post("https://app.recharge-service.example/?m=v1&c=Recharge&a=createRechargeOrder",
				parms, new AjaxCallBack<Object>() {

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
						if (fromJson.getCode() == 200) {
							czye(fromJson.getOid());
						} else {
							showShortToast(fromJson.getMsg());
							hideProgressDialog();
						}
					}
				});
	}

	/**
	 * Each caller passes exactly one true, so only one amount button looks selected at a time.
	 */
	private void selectAmount(Boolean selectSb, Boolean selectBb, Boolean selectLq,
			Boolean selectRy) {
		btcsb.setSelected(selectSb);
		btcbb.setSelected(selectBb);
		btclq.setSelected(selectLq);
		btcry.setSelected(selectRy);
	}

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
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT)
							.show();
					// The balance is reloaded only on success; the pending and failed cases leave
					// the shown value as it is.
					Userye();
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT)
								.show();

					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its raw
	 * result string to mHandler under SDK_PAY_FLAG.
	 */
	protected void ZFBZF(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(QBCZActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	protected void WEIXINGZF(WeiXing weiapy_param) {
		boolean isPaySupported = false;
		// Compares the installed client's supported API level with a fixed minimum; below it,
		// isPaySupported stays false and no request is built.
		if (api.getWXAppSupportAPI() >= 0x22000001)
			isPaySupported = true;
		// 验证客户端是否安装微信
		if (!api.isWXAppInstalled()) {
			// The install check comes before the version check, so a missing client is reported
			// even though the version test already ran.
			Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else if (!isPaySupported) {
			showShortToast("当前微信版本不支持支付功能");
		} else {
			// 支付请求对象
			PayReq req = new PayReq();
			// 填充支付请求对象的数据
			req.appId = weiapy_param.getAppid();
			req.partnerId = weiapy_param.getPartnerId();
			req.prepayId = weiapy_param.getPrepayId();
			req.nonceStr = weiapy_param.getNonceStr();
			// The timestamp from WeiXing is turned into text because PayReq.timeStamp is a String
			// field.
			req.timeStamp = String.valueOf(weiapy_param.getTimeStamp());
			req.packageValue = weiapy_param.getPackageValue();
			req.sign = weiapy_param.getSign();
			// 将请求对象传递给微信
			api.sendReq(req);
		}
	}

	/**
	 * Fetches the user's current deposit with the stored token and opens its own progress dialog,
	 * which both callbacks close. A null deposit shows "0.00", and a non-200 code leaves the
	 * previous text in place.
	 */
	private void Userye() {
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.recharge-service.example/?m=v1&c=Member&a=getUserDeposit",
				parms, new AjaxCallBack<Object>() {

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
						if (fromJson.getCode() == 200) {
							String deposit = fromJson.getDeposit();
							if (deposit != null) {
								ye.setText(deposit);
							} else {
								ye.setText("0.00");
							}
						} else {
							showShortToast(fromJson.getMsg());
						}
						hideProgressDialog();
					}
				});
	}

	/**
	 * Same result as the title back arrow, so the caller gets the balance whichever way the user
	 * leaves.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("ye", ye.getText().toString().trim());
		setResult(33, intent);
		finish();
	}
}
