/*
 * Shows the signed-in user's profile header and a menu of rows that open other screens, plus an
 * exit button that logs the user out. getGrIF posts the stored token to the user-info endpoint and
 * keeps the returned userinfo for menu clicks. It shows the nickname or phone and loads the
 * avatar. It runs from init when the activity is created and again from onStart. Until a
 * successful response arrives, userinfo is null.
 */
package com.belrerix.KYDUser.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.activity.CommonProblemActivity;
import com.belrerix.KYDUser.activity.LoginActivity;
import com.belrerix.KYDUser.activity.MyFxActivity;
import com.belrerix.KYDUser.activity.MyNewsActivity;
import com.belrerix.KYDUser.activity.TsjyActivity;
import com.belrerix.KYDUser.activity.WsgrzlActivity;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.User;
import com.belrerix.KYDUser.model.userInfo;
import com.belrerix.KYDUser.util.ActivityStackUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class GeRenFragment extends Fragment implements View.OnClickListener {
	private TextView username;
	private ImageView userIcon;
	private Context context;
	protected ProgressDialog progressDialog;
	/**
	 * Null until getGrIF succeeds; the profile row passes it as an extra even when null, while the
	 * MyFx row does nothing without it.
	 */
	private userInfo userinfo;

	public GeRenFragment() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_geren, container, false);
	}

	private void init() {
		// Set before getGrIF and the click handlers use it for preferences, toasts, dialogs and
		// intents.
		context = getActivity();
		// 个人信息
		RelativeLayout rlGrzx = (RelativeLayout) getView().findViewById(
				R.id.rl_grzl);
		rlGrzx.setOnClickListener(this);
		// 我的返现
		RelativeLayout rlMyfx = (RelativeLayout) getView().findViewById(
				R.id.rl_myfx);
		rlMyfx.setOnClickListener(this);
		// 我的消息
		RelativeLayout rlMyNews = (RelativeLayout) getView().findViewById(
				R.id.rl_mynews);
		rlMyNews.setOnClickListener(this);
		// 投诉建议
		RelativeLayout rlTs = (RelativeLayout) getView().findViewById(
				R.id.rl_ts);
		rlTs.setOnClickListener(this);
		// 常见问题
		RelativeLayout rlCjwt = (RelativeLayout) getView().findViewById(
				R.id.rl_cjwt);
		rlCjwt.setOnClickListener(this);
		// 获取控件
		username = (TextView) getView().findViewById(R.id.tv_personname);
		userIcon = (ImageView) getView().findViewById(R.id.iv_personicon);
		// 安全退出
		Button exit = (Button) getView().findViewById(R.id.bt_exit);
		exit.setOnClickListener(this);
		getGrIF();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 个人信息
		case R.id.rl_grzl:
			startActivity(new Intent(getActivity(), WsgrzlActivity.class)
					.putExtra("userinfo", userinfo));
			break;
		// 我的返现
		case R.id.rl_myfx:
			// The tg extra comes from userinfo, so this row ignores taps until the profile has
			// loaded.
			if (userinfo!=null) {
				startActivity(new Intent(getActivity(), MyFxActivity.class).putExtra("tg", userinfo.getTg()));
			}else {
				return;
			}
			break;
		// 投诉建议
		case R.id.rl_ts:
			startActivity(new Intent(getActivity(), TsjyActivity.class));
			break;
		// 常见问题
		case R.id.rl_cjwt:
			startActivity(new Intent(getActivity(), CommonProblemActivity.class));
			break;
		// 我的消息
		case R.id.rl_mynews:
			startActivity(new Intent(getActivity(), MyNewsActivity.class));
			break;
		// 退出
		case R.id.bt_exit:
			// 退出并关闭所有页面
			ActivityStackUtils.getInstance().exitApp();
			// Token and password are blanked after exitApp closes the activity stack; getUserToken
			// then returns an empty string, not null, and later requests send that as the token.
			SharedPreferenceDb.getInstance(context).saveUserToken("");
			SharedPreferenceDb.getInstance(context).saveUserpassword("");
			break;
		}

	}

	// 网络请求
	private void getGrIF() {
		AjaxParams p = new AjaxParams();
		p.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		FinalHttp fh = new FinalHttp();
		// The dialog is not cancelable, so both callbacks below hide it on every path.
		showProgressDialog("get", "", true);
		fh.post("https://api.example/?m=v1&c=Member&a=getUserInfo", p, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showShortToast("服务器连接失败。。");
				hideProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				Gson gson = new Gson();
				User fromJson = gson.fromJson(t.toString(), User.class);
				// Only code 200 replaces userinfo; any other code leaves the previous value and
				// header in place.
				if (fromJson.getCode() == 200) {
					userinfo = fromJson.getUserInfo();
					if (userinfo != null) {
						// 用户名显示
						if (userinfo.getNickname() != null
								&& userinfo.getNickname().length() > 0) {
							username.setText(userinfo.getNickname());
						} else {
							username.setText(userinfo.getPhone());
						}
						// With no avatar URL, the ImageView keeps whatever image its layout sets.
						if (userinfo.getHead_img() != null
								&& userinfo.getHead_img().length() > 0) {
							// Images are cached in memory and on disk and decoded as RGB_565,
							// which uses 2 bytes a pixel instead of 4 for ARGB_8888. ic_launcher
							// is shown for an empty URI and badloadimage on failure.
							DisplayImageOptions options = new DisplayImageOptions.Builder()
									.showImageForEmptyUri(R.drawable.ic_launcher)
									.showImageOnFail(R.drawable.badloadimage)
									.cacheInMemory(true).cacheOnDisk(true)
									.bitmapConfig(Bitmap.Config.RGB_565)
									.build();
							ImageLoader.getInstance().displayImage(
									userinfo.getHead_img(), userIcon, options);
						}
					}

				} else if (fromJson.getMsg().equals("请先登录")) {
					// The server's login-required message sends the user to LoginActivity; the
					// dialog is still hidden afterwards.
					startActivity(new Intent(context, LoginActivity.class));
				} else {
					showShortToast(fromJson.getMsg());
				}
				hideProgressDialog();
			}
		});
	}

	protected void showShortToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	protected void showProgressDialog(String method, String message,
			boolean dialogFlag) {

		// Created once and reused by later requests; both branches build it from the hosting
		// activity, because context was set from getActivity().
		if (progressDialog == null) {
			if (dialogFlag)
				progressDialog = new ProgressDialog(context,
						ProgressDialog.THEME_HOLO_LIGHT);
			else
				progressDialog = new ProgressDialog(getActivity(),
						ProgressDialog.THEME_HOLO_LIGHT);

			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			String progressDialogMessage = message;
			// "get" and "upload" replace the message argument with a string resource; any other
			// method shows message as passed.
			if (method.equals("get")) {
				progressDialogMessage = getStringResource(R.string.get);
			} else if (method.equals("upload")) {
				progressDialogMessage = getStringResource(R.string.upload);
			}
			progressDialog.setMessage(progressDialogMessage);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	protected void hideProgressDialog() {
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
	}

	protected String getStringResource(Integer StringId) {
		return getResources().getString(StringId);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads the profile each time the fragment starts, so edits made on other screens show
		// when the user returns.
		getGrIF();
	}

}
