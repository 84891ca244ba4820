// Stand-in for the WeChat SDK's WXAPIFactory: the billing/share service; WeChat counts as not installed unless a test says so, sent requests are recorded.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	/** 所有 sendReq 发出的请求，按顺序 */
	public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<BaseReq>();
	private static volatile boolean installed;

	/** 测试用：true 时微信算已安装，支持的 API 级别 0x22000001 */
	public static void setInstalledForTest(boolean value) {
		installed = value;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public int getWXAppSupportAPI() {
				return installed ? 0x22000001 : 0;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Only records the request and returns true; the WeChat SDK hands it to the WeChat
				// app.
				sentRequests.add(req);
				return true;
			}
		};
	}
}
