/*
 * Order payment screen. The order arrives either as a Serializable Ddxx under "ddxx" or as
 * separate string extras (oid, phone, qian, money, time), and in the second case the balance is
 * fetched from the server. The chosen method is kept in ZFFS. Balance payment hands the order to
 * XcjddActivity; other methods post to Api_OrderDopay, and the reply starts Alipay on a worker
 * thread (result returned through mHandler) or a WeChat PayReq, or confirms cash. Both the cash
 * path and a successful Alipay payment return to MainActivity with the extra "zf".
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.belrerix.KYDUser.AppSettings;
import com.belrerix.KYDUser.Constants;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.Dd;
import com.belrerix.KYDUser.model.Ddxx;
import com.belrerix.KYDUser.model.Total;
import com.belrerix.KYDUser.model.WeiXing;
import com.belrerix.KYDUser.util.GetTimeUtil;
import com.belrerix.KYDUser.util.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 订单支付界面
 */
@SuppressLint("HandlerLeak")
public class DingDanActivity extends BaseActivity implements View.OnClickListener {

	private Context context;

	/**
	 * These four buttons act as one radio group: every onClick branch selects exactly one of them.
	 */
	private Button yezf,zfbzf,wxzf,xf;


	private TextView ye;

	/**
	 * Sent as "act" to the dopay endpoint. It starts as balancePay, matching the button that
	 * performClick selects in init.
	 */
	private String ZFFS="balancePay";

	/**
	 * Last balance returned by Userye. It stays null in the Ddxx case, where the balance comes
	 * from the order object.
	 */
	private String deposit;

	/**
	 * Null when the screen was opened with separate extras. Both init and the pay branches check
	 * it to decide where to read the order data from.
	 */
	private Ddxx ddxx;

	private Dd dd;
	
