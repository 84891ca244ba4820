/*
 * Holds the WeChat Pay parameters returned with an order: app id, partner id, prepay id, nonce,
 * timestamp, package value and signature. timeStamp is a long, while all the others are strings.
 */
package com.belrerix.KYDUser.model;

/**
 * 微信支付参数
 */
public class WeiXing {
	private String appid;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private long timeStamp;
	private String packageValue;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
