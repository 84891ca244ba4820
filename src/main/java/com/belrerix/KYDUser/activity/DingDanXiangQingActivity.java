/*
 * Loads one order from the server by the "oid" intent extra, fills the screen with it, and lets
 * the user pay, cancel, rate, view photos or open the jishi's position depending on the order's
 * state. init binds every view and registers this activity as the one click listener, then calls
 * ddxq. The ddxq success callback stores the reply in xxdd, orderInfo, baseUrl and the two image
 * path strings that onClick later reads. It also sets the static LeiXing, which decides what bt_pj
 * does: finish, open DingDanActivity to pay, or call pinglun to post the four star scores held in
 * fu, gj, dd and yb. Each request posts the saved user token and shows a progress dialog that its
 * callbacks hide.
 */
package com.belrerix.KYDUser.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.Comment;
import com.belrerix.KYDUser.model.Dd;
import com.belrerix.KYDUser.model.JsLocation;
import com.belrerix.KYDUser.model.Position;
import com.belrerix.KYDUser.model.Total;
import com.belrerix.KYDUser.model.Xclx;
import com.belrerix.KYDUser.model.Xxdd;
import com.belrerix.KYDUser.model.jishi;
import com.belrerix.KYDUser.util.GetTimeUtil;
import com.belrerix.KYDUser.view.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * One switch on view id in onClick serves the back arrow, the buttons, the eight photo slots and
 * the twenty star images. TargetApi is needed because View.setBackground, used throughout, exists
 * only from API 16.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DingDanXiangQingActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set to this in init and used as the Context for preferences, intents and image screens, so
	 * it is null until init runs.
	 */
	private Context context;

	private TextView oid;

	private TextView time;

	private TextView content;

	private TextView jsnm;

	private TextView jsphone;

	private TextView cp;

	private TextView location;

	private TextView bz;

	private TextView zf;

	private TextView je;

	private TextView yhje;

	private TextView hj;

	private RelativeLayout rlJsqr;
	
	private RelativeLayout rlJswz;
	
	private RelativeLayout rlJsxwc;
	
	private RelativeLayout rlJspj;
	
	private RelativeLayout rlJskxc;
	
	private RelativeLayout rlPj;

	private ImageView ivQr;
	
	private ImageView iv_kxc;
	
	private Button btPj;
	
	private Button qxdd;
	
	private TextView jsqrtime;
	
	private TextView jscftime;
	
	private TextView ksxctime;
	
	private TextView jsxctime;
	
	private TextView jsqrms;
	
	private TextView tvJsqr;
	
	private TextView pj;
	
	private TextView tvpj;
	
	private LinearLayout llPj;

	private EditText message;
	
	private Button jsLocation;
	
	/**
	 * Slots for photos from the start of the job, filled in order from start_xc_img for statuses
	 * 40, 50 and 60; tapping one opens the matching full image URL.
	 */
	private ImageView xco;
	private ImageView xcoo;
	private ImageView xcooo;
	private ImageView xcoooo;
	/**
	 * Comma-separated relative paths, each appended to baseUrl; assigned only for statuses 40, 50
	 * and 60.
	 */
	private String start_xc_img;
	/**
	 * Same format as start_xc_img but for the finish photos; assigned only for statuses 50 and 60
	 * and read by taps on jso to jsoooo.
	 */
	private String end_xc_img;
	/**
	 * Stays null until the getOrderInfo request succeeds; until then the location button does
	 * nothing.
	 */
	private Dd orderInfo;
	
	/**
	 * Slots for the end_xc_img photos, filled the same way as the xco row.
	 */
	private ImageView jso;
	private ImageView jsoo;
	private ImageView jsooo;
	private ImageView jsoooo;
	
	/**
	 * Prefix from the getOrderInfo reply; paths are appended with plain string concatenation, so
	 * any separator has to be part of the prefix or the path.
	 */
	private String  baseUrl;
	/**
	 * Whole getOrderInfo reply, kept so the pay branch of bt_pj can read the order's oid, phone,
	 * price and addtime.
	 */
	private Xxdd xxdd;

	/**
	 * "FanHui" makes bt_pj finish, "PingLun" makes it call pinglun, "ZiFu" makes it open
	 * DingDanActivity; any other value does nothing. Being static, one value is shared by every
	 * instance of this activity, and ddxq assigns it only for unpaid orders and for statuses 10,
	 * 5, 50 and 60.
	 */
	private static String LeiXing="FanHui";
	
	/**
	 * Scores 1 to 5 for the td, gj, dd and zr star rows in that order; each starts at 1, changes
	 * on star taps, and pinglun sends them as attitude_star, clear_star, time_star and
	 * appearance_star.
	 */
	private int fu=1;
	private  int gj=1;
	private  int dd=1;
	private  int yb=1;
	/**
	 * Star images left to right per row; a row shown for score n gets R.drawable.lx on the first n
	 * images and R.drawable.bx on the rest through xxxz.
	 */
	private ImageView tdone;
	private ImageView tdtwo;
	private ImageView tdthree;
	private ImageView tdfour;
	private ImageView tdfive;
	private ImageView gjone;
	private ImageView gjtwo;
	private ImageView gjthree;
	private ImageView gjfour;
	private ImageView gjfive;
	private ImageView ddone;
	private ImageView ddtwo;
	private ImageView ddthree;
	private ImageView ddfour;
	private ImageView ddfive;
	private ImageView zrone;
	private ImageView zrtwo;
	private ImageView zrthree;
	private ImageView zrfour;
	private ImageView zrfive;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, since every findViewById there would otherwise
		// return null.
		setContentView(R.layout.activity_ding_dan_xiang_qing);
		init();
	}

	/**
	 * Every view is bound and given its listener before the order request starts, so the response
	 * callback finds all fields assigned.
	 */
	private void init() {
		context=this;
		
		message=(EditText) findViewById(R.id.et_message);
		
		ImageView title_back=(ImageView) findViewById(R.id.title_back);
		TextView title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("订单详情");
		title_back.setOnClickListener(this);
		
		oid=(TextView) findViewById(R.id.tv_oid);
		time=(TextView) findViewById(R.id.tv_time);
		content=(TextView) findViewById(R.id.tv_content);
		jsnm=(TextView) findViewById(R.id.tv_jsnm);
		jsphone=(TextView) findViewById(R.id.tv_jsphone);
		cp=(TextView) findViewById(R.id.tv_cp);
		location=(TextView) findViewById(R.id.tv_location);
		bz=(TextView) findViewById(R.id.tv_bz);
		zf=(TextView) findViewById(R.id.tv_zf);
		je=(TextView) findViewById(R.id.tv_je);
		yhje=(TextView) findViewById(R.id.tv_yhje);
		hj=(TextView) findViewById(R.id.tv_hj);
		jsqrtime=(TextView) findViewById(R.id.tv_jsqrtime);
		jscftime=(TextView) findViewById(R.id.tv_jscftime);
		ksxctime=(TextView) findViewById(R.id.tv_ksxctime);
		jsxctime=(TextView) findViewById(R.id.tv_jsxctime);
		jsqrms=(TextView) findViewById(R.id.tv_jsqrms);
		pj=(TextView) findViewById(R.id.tv_pjtime);
		tvpj=(TextView) findViewById(R.id.tv_pj);
		
		rlJsqr=(RelativeLayout) findViewById(R.id.rl_jsqr);
		rlJswz=(RelativeLayout) findViewById(R.id.rl_jswz);
		rlJskxc=(RelativeLayout) findViewById(R.id.rl_jsksc);
		rlJsxwc=(RelativeLayout) findViewById(R.id.rl_jsxwc);
		rlJspj=(RelativeLayout) findViewById(R.id.rl_jspj);
		ivQr=(ImageView) findViewById(R.id.iv_qr);
		iv_kxc=(ImageView) findViewById(R.id.iv_kxc);
		tvJsqr=(TextView) findViewById(R.id.tv_jsqr);
		
		llPj=(LinearLayout) findViewById(R.id.ll_pj);
		rlPj=(RelativeLayout) findViewById(R.id.rl_pj);
		btPj=(Button) findViewById(R.id.bt_pj);
		btPj.setOnClickListener(this);
		
		qxdd=(Button) findViewById(R.id.bt_qxdd);
		qxdd.setOnClickListener(this);
		
		
		xco=(ImageView) findViewById(R.id.iv_xco);
		xcoo=(ImageView) findViewById(R.id.iv_xcoo);
		xcooo=(ImageView) findViewById(R.id.iv_xcooo);
		xcoooo=(ImageView) findViewById(R.id.iv_xcoooo);
		xco.setOnClickListener(this);
		xcoo.setOnClickListener(this);
		xcooo.setOnClickListener(this);
		xcoooo.setOnClickListener(this);
		
		jso=(ImageView) findViewById(R.id.iv_jso);
		jsoo=(ImageView) findViewById(R.id.iv_jsoo);
		jsooo=(ImageView) findViewById(R.id.iv_jsooo);
		jsoooo=(ImageView) findViewById(R.id.iv_jsoooo);
		jso.setOnClickListener(this);
		jsoo.setOnClickListener(this);
		jsooo.setOnClickListener(this);
		jsoooo.setOnClickListener(this);
		
		tdone=(ImageView) findViewById(R.id.iv_tdone);
		tdtwo=(ImageView) findViewById(R.id.iv_tdtwo);
		tdthree=(ImageView) findViewById(R.id.iv_tdthree);
		tdfour=(ImageView) findViewById(R.id.iv_tdfour);
		tdfive=(ImageView) findViewById(R.id.iv_tdfive);
		tdone.setOnClickListener(this);
		tdtwo.setOnClickListener(this);
		tdthree.setOnClickListener(this);
		tdfour.setOnClickListener(this);
		tdfive.setOnClickListener(this);
		gjone=(ImageView) findViewById(R.id.iv_gjone);
		gjtwo=(ImageView) findViewById(R.id.iv_gjtwo);
		gjthree=(ImageView) findViewById(R.id.iv_gjthree);
		gjfour=(ImageView) findViewById(R.id.iv_gjfour);
		gjfive=(ImageView) findViewById(R.id.iv_gjfive);
		gjone.setOnClickListener(this);
		gjtwo.setOnClickListener(this);
		gjthree.setOnClickListener(this);
		gjfour.setOnClickListener(this);
		gjfive.setOnClickListener(this);
		ddone=(ImageView) findViewById(R.id.iv_ddone);
		ddtwo=(ImageView) findViewById(R.id.iv_ddtwo);
		ddthree=(ImageView) findViewById(R.id.iv_ddthree);
		ddfour=(ImageView) findViewById(R.id.iv_ddfour);
		ddfive=(ImageView) findViewById(R.id.iv_ddfive);
		ddone.setOnClickListener(this);
		ddtwo.setOnClickListener(this);
		ddthree.setOnClickListener(this);
		ddfour.setOnClickListener(this);
		ddfive.setOnClickListener(this);
		zrone=(ImageView) findViewById(R.id.iv_zrone);
		zrtwo=(ImageView) findViewById(R.id.iv_zrtwo);
		zrthree=(ImageView) findViewById(R.id.iv_zrthree);
		zrfour=(ImageView) findViewById(R.id.iv_zrfour);
		zrfive=(ImageView) findViewById(R.id.iv_zrfive);
		zrone.setOnClickListener(this);
		zrtwo.setOnClickListener(this);
		zrthree.setOnClickListener(this);
		zrfour.setOnClickListener(this);
		zrfive.setOnClickListener(this);
		
		jsLocation=(Button) findViewById(R.id.bt_ckjswz);
		jsLocation.setOnClickListener(this);
		// The order is requested once per creation; nothing in this activity reloads it after
		// paying or cancelling elsewhere.
		ddxq();
	}
   
   /**
    * Posts the typed message and the four scores for the intent's oid. On a parsed reply the
    * activity finishes whatever the code is, after first toasting the server's msg when the code
    * is not 200. On a connection failure a fixed toast appears and the screen stays, so the user
    * can submit again.
    */
   private void pinglun() {
	   AjaxParams parms = new AjaxParams();
		parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());
		parms.put("oid", getIntent().getStringExtra("oid"));
		// Sent trimmed and may be empty; no length check happens here.
		parms.put("message", message.getText().toString().trim());
		// Appending to "" turns each int score into its decimal text, e.g. fu 4 is sent as "4".
		parms.put("attitude_star", fu+"");
		parms.put("clear_star", gj+"");
		parms.put("time_star", dd+"");
		parms.put("appearance_star", yb+"");
		FinalHttp fh = new FinalHttp();
		// Both callbacks call hideProgressDialog, so any new exit path must hide it too.
		showProgressDialog("get", "", true);
		fh.post("https://api.carwash.example/?m=v1&c=Order&a=evaluate", parms, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				// Only the code and msg of the parsed Total are used.
				Total fromJson = gson.fromJson(t.toString(), Total.class);
				if(fromJson.getCode()!=200){
					showShortToast(fromJson.getMsg());
				}
				hideProgressDialog();
				finish();
			}});
    }

	/**
	 * Requests the order for the intent's oid and, on code 200, fills the header, car, address,
	 * services, note, payment and status rows, prices and any saved rating, in that order. Any
	 * other code only toasts the server's msg, and the progress dialog is hidden on every parsed
	 * reply.
	 */
	private void ddxq() {
		AjaxParams parms = new AjaxParams();
		parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());
		parms.put("oid", getIntent().getStringExtra("oid"));
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://api.carwash.example/?m=v1&c=Order&a=getOrderInfo", parms, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				// Gson maps the reply onto Xxdd; for code 200 the order object is dereferenced at
				// once, so it has to be present.
				Xxdd fromJson = gson.fromJson(t.toString(), Xxdd.class);
				if (fromJson.getCode() == 200) {
					xxdd=fromJson;
					baseUrl=fromJson.getBaseUrl();
					jishi jishi = fromJson.getJishi();
					
					orderInfo=fromJson.getOrderInfo();
					oid.setText(orderInfo.getOid());
					// addtime arrives as a numeric string; Integer.valueOf parses it for
					// GetTimeUtil.getTime and throws NumberFormatException on anything else. The
					// other time fields below are handled the same way.
					time.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getAddtime())));
					// With no jishi in the reply, jsnm shows a placeholder and jsphone keeps its
					// layout text.
					if (jishi!=null) {
						jsnm.setText(jishi.getNickname());
						jsphone.setText(jishi.getPhone());

					} else {
						jsnm.setText("未分配");
					}

					// cp joins the non-null, non-empty parts of car_model, carcolor and carpn with
					// two spaces, each deeper setText replacing the shorter text. E.g. model "A",
					// empty color and plate "B" end as "A  B"; all three empty leave cp unchanged.
					if (orderInfo.getCar_model() != null && !orderInfo.getCar_model().equals("")) {
						cp.setText(orderInfo.getCar_model());
						if (orderInfo.getCarcolor() != null && !orderInfo.getCarcolor().equals("")) {
							cp.setText(orderInfo.getCar_model() + "  " + orderInfo.getCarcolor());
							if (orderInfo.getCarpn() != null && !orderInfo.getCarpn().equals("")) {
								cp.setText(orderInfo.getCar_model() + "  " + orderInfo.getCarcolor() + "  " + orderInfo.getCarpn());
							}
						} else if (orderInfo.getCarpn() != null && !orderInfo.getCarpn().equals("")) {
							cp.setText(orderInfo.getCar_model() + "  " + orderInfo.getCarpn());
						}
					} else {
						if (orderInfo.getCarcolor() != null && !orderInfo.getCarcolor().equals("")) {
							cp.setText(orderInfo.getCarcolor());
							if (orderInfo.getCarpn() != null && !orderInfo.getCarpn().equals("")) {
								cp.setText(orderInfo.getCarcolor() + "  " + orderInfo.getCarpn());
							}
						} else {
							if (orderInfo.getCarpn() != null && !orderInfo.getCarpn().equals("")) {
								cp.setText(orderInfo.getCarpn());
							}
						}
					}

					// address is trimmed, so it must be non-null.
					location.setText(orderInfo.getAddress().trim());
					// Each non-null service field adds its label: wash alone gives "洗车", wash plus
					// fine wax gives "洗车+精品打蜡". content then shows cartype, "+" and this text.
					Xclx services = fromJson.getServices();
					String contents = "";
					if (services != null) {
						String washCar = services.getWash_car();
						String ordinary_wax = services.getOrdinary_wax();
						String fine_wax = services.getFine_wax();
						if (washCar != null) {
							contents = "洗车";
						}

						if (ordinary_wax != null) {
							contents = contents + "+普通打蜡";
						}
						if (fine_wax != null) {
							contents = contents + "+精品打蜡";
						}
					}
					content.setText(orderInfo.getCartype() + "+" + contents);
					// A null or empty note shows "无".
					if (orderInfo.getMessage() != null && !orderInfo.getMessage().equals("")) {
						bz.setText(orderInfo.getMessage());
					} else {
						bz.setText("无");
					}
					// An unpaid order skips the status checks entirely: bt_pj becomes the pay
					// button with LeiXing "ZiFu", and cancellation is offered.
					if (orderInfo.getIs_pay().equals("0")) {
						zf.setText("待支付");
						LeiXing="ZiFu";
						btPj.setVisibility(View.VISIBLE);
						btPj.setText("立即支付");
						btPj.setBackground(getResources().getDrawable(R.drawable.titlebar));
						btPj.setTextColor(getResources().getColor(R.color.white));
						qxdd.setText("取消订单");
						qxdd.setVisibility(View.VISIBLE);
						qxdd.setBackground(getResources().getDrawable(R.drawable.btgray));
						qxdd.setTextColor(getResources().getColor(R.color.textgsgray));
					} else {
						// A paycode not in this chain leaves zf with its layout text; the status
						// checks below then choose the timeline rows and buttons.
						if (orderInfo.getPaycode().equals("cashPay")) {
							zf.setText("洗完付现");
						} else if (orderInfo.getPaycode().equals("weiPay")) {
							zf.setText("微信支付");
						} else if (orderInfo.getPaycode().equals("aliPay")) {
							zf.setText("支付宝支付");
						} else if (orderInfo.getPaycode().equals("balancePay")) {
							zf.setText("余额支付");
						} else if (orderInfo.getPaycode().equals("xcqpay")) {
							zf.setText("洗车券支付");
						}
						String status = orderInfo.getStatus();
						// Statuses 10 and 5 differ only in their labels: both show the first
						// timeline row stamped with addtime, turn bt_pj into a back button and
						// offer cancellation.
						if (status.equals("10")) {
							 tvJsqr.setText("待技师确认");
							 jsqrms.setText("技师会联系你确认,请保持电话畅通");
							 jsqrtime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getAddtime())));
							 LeiXing="FanHui";
							 rlJsqr.setVisibility(View.VISIBLE);
							 btPj.setVisibility(View.VISIBLE);
							 btPj.setText("返回");
							 btPj.setBackground(getResources().getDrawable(R.drawable.titlebar));
							 btPj.setTextColor(getResources().getColor(R.color.white));
							 qxdd.setText("取消订单");
							 qxdd.setVisibility(View.VISIBLE);
							 qxdd.setBackground(getResources().getDrawable(R.drawable.btgray));
							 qxdd.setTextColor(getResources().getColor(R.color.textgsgray));
						}
						if (status.equals("5")) {
							tvJsqr.setText("未分配");
							 jsqrms.setText("待系统分配,请稍后");
							 jsqrtime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getAddtime())));
							 LeiXing="FanHui";
							 rlJsqr.setVisibility(View.VISIBLE);
							 btPj.setVisibility(View.VISIBLE);
							 btPj.setText("返回");
							 btPj.setBackground(getResources().getDrawable(R.drawable.titlebar));
							 btPj.setTextColor(getResources().getColor(R.color.white));
							 qxdd.setText("取消订单");
							 qxdd.setVisibility(View.VISIBLE);
							 qxdd.setBackground(getResources().getDrawable(R.drawable.btgray));
							 qxdd.setTextColor(getResources().getColor(R.color.textgsgray));
						}
						// Status 20 changes nothing, so the layout defaults stay and LeiXing keeps
						// whatever value it already holds.
						if (status.equals("20")) {

						}
						// Status 30 adds the departure row from go_time and hides the cancel
						// button; bt_pj is left as the layout set it.
						if (status.equals("30")) {
							jsqrtime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getAddtime())));
							jscftime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getGo_time())));
							rlJsqr.setVisibility(View.VISIBLE);
							rlJswz.setVisibility(View.VISIBLE);
							ivQr.setBackground(getResources().getDrawable(R.drawable.qr));
							tvJsqr.setText("技师已确认");
							qxdd.setVisibility(View.GONE);
						}
						// Status 40 adds the start photos and start time. Paths are split on
						// commas and at most four are loaded, e.g. "a.jpg,b.jpg" fills xco and
						// xcoo and leaves the other two; the order must carry start_xc_img here.
						if (status.equals("40")) {
							start_xc_img = orderInfo.getStart_xc_img();
							String[] start = start_xc_img.split(",");
							ImageView[] ivstart = new ImageView[4];
							ivstart[0] = xco;
							ivstart[1] = xcoo;
							ivstart[2] = xcooo;
							ivstart[3] = xcoooo;
							// The i < 4 check keeps extra paths from indexing past the four slots.
							for (int i = 0; i < start.length; i++) {
								if (i < 4) {
									getPhoto(fromJson.getBaseUrl() + start[i], ivstart[i]);
								}

							}
							jsqrtime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getAddtime())));
							jscftime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getGo_time())));
							ksxctime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getStart_xc_time())));

							rlJsqr.setVisibility(View.VISIBLE);
							rlJswz.setVisibility(View.VISIBLE);
							rlJskxc.setVisibility(View.VISIBLE);
							ivQr.setBackground(getResources().getDrawable(R.drawable.qr));
							tvJsqr.setText("技师已确认");
							qxdd.setVisibility(View.GONE);
						}
						// Status 50 shows every timeline row, both photo sets and the rating area,
						// and bt_pj submits the rating through pinglun.
						if (status.equals("50")) {
							// Turning clickable off after the listener was set stops taps on the
							// location button from reaching getJsLocation.
							jsLocation.setClickable(false);
							start_xc_img = orderInfo.getStart_xc_img();
							String[] start = start_xc_img.split(",");
							ImageView[] ivstart = new ImageView[4];
							ivstart[0] = xco;
							ivstart[1] = xcoo;
							ivstart[2] = xcooo;
							ivstart[3] = xcoooo;
							for (int i = 0; i < start.length; i++) {
								if (i < 4) {
									getPhoto(fromJson.getBaseUrl() + start[i], ivstart[i]);
								}
							}
							end_xc_img = orderInfo.getEnd_xc_img();
							String[] end = end_xc_img.split(",");
							ImageView[] ivend = new ImageView[4];
							ivend[0] = jso;
							ivend[1] = jsoo;
							ivend[2] = jsooo;
							ivend[3] = jsoooo;
							for (int i = 0; i < end.length; i++) {
								if (i < 4) {
									getPhoto(fromJson.getBaseUrl() + end[i], ivend[i]);
								}
							}

							jsqrtime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getAddtime())));
							jscftime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getGo_time())));
							ksxctime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getStart_xc_time())));
							jsxctime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getEnd_xc_time())));
							
							rlJsqr.setVisibility(View.VISIBLE);
							rlJswz.setVisibility(View.VISIBLE);
							rlJskxc.setVisibility(View.VISIBLE);
							rlJsxwc.setVisibility(View.VISIBLE);
							rlJspj.setVisibility(View.VISIBLE);
							ivQr.setBackground(getResources().getDrawable(R.drawable.qr));
							tvJsqr.setText("技师已确认");
							rlPj.setVisibility(View.VISIBLE);
							llPj.setVisibility(View.VISIBLE);
							btPj.setVisibility(View.VISIBLE);
							btPj.setText("提交评论");
							btPj.setBackground(getResources().getDrawable(R.drawable.titlebar));
							btPj.setTextColor(getResources().getColor(R.color.white));
							LeiXing="PingLun";
							qxdd.setVisibility(View.GONE);
						}
						// Status 60 repeats status 50 and also stamps pj with end_xc_time.
						if (status.equals("60")) {
							jsLocation.setClickable(false);
							start_xc_img = orderInfo.getStart_xc_img();
							String[] start = start_xc_img.split(",");
							ImageView[] ivstart = new ImageView[4];
							ivstart[0] = xco;
							ivstart[1] = xcoo;
							ivstart[2] = xcooo;
							ivstart[3] = xcoooo;
							for (int i = 0; i < start.length; i++) {
								if (i < 4) {
									getPhoto(fromJson.getBaseUrl() + start[i], ivstart[i]);
								}

							}
							end_xc_img = orderInfo.getEnd_xc_img();
							String[] end = end_xc_img.split(",");
							ImageView[] ivend = new ImageView[4];
							ivend[0] = jso;
							ivend[1] = jsoo;
							ivend[2] = jsooo;
							ivend[3] = jsoooo;
							for (int i = 0; i < end.length; i++) {
								if (i < 4) {
									getPhoto(fromJson.getBaseUrl() + end[i], ivend[i]);
								}
							}

							jsqrtime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getAddtime())));
							jscftime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getGo_time())));
							ksxctime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getStart_xc_time())));
							jsxctime.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getEnd_xc_time())));
							// When is_commented is "1", pj is overwritten below with comment_time.
							pj.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getEnd_xc_time())));
							LeiXing="PingLun";
							rlJsqr.setVisibility(View.VISIBLE);
							rlJswz.setVisibility(View.VISIBLE);
							rlJskxc.setVisibility(View.VISIBLE);
							rlJsxwc.setVisibility(View.VISIBLE);
							rlJspj.setVisibility(View.VISIBLE);
							ivQr.setBackground(getResources().getDrawable(R.drawable.qr));
							tvJsqr.setText("技师已确认");
							rlPj.setVisibility(View.VISIBLE);
							llPj.setVisibility(View.VISIBLE);
							btPj.setVisibility(View.VISIBLE);
							btPj.setText("提交评论");
							btPj.setBackground(getResources().getDrawable(R.drawable.titlebar));
							btPj.setTextColor(getResources().getColor(R.color.white));
							qxdd.setVisibility(View.GONE);
						}

					}
                   // Runs for paid and unpaid orders. yhje is the whole part of price minus the
                   // whole part of amount, e.g. price "30.00" and amount "25.50" give 30 - 25 = 5,
                   // with fractions dropped. Both strings need a "." before the substring, since
                   // indexOf returns -1 without one.
                   je.setText(orderInfo.getPrice());
                   hj.setText(orderInfo.getAmount());
                   int priceDot = orderInfo.getPrice().indexOf(".");
                   int amountDot = orderInfo.getAmount().indexOf(".");
                   int priceYuan = Integer.valueOf(orderInfo.getPrice().substring(0, priceDot));
                   int amountYuan = Integer.valueOf(orderInfo.getAmount().substring(0,amountDot));
                   int y=priceYuan-amountYuan;
                   yhje.setText(""+y);
                   // is_commented "1" locks the rating area: the message field is disabled, bt_pj
                   // stops taking taps and turns gray, and each star row is painted from the saved
                   // comment and made non-clickable.
                   if (orderInfo.getIs_commented().equals("1")) {
                	   tvpj.setText("已评价");
                	   message.setEnabled(false);
                	   btPj.setClickable(false);
           				btPj.setText("已评价");
           				btPj.setBackgroundColor(getResources().getColor(R.color.gray));
           				btPj.setTextColor(getResources().getColor(R.color.black));
                	   pj.setText(GetTimeUtil.getTime(Integer.valueOf(orderInfo.getComment_time())));
                	   if (orderInfo.getComment()!=null) {
                		   Comment comment = orderInfo.getComment();
                		   message.setText(comment.getComment_content());
                		   // Scores arrive as strings; a parsed value outside 1 to 5 leaves its
                		   // row unpainted but still locked.
                		   int attitude = Integer.valueOf(comment.getAttitude_star());
                		   int clear = Integer.valueOf(comment.getClear_star());
                		   int time = Integer.valueOf(comment.getTime_star());
                		   int appearance = Integer.valueOf(comment.getAppearance_star());
                		   fwx(attitude);
                		   gjx(clear);
                		   ddt(time);
                		   yba(appearance);
                	   }
                   }
				} else {
					showShortToast(fromJson.getMsg());
				}
				// Runs for both the 200 and the error branch of a parsed reply.
				hideProgressDialog();
			}
            // Makes the zr stars non-clickable, then paints them for the saved appearance score;
            // the five checks are exclusive, so at most one xxxz call runs. Like the three helpers
            // after it, it lives inside the callback and is callable only from there.
            private void yba(int appearance) {
            	zrone.setClickable(false);
            	zrtwo.setClickable(false);
            	zrthree.setClickable(false);
            	zrfour.setClickable(false);
            	zrfive.setClickable(false);
            	if (appearance==1) {
            		xxxz(zrone,zrtwo,zrthree,zrfour,zrfive, R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
				}
            	if (appearance==2) {
            		xxxz(zrone,zrtwo,zrthree,zrfour,zrfive, R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
				}
            	if (appearance==3) {
            		xxxz(zrone,zrtwo,zrthree,zrfour,zrfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx);
				}
            	if (appearance==4) {
            		xxxz(zrone,zrtwo,zrthree,zrfour,zrfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx);
				}
            	if (appearance==5) {
            		xxxz(zrone,zrtwo,zrthree,zrfour,zrfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx);
				}
			}

			// Same as yba for the dd row and the saved time score.
			private void ddt(int time) {
            	ddone.setClickable(false);
            	ddtwo.setClickable(false);
            	ddthree.setClickable(false);
            	ddfour.setClickable(false);
            	ddfive.setClickable(false);
            	if (time==1) {
            		xxxz(ddone,ddtwo,ddthree,ddfour,ddfive, R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
				}
            	if (time==2) {
            		xxxz(ddone,ddtwo,ddthree,ddfour,ddfive, R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
				}
            	if (time==3) {
            		xxxz(ddone,ddtwo,ddthree,ddfour,ddfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx);
				}
            	if (time==4) {
            		xxxz(ddone,ddtwo,ddthree,ddfour,ddfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx);
				}
            	if (time==5) {
            		xxxz(ddone,ddtwo,ddthree,ddfour,ddfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx);
				}
			}

			// Same as yba for the gj row and the saved clear score.
			private void gjx(int clear) {
            	gjone.setClickable(false);
            	gjtwo.setClickable(false);
            	gjthree.setClickable(false);
            	gjfour.setClickable(false);
            	gjfive.setClickable(false);
            	if (clear==1) {
            		xxxz(gjone,gjtwo,gjthree,gjfour,gjfive, R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
				}
            	if (clear==2) {
            		xxxz(gjone,gjtwo,gjthree,gjfour,gjfive, R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
				}
            	if (clear==3) {
            		xxxz(gjone,gjtwo,gjthree,gjfour,gjfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx);
				}
            	if (clear==4) {
            		xxxz(gjone,gjtwo,gjthree,gjfour,gjfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx);
				}
            	if (clear==5) {
            		xxxz(gjone,gjtwo,gjthree,gjfour,gjfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx);
				}
			}

			// Same as yba for the td row and the saved attitude score.
			private void fwx(int attitude) {
            	tdone.setClickable(false);
            	tdtwo.setClickable(false);
            	tdthree.setClickable(false);
            	tdfour.setClickable(false);
            	tdfive.setClickable(false);
            	if (attitude==1) {
            		xxxz(tdone,tdtwo,tdthree,tdfour,tdfive, R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
				}
            	if (attitude==2) {
            		xxxz(tdone,tdtwo,tdthree,tdfour,tdfive, R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
				}
            	if (attitude==3) {
            		xxxz(tdone,tdtwo,tdthree,tdfour,tdfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx);
				}
            	if (attitude==4) {
            		xxxz(tdone,tdtwo,tdthree,tdfour,tdfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx);
				}
            	if (attitude==5) {
            		xxxz(tdone,tdtwo,tdthree,tdfour,tdfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		case R.id.bt_ckjswz:
			getJsLocation();
			break;
		// Each photo tap splits the path string again and checks its length, so a slot with no
		// matching path ignores the tap; otherwise BugImageActivity opens with baseUrl plus that
		// path as "url".
		case R.id.iv_xco:
			String[] split = start_xc_img.split(",");
			if (split.length>0) {
				String url = baseUrl+split[0];
				startActivity(new Intent(context, BugImageActivity.class).putExtra("url", url));
			}
			break;
		case R.id.iv_xcoo:
			String[] split2 = start_xc_img.split(",");
			if (split2.length>1) {
				String url = baseUrl+split2[1];
				startActivity(new Intent(context, BugImageActivity.class).putExtra("url", url));
			}
			break;
		case R.id.iv_xcooo:
			String[] split3 = start_xc_img.split(",");
			if (split3.length>2) {
				String url = baseUrl+split3[2];
				startActivity(new Intent(context, BugImageActivity.class).putExtra("url", url));
			}
			break;
		case R.id.iv_xcoooo:
			String[] split4 = start_xc_img.split(",");
			if (split4.length>3) {
				String url = baseUrl+split4[3];
				startActivity(new Intent(context, BugImageActivity.class).putExtra("url", url));
			}
			break;
		// The end photo slots follow the same rule with end_xc_img.
		case R.id.iv_jso:
			String[] end = end_xc_img.split(",");
			if (end.length>0) {
				String url = baseUrl+end[0];
				startActivity(new Intent(context, BugImageActivity.class).putExtra("url", url));
			}
			break;
		case R.id.iv_jsoo:
			String[] end2 = end_xc_img.split(",");
			if (end2.length>1) {
				String url = baseUrl+end2[1];
				startActivity(new Intent(context, BugImageActivity.class).putExtra("url", url));
			}
			break;
		case R.id.iv_jsooo:
			String[] end3 = end_xc_img.split(",");
			if (end3.length>2) {
				String url = baseUrl+end3[2];
				startActivity(new Intent(context, BugImageActivity.class).putExtra("url", url));
			}
			break;
		case R.id.iv_jsoooo:
			String[] end4 = end_xc_img.split(",");
			if (end4.length>3) {
				String url = baseUrl+end4[3];
				startActivity(new Intent(context, BugImageActivity.class).putExtra("url", url));
			}
			break;
		case R.id.bt_qxdd:
			// Cancellation is sent only after the user confirms in the dialog.
			showAlertDialog();

			break;
		// Each star tap stores its score and repaints the whole row, e.g. iv_tdthree sets fu to 3
		// and gives the first three td images lx and the last two bx.
		case R.id.iv_tdone:
			fu=1;
			xxxz(tdone,tdtwo,tdthree,tdfour,tdfive, R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
			break;
			
		case R.id.iv_tdtwo:
			fu=2;
			xxxz(tdone,tdtwo,tdthree,tdfour,tdfive, R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
			break;
		case R.id.iv_tdthree:
			fu=3;
			xxxz(tdone,tdtwo,tdthree,tdfour,tdfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx);
			break;
		case R.id.iv_tdfour:
			fu=4;
			xxxz(tdone,tdtwo,tdthree,tdfour,tdfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx);
			break;
		case R.id.iv_tdfive:
			fu=5;
			xxxz(tdone,tdtwo,tdthree,tdfour,tdfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx);
			break;
		case R.id.iv_gjone:
			gj=1;
			xxxz(gjone,gjtwo,gjthree,gjfour,gjfive, R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
			break;	
		case R.id.iv_gjtwo:
			gj=2;
			xxxz(gjone,gjtwo,gjthree,gjfour,gjfive, R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
			break;
		case R.id.iv_gjthree:
			gj=3;
			xxxz(gjone,gjtwo,gjthree,gjfour,gjfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx);
			break;
		case R.id.iv_gjfour:
			gj=4;
			xxxz(gjone,gjtwo,gjthree,gjfour,gjfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx);
			break;
		case R.id.iv_gjfive:
			gj=5;
			xxxz(gjone,gjtwo,gjthree,gjfour,gjfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx);
			break;
		case R.id.iv_ddone:
			dd=1;
			xxxz(ddone,ddtwo,ddthree,ddfour,ddfive, R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
			break;
		case R.id.iv_ddtwo:
			dd=2;
			xxxz(ddone,ddtwo,ddthree,ddfour,ddfive, R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
			break;
		case R.id.iv_ddthree:
			dd=3;
			xxxz(ddone,ddtwo,ddthree,ddfour,ddfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx);
			break;
		case R.id.iv_ddfour:
			dd=4;
			xxxz(ddone,ddtwo,ddthree,ddfour,ddfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx);
			break;
		case R.id.iv_ddfive:
			dd=5;
			xxxz(ddone,ddtwo,ddthree,ddfour,ddfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx);
			break;
		case R.id.iv_zrone:
			yb=1;
			xxxz(zrone,zrtwo,zrthree,zrfour,zrfive, R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
			break;
		case R.id.iv_zrtwo:
			yb=2;
			xxxz(zrone,zrtwo,zrthree,zrfour,zrfive, R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx,R.drawable.bx);
			break;
		case R.id.iv_zrthree:
			yb=3;
			xxxz(zrone,zrtwo,zrthree,zrfour,zrfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx,R.drawable.bx);
			break;	
		case R.id.iv_zrfour:
			yb=4;
			xxxz(zrone,zrtwo,zrthree,zrfour,zrfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.bx);
			break;
		case R.id.iv_zrfive:
			yb=5;
			xxxz(zrone,zrtwo,zrthree,zrfour,zrfive, R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx,R.drawable.lx);
			break;	
		// The three checks are separate ifs, but LeiXing holds one value, so at most one branch
		// runs.
		case R.id.bt_pj:
			if (LeiXing.equals("FanHui")) {
				finish();
			}
            if (LeiXing.equals("PingLun")) {
            	pinglun();
			}
            // The pay screen gets the order's price under both "qian" and "money", and addtime as
            // "time".
            if (LeiXing.equals("ZiFu")) {
            	Intent intent = new Intent(context, DingDanActivity.class);
            	intent.putExtra("oid", xxdd.getOrderInfo().getOid());
            	intent.putExtra("phone", xxdd.getOrderInfo().getPhone());
            	intent.putExtra("qian", xxdd.getOrderInfo().getPrice());
            	intent.putExtra("money", xxdd.getOrderInfo().getPrice());
            	intent.putExtra("time", xxdd.getOrderInfo().getAddtime());
            	startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Does nothing when the order is not loaded or has no jid. A 200 reply opens the map screen
	 * with the returned Position as an extra.
	 */
	private void getJsLocation() {
		if (orderInfo != null && orderInfo.getJid()!=null) {
			AjaxParams parms = new AjaxParams();
			parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());
			parms.put("jishiId", orderInfo.getJid());
			FinalHttp fh = new FinalHttp();
			// Both callbacks hide this dialog.
			showProgressDialog("get", "", true);
			fh.post("https://api.carwash.example/?m=v1&c=Member&a=getJishiPosition", parms, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					showShortToast("服务器连接失败。。");
					hideProgressDialog();
				}

				@Override
				public void onSuccess(Object t) {
					Gson gson = new Gson();
					JsLocation fromJson = gson.fromJson(t.toString(), JsLocation.class);
					if (fromJson.getCode()==200) {
						Position position = fromJson.getPosition();
						// Position travels as an Intent extra, so it has to be Serializable or
						// Parcelable.
						startActivity(new Intent(context, JsLocationActivity.class).putExtra("position", position));
					}else {
						showShortToast(fromJson.getMsg());
					}
					hideProgressDialog();
				}});
		}
	}

	/**
	 * Sets the five views' backgrounds from the five drawable ids, pairing them in argument order;
	 * callers pass lx for the first n stars and bx for the rest.
	 */
	private void xxxz(ImageView one,ImageView two,ImageView three,ImageView four,ImageView five,int xone, int xtwo, int xthree, int xfour,int xfive) {
		one.setBackground(getResources().getDrawable(xone));
		two.setBackground(getResources().getDrawable(xtwo));
		three.setBackground(getResources().getDrawable(xthree));
		four.setBackground(getResources().getDrawable(xfour));
		five.setBackground(getResources().getDrawable(xfive));
	}
	
    public void showAlertDialog() {  		
		// A positive tap posts cancelOrder for the intent's oid with the typed reason; a negative
		// tap only closes the dialog.
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				// The reason is read from CustomDialog's static etQxyy when the user confirms,
				// trimmed, and may be empty.
				final String reason = CustomDialog.etQxyy.getText().toString().trim();
				AjaxParams parms = new AjaxParams();
				parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());
				parms.put("oid", getIntent().getStringExtra("oid"));
				parms.put("reason", reason);
				FinalHttp fh = new FinalHttp();
				showProgressDialog("get", "", true);
				fh.post("https://api.carwash.example/?m=v1&c=Order&a=cancelOrder", parms, new AjaxCallBack<Object>() {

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
						// On 200 the screen closes after a toast; any other code toasts the
						// server's msg and this screen stays.
						if (fromJson.getCode()==200) {
							showShortToast("取消成功");
							finish();
						}else {
							showShortToast(fromJson.getMsg());
						}
						hideProgressDialog();
						// Dismissed only after a parsed reply; on a connection failure the dialog
						// stays open so the user can confirm again.
						dialog.dismiss();
					}
				});

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		// Tapping the reason area asks the builder to show the keyboard again.
		CustomDialog.rlYy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				builder.showKeyboard();
			}
		});
		// A one-shot Timer calls showKeyboard once, 200 ms after the dialog is shown, then cancels
		// itself so the timer thread ends. The TimerTask runs on that timer thread, not the main
		// thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				builder.showKeyboard();
				timer.cancel();
			}
		}, 200);
	}
    
    /**
     * Builds new display options on each call and hands url and view to the shared ImageLoader.
     * RGB_565 stores 2 bytes per pixel instead of 4, e.g. 1000 x 1000 pixels take about 2 MB
     * rather than 4 MB.
     */
    private void getPhoto(String url,ImageView iv){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.badloadimage) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// displayImage loads in the background and sets the bitmap later; the ImageLoader instance
		// must already have been configured with init before this call.
		ImageLoader.getInstance().displayImage(url, iv,options);		
}
}
