/*
 * Gson target for the coupon reply: code, msg and a list of coupon entries, which is null when the
 * JSON omits it.
 */
package com.belrerix.KYDUser.model;

import java.util.List;

/**
 * 用户洗车券返回
 */
public class UserCoupon {
	private int code;//状态码
	private String msg;//提示信息
	private List<coupon> couponList;//洗车券

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<coupon> getCouponList() {
		return couponList;
	}
}
