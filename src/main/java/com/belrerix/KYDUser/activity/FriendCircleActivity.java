/*
 * Shows one of three lists chosen by the "lx" intent extra: commission details when it is "money",
 * or the user's first- or second-level friends when it is "yj" or "ej". Each mode posts the stored
 * user token to the server, parses the reply with Gson, and on code 200 fills the ListView with a
 * FriendCircleAdapter. Each mode also toggles the header image and count views. Any other reply
 * code shows the server's message, and the progress dialog is hidden on both success and failure.
 */
package com.belrerix.KYDUser.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.adapter.FriendCircleAdapter;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.FanYongMingXi;
import com.belrerix.KYDUser.model.Fanyong;
import com.belrerix.KYDUser.model.pyq;
import com.belrerix.KYDUser.model.pyqqb;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FriendCircleActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Mode string from the launching intent; init reads it before any request, and the friends
	 * callback reads it again to pick a level.
	 */
	private String lx;
	private Context context;
	private ListView lv;
	private ImageView ivyj, ivbdx;
	private TextView tvmyfriend, tvmfn;
	/**
	 * Friends data from the last successful friends reply, kept in a field so the callback can
	 * read both levels from it.
	 */
	private pyqqb downLine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_circle);
		init();
	}

	private void init() {
		context = this;
		lx = getIntent().getStringExtra("lx");
		ivyj = (ImageView) findViewById(R.id.iv_yj);
		ivbdx = (ImageView) findViewById(R.id.iv_bdx);
		tvmyfriend = (TextView) findViewById(R.id.tv_myfriend);
		tvmfn = (TextView) findViewById(R.id.tv_mfn);
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_back.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_pyq);
		// "money" loads commission details; any other value loads the friends list, which is shown
		// only for "yj" or "ej".
		if (lx.equals("money")) {
			title_name.setText("返佣明细");
			fanyongmingxi();
		} else {
			AjaxParams parms = new AjaxParams();
			// The user token saved in SharedPreferenceDb identifies the user to the server.
			parms.put("token", SharedPreferenceDb.getInstance(context)
					.getUserToken());
			FinalHttp fh = new FinalHttp();
			showProgressDialog("get", "", true);
			fh.post("https://app.service.example/?m=v1&c=Member&a=friends", parms,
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
							pyq info = gson.fromJson(t.toString(), pyq.class);
							if (info.getCode() == 200) {
								// When the reply has no downline data, or lx is neither "yj" nor
								// "ej", the list stays empty and only the dialog is hidden.
								if (null != info.getDownLine()) {
									downLine = info.getDownLine();
									// Friend modes hide iv_yj and show iv_bdx with the friend
									// label and count, the reverse of the commission mode.
									if (lx.equals("yj")) {
										title_name.setText("一级朋友圈");
										ivyj.setVisibility(View.GONE);
										ivbdx.setVisibility(View.VISIBLE);
										tvmyfriend.setVisibility(View.VISIBLE);
										tvmfn.setVisibility(View.VISIBLE);
										// The count text is set only when the server sent one,
										// otherwise the layout's own text stays.
										if (null != downLine.getLevelOneCount()) {
											tvmfn.setText(downLine
													.getLevelOneCount());
										}
										FriendCircleAdapter ffAdapter = new FriendCircleAdapter(
												context, lx,
												downLine.getLevelOne());
										lv.setAdapter(ffAdapter);

									} else if (lx.equals("ej")) {
										title_name.setText("二级朋友圈");
										ivyj.setVisibility(View.GONE);
										ivbdx.setVisibility(View.VISIBLE);
										tvmyfriend.setVisibility(View.VISIBLE);
										tvmfn.setVisibility(View.VISIBLE);
										// Same as the first level, but with the second-level count
										// and list.
										if (null != downLine.getLevelTwoCount()) {
											tvmfn.setText(downLine
													.getLevelTwoCount());
										}
										FriendCircleAdapter ffAdapter = new FriendCircleAdapter(
												context, lx,
												downLine.getLevelTwo());
										lv.setAdapter(ffAdapter);
									}
								}

							} else {
								showShortToast(info.getMsg());
							}
							hideProgressDialog();
						}
					});
		}

	}

	/**
	 * Loads commission records and shows them with the adapter's four-argument constructor,
	 * passing false, in place of the friend list.
	 */
	private void fanyongmingxi() {
		AjaxParams parms = new AjaxParams();
		parms.put("token", SharedPreferenceDb.getInstance(context)
				.getUserToken());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.service.example/?m=v1&c=Member&a=commissionInfo", parms, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				Fanyong info = gson.fromJson(t.toString(),
						Fanyong.class);
				if (info.getCode() == 200) {
					// Shows iv_yj and hides iv_bdx and both count texts, the reverse of the friend
					// modes.
					ivyj.setVisibility(View.VISIBLE);
					ivbdx.setVisibility(View.GONE);
					tvmyfriend.setVisibility(View.GONE);
					tvmfn.setVisibility(View.GONE);
					List<FanYongMingXi> cs = info.getCommissionInfo();
					FriendCircleAdapter ffAdapter = new FriendCircleAdapter(
							context, lx, cs, false);
					lv.setAdapter(ffAdapter);
				} else {
					showShortToast(info.getMsg());
				}
				hideProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}
}
