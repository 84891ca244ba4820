/*
 * Lets a logged-in user change the password using an SMS code. The code button sends the stored
 * phone number to the SMS endpoint and starts a 60-second countdown, which a Timer drives through
 * the Handler. The confirm button posts the code and both new-password fields together with the
 * saved token. Both requests share the progress dialog. initTimer must rebuild the timer fields
 * before each schedule, because clearTimer cancels them and drops them.
 */
package com.belrerix.KYDUser.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrerix.KYDUser.BaseApplication;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.Total;
import com.belrerix.KYDUser.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private EditText yzm, et_zaicipassword;
	private Button verification, yzmlg;
	private EditText passwordLogin;
	/**
	 * Countdown length in milliseconds; time is reset to this value at the start of every
	 * countdown.
	 */
	private long lenght = 60000;//循环总时间60秒
	/**
	 * Remaining milliseconds. Each Handler tick lowers it by 1000, and the countdown ends when it
	 * goes below zero.
	 */
	private long time;// 倒计时剩余时间
	private String textafter = "秒";
	private Timer ts;
	private TimerTask tt;
	private String textbefore = "重新获取";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		init();
	}

	private void init() {
		context = this;
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("修改密码");
		title_back.setOnClickListener(this);
		// These shared application collections are emptied whenever this screen opens; null ones
		// are skipped.
		if (BaseApplication.map != null)
			BaseApplication.map.clear();
		if (BaseApplication.mEmoticons != null)
			BaseApplication.mEmoticons.clear();
		if (BaseApplication.mEmoticonsId != null)
			BaseApplication.mEmoticonsId.clear();
		verification = (Button) findViewById(R.id.bt_verification);
		verification.setOnClickListener(this);
		yzm = (EditText) findViewById(R.id.et_yzm);
		yzmlg = (Button) findViewById(R.id.bt_yzmlg);
		yzmlg.setOnClickListener(this);
		passwordLogin = (EditText) findViewById(R.id.et_password);
		et_zaicipassword = (EditText) findViewById(R.id.et_zaicipassword);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearTimer();
	}

	/**
	 * Cancels the task and the Timer thread and nulls both. A later call, such as from onDestroy
	 * after the countdown has ended, then has nothing left to cancel.
	 */
	private void clearTimer() {
		if (tt != null) {
			tt.cancel();
			tt = null;
		}
		if (ts != null) {
			ts.cancel();
		}
		ts = null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_verification:
			// The phone number comes from stored preferences, not from an input field, so an empty
			// or malformed stored number blocks the request.
			if (TextUtils.isEmpty(SharedPreferenceDb.getInstance(context).getUserphone())) {
				showShortToast("手机号不能为空");
			} else {
				if (AppUtils.isNetworkConnected(context)) {
					if (AppUtils.isMobileNO(SharedPreferenceDb.getInstance(context).getUserphone())) {
						// A fresh Timer and task are needed here because a cancelled Timer cannot
						// schedule again. Disabling the button keeps a second countdown from
						// starting while one runs, and the first tick fires immediately.
						initTimer();
						verification.setText(time / 1000 + textafter);
						verification.setEnabled(false);
						ts.schedule(tt, 0, 1000);
						// The countdown starts before the request, so it keeps running even if the
						// SMS call fails.
						getYZM();
					} else {
						showShortToast("手机号格式不正确");
					}
				} else {
					showShortToast("请检查网络连接");
				}
			}
			break;
		case R.id.bt_yzmlg:
			// Only emptiness is checked locally; any other rejection comes back as a non-200 code
			// whose message is shown.
			if (TextUtils.isEmpty(yzm.getText())) {
				showShortToast("验证码不能为空");
			} else if (TextUtils.isEmpty(passwordLogin.getText())) {
				showShortToast("密码不能为空");
			} else if (TextUtils.isEmpty(et_zaicipassword.getText())) {
				showShortToast("新密码不能为空");
			} else {
				qrxg();
			}
			break;
		case R.id.title_back:
			finish();
			break;
		}
	}

	private void qrxg() {// 修改密码
		AjaxParams parms = new AjaxParams();
		parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());
		parms.put("act", "modifyPassword");
		parms.put("verify", yzm.getText().toString());
		parms.put("newPassword", passwordLogin.getText().toString());
		parms.put("repeatPassword", et_zaicipassword.getText().toString());


		FinalHttp fh = new FinalHttp();// 修改密码接口
		showProgressDialog("get", "", true);
		fh.post("https://service.example/?m=v1&c=Member&a=modifyPassword", parms,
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
						Total bean = gson.fromJson(t.toString(), Total.class);
						if (bean.getCode() == 200) {
							showShortToast("修改成功");
							// On success the screen closes, but the dialog is still hidden after
							// finish.
							finish();
						} else {
							showShortToast(bean.getMsg());
						}
						hideProgressDialog();
					}
				});
	}
	
	private void getYZM() {// 获取验证码
		AjaxParams parms = new AjaxParams();
		parms.put("act", "modifyPassword");
		parms.put("phone", SharedPreferenceDb.getInstance(context).getUserphone());

		FinalHttp fh = new FinalHttp();// 短信验证码接口
		showProgressDialog("get", "", true);
		fh.post("https://service.example/?m=v1&c=public&a=sms", parms,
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
						Total bean = gson.fromJson(t.toString(), Total.class);
						// Both branches show the server message, so only its text reflects the
						// outcome.
						if (bean.getCode() == 200) {
							showShortToast(bean.getMsg());
						} else {
							showShortToast(bean.getMsg());
						}
						hideProgressDialog();
					}
				});
	}

	@SuppressWarnings("deprecation")
	Handler han = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Shows the value before subtracting. Starting at 60000, the ticks show 60, 59, ... 0.
			// The tick that shows 0 drops time to -1000, which re-enables the button, restores the
			// retry text and stops the timer, about 60 seconds in all.
			verification.setText((time / 1000) + textafter);
			time -= 1000;
			if (time < 0) {
				verification.setEnabled(true);
				verification.setText(textbefore);
				clearTimer();
			}
		}
	};

	private void initTimer() {
		time = lenght;
		ts = new Timer();
		tt = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so it only posts a message; the Handler makes the view
				// changes on the thread that created it.
				han.sendEmptyMessage(1);
			}
		};

	}
}
