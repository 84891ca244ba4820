/*
 * One coupon: face value, type id and number, all strings filled by Gson.
 */
package com.belrerix.KYDUser.model;

/**
 * 洗车券
 */
public class coupon {
	private String amount;//面值
	private String typeid;//类型ID
	private String pn;//券号

	public String getAmount() {
		return amount;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getPn() {
		return pn;
	}
}