	/**
	 * Message.what value that marks the Alipay result posted to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;  //支付宝支付所需常量
	
	/**
	 * Created in onCreate before init, and used only by WEIXINGZF.
	 */
	private IWXAPI api;		//微信支付所需的声明的接口对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ding_dan);
		//通过工程的Constants类中的常量得到对象
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		
		init();
	}

	private void init() {
		context = this;
		ImageView back=(ImageView)findViewById(R.id.title_back);
		back.setOnClickListener(this);
		TextView name = (TextView)findViewById(R.id.title_name);
		name.setText("订单支付");
		Button zf=(Button)findViewById(R.id.bt_zf);
		zf.setOnClickListener(this);
		TextView ddh=(TextView)findViewById(R.id.tv_ddh);
		TextView phone=(TextView)findViewById(R.id.tv_phone);
		TextView time=(TextView)findViewById(R.id.tv_time);
		ye=(TextView)findViewById(R.id.tv_ye);
		TextView qian=(TextView)findViewById(R.id.tv_qian);
		TextView money=(TextView)findViewById(R.id.tv_money);
		
		yezf=(Button)findViewById(R.id.bt_yezf);
		zfbzf=(Button)findViewById(R.id.bt_zfbzf);
		wxzf=(Button)findViewById(R.id.bt_wxzf);
		xf=(Button)findViewById(R.id.bt_xf);
		
		yezf.setOnClickListener(this);
		// The listener is set on the line above, so this click runs the bt_yezf branch and shows
		// balance payment as selected.
		yezf.performClick();
		zfbzf.setOnClickListener(this);
		wxzf.setOnClickListener(this);
		xf.setOnClickListener(this);
		
		LinearLayout llye=(LinearLayout)findViewById(R.id.ll_ye);
		LinearLayout llzfb=(LinearLayout)findViewById(R.id.ll_zfb);
		LinearLayout llwx=(LinearLayout)findViewById(R.id.ll_wx);
		LinearLayout llxf=(LinearLayout)findViewById(R.id.ll_xf);
		llye.setOnClickListener(this);
		llzfb.setOnClickListener(this);
		llwx.setOnClickListener(this);
		llxf.setOnClickListener(this);
		
		 // getSerializableExtra returns null when the "ddxx" extra is absent, which selects the
		 // else branch below.
		 ddxx=(Ddxx)getIntent().getSerializableExtra("ddxx");
		 
		 if (ddxx!=null) {
			//给控件赋值
			 time.setText(GetTimeUtil.getTime(Integer.valueOf(ddxx.getTime())));
			 ddh.setText(ddxx.getOid());
			 phone.setText(ddxx.getPhoneNum());
			 ye.setText(ddxx.getBalance());
			 qian.setText(ddxx.getAmount());
			
			 money.setText(ddxx.getAmount());
		}else {
			ddh.setText(getIntent().getStringExtra("oid"));
			phone.setText(getIntent().getStringExtra("phone"));
			qian.setText(getIntent().getStringExtra("qian"));
			money.setText(getIntent().getStringExtra("money"));
			// Integer.valueOf throws NumberFormatException if the "time" extra is missing or not
			// numeric.
			time.setText(GetTimeUtil.getTime(Integer.valueOf(getIntent().getStringExtra("time"))));
			// Only needed here, because a Ddxx already carries the balance through getBalance.
			Userye();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row layout and its button map to the same method, so a tap anywhere on the row
		// selects it.
		case R.id.ll_ye:
			ZFFS="balancePay";
			yezf.setSelected(true);
			zfbzf.setSelected(false);
			wxzf.setSelected(false);
			xf.setSelected(false);
			break;
		case R.id.bt_yezf:
			ZFFS="balancePay";
			yezf.setSelected(true);
			zfbzf.setSelected(false);
			wxzf.setSelected(false);
			xf.setSelected(false);
			break;
		case R.id.ll_zfb:
			ZFFS="aliPay";
			yezf.setSelected(false);
			zfbzf.setSelected(true);
			wxzf.setSelected(false);
			xf.setSelected(false);
			break;
		case R.id.bt_zfbzf:
			ZFFS="aliPay";
			yezf.setSelected(false);
			zfbzf.setSelected(true);
			wxzf.setSelected(false);
			xf.setSelected(false);
			break;
		case R.id.ll_wx:
			ZFFS="weiPay";
			yezf.setSelected(false);
			zfbzf.setSelected(false);
			wxzf.setSelected(true);
			xf.setSelected(false);
			break;
		case R.id.bt_wxzf:
			ZFFS="weiPay";
			yezf.setSelected(false);
			zfbzf.setSelected(false);
			wxzf.setSelected(true);
			xf.setSelected(false);
			break;
		case R.id.ll_xf:
			ZFFS="cashPay";
			yezf.setSelected(false);
			zfbzf.setSelected(false);
			wxzf.setSelected(false);
			xf.setSelected(true);
			break;
		case R.id.bt_xf:
			ZFFS="cashPay";
			yezf.setSelected(false);
			zfbzf.setSelected(false);
			wxzf.setSelected(false);
			xf.setSelected(true);
			break;
		case R.id.bt_zf:
			// Balance payment does not call the dopay endpoint from this screen. It forwards the
			// order, plus the balance text currently shown, to XcjddActivity.
			if (ZFFS.equals("balancePay")) {
				if (ddxx!=null) {
					Intent intent=new Intent(context, XcjddActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("ddxx", ddxx);
					intent.putExtras(bundle);
					startActivity(intent);
				}else {
					Intent intent=new Intent(context, XcjddActivity.class);
					intent.putExtra("oid", getIntent().getStringExtra("oid"));
					intent.putExtra("phone", getIntent().getStringExtra("phone"));
					intent.putExtra("qian", getIntent().getStringExtra("qian"));
					intent.putExtra("money", getIntent().getStringExtra("money"));
					intent.putExtra("time", getIntent().getStringExtra("time"));
					// If the Userye reply has not arrived yet, this forwards whatever text the
					// layout held at that moment.
					intent.putExtra("balance", ye.getText().toString().trim());
					startActivity(intent);
				}
			}else {
				qrzf();
			}
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	// 与服务器确定支付方式
	private void qrzf() {
		AjaxParams parms=new AjaxParams();
		// The token from SharedPreferenceDb identifies the user.
		parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());
		if (ddxx!=null) {
			parms.put("oid", ddxx.getOid());
		}else {
			parms.put("oid", getIntent().getStringExtra("oid"));
		}
		// The method is read at request time. The reply handler reads ZFFS again when it runs.
		parms.put("act", ZFFS);
		
		FinalHttp fh=new FinalHttp();

		showProgressDialog("get", "", true);

		fh.post(AppSettings.Api_OrderDopay, parms,new AjaxCallBack<Object>() {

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
				// Only code 200 is treated as success. The branch below follows ZFFS as it is when
				// the reply arrives, not when the request was sent.
				if (fromJson.getCode()==200) {
					if (ZFFS.equals("aliPay")) {
						// getStr carries the order string handed unchanged to PayTask.pay.
						String str=fromJson.getStr();
						ZFBZF(str);
						
					}else if(ZFFS.equals("weiPay")){
						WeiXing weiapy_param = fromJson.getWeiapy_param();
						WEIXINGZF(weiapy_param);
					}else {
						// Cash payment has no client-side payment step. The server message is
						// shown and the screen returns to MainActivity with "zf".
						showShortToast(fromJson.getMsg());
						startActivity(new Intent(context, MainActivity.class).putExtra("zf", "zf"));
						finish();
					}
					
				}else {
					showShortToast(fromJson.getMsg());
				}
				// Runs on every success path, so for Alipay the dialog closes while the payment
				// thread is still running.
				hideProgressDialog();
			}

		});
	}

	/**
	 * 微信支付
	 * @param weiapy_param
	 */
	protected void WEIXINGZF(WeiXing weiapy_param) {
		//判断手机上的微信版本是否支持支付功能
		boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
		//判断手机上是否安装了微信客户端
		if (!api.isWXAppInstalled()) {
			// The installed check comes before the version check, so a missing client always gets
			// this message.
			Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		}else if(isPaySupported){
			//平台通知请求微信所需要的参数进行进行微信支付功能的操作
			PayReq req = new PayReq();
			// Copies the server's prepay fields into PayReq unchanged; only timeStamp is converted
			// to a String.
			req.appId = weiapy_param.getAppid();
			req.partnerId = weiapy_param.getPartnerId();
			req.prepayId = weiapy_param.getPrepayId();
			req.nonceStr = weiapy_param.getNonceStr();
			req.timeStamp = String.valueOf(weiapy_param.getTimeStamp());
			req.packageValue = weiapy_param.getPackageValue();
			req.sign = weiapy_param.getSign();
			// sendReq hands control to the WeChat client. Its result is not received in this
			// class.
			api.sendReq(req);
		}else {
			showShortToast("当前微信版本不支持支付功能");
		}
	}

	/**
	 * 支付宝支付
	 * @param payInfo
	 */
	protected void ZFBZF(final String payInfo) {
		//调用线程执行调起支付宝支付的方法
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				//创建支付宝支付任务
				PayTask alipay = new PayTask(DingDanActivity.this);
				//获得支付结果
				String result = alipay.pay(payInfo, true);

				// PayTask.pay blocks, so it runs on this thread. The result is posted to mHandler
				// so the toasts and navigation run on the main thread where the handler was
				// created.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		//开启线程
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	//handler接收到msg消息之后进行的操作
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw result string, and resultStatus is compared as text.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿支付时使用的密钥进行验签，防止中间人攻击
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// Same exit as the cash path: back to MainActivity with "zf", and this screen
					// finishes.
					Toast.makeText(DingDanActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(context, MainActivity.class).putExtra("zf", "zf"));
					finish();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(DingDanActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(DingDanActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}			}
				break;
			}
			default:
				break;
			}
		};
	};


	// 查询余额
	private void Userye() {
		// Fetches the balance with only the user token, and fills ye when the server replies.
		AjaxParams parms=new AjaxParams();
		parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());
		FinalHttp fh=new FinalHttp();

		showProgressDialog("get", "", true);

		fh.post(AppSettings.Api_GetUserDeposit, parms,new AjaxCallBack<Object>() {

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
				if (fromJson.getCode()==200) {
					deposit=fromJson.getDeposit();
					// A reply without a deposit field leaves deposit null after Gson parsing, so
					// "0.00" is shown.
					if (deposit!=null) {
						ye.setText(deposit);
					}else {
						ye.setText("0.00");
					}

				}else {
					showShortToast(fromJson.getMsg());
				}
				hideProgressDialog();
			}

		});
	}

}
