/*
 * Shared Gson target for many replies. Besides code and msg it has optional token, uid, balance,
 * order id, an Alipay order string and WeChat Pay parameters, each left null when a reply omits
 * it.
 */
package com.belrerix.KYDUser.model;

/**
 * 通用返回
 */
public class Total {
	private int code;//状态码
	private String msg;//提示信息
	private String token;//登录令牌
	private String uid;//用户ID
	private String deposit;//余额
	private String oid;//订单号
	private String str;//支付宝订单串
	private WeiXing weiapy_param;//微信支付参数

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public String getDeposit() {
		return deposit;
	}

	public String getOid() {
		return oid;
	}

	public String getStr() {
		return str;
	}

	public WeiXing getWeiapy_param() {
		return weiapy_param;
	}
}
