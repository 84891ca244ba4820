// Stand-in for the Alipay SDK's PayTask: the billing service; a payment ends unpaid (user cancelled) unless a test sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** 最近一次传入的订单串 */
	public static volatile String lastOrderInfo;
	private static volatile String resultForTest;

	/**
	 * The activity is ignored; Alipay's PayTask uses it to show its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/** 测试用：设定之后 pay 的原始结果串，null 恢复为“用户取消” */
	public static void setResultForTest(String raw) {
		resultForTest = raw;
	}

	public String pay(String orderInfo, boolean showLoading) {
		lastOrderInfo = orderInfo;
		String raw = resultForTest;
		return raw != null ? raw : "resultStatus={6001};memo={用户取消};result={}";
	}
}
