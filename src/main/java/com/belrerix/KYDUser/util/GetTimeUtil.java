/*
 * Formats unix seconds as a local date and time.
 */
package com.belrerix.KYDUser.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetTimeUtil {

	/**
	 * unix时间(秒)转成 yyyy-MM-dd HH:mm
	 */
	public static String getTime(int seconds) {
		// Multiplying by 1000L in long arithmetic avoids int overflow; for example, 60 becomes
		// 60000 ms.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
	}
}
