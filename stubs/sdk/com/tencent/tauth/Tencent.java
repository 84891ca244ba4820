// Stand-in for the QQ SDK's Tencent: the share service; records the share and answers the listener at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class Tencent {
	/** 最近一次 shareToQQ 的参数 */
	public static volatile Bundle lastShare;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** 有 targetUrl 即分享成功，否则报错 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastShare = params;
		if (!TextUtils.isEmpty(params.getString("targetUrl"))) {
			listener.onComplete(params);
		} else {
			listener.onError(new UiError(-6, "分享链接为空", null));
		}
	}

	/** 分享已当场应答，这里没有要转交的结果 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
