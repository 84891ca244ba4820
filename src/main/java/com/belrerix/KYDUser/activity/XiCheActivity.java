/*
 * Runs a car-wash booking screen with two pages in a ViewPager: wash only, and wash plus waxing.
 * onCreate first requests the car types, and that callback chains into the price request. Those
 * results set the default car type ids, the price lists and the shown totals. init binds both
 * pages, fills the plate picker from the intent or from a server request, and wires every click to
 * onClick. There the chosen size cell (list position 0, 1 or 2) and the wax kind in DLLX are
 * turned into a total. Submitting either page sends creatOrder a Base64 JSON service description,
 * the chosen car type and the form fields, then opens an order screen.
 */
package com.belrerix.KYDUser.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.CTS;
import com.belrerix.KYDUser.model.CarType;
import com.belrerix.KYDUser.model.Ddxx;
import com.belrerix.KYDUser.model.FineWax;
import com.belrerix.KYDUser.model.OrdinaryWax;
import com.belrerix.KYDUser.model.PriceSystem;
import com.belrerix.KYDUser.model.ServicePriceSystem;
import com.belrerix.KYDUser.model.UC;
import com.belrerix.KYDUser.model.UserCars;
import com.belrerix.KYDUser.model.WashCar;
import com.belrerix.KYDUser.util.AppUtils;
import com.belrerix.KYDUser.view.MyPagerAdapter;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

//洗车
public class XiCheActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Set to this activity in init; the SharedPreferenceDb lookups, the list view built in
	 * getUserCars and the Intents all use it.
	 */
	private Context context;
	/**
	 * Plate drop-down, created lazily by the first getpopw call and then reused; its width and
	 * content are fixed by that first call.
	 */
	private PopupWindow popWindow;
	/**
	 * Plate numbers backing MyAdapter, kept in the same order as userCars; it stays null when the
	 * cars request fails or returns no cars.
	 */
	private List<String> msgList;
	/**
	 * Server car types; their order is assumed to match the small, medium and large cells, so list
	 * positions 0, 1 and 2 are used as cell indexes.
	 */
	private List<CTS> carTypes;
        //洗车
	private TextView pai;
	private RelativeLayout rljs;
	private TextView tvjs;
	private TextView qian;
	/**
	 * Free-text note for the wash page; creatOrder sends it as "message" unless it still contains
	 * the hint phrase.
	 */
	private EditText edDizhi;
	private TextView phone;
	private TextView weizhi;
