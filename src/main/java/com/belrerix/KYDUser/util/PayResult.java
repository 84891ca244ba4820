/*
 * Parses an Alipay result string made of key={value} pairs, keeping resultStatus and result; a
 * missing key gives null.
 */
package com.belrerix.KYDUser.util;

/**
 * 支付宝支付结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String raw) {
		resultStatus = value(raw, "resultStatus");
		result = value(raw, "result");
	}

	// 取出 key={...} 花括号里的内容
	private static String value(String raw, String key) {
		String start = key + "={";
		int s = raw.indexOf(start);
		if (s < 0) {
			return null;
		}
		s += start.length();
		// A value ends at the first "};" after it. The last pair has no following ";", so the last
		// "}" is used instead, and for example result={ok} yields ok.
		int e = raw.indexOf("};", s);
		if (e < 0) {
			e = raw.lastIndexOf("}");
		}
		return raw.substring(s, e);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
