/*
 * Lets a user sign in from a two-page ViewPager: page 0 takes a phone number and password, and
 * page 1 takes a phone number and an SMS code. A single onClick routes every tap by view id. Both
 * sign-in paths POST form parameters with FinalHttp and parse the reply into Total with Gson. A
 * code of 200 stores the token and phone, opens MainActivity, tags JPush with the uid and
 * finishes. The code button starts a one-minute countdown: a Timer posts a message to han every
 * second. Stored accounts feed a dropdown PopupWindow under the phone field, and a cursor image
 * slides to follow the selected page.
 */
package com.belrerix.KYDUser.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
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

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.belrerix.KYDUser.BaseApplication;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.Total;
import com.belrerix.KYDUser.util.AppUtils;
import com.belrerix.KYDUser.view.MyPagerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 类名称：LoginActivity 功能：完成用户的登陆，注册
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Header tabs: the view found by rl_mymessagenotice selects page 1 and the one found by
	 * rl_mymessagecomment selects page 0 (see onClick).
	 */
	private RelativeLayout rl_mymessageregister;
	private RelativeLayout rl_mymessagelogin;
	private EditText phoneLg;
	private EditText passwordLogin;
	private Button loginLg;
	private EditText phoneYanZhen;
	private Button verification;
	/**
	 * Milliseconds left on the code countdown. initTimer sets it to lenght, and each han message
	 * lowers it by 1000.
	 */
	private long time;
	/**
	 * Half the screen width in pixels, set by initCursor. Page index times offset gives the
	 * cursor's x position.
	 */
	private int offset = 0;
	private int currIndex = 0;
	private ViewPager viewPager;
	private ImageView cursor;
	private Context context;
	private InputMethodManager manager;
	private TextView tv_zhaohui;
	private EditText yzm;
	private Button yzmlg;
	private Timer ts;
	private TimerTask tt;
	private ImageView eye;
	/**
	 * Countdown length of 60000 ms, which the button shows as 60 seconds.
	 */
	private long lenght = 1000 * 60;
	private String textafter = "秒";
	private String textbefore = "重新获取";
	/**
	 * True while the password field shows plain text. The iv_eye tap toggles it.
	 */
	private boolean isshow = false;
	private RelativeLayout phone;
	/**
	 * Phone numbers from earlier password logins, read from SharedPreferenceDb. It may be null.
	 */
	private Set<String> userAccounts;
	private ListView listView;
	private MyAdapter adapter;
	private PopupWindow popWindow;
	/**
	 * Copy of userAccounts in set iteration order, because the adapter and click handler need
	 * index access by position.
	 */
	private List<String> msgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();

	}

	private void init() {
		context = this;
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		ll.setOnClickListener(this);
		ImageView back = (ImageView) findViewById(R.id.title_back);
		back.setOnClickListener(this);
		// msgList gets entries only when userAccounts is non-null, so any row shown in the
		// dropdown has a backing set.
		userAccounts = SharedPreferenceDb.getInstance(context)
				.getUserAccounts();
		msgList = new ArrayList<String>();
		if (userAccounts != null && (userAccounts.size() > 0)) {
			for (String accounts : userAccounts) {
				msgList.add(accounts);
			}
		}
		// This list is not in the layout; the DISMISS handler makes it the popup's content.
		listView = new ListView(this);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking an account fills the login phone field. popWindow is already built here,
				// because the list is only visible inside it.
				String msg = msgList.get(position);
				phoneLg.setText(msg);
				popWindow.dismiss();
			}
		});

		// Clears shared static collections in BaseApplication, each only if it exists.
		if (BaseApplication.map != null) {
			BaseApplication.map.clear();
		}
		if (BaseApplication.mEmoticons != null) {
			BaseApplication.mEmoticons.clear();
		}
		if (BaseApplication.mEmoticonsId != null) {
			BaseApplication.mEmoticonsId.clear();
		}
		// Page order matters: index 0 is login and 1 is register, matching setCurrentItem and
		// switchSlider.
		List<View> views = new ArrayList<View>();
		View view_login = LayoutInflater.from(this).inflate(
				R.layout.viewpage_login, null);
		RelativeLayout rlLogin = (RelativeLayout) view_login.findViewById(R.id.rl_login);
		rlLogin.setOnClickListener(this);
		ImageView xlk = (ImageView) view_login.findViewById(R.id.iv_xlk);
		xlk.setOnClickListener(this);
		tv_zhaohui = (TextView) view_login.findViewById(R.id.tv_zhaohui);
		tv_zhaohui.setOnClickListener(this);
		phone = (RelativeLayout) view_login.findViewById(R.id.rl_phone);
		eye = (ImageView) view_login.findViewById(R.id.iv_eye);
		eye.setOnClickListener(this);
		loginLg = (Button) view_login.findViewById(R.id.bt_login);
		loginLg.setOnClickListener(this);
		phoneLg = (EditText) view_login.findViewById(R.id.et_phone);
		passwordLogin = (EditText) view_login.findViewById(R.id.et_password);
		View view_register = LayoutInflater.from(this).inflate(
				R.layout.viewpage_register, null);
		RelativeLayout rlRegister = (RelativeLayout) view_register.findViewById(R.id.rl_register);
		rlRegister.setOnClickListener(this);
		// Both pages use the id et_phone. Each lookup is scoped to its own inflated view, so the
		// two fields stay separate.
		phoneYanZhen = (EditText) view_register.findViewById(R.id.et_phone);
		yzm = (EditText) view_register.findViewById(R.id.et_yzm);
		yzmlg = (Button) view_register.findViewById(R.id.bt_yzmlg);
		yzmlg.setOnClickListener(this);
		verification = (Button) view_register.findViewById(R.id.bt_verification);
		verification.setOnClickListener(this);
		views.add(view_login);
		views.add(view_register);
		rl_mymessageregister = (RelativeLayout) findViewById(R.id.rl_mymessagenotice);
		rl_mymessagelogin = (RelativeLayout) findViewById(R.id.rl_mymessagecomment);
		rl_mymessagelogin.setOnClickListener(this);
		rl_mymessageregister.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		PagerAdapter pageAdapter = new MyPagerAdapter(views);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
		// The cursor is set up after the pager exists, so page-change callbacks can animate it.
		initCursor();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Taps on background containers hide the soft keyboard, but only if a focused view with a
		// window token exists.
		case R.id.rl_register:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.title_back:
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_zhaohui:
			startActivity(new Intent(context, ForgetPasswordActivity.class));
			break;
		// Switches between the masking transformation and HideReturnsTransformationMethod, which
		// shows the characters.
		case R.id.iv_eye:
			if (isshow) {
				passwordLogin.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				isshow = false;
			} else {
				passwordLogin
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				isshow = true;
			}
			break;
		case R.id.rl_mymessagecomment:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_mymessagenotice:
			viewPager.setCurrentItem(1);
			break;
		// Checks run in order: empty field, then network, then phone format. The countdown starts
		// before the SMS request, whatever the request's outcome.
		case R.id.bt_verification:
			if (TextUtils.isEmpty(phoneYanZhen.getText())) {
				showShortToast("手机号不能为空");
			} else {
				if (AppUtils.isNetworkConnected(context)) {
					if (AppUtils.isMobileNO(phoneYanZhen.getText().toString())) {
						initTimer();
						// Trace: time is 60000, so the label reads "60秒" at once. The task fires
						// with delay 0 and shows 60 again, then counts down until the tick that
						// shows 0 sets time to -1000, which re-enables the button.
						verification.setText(time / 1000 + textafter);
						// Keeps the button disabled so a second tap cannot schedule another timer
						// while one is running.
						verification.setEnabled(false);
						ts.schedule(tt, 0, 1000);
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
			// Only checks that both fields are non-empty; unlike bt_login, there is no network or
			// format check before yzmLG.
			if (TextUtils.isEmpty(phoneYanZhen.getText())) {
				showShortToast("手机号不能为空");
			} else if (TextUtils.isEmpty(yzm.getText())) {
				showShortToast("验证码不能为空");
			} else {
				yzmLG();
			}
			break;
		case R.id.bt_login:
			if (TextUtils.isEmpty(phoneLg.getText())) {
				showShortToast("手机号不能为空");
			} else if (TextUtils.isEmpty(passwordLogin.getText())) {
				showShortToast("密码不能为空");
			} else {
				if (AppUtils.isNetworkConnected(context)) {
					if (AppUtils.isMobileNO(phoneLg.getText().toString())) {
						getServer();
					} else {
						showShortToast("手机号格式不正确");
					}
				} else {
					showShortToast("请检查网络连接");
				}

			}
			break;
		case R.id.rl_login:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.ll:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.iv_xlk:
			// Only when the window's soft input mode is unspecified, it forces the keyboard shown
			// and then hidden.
			if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(viewPager, InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(viewPager.getWindowToken(), 0); // 强制隐藏键盘
			}
			// The dropdown opens 250 ms later via handler, after the keyboard hide request has
			// been made.
			Message msg = Message.obtain();
			msg.what = DISMISS;
			handler.sendMessageDelayed(msg, 250);
			break;
		default:
			break;
		}
	}

	/**
	 * Signs in with act=phoneLogin, the register-page phone and the SMS code. Unlike getServer, it
	 * saves no password and does not add the phone to the stored account list.
	 */
	private void yzmLG() {
		AjaxParams parms = new AjaxParams();
		parms.put("act", "phoneLogin");
		parms.put("username", phoneYanZhen.getText().toString());
		parms.put("sms", yzm.getText().toString());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("", "正在登陆...", true);
		fh.post("https://app.shop.example/?m=v1&c=user&a=login", parms,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// The progress dialog is hidden on failure, on success and on a non-200
						// code, so it never stays open after a reply.
						super.onFailure(t, errorNo, strMsg);
						showLongToast("服务器连接失败。。");
						hideProgressDialog();
					}

					@Override
					public void onSuccess(Object t) {
						Gson gson = new Gson();
						Total fromJson = gson.fromJson(t.toString(),
								Total.class);
						// The server reports success in the body's code field; any value other
						// than 200 shows the server's msg.
						if (fromJson.getCode() == 200) {
                            SharedPreferenceDb.getInstance(context).saveUserToken(fromJson.getToken());
                            SharedPreferenceDb.getInstance(context).saveUserphone(phoneYanZhen.getText().toString().trim());
							Intent intent = new Intent(context,
									MainActivity.class);
							startActivity(intent);
                            // Registers a tag set holding only the returned uid with a null alias.
                            // The callback ignores the result.
                            Set<String> tags = new HashSet<String>();
                            tags.add(fromJson.getUid());
                            JPushInterface.setAliasAndTags(getApplicationContext(), null, tags,
                                    new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int arg0,
                                                              String arg1, Set<String> arg2) {
                                        }
                                    });
							finish();
						} else {
							showShortToast(fromJson.getMsg());
						}
						hideProgressDialog();
					}

				});
	}

	/**
	 * Asks the SMS endpoint to send a code to the entered phone. Both branches toast the server's
	 * message, so success and error look the same to the user.
	 */
	private void getYZM() {
		AjaxParams parms = new AjaxParams();
		parms.put("act", "phoneLogin");
		parms.put("phone", phoneYanZhen.getText().toString());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.shop.example/?m=v1&c=public&a=sms", parms,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showLongToast("服务器连接失败。。");
						hideProgressDialog();
					}

					@Override
					public void onSuccess(Object t) {
						Gson gson = new Gson();
						Total fromJson = gson.fromJson(t.toString(),
								Total.class);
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
	 * Created on the main thread, so it can update the verification button. The TimerTask runs on
	 * the Timer's own thread and only posts messages here.
	 */
	Handler han = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			verification.setText(time / 1000 + textafter);
			time = time - 1000;
			// Once time goes below zero, the button label resets and the timer is cancelled, which
			// ends the ticks.
			if (time < 0) {
				verification.setEnabled(true);
				verification.setText(textbefore);
				clearTimer();
			}
		};
	};

	/**
	 * Password sign-in with act=passwordLogin. On success it stores the token, phone and password,
	 * and adds the phone to the saved account set.
	 */
	private void getServer() {
		AjaxParams parms = new AjaxParams();
		parms.put("act", "passwordLogin");
		parms.put("username", phoneLg.getText().toString());
		parms.put("password", passwordLogin.getText().toString());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("", "正在登陆...", true);
		fh.post("https://app.shop.example/?m=v1&c=user&a=login", parms,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showLongToast("服务器连接失败。。");
						hideProgressDialog();

					}

					@Override
					public void onSuccess(Object t) {
						Gson gson = new Gson();
						Total fromJson = gson.fromJson(t.toString(),
								Total.class);
						if (fromJson.getCode() == 200) {
                            SharedPreferenceDb.getInstance(context).saveUserToken(fromJson.getToken());
                            SharedPreferenceDb.getInstance(context).saveUserphone(phoneLg.getText().toString().trim());
                            SharedPreferenceDb.getInstance(context).saveUserpassword(passwordLogin.getText().toString().trim());
							Intent intent = new Intent(context,
									MainActivity.class);
							startActivity(intent);
							// The set ignores a phone that is already stored. If no set was
							// loaded, a new one holding just this phone is saved.
							if (userAccounts != null) {
								userAccounts.add(phoneLg.getText().toString()
										.trim());
								SharedPreferenceDb.getInstance(context)
										.saveUserAccounts(userAccounts);
							} else {
								Set<String> set = new HashSet<String>();
								set.add(phoneLg.getText().toString().trim());
								SharedPreferenceDb.getInstance(context)
										.saveUserAccounts(set);
							}
                            Set<String> tags = new HashSet<String>();
                            tags.add(fromJson.getUid());
                            JPushInterface.setAliasAndTags(getApplicationContext(), null, tags,
                                    new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int arg0,
                                                              String arg1, Set<String> arg2) {
                                        }
                                    });
							finish();
						} else {
							showShortToast(fromJson.getMsg());
						}
						hideProgressDialog();
					}
				});
	}

	/**
	 * 将游标滑动到选中的页签
	 * 
	 * @param index
	 */
	private void switchSlider(int index) {
		// Animates from the current tab's x (currIndex * offset) to the target's. Example: a 1080
		// px screen gives offset 540, and going to page 1 from page 0 moves from 0 to 540.
		Animation animation = null;
		if (index == 0) {
			animation = new TranslateAnimation(currIndex * offset, 0, 0, 0);
		} else if (index == 1) {
			animation = new TranslateAnimation(currIndex * offset, offset, 0, 0);
		}
		animation.setDuration(300);
		// FillAfter keeps the cursor at its end position. currIndex is updated afterwards, so the
		// next animation starts from there.
		animation.setFillAfter(true);
		cursor.startAnimation(animation);
		currIndex = index;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Fires for swipes and for setCurrentItem from the header taps, so the cursor follows both.
	 */
	@Override
	public void onPageSelected(int index) {
		switchSlider(index);
	}

	/**
	 * 根据屏幕宽度设置游标的偏移量和初始位置
	 */
	private void initCursor() {
		// Reads the screen width in pixels and halves it, so each of the two tabs spans half the
		// screen; a 720 px screen gives 360.
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = screenW / 2;
		Matrix matrix = new Matrix();
		// Shifts the drawn cursor image right by offset inside its ImageView as the starting
		// placement.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

	}

	/**
	 * Builds a new Timer and TimerTask on every countdown, because a cancelled java.util.Timer
	 * cannot schedule again.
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

	/**
	 * 取消验证码倒计时定时器
	 */
	private void clearTimer() {
		// The null checks let clearTimer run more than once, for example at countdown end and
		// again in onDestroy.
		if (tt != null) {
			tt.cancel();
			tt = null;
		}
		if (ts != null) {
			ts.cancel();
		}
		ts = null;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkMemoryCard();
	}

	/**
	 * Rows of the account dropdown, drawn from msgList. getItem and getItemId are not used for
	 * selection, which reads msgList by position.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			// Reuses a recycled row view when one is given, otherwise inflates list_item.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.list_item, null);
			} else {
				view = convertView;
			}
			TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
			tvMsg.setText(msgList.get(position));
			ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
			// Delete removes the phone from the set and persists it first, then removes the same
			// position from msgList and refreshes the list.
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userAccounts.remove(msgList.get(position));
					SharedPreferenceDb.getInstance(context).saveUserAccounts(
							userAccounts);
					msgList.remove(position);
					notifyDataSetChanged();
				}
			});
			return view;
		}
	}

	/**
	 * Message code that the iv_xlk tap sends to open the account dropdown.
	 */
	private static final int DISMISS = 0;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISMISS:
				// The popup is built once and reused: its width matches the phone row, and its
				// height is fixed at 300 px only when there are more than 5 accounts.
				if (popWindow == null) {
					popWindow = new PopupWindow(getLayoutInflater().inflate(
							R.layout.list_item, null),
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					popWindow.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.listview_background));
					popWindow.setWidth(phone.getWidth());
					if (msgList != null && msgList.size() > 5)
						popWindow.setHeight(300);
					// Focusable plus outside-touchable lets a tap outside close the popup. The
					// input-method settings let it coexist with the keyboard.
					popWindow.setFocusable(true);
					popWindow.setContentView(listView);
					popWindow.setOutsideTouchable(true);
					popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				}
				// Anchored 1 px below the phone row on every open.
				popWindow.showAsDropDown(phone, 0, 1);
				break;
			}
		};
	};

	/**
	 * Stops the countdown so han gets no more messages after the activity is gone, and dismisses a
	 * showing popup so its window does not outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearTimer();
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;
		}
	}
}