//洗车+打蜡
	private TextView xdqian;
	private TextView xdpai;
	private RelativeLayout rlxdjs;
	private TextView tvxdjs;
	private EditText edxdDizhi;
	private TextView xdphone;
	private TextView xdweizhi;

	/**
	 * Input field of the most recent phone dialog; replaced on every dialog call and read by its
	 * confirm button.
	 */
	private EditText inputPhone;
        //标题
	private RelativeLayout rl_xicheanddala;
	private RelativeLayout rl_xiche;
	private RelativeLayout rlcpxl;
        //ListView适配器--车牌号
	private ListView listView;
	private MyAdapter adapter;

	private Button btjpdl;
	private Button btptdl;
	private ViewPager viewPager;
	private ImageView cursor;

	/**
	 * Car type id sent with a wash-only order; it starts as the first server car type and changes
	 * when a wash-page size cell is tapped.
	 */
	private String CARTYPE = "";
	/**
	 * Car type id for the wash-plus-wax page, kept apart from CARTYPE so each page remembers its
	 * own size choice.
	 */
	private String XDCARTYPE = "";
	/**
	 * Wax kind for the second page: "PTDL" selects the ordinary_wax prices and the ordinary_wax
	 * service key, anything else ("JPDL") selects fine_wax.
	 */
	private String DLLX = "PTDL";
	/**
	 * Half the screen width in pixels, set by initCursor; page n puts the tab cursor at n *
	 * offset.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private TextView XTVXC;
	private TextView XTVZC;
	private TextView XTVDC;
	private ImageView XIVXC;
	private ImageView XIVZC;
	private ImageView XIVDC;
	private ImageView XIVXZ;
	private ImageView XIVZZ;
	private ImageView XIVDZ;
	private TextView XDTVXC;
	private TextView XDTVZC;
	private TextView XDTVDC;
	private ImageView XDIVXC;
	private ImageView XDIVZC;
	private ImageView XDIVDC;
	private ImageView XDIVXZ;
	private ImageView XDIVZZ;
	private ImageView XDIVDZ;
        //手机号输入对话框
	private AlertDialog.Builder builder;
	private String jsid;
	private String jsnm;
	/**
	 * Cars of the user, taken from the "userCars" intent extra or filled by getUserCars when the
	 * "juan" extra is present.
	 */
	private List<UC> userCars;
        //洗车和洗车+打蜡
	private WashCar wash_car;
	private OrdinaryWax ordinary_wax;
	private FineWax fine_wax;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getCarTypes starts before the layout is set, so its callbacks can run after init has
		// bound the views; that is why some of them check for null views.
		super.onCreate(savedInstanceState);
		getCarTypes(); 
		setContentView(R.layout.activity_xi_che);
		init();
	}
	/**
	 * Builds both pager pages, reads the technician from preferences, picks ordinary wax by
	 * default and sets up the plate list from one of two sources.
	 */
	private void init() {
		context = XiCheActivity.this;
                //获取定位信息
		String location = getIntent().getStringExtra("location");
                
                //标题
		ImageView back = (ImageView) findViewById(R.id.title_back);
		back.setOnClickListener(this);
		TextView name = (TextView) findViewById(R.id.title_name);
		name.setText("我要洗车");

		rl_xicheanddala = (RelativeLayout) findViewById(R.id.rl_mymessagenotice);
		rl_xiche = (RelativeLayout) findViewById(R.id.rl_mymessagecomment);
		rl_xiche.setOnClickListener(this);
		rl_xicheanddala.setOnClickListener(this);
                //技师信息
                jsnm = SharedPreferenceDb.getInstance(context).getUserJsName();
                jsid = SharedPreferenceDb.getInstance(context).getUserJsId();
                
                //洗车和洗车+打蜡的切换(viewpager)
		List<View> views = new ArrayList<>();
                //洗车的初始化
		View view_xiche = LayoutInflater.from(this).inflate(R.layout.viewpage_xiche, null);
		TextView rx = (TextView) view_xiche.findViewById(R.id.tv_rx);
		rx.setOnClickListener(this);
		edDizhi = (EditText) view_xiche.findViewById(R.id.ed_dizhi);
		rljs = (RelativeLayout) view_xiche.findViewById(R.id.rl_js);
		tvjs = (TextView) view_xiche.findViewById(R.id.tv_jsxm);
		// The technician row is only made visible here and in onResume, when a name is stored; it
		// is never hidden again.
		if(jsnm!=null&&jsnm.length()>0){
			rljs.setVisibility(View.VISIBLE);
			tvjs.setText(jsnm);
		}
		Button xcdd = (Button) view_xiche.findViewById(R.id.bt_xcdd);
		xcdd.setOnClickListener(this);
		qian = (TextView) view_xiche.findViewById(R.id.tv_qian);
		rlcpxl = (RelativeLayout) view_xiche.findViewById(R.id.rl_cpxl);
		pai = (TextView) view_xiche.findViewById(R.id.tv_pai);
		ImageView cpxl = (ImageView) view_xiche.findViewById(R.id.iv_cpxl);
		cpxl.setOnClickListener(this);
		RelativeLayout rlPhone = (RelativeLayout) view_xiche.findViewById(R.id.rl_phone);
		rlPhone.setOnClickListener(this);
		phone = (TextView) view_xiche.findViewById(R.id.tv_phone);
		if (SharedPreferenceDb.getInstance(context).getUserphone() != null) {
			phone.setText(SharedPreferenceDb.getInstance(context).getUserphone());
		}
		RelativeLayout rlLocation = (RelativeLayout) view_xiche.findViewById(R.id.rl_location);
		rlLocation.setOnClickListener(this);
		weizhi = (TextView) view_xiche.findViewById(R.id.tv_weizhi);

		weizhi.setText(location);
                //车辆类型
		XTVXC = (TextView) view_xiche.findViewById(R.id.tv_xcar);
		XTVZC = (TextView) view_xiche.findViewById(R.id.tv_zcar);
		XTVDC = (TextView) view_xiche.findViewById(R.id.tv_dcar);
		// Labels the three size cells by matching car type ids "1", "2" and "3"; these are only
		// filled if the car types arrived before init ran.
		if(carTypes !=null && carTypes.size()>0){
			for (CTS cts : carTypes) {
				if(cts.getId().equals("1")){
					XTVXC.setText(cts.getName());
				}else if(cts.getId().equals("2")){
					XTVZC.setText(cts.getName());
				}else if(cts.getId().equals("3")){
					XTVDC.setText(cts.getName());
				}
			}
		}
		XIVXC = (ImageView) view_xiche.findViewById(R.id.iv_xcar);
		XIVZC = (ImageView) view_xiche.findViewById(R.id.iv_zcar);
		XIVDC = (ImageView) view_xiche.findViewById(R.id.iv_dcar);
		XIVXZ = (ImageView) view_xiche.findViewById(R.id.iv_xxz);
		XIVZZ = (ImageView) view_xiche.findViewById(R.id.iv_zxz);
		XIVDZ = (ImageView) view_xiche.findViewById(R.id.iv_dxz);
		LinearLayout XLLXC = (LinearLayout) view_xiche.findViewById(R.id.ll_xcar);
		LinearLayout XLLZC = (LinearLayout) view_xiche.findViewById(R.id.ll_zcar);
		LinearLayout XLLDC = (LinearLayout) view_xiche.findViewById(R.id.ll_dcar);
		XLLXC.setOnClickListener(this);
		XLLZC.setOnClickListener(this);
		XLLDC.setOnClickListener(this);
                
                //洗车+打蜡的初始化
		View view_xicheanddala = LayoutInflater.from(this).inflate(R.layout.viewpage_xicheanddala, null);
		TextView xdrx = (TextView) view_xicheanddala.findViewById(R.id.tv_xdrx);
		xdrx.setOnClickListener(this);
		rlxdjs = (RelativeLayout) view_xicheanddala.findViewById(R.id.rl_xdjs);
		tvxdjs = (TextView) view_xicheanddala.findViewById(R.id.tv_xdjsxm);
		if(jsnm!=null&&jsnm.length()>0){
			rlxdjs.setVisibility(View.VISIBLE);
			tvxdjs.setText(jsnm);
		}
		Button xcdldd = (Button) view_xicheanddala.findViewById(R.id.bt_xcdldd);
		xcdldd.setOnClickListener(this);
		xdqian = (TextView) view_xicheanddala.findViewById(R.id.tv_xdqian);
		xdpai = (TextView) view_xicheanddala.findViewById(R.id.tv_xdpai);
		ImageView xdcpxl = (ImageView) view_xicheanddala.findViewById(R.id.iv_xdcpxl);
		xdcpxl.setOnClickListener(this);
		RelativeLayout rlxdPhone = (RelativeLayout) view_xicheanddala.findViewById(R.id.rl_xdphone);
		rlxdPhone.setOnClickListener(this);
		xdphone = (TextView) view_xicheanddala.findViewById(R.id.tv_xdphone);
		if (SharedPreferenceDb.getInstance(context).getUserphone() != null) {
			xdphone.setText(SharedPreferenceDb.getInstance(context).getUserphone());
		}
		RelativeLayout rlxdLocation = (RelativeLayout) view_xicheanddala.findViewById(R.id.rl_xdlocation);
		rlxdLocation.setOnClickListener(this);
		xdweizhi = (TextView) view_xicheanddala.findViewById(R.id.tv_xdweizhi);
		xdweizhi.setText(location);
		edxdDizhi = (EditText) view_xicheanddala.findViewById(R.id.ed_xddizhi);

		// These ids are the same as the wash page's, but they are looked up inside the second
		// inflated view, so they bind to separate widgets.
		XDTVXC = (TextView) view_xicheanddala.findViewById(R.id.tv_xcar);
		XDTVZC = (TextView) view_xicheanddala.findViewById(R.id.tv_zcar);
		XDTVDC = (TextView) view_xicheanddala.findViewById(R.id.tv_dcar);
		XDIVXC = (ImageView) view_xicheanddala.findViewById(R.id.iv_xcar);
		XDIVZC = (ImageView) view_xicheanddala.findViewById(R.id.iv_zcar);
		XDIVDC = (ImageView) view_xicheanddala.findViewById(R.id.iv_dcar);
		XDIVXZ = (ImageView) view_xicheanddala.findViewById(R.id.iv_xxz);
		XDIVZZ = (ImageView) view_xicheanddala.findViewById(R.id.iv_zxz);
		XDIVDZ = (ImageView) view_xicheanddala.findViewById(R.id.iv_dxz);
		LinearLayout XDLLXC = (LinearLayout) view_xicheanddala.findViewById(R.id.ll_xdxcar);
		LinearLayout XDLLZC = (LinearLayout) view_xicheanddala.findViewById(R.id.ll_xdzcar);
		LinearLayout XDLLDC = (LinearLayout) view_xicheanddala.findViewById(R.id.ll_xddcar);
		XDLLXC.setOnClickListener(this);
		XDLLZC.setOnClickListener(this);
		XDLLDC.setOnClickListener(this);
		
		//普通打蜡和精品打蜡
		LinearLayout ptdl = (LinearLayout) view_xicheanddala.findViewById(R.id.ll_ptdl);
		LinearLayout jpdl = (LinearLayout) view_xicheanddala.findViewById(R.id.ll_jpdl);
		ptdl.setOnClickListener(this);
		jpdl.setOnClickListener(this);
		btptdl = (Button) view_xicheanddala.findViewById(R.id.bt_ptdl);
		btptdl.setOnClickListener(this);
		btjpdl = (Button) view_xicheanddala.findViewById(R.id.bt_jpdl);
		btjpdl.setOnClickListener(this);
		// Runs the ordinary-wax branch of onClick so the button starts selected; the wash_car null
		// check there skips the price while prices are still loading.
		btptdl.performClick();
                
                //viewpager初始化
		views.add(view_xiche);
		views.add(view_xicheanddala);
                viewPager = (ViewPager) findViewById(R.id.viewpager);
		PagerAdapter pageAdapter = new MyPagerAdapter(views);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
		initCursor();
		// With "juan" present, cars come from the server and any value other than "0" opens the
		// wax page; otherwise they come as a serializable extra.
		if(getIntent().getStringExtra("juan") != null){
			if(!getIntent().getStringExtra("juan").equals("0")){
				viewPager.setCurrentItem(1);
			}
			getUserCars();
		}else{
			// An unchecked cast; the extra is expected to hold a List of UC written by the calling
			// screen.
			userCars =(List<UC>) getIntent().getSerializableExtra("userCars");
			msgList = new ArrayList<String>();
			if(userCars !=null && userCars.size()>0){
				for (UC uc1 : userCars) {
					String carpn = uc1.getCarpn();
					msgList.add(carpn);
				}
			}
			
			listView = new ListView(this);
			adapter = new MyAdapter();
			listView.setAdapter(adapter);
			// One handler serves both pages: a picked plate is written to both pages, so they
			// always show the same car after a pick.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String msg = msgList.get(position);
					pai.setText(msg);
					xdpai.setText(msg);
					popWindow.dismiss();
				}
				});
		
			// The last car with isdefault "1" wins; if none is flagged, the first car's plate is
			// used. The wax page's plate is set first, then the wash page's.
			if(userCars !=null && userCars.size()>0){
				for (UC uc1 : userCars) {
					if(uc1.getIsdefault().equals("1")){
						xdpai.setText(uc1.getCarpn());
					}
				}
				
				// The empty check works because the plate view starts empty; a default plate found
				// above leaves it non-empty.
				if(xdpai.getText().toString().trim().equals("")){
					xdpai.setText(userCars.get(0).getCarpn());
				}
				for (UC uc1 : userCars) {
					if(uc1.getIsdefault().equals("1")){
						pai.setText(uc1.getCarpn());
					}
				}
				if(pai.getText().toString().trim().equals("")){
					pai.setText(userCars.get(0).getCarpn());
				}
			}
		}
	}
	
	/**
	 * Opens the progress dialog that stays up through the chained getPrice call; every branch that
	 * does not go on to getPrice hides it itself.
	 */
	private void getCarTypes() {
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.carwash.example/?m=v1&c=Public&a=carTypes",
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showLongToast("服务器连接失败。。");
						hideProgressDialog();
					}

					@Override
					public void onSuccess(Object t) {
						Gson gson = new Gson();
						CarType fromJson = gson.fromJson(t.toString(), CarType.class);
						// Only a code of 200 counts as success; any other code shows the server
						// message and stops without loading prices.
						if(fromJson.getCode() == 200){
							carTypes = fromJson.getCarTypes();
							if(carTypes !=null && carTypes.size()>0){
								// Both pages start on the first car type's id, matching the first
								// price entry that getPrice shows.
								CARTYPE = carTypes.get(0).getId();
								XDCARTYPE = carTypes.get(0).getId();
							}
							// Prices are only requested after car types succeed, so a car type id
							// always exists before a price is shown.
							getPrice();
						}else{
							showShortToast(fromJson.getMsg());
							hideProgressDialog();
						}
					}
				});
	}
	 
	/**
	 * Loads the wash, ordinary wax and fine wax price lists and shows the first-size prices on
	 * both pages. It always hides the progress dialog opened by getCarTypes when it finishes.
	 */
	private void getPrice() {
		FinalHttp fh = new FinalHttp();
		
		fh.post("https://app.carwash.example/?m=v1&c=Public&a=priceSystem",
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showLongToast("服务器连接失败。。");
						hideProgressDialog();
					}

					@Override
					public void onSuccess(Object t) {
						Gson gson = new Gson();
						PriceSystem fromJson = gson.fromJson(t.toString(), PriceSystem.class);
						if(fromJson.getCode() == 200){
							ServicePriceSystem servicePriceSystem = fromJson.getServicePriceSystem();
							wash_car = servicePriceSystem.getWash_car();
							ordinary_wax = servicePriceSystem.getOrdinary_wax();
							fine_wax = servicePriceSystem.getFine_wax();
							// Position 0 is the first size, matching the CARTYPE default set in
							// getCarTypes.
							if(wash_car.getPriceSystem() != null && wash_car.getPriceSystem().size()>0){
								qian.setText(wash_car.getPriceSystem().get(0).getPrice());
							}
							if(ordinary_wax.getPriceSystem() != null && ordinary_wax.getPriceSystem().size()>0){
								// Only the ordinary-wax total is computed at load time, because
								// DLLX starts as "PTDL"; xdqian is null-checked in case init has
								// not yet bound it.
								if(DLLX.equals("PTDL") && xdqian != null){
									String price = wash_car.getPriceSystem().get(0).getPrice();
									BigDecimal pc = new BigDecimal(price);
									String money = ordinary_wax.getPriceSystem().get(0).getPrice();
									BigDecimal my = new BigDecimal(money);
									BigDecimal z = my.add(pc);
									// The wax total is wash price plus wax price, rounded half-up
									// to 2 places. Example: "30" + "50.5" gives 80.50.
									xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
								}
							}
						}else{
							showShortToast(fromJson.getMsg());
						}
						hideProgressDialog();
					}
				});
	}
	
	/**
	 * Measures the screen and sets offset to half its width; with a 1080 px screen the offset is
	 * 540, so each tab's cursor slot is 540 px wide.
	 */
	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取屏幕分辨率宽度
		// Two pages share the width, so one step of the cursor is half the screen.
		offset = screenW / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		switchSlider(arg0);
	}
	
	/**
	 * Animates the tab cursor from the current page's x (currIndex * offset) to the new page's x.
	 * Example: offset 540, page 0 to 1 moves from 0 to 540.
	 */
	private void switchSlider(int index) {
		Animation animation = null;
		if (index == 0) {
			animation = new TranslateAnimation(currIndex * offset, 0, 0, 0);
		} else if (index == 1) {
			animation = new TranslateAnimation(currIndex * offset, offset, 0, 0);
		}
		// Fill-after keeps the cursor at its end position once the 300 ms slide is over; currIndex
		// is updated afterwards so the next slide starts from here.
		animation.setDuration(300);
		animation.setFillAfter(true);
		cursor.startAnimation(animation);
		currIndex = index;
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Every clickable view in both pages and the title bar is routed here by view id.
		switch (v.getId()) {
		
		case R.id.rl_phone:
			String phoneNum = phone.getText().toString().trim();
			dialog(phoneNum, phone);
			break;
		case R.id.title_back:
			finish();
			break;
		case R.id.rl_mymessagecomment:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_mymessagenotice:
			viewPager.setCurrentItem(1);
			break;
			// Size cell handlers map cell to list position: small 0, medium 1, large 2, for both
			// the car type id and the wash price.
			case R.id.ll_xcar://小车
			if(carTypes != null && carTypes.size()>0){
				CARTYPE = carTypes.get(0).getId();
			}
			if(wash_car != null && wash_car.getPriceSystem() != null && wash_car.getPriceSystem().size()>0){
				qian.setText(wash_car.getPriceSystem().get(0).getPrice());
			}
			nxx();
			xxz();
			break;
		case R.id.ll_zcar:
			if(carTypes != null && carTypes.size()>0){
				// The guard checks only for a non-empty list, yet positions 1 and 2 are read, so
				// these cells expect the server to return at least three entries.
				CARTYPE = carTypes.get(1).getId();
			}
			if(wash_car != null && wash_car.getPriceSystem() != null && wash_car.getPriceSystem().size()>0){
				qian.setText(wash_car.getPriceSystem().get(1).getPrice());
			}
			nxx();
			zxz();
			break;
		case R.id.ll_dcar:
			if(carTypes != null && carTypes.size()>0){
				CARTYPE = carTypes.get(2).getId();
			}
			if(wash_car != null && wash_car.getPriceSystem() != null && wash_car.getPriceSystem().size()>0){
				qian.setText(wash_car.getPriceSystem().get(2).getPrice());
			}
			nxx();
			dxz();
			break;
		case R.id.iv_cpxl:
			getpopw(rlcpxl);
			break;
		case R.id.rl_location:
			// Reopens the main screen with "weizhi" "0" and closes this one, so the address is
			// chosen there and this form is rebuilt when it is opened again.
			startActivity(new Intent(context, MainActivity.class).putExtra("weizhi", "0"));
			finish();
			break;
		case R.id.bt_xcdd:
			// The service description is a JSON object whose keys name the booked services; here
			// only wash_car.
			JSONObject service = new JSONObject();
			try {
				service.put("wash_car", "wash_car");
				// Base64.DEFAULT wraps lines and ends the text with a newline, and that string is
				// sent as the "service" field.
				String base = Base64.encodeToString(service.toString().getBytes(), Base64.DEFAULT);
				if(jsid!=null&&jsid.length()>0){
					creatOrder(base,jsid,pai.getText().toString().trim(),phone.getText().toString().trim(),qian.getText().toString().trim(),weizhi.getText().toString().trim(),edDizhi.getText().toString().trim(),false);
				}else{
					creatOrder(base,"",pai.getText().toString().trim(),phone.getText().toString().trim(),qian.getText().toString().trim(),weizhi.getText().toString().trim(),edDizhi.getText().toString().trim(),false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_rx:
			phone();
			break;
			case R.id.ll_xdxcar:
				if(carTypes != null && carTypes.size()>0){
					XDCARTYPE = carTypes.get(0).getId();
				}
				if(ordinary_wax != null && ordinary_wax.getPriceSystem() != null && ordinary_wax.getPriceSystem().size()>0){
					// Recomputes the wax total for the chosen size using whichever wax kind DLLX
					// holds, with the same wash-plus-wax rounding as getPrice.
					if(DLLX.equals("PTDL")){
						String price = wash_car.getPriceSystem().get(0).getPrice();
						BigDecimal pc = new BigDecimal(price);
						String ptxc = ordinary_wax.getPriceSystem().get(0).getPrice();
						BigDecimal my = new BigDecimal(ptxc);
						BigDecimal z = my.add(pc);
						xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
					}else{
						// Fine-wax prices are only used when their list is non-empty; otherwise
						// the previously shown total is kept.
						if(fine_wax.getPriceSystem() != null && fine_wax.getPriceSystem().size() >0){
							String price = wash_car.getPriceSystem().get(0).getPrice();
							BigDecimal pc = new BigDecimal(price);
							String ptxc = fine_wax.getPriceSystem().get(0).getPrice();
							BigDecimal my = new BigDecimal(ptxc);
							BigDecimal z = my.add(pc);
							xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						}
					}
				}
				nxdx();
				xdxxz();
				break;
			case R.id.ll_xdzcar:
				if(carTypes != null && carTypes.size()>0){
					XDCARTYPE = carTypes.get(1).getId();
				}
				if(ordinary_wax != null && ordinary_wax.getPriceSystem() != null && ordinary_wax.getPriceSystem().size()>0){
					if(DLLX.equals("PTDL")){
						String price = wash_car.getPriceSystem().get(1).getPrice();
						BigDecimal pc = new BigDecimal(price);
						String ptxc = ordinary_wax.getPriceSystem().get(1).getPrice();
						BigDecimal my = new BigDecimal(ptxc);
						BigDecimal z = my.add(pc);
						xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
					}else{
						if(fine_wax.getPriceSystem() != null && fine_wax.getPriceSystem().size() >0){
							String price = wash_car.getPriceSystem().get(1).getPrice();
							BigDecimal pc = new BigDecimal(price);
							String ptxc = fine_wax.getPriceSystem().get(1).getPrice();
							BigDecimal my = new BigDecimal(ptxc);
							BigDecimal z = my.add(pc);
							xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						}
					}
				}
				nxdx();
				xdzxz();
				break;
			case R.id.ll_xddcar:
				if(carTypes != null && carTypes.size()>0){
					XDCARTYPE = carTypes.get(2).getId();
				}
				if(ordinary_wax != null && ordinary_wax.getPriceSystem() != null && ordinary_wax.getPriceSystem().size()>0){
					if(DLLX.equals("PTDL")){
						String price = wash_car.getPriceSystem().get(2).getPrice();
						BigDecimal pc = new BigDecimal(price);
						String ptxc = ordinary_wax.getPriceSystem().get(2).getPrice();
						BigDecimal my = new BigDecimal(ptxc);
						BigDecimal z = my.add(pc);
						xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
					}else{
						if(fine_wax.getPriceSystem() != null && fine_wax.getPriceSystem().size() >0){
							String price = wash_car.getPriceSystem().get(2).getPrice();
							BigDecimal pc = new BigDecimal(price);
							String ptxc = fine_wax.getPriceSystem().get(2).getPrice();
							BigDecimal my = new BigDecimal(ptxc);
							BigDecimal z = my.add(pc);
							xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						}
					}
				}
				nxdx();
				xddxz();
				break;
			// Button and row both select ordinary wax; the total is recomputed for the size whose
			// id equals XDCARTYPE, and nothing is recomputed until prices have loaded.
			case R.id.bt_ptdl:
			case R.id.ll_ptdl:
				DLLX = "PTDL";
				btjpdl.setSelected(false);
				btptdl.setSelected(true);
				// The car type is found by comparing ids rather than by a stored index, so the
				// size picked before the wax switch is kept.
				if(DLLX.equals("PTDL") && wash_car != null){
					if(XDCARTYPE.equals(carTypes.get(0).getId())){
						String price = wash_car.getPriceSystem().get(0).getPrice();
						BigDecimal pc = new BigDecimal(price);
						String ptxc = ordinary_wax.getPriceSystem().get(0).getPrice();
						BigDecimal my = new BigDecimal(ptxc);
						BigDecimal z = my.add(pc);
						xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
					}else if(XDCARTYPE.equals(carTypes.get(1).getId())){
						String price = wash_car.getPriceSystem().get(1).getPrice();
						BigDecimal pc = new BigDecimal(price);
						String ptxc = ordinary_wax.getPriceSystem().get(1).getPrice();
						BigDecimal my = new BigDecimal(ptxc);
						BigDecimal z = my.add(pc);
						xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
					}else if(XDCARTYPE.equals(carTypes.get(2).getId())){
						String price = wash_car.getPriceSystem().get(2).getPrice();
						BigDecimal pc = new BigDecimal(price);
						String ptxc = ordinary_wax.getPriceSystem().get(2).getPrice();
						BigDecimal my = new BigDecimal(ptxc);
						BigDecimal z = my.add(pc);
						xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
					}
				}
				break;
			// Same as the ordinary-wax case but reads fine_wax prices; it also requires car types
			// to be loaded before comparing ids.
			case R.id.bt_jpdl:
			case R.id.ll_jpdl:
				DLLX="JPDL";
				btjpdl.setSelected(true);
				btptdl.setSelected(false);
				if(DLLX.equals("JPDL")){
					if(carTypes != null && carTypes.size()>0 && wash_car != null){
						if(XDCARTYPE.equals(carTypes.get(0).getId())){
							String price = wash_car.getPriceSystem().get(0).getPrice();
							BigDecimal pc = new BigDecimal(price);
							String ptxc = fine_wax.getPriceSystem().get(0).getPrice();
							BigDecimal my = new BigDecimal(ptxc);
							BigDecimal z = my.add(pc);
							xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						}else if(XDCARTYPE.equals(carTypes.get(1).getId())){
							String price = wash_car.getPriceSystem().get(1).getPrice();
							BigDecimal pc = new BigDecimal(price);
							String ptxc = fine_wax.getPriceSystem().get(1).getPrice();
							BigDecimal my = new BigDecimal(ptxc);
							BigDecimal z = my.add(pc);
							xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						}else if(XDCARTYPE.equals(carTypes.get(2).getId())){
							String price = wash_car.getPriceSystem().get(2).getPrice();
							BigDecimal pc = new BigDecimal(price);
							String ptxc = fine_wax.getPriceSystem().get(2).getPrice();
							BigDecimal my = new BigDecimal(ptxc);
							BigDecimal z = my.add(pc);
							xdqian.setText(z.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
						}
					}
				}
				break;
			case R.id.iv_xdcpxl:
				// The wax page anchors the drop-down on the plate text's parent layout, while the
				// wash page anchors it on rlcpxl.
				getpopw((RelativeLayout) xdpai.getParent());
				break;
			case R.id.rl_xdphone:
				String xdPhoneNum = xdphone.getText().toString().trim();
				dialog(xdPhoneNum, xdphone);
				break;
			case R.id.rl_xdlocation:
				startActivity(new Intent(context, MainActivity.class).putExtra("weizhi", "0"));
				finish();
				break;
			case R.id.bt_xcdldd:
				// Wash is always included; exactly one wax key is added, picked by DLLX. Example:
				// ordinary wax gives {"wash_car":"wash_car","ordinary_wax":"ordinary_wax"}.
				JSONObject service1 = new JSONObject();
				try {
					service1.put("wash_car", "wash_car");
					if(DLLX.equals("PTDL")){
						service1.put("ordinary_wax", "ordinary_wax");
					}else{
						service1.put("fine_wax", "fine_wax");
					}
					String base = Base64.encodeToString(service1.toString().getBytes(), Base64.DEFAULT);
					if(jsid!=null&&jsid.length()>0){
						creatOrder(base,jsid,xdpai.getText().toString().trim(),xdphone.getText().toString().trim(),xdqian.getText().toString().trim(),xdweizhi.getText().toString().trim(),edxdDizhi.getText().toString().trim(),true);
					}else{
						creatOrder(base,"",xdpai.getText().toString().trim(),xdphone.getText().toString().trim(),xdqian.getText().toString().trim(),xdweizhi.getText().toString().trim(),edxdDizhi.getText().toString().trim(),true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_xdrx:
				phone();
				break;
		default:
			break;
		}
	}
	
	
	/**
	 * Starts a direct dial with ACTION_CALL to a fixed service number, launched through the stored
	 * activity context.
	 */
	private void phone() {

		
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri uri = Uri.parse("tel://4000000000");
        intent.setData(uri);
        context.startActivity(intent);
	}
	
	/**
	 * Posts a new order and opens the next screen on success. lx true means the wax page, so
	 * XDCARTYPE is sent instead of CARTYPE. jishi is empty when no technician is stored.
	 */
	private void creatOrder(String service,String jishi,String chepai,String phone,String qian ,String weizhi,String dizhi, boolean lx) {
		AjaxParams parms = new AjaxParams();
		parms.put("token",SharedPreferenceDb
				.getInstance(context).getUserToken());
		// The car type is read from the fields and not passed in, so it reflects the last size
		// tapped on the submitting page.
		if(lx){
			parms.put("cartype", XDCARTYPE);
		}else{
			parms.put("cartype", CARTYPE);
		}
		parms.put("service", service);
		parms.put("carpn", chepai);
		parms.put("phone", phone);
		parms.put("amount", qian);
		parms.put("address", weizhi);
		// Any text containing the hint phrase is treated as no note and sent as an empty message.
		if(dizhi.contains("请输入")){
			parms.put("message", "");
		}else{
			parms.put("message", dizhi);
		}
		// Coordinates are passed through from the intent that opened this screen; they are not
		// updated when the address text changes.
		parms.put("lng", getIntent().getStringExtra("lng"));
		parms.put("lat", getIntent().getStringExtra("lat"));
		parms.put("jishi", jishi);
		FinalHttp fh = new FinalHttp();
		
		showProgressDialog("get", "", true);
		fh.post("https://app.carwash.example/?m=v1&c=Order&a=create",parms,new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showShortToast("服务器连接失败。。");
						hideProgressDialog();
					}

					@Override
					public void onSuccess(Object t) {
						Gson gson = new Gson();
						Ddxx fromJson = gson.fromJson(t.toString(), Ddxx.class);
						if(fromJson.getCode() == 200){
							// The next screen depends on how this one was opened: with the "juan"
							// extra it goes to XcjddActivity, otherwise to DingDanActivity; both
							// get the parsed Ddxx as "ddxx".
							if(getIntent().getStringExtra("juan")!=null){
								Intent intent = new Intent(context,XcjddActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("ddxx", fromJson);
								intent.putExtras(bundle);
								startActivity(intent);
							}else{
								Intent intent = new Intent(context,DingDanActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("ddxx", fromJson);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}else{
							showShortToast(fromJson.getMsg());
						}
						hideProgressDialog();
					}
				});
	
	}
	
	/**
	 * Rereads the technician each time the screen returns to the front, so a technician chosen on
	 * another screen shows up and is used by later orders.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		jsnm = SharedPreferenceDb.getInstance(context).getUserJsName();
		jsid = SharedPreferenceDb.getInstance(context).getUserJsId();
		// Both pages get the same technician; an empty stored name leaves the rows as they were.
		if(jsnm!=null&&jsnm.length()>0){
			rljs.setVisibility(View.VISIBLE);
			tvjs.setText(jsnm);
		}
		if(jsnm!=null&&jsnm.length()>0){
			rlxdjs.setVisibility(View.VISIBLE);
			tvxdjs.setText(jsnm);
		}
	}
	
	

	/**
	 * Shows the plate list under the given row. The popup is only built once, so its size, focus
	 * and content come from the first anchor and the listView that existed then.
	 */
	private void getpopw(RelativeLayout rLayout) {
		// Focusable plus outside-touchable lets a tap outside close the list.
		if (popWindow == null) {
			popWindow = new PopupWindow(getLayoutInflater().inflate(
					R.layout.list_item, null), ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			popWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.listview_background));

			popWindow.setWidth(rLayout.getWidth());
			// Fixed 300 px height once there are more than 5 plates; up to 5 rows the popup just
			// wraps its content.
			if(msgList!=null && msgList.size()>5){
				popWindow.setHeight(300);
			}
			popWindow.setFocusable(true);
			popWindow.setContentView(listView);

			popWindow.setOutsideTouchable(true);

			popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

			popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// Dropped 1 px below the anchor with no horizontal shift.
		popWindow.showAsDropDown(rLayout, 0, 1);
	}
	
	/**
	 * Asks for a phone number, showing the current one as the hint. The chosen result is written
	 * into tView only: the cancel button restores phoneNum, and the confirm button writes the
	 * typed number once AppUtils.isMobileNO accepts it.
	 */
	private void dialog(final String phoneNum ,final TextView tView) {
			inputPhone = new EditText(this);
			inputPhone.setHint(phoneNum);
			builder = new AlertDialog.Builder(this);
			builder.setTitle("手机号").setView(inputPhone).setNegativeButton(
							android.R.string.no,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							try {
								// Sets the private mShowing field on the dialog's superclass
								// through reflection; setting it to true here just before dismiss
								// is what lets dismiss close the dialog even after an earlier
								// rejected entry set it to false.
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog , true);
							} catch (Exception e) {
								
								e.printStackTrace();
							}
							// Cancelling rewrites the number that was shown before the dialog
							// opened, leaving the field unchanged.
							tView.setText(phoneNum);
							dialog.dismiss();
						}
					  });
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// Whitespace-only input counts as empty; the trimmed text is checked
							// for emptiness, but the untrimmed text is validated and stored.
							if (!TextUtils.isEmpty(inputPhone.getText().toString().trim())) {
								
								if(AppUtils.isMobileNO(inputPhone.getText().toString())){
									tView.setText(inputPhone.getText().toString());
									try {
										Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog , true);
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialog.dismiss();
								}else{
									showShortToast("手机号格式不正确");
									try {
										// Setting mShowing to false is meant to keep the dialog
										// open after this click, so the user can correct the
										// number.
										Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog , false);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}else{
								showShortToast("手机号不能为空");
								try {
									Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog , false);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
			builder.show();
	}
	
	/**
	 * Highlights the large cell on the wax page; nxdx must run first, because these helpers only
	 * set the chosen cell and never clear the others.
	 */
	private void xddxz() {
		XDTVDC.setTextColor(getResources().getColor(R.color.xcxz));
		XDIVDC.setBackground(getResources().getDrawable(R.drawable.dcar));
		XDIVDZ.setBackground(getResources().getDrawable(R.drawable.quan_huang));
	}

	private void xdzxz() {
		XDTVZC.setTextColor(getResources().getColor(R.color.xcxz));
		XDIVZC.setBackground(getResources().getDrawable(R.drawable.zcar));
		XDIVZZ.setBackground(getResources().getDrawable(R.drawable.quan_huang));
	}

	private void xdxxz() {
		XDTVXC.setTextColor(getResources().getColor(R.color.xcxz));
		XDIVXC.setBackground(getResources().getDrawable(R.drawable.xcar));
		XDIVXZ.setBackground(getResources().getDrawable(R.drawable.quan_huang));
	}

	private void dxz() {
		XTVDC.setTextColor(getResources().getColor(R.color.xcxz));
		XIVDC.setBackground(getResources().getDrawable(R.drawable.dcar));
		XIVDZ.setBackground(getResources().getDrawable(R.drawable.quan_huang));
	}

	private void zxz() {
		XTVZC.setTextColor(getResources().getColor(R.color.xcxz));
		XIVZC.setBackground(getResources().getDrawable(R.drawable.zcar));
		XIVZZ.setBackground(getResources().getDrawable(R.drawable.quan_huang));
	}

	private void xxz() {
		XTVXC.setTextColor(getResources().getColor(R.color.xcxz));
		XIVXC.setBackground(getResources().getDrawable(R.drawable.xcar));
		XIVXZ.setBackground(getResources().getDrawable(R.drawable.quan_huang));
	}
	
	/**
	 * Puts all three wax-page size cells in the unselected look (gray icon, plain ring, unselected
	 * text colour) before one is highlighted.
	 */
	private void nxdx() {
		XDTVXC.setTextColor(getResources().getColor(R.color.nxcxz));
		XDTVZC.setTextColor(getResources().getColor(R.color.nxcxz));
		XDTVDC.setTextColor(getResources().getColor(R.color.nxcxz));
		XDIVXC.setBackground(getResources().getDrawable(R.drawable.xcar_gray));
		XDIVZC.setBackground(getResources().getDrawable(R.drawable.zcar_gray));
		XDIVDC.setBackground(getResources().getDrawable(R.drawable.dcar_gray));
		XDIVXZ.setBackground(getResources().getDrawable(R.drawable.quan));
		XDIVZZ.setBackground(getResources().getDrawable(R.drawable.quan));
		XDIVDZ.setBackground(getResources().getDrawable(R.drawable.quan));
	}

	/**
	 * Wash-page counterpart of nxdx; onClick always calls it before xxz, zxz or dxz, so that
	 * exactly one cell shows as selected.
	 */
	private void nxx() {
		XTVXC.setTextColor(getResources().getColor(R.color.nxcxz));
		XTVZC.setTextColor(getResources().getColor(R.color.nxcxz));
		XTVDC.setTextColor(getResources().getColor(R.color.nxcxz));
		XIVXC.setBackground(getResources().getDrawable(R.drawable.xcar_gray));
		XIVZC.setBackground(getResources().getDrawable(R.drawable.zcar_gray));
		XIVDC.setBackground(getResources().getDrawable(R.drawable.dcar_gray));
		XIVXZ.setBackground(getResources().getDrawable(R.drawable.quan));
		XIVZZ.setBackground(getResources().getDrawable(R.drawable.quan));
		XIVDZ.setBackground(getResources().getDrawable(R.drawable.quan));
	}
		
	/**
	 * 获取用户车辆信息
	 */
	private void getUserCars() {
		// Called instead of reading the "userCars" extra when the "juan" extra is present; the
		// token from preferences identifies the user.
		AjaxParams parms = new AjaxParams();
		parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.carwash.example/?m=v1&c=Member&a=getCarsInfo",parms,new AjaxCallBack<Object>() {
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
						// On success the plate list, adapter and pick handler are rebuilt; with no
						// cars, msgList and listView stay as they were.
						if(fromJson.getCode() == 200){
							userCars = fromJson.getCars();
							
							// A fresh ListView is made here, but an existing popup keeps the list
							// view it was built with.
							if(userCars !=null && userCars.size()>0){
								msgList = new ArrayList<String>();
								if(userCars !=null && userCars.size()>0){
									for (UC uc : userCars) {
										String carpn = uc.getCarpn();
										msgList.add(carpn);
									}
								}
								
								listView = new ListView(context);
								adapter = new MyAdapter();
								listView.setAdapter(adapter);
								listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										String msg = msgList.get(position);
										pai.setText(msg);
										xdpai.setText(msg);
										popWindow.dismiss();
									}
									});
							}
							
							
							// Same choice as in init: the last car flagged default, else the first
							// car, for both pages.
							if(userCars !=null && userCars.size()>0){
								for (UC uc : userCars) {
									if(uc.getIsdefault().equals("1")){
										xdpai.setText(uc.getCarpn());
									}
								}
								if(xdpai.getText().toString().trim().equals("")){
									xdpai.setText(userCars.get(0).getCarpn());
								}
								for (UC uc : userCars) {
									if(uc.getIsdefault().equals("1")){
										pai.setText(uc.getCarpn());
									}
								}	
								if(pai.getText().toString().trim().equals("")){
									pai.setText(userCars.get(0).getCarpn());
								}
							}
						}else{
							showShortToast(fromJson.getMsg());
						}
						hideProgressDialog();
					}
				});
	}
	
	/**
	 * Adapter for the plate drop-down; each row is list_item with its delete icon hidden, and it
	 * calls msgList.size() and msgList.get directly, so msgList must not be null.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows msgList, so swapping msgList without a new adapter changes
			// what the list shows.
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Reuses a recycled row when one is given and inflates a new list_item only when
			// convertView is null.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.list_item, null);
			} else {
				view = convertView;
			}
			TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
			tvMsg.setText(msgList.get(position));
			ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
			// list_item is shared with other lists; here rows are only picked, so the delete icon
			// is hidden.
			ivDelete.setVisibility(View.GONE);
			return view;
		}

	}
	
}
