/*
 * Static helpers that check connectivity and the shape of a phone number.
 */
package com.belrerix.KYDUser.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	/**
	 * 是否大陆手机号：11位，1开头，第二位3-9
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches must cover the whole string, so eleven digits such as 13900000000 pass, but
		// twelve digits or added spaces fail.
		return mobiles.matches("1[3-9]\\d{9}");
	}
}
