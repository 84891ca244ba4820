/*
 * Lets a user reset a forgotten password by phone number: one button requests an SMS verification
 * code and another submits the phone, code and the two password fields to the server. Requesting a
 * code starts a 60-second countdown. A background Timer posts a message each second to the Handler
 * han, which updates the button label on the UI thread and re-enables the button when the
 * countdown ends. initTimer must run before the task is scheduled, and clearTimer stops the
 * countdown both at its end and in onDestroy. Both requests parse the reply into Total, where code
 * 200 means success.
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
import com.belrerix.KYDUser.model.Total;
import com.belrerix.KYDUser.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ForgetPasswordActivity extends BaseActivity implements
View.OnClickListener {
	/**
	 * Countdown length in milliseconds; time holds the remaining milliseconds, starts from this
	 * value and drops by 1000 on each tick.
	 */
	private long lenght = 60000;
	private long time;
	private Timer ts;
	private TimerTask tt;
	/**
	 * textafter follows the seconds count while counting down; textbefore replaces it once the
	 * countdown ends.
	 */
	private String textafter = "秒";
	private String textbefore = "重新获取";
	private EditText phoneLg, yzm, passwordLogin,et_zaicipassword;
	private Button verification, yzmlg;
	private Context context;

	/**
	 * Created while the activity is constructed, so it runs on the main thread; the Timer thread
	 * only sends messages here, so the button is never touched off the UI thread. Trace: the first
	 * tick shows 60 and sets time to 59000, and the 61st tick, about 60 s later, shows 0 and sets
	 * time to -1000, which ends the countdown.
	 */
	Handler han = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			verification.setText((time / 1000) + textafter);
			time -= 1000;
			// The test is strict so that 0 is shown for one tick before the button is restored.
			if (time < 0) {

				verification.setEnabled(true);
				verification.setText(textbefore);
				clearTimer();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		init();
	}

	private void init() {
		context = this;
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("找回密码");
		title_back.setOnClickListener(this);
		// Each shared static collection on BaseApplication is emptied if it exists, so this screen
		// starts with them cleared.
		if (BaseApplication.map != null) {
			BaseApplication.map.clear();
		}
		if (BaseApplication.mEmoticons != null) {
			BaseApplication.mEmoticons.clear();

		}
		if (BaseApplication.mEmoticonsId != null) {
			BaseApplication.mEmoticonsId.clear();

		}
		phoneLg = (EditText) findViewById(R.id.et_phone);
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
	 * Can be called any number of times: the null checks make a second call, such as onDestroy
	 * after the countdown has ended, do nothing.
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

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_verification:

			if (TextUtils.isEmpty(phoneLg.getText())) {
				showShortToast("手机号不能为空");
			} else {
				// Returns before the timer starts, so the button stays enabled when there is no
				// network.
				if (!AppUtils.isNetworkConnected(context)) {
					showShortToast("请检查网络连接");
					return;
				}
				if (AppUtils.isMobileNO(phoneLg.getText().toString())) {
					// Must come before schedule, which uses the ts and tt created here; the button
					// is disabled at once so that a second tap cannot start another timer.
					initTimer();
					verification.setText((time / 1000) + textafter);
					verification.setEnabled(false);
					// No delay and a 1000 ms period, so the first tick arrives at once and repeats
					// each second.
					ts.schedule(tt, 0, 1000);
					getYZM();
				} else {
					showShortToast("手机号格式不正确");
				}

			}
			break;
		case R.id.bt_yzmlg:
			if (TextUtils.isEmpty(phoneLg.getText())) {
				showShortToast("手机号不能为空");
			} else if (TextUtils.isEmpty(yzm.getText())) {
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

	/**
	 * Sends the phone, the entered code and both password fields as typed. A reply of 200 closes
	 * the screen; any other code shows the server's message. The progress dialog is hidden on both
	 * success and failure.
	 */
	private void qrxg() {
		AjaxParams parms = new AjaxParams();
		parms.put("act", "resetPassPhone");
		parms.put("phone", phoneLg.getText().toString());
		parms.put("verify", yzm.getText().toString());
		parms.put("newPassword", passwordLogin.getText().toString());
		parms.put("repeatPassword", et_zaicipassword.getText().toString());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.service.example/?m=v1&c=Public&a=resetPassword", parms,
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
						Total total = gson.fromJson(t.toString(),
								Total.class);
						if (total.getCode() == 200) {
							showShortToast("找回成功");
							finish();
						} else {
							showShortToast(total.getMsg());
						}
						hideProgressDialog();
					}
				});
	}

	/**
	 * Asks the server to send the code to the entered phone. The countdown is already running,
	 * whatever this request returns.
	 */
	private void getYZM() {
		AjaxParams parms = new AjaxParams();
		parms.put("act", "resetPassPhone");
		parms.put("phone", phoneLg.getText().toString());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.service.example/?m=v1&c=public&a=sms", parms,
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
						Total total = gson.fromJson(t.toString(),
								Total.class);
						if (total.getCode() == 200) {
							showShortToast(total.getMsg());
						} else {
							showShortToast(total.getMsg());
						}
						hideProgressDialog();
					}
				});
	}

	/**
	 * A new Timer and TimerTask are made for each countdown because a cancelled java.util.Timer or
	 * TimerTask cannot be scheduled again.
	 */
	private void initTimer() {
		time = lenght;
		ts = new Timer();

		tt = new TimerTask() {

			@Override
			public void run() {
				han.sendEmptyMessage(1);
			}
		};
	}
}
