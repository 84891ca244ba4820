/*
 * Base class that screens extend. In onCreate it pushes the activity onto the ActivityStackUtils
 * stack, hides the title bar and locks the screen to portrait. It also provides toast helpers, an
 * external-storage check dialog and one progress dialog per activity. That dialog is created
 * lazily by showProgressDialog, reused by later calls, closed by hideProgressDialog and dismissed
 * in onDestroy.
 */
package com.belrerix.KYDUser.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.util.ActivityStackUtils;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Null until the first showProgressDialog call, then reused for the rest of the activity's
	 * life.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Assigned in onCreate, so the toast helpers only work after super.onCreate has run.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 入栈
		ActivityStackUtils.getInstance().push(this);
		// requestWindowFeature below must run before any content view is added, so subclasses need
		// to call setContentView after super.onCreate returns.
		context = this;
		//取消标题
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		//固定竖屏
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 检测内存卡
	 * 
	 */
	public void checkMemoryCard() {
		String status = Environment.getExternalStorageState();

		// Any state other than MEDIA_MOUNTED shows the dialog. For example,
		// MEDIA_MOUNTED_READ_ONLY also counts as missing here.
		if (!Environment.MEDIA_MOUNTED.equals(status)) {
			new AlertDialog.Builder(BaseActivity.this)
					.setTitle("提示")
					.setMessage("请检查内存卡")
					.setPositiveButton("设置",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									// 进入系统设置界面
									Intent intent = new Intent(
											Settings.ACTION_SETTINGS);
									// Opens the general system settings screen and leaves this
									// activity on the stack underneath it.
									startActivity(intent);
								}
							})
					.setNegativeButton("退出",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									// 退出APP
									ActivityStackUtils.getInstance().exitApp();
								}
							}).create().show();
		}
	}

	/**
	 * 显示Toast短消息
	 * 
	 * @param message
	 */
	protected void showShortToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示Toast长消息
	 * 
	 * @param message
	 */
	protected void showLongToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示ProgressDialog
	 * 
	 * @param message
	 */
	protected void showProgressDialog(String method, String message, boolean dialogFlag) {
		// dialogFlag only matters on the first call. Later calls reuse whichever owner was chosen
		// then.
		if (progressDialog == null) {
			
			if (dialogFlag) {
				progressDialog = new ProgressDialog(BaseActivity.this,
						ProgressDialog.THEME_HOLO_LIGHT);
			} else {
				// With dialogFlag false, the dialog is owned by the parent activity, which suits a
				// screen hosted inside another activity.
				progressDialog = new ProgressDialog(getParent(),
						ProgressDialog.THEME_HOLO_LIGHT);
			}

			progressDialog.setCancelable(false);
		}

		// While the dialog is already showing, the call does nothing. For example, calling with
		// "upload" during a "get" dialog keeps the "get" text.
		if (!progressDialog.isShowing()) {
			String progressDialogMessage = null;	
			// "get" and "upload" pick string resources, and any other method uses message as
			// given. method must not be null, because equals is called on it.
			if (method.equals("get")) {
				progressDialogMessage = getStringResource(R.string.get);
			} else if (method.equals("upload")) {
				progressDialogMessage = getStringResource(R.string.upload);
			} else {
				progressDialogMessage = message;
			}
			
			progressDialog.setMessage(progressDialogMessage);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	/**
	 * 隐藏ProgressDialog
	 */
	protected void hideProgressDialog() {
		// Does nothing if no dialog was ever created or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {

		// Dismissed before super.onDestroy so the dialog's window is not left attached after the
		// activity has gone.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}

		super.onDestroy();
	}

	/**
	 * 获取string文件中的字符串
	 * 
	 */
	protected String getStringResource(Integer StringId) {
		// StringId is auto-unboxed, so passing null throws a NullPointerException.
		return getResources().getString(StringId);
	}
}
