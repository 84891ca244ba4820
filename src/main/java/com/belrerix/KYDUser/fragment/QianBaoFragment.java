/*
 * Wallet screen fragment that shows the user's balance and counts of the user's coupons, grouped
 * by amount, loaded by two token-authenticated POST requests. init wires the views and click
 * listeners, then starts both requests, and onStart starts them again each time the fragment
 * starts. The responses fill the deposit field and the three grouped coupon lists, which onClick
 * later passes as Intent extras. Both requests share one ProgressDialog, so while they overlap
 * only one dialog is shown, and the first callback to finish dismisses it.
 */
package com.belrerix.KYDUser.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.activity.LoginActivity;
import com.belrerix.KYDUser.activity.QBCZActivity;
import com.belrerix.KYDUser.activity.QbXcjActivity;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.Total;
import com.belrerix.KYDUser.model.UserCoupon;
import com.belrerix.KYDUser.model.coupon;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class QianBaoFragment extends Fragment implements View.OnClickListener { 

	protected ProgressDialog progressDialog;
	private Context context;
	/**
	 * Balance string from the last successful balance response; it stays null until then, and
	 * onClick passes it as the "ye" extra either way.
	 */
	private String deposit;  //余额
	private TextView qbye;
	private TextView xcjges,xcjgsj,xcjglj;
	/**
	 * Coupon list from the last successful coupon response; it may be null when the server sends
	 * none.
	 */
	private List<coupon> couponList;
	/**
	 * Type id of the first coupon in each group, set only on a click; if a group is now empty the
	 * value from an earlier click is kept.
	 */
	private String eslx,sjlx,ljlx;
	/**
	 * Rebuilt as new lists on every successful coupon response and null before the first one,
	 * which onClick uses to tell whether coupon data has arrived.
	 */
	private List<coupon> escouponList,sjcouponList,ljcouponList;



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_qianbao, container, false);
	}
	/**
	 * Needs getView(), so it runs from onActivityCreated, after onCreateView has returned the
	 * inflated layout.
	 */
	private void init() {
		context=this.getActivity();
		qbye=(TextView) getView().findViewById(R.id.tv_qbye);
		xcjges=(TextView) getView().findViewById(R.id.tv_xcjges);
		xcjgsj=(TextView) getView().findViewById(R.id.tv_xcjgsj);
		xcjglj=(TextView) getView().findViewById(R.id.tv_xcjglj);
		Button ljcz=(Button) getView().findViewById(R.id.bt_ljcz);
		Button goumaixichejuan=(Button) getView().findViewById(R.id.bt_goumaixichejuan);
		goumaixichejuan.setOnClickListener(this);
		ljcz.setOnClickListener(this);
		LinearLayout llyhj=(LinearLayout) getView().findViewById(R.id.ll_yhj);
		llyhj.setOnClickListener(this);
		xcg();
		Userye();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		xcg();
		Userye();
	}
	/**
	 * Posts the stored token; on code 200 it shows the deposit, or "0.00" when the field is
	 * missing, and on any other code it shows the server's msg as a toast.
	 */
	private void Userye() {
		final AjaxParams parms=new AjaxParams();
		parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());				
		FinalHttp fh=new FinalHttp();
		showProgressDialog("get","",true);			
		fh.post("https://app.service.example/?m=v1&c=Member&a=getUserDeposit", parms, new AjaxCallBack<Object>() { 

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson=new Gson();
				// The response body is turned into a string and parsed as JSON into Total.
				Total fromJson = gson.fromJson(t.toString(), Total.class);
				if(fromJson.getCode()==200){
					deposit = fromJson.getDeposit();			
					if(deposit!=null){					 
						qbye.setText(deposit);			
					}else{
						qbye.setText("0.00");
					}

				}else{
					showShortToast(fromJson.getMsg());		
				}
				hideProgressDialog();	
			}

		});
	}

	/**
	 * Posts the stored token and sorts each returned coupon by its amount string into one of three
	 * groups, then shows the size of each group.
	 */
	private void xcg() {
		final AjaxParams parms=new AjaxParams();
		parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());				
		FinalHttp fh=new FinalHttp();
		showProgressDialog("get","",true);			
		fh.post("https://app.service.example/?m=v1&c=Order&a=getUserCoupon", parms, new AjaxCallBack<Object>() { 			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson=new Gson();
				UserCoupon fromJson = gson.fromJson(t.toString(), UserCoupon.class);
				if(fromJson.getCode()==200){ 
					couponList = fromJson.getCouponList();	
					escouponList = new ArrayList<coupon>();
					sjcouponList = new ArrayList<coupon>();
					ljcouponList = new ArrayList<coupon>();
					if(couponList!=null&&couponList.size()>0){		
						for(coupon cp:couponList){
							// Matching is on the exact string, so an amount written as "20.0" or
							// "20" joins no group; coupons with any other amount are not counted
							// at all.
							if(cp.getAmount().equals("20.00")){
								escouponList.add(cp);
							}else if(cp.getAmount().equals("49.00")){
								sjcouponList.add(cp);
							}else if(cp.getAmount().equals("69.00")){
								ljcouponList.add(cp);
							}
						}
					}
					// Reached even when the list was null or empty, which sets all three counts to
					// "0".
					xcjges.setText(escouponList.size() + "");
					xcjgsj.setText(sjcouponList.size() + "");
					xcjglj.setText(ljcouponList.size() + "");
				}else if(fromJson.getMsg().equals("请先登录")){
					startActivity(new Intent(context, LoginActivity.class));
				}else{
					showShortToast(fromJson.getMsg());		
				}
				hideProgressDialog();
			}

		});
	}


	protected void showShortToast(String message) {
		Toast.makeText(context, message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * The dialog is created once and reused, and it cannot be cancelled by the user. dialogFlag
	 * only picks context or getActivity(), which init sets to the same object. Nothing happens
	 * while the dialog is already showing. "get" and "upload" replace the message with a string
	 * resource, and any other method keeps the message passed in.
	 */
	protected void showProgressDialog(String method,String message, boolean dialogFlag) {
		if (progressDialog == null) {
			if(dialogFlag){
				progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
			}else{
				progressDialog = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_LIGHT);
			}
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()){
			if(method.equals("get")){
				message=getStringResource(R.string.get);
			}else if(method.equals("upload")){
				message=getStringResource(R.string.upload);
			}
			progressDialog.setMessage(message);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		
	}


	/**
	 * Acts only when the dialog is showing, so the second request's callback is a no-op if the
	 * first already hid it.
	 */
	protected void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()){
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
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_ljcz://充值
			startActivity(new Intent(context,QBCZActivity.class).putExtra("ye", deposit));
			break;
		case R.id.ll_yhj://洗车劵
			// A non-null escouponList means a coupon response has succeeded, and the other two
			// lists were created at the same moment, so they are non-null too.
			if(escouponList!=null){
				if(escouponList.size()>0){
					eslx=escouponList.get(0).getTypeid();
				}
				if(sjcouponList.size()>0){
					sjlx=sjcouponList.get(0).getTypeid();
				}
				if(ljcouponList.size()>0){
					ljlx=ljcouponList.get(0).getTypeid();
				}
				// Passes each group's count as an int, each group's type id, and the balance.
				startActivity(new Intent(context,QbXcjActivity.class).putExtra("es", escouponList.size()).putExtra("eslx",eslx)
						.putExtra("sj", sjcouponList.size()).putExtra("sjlx",sjlx).putExtra("lj", ljcouponList.size()).putExtra("ljlx",ljlx).putExtra("ye", deposit));
			}else{
				// Before any coupon data has arrived, it sends zero counts with no type ids or
				// balance.
				startActivity(new Intent(context,QbXcjActivity.class).putExtra("es", 0).putExtra("sj",0).putExtra("lj", 0));
			}
			break;
		// The purchase button opens the same activity, marked with the "goumai" extra and given
		// the balance.
		case R.id.bt_goumaixichejuan:
			startActivity(new Intent(context,QbXcjActivity.class).putExtra("goumai", "goumai")
					.putExtra("ye", deposit));
			break;
		}
	}
}
