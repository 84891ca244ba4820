/*
 * Gson target for the reply to placing an order. It is Serializable, so the whole reply can be put
 * in an Intent extra. Like the other replies it carries code and msg beside the order fields,
 * which are all strings.
 */
package com.belrerix.KYDUser.model;

import java.io.Serializable;

/**
 * 下单返回的订单信息
 */
public class Ddxx implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;//状态码
	private String msg;//提示信息
	private String time;//下单时间
	private String oid;//订单号
	private String phoneNum;//手机号
	private String balance;//余额
	private String amount;//金额

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getTime() {
		return time;
	}

	public String getOid() {
		return oid;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getBalance() {
		return balance;
	}

	public String getAmount() {
		return amount;
	}
}
