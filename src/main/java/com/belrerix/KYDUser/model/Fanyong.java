/*
 * Gson target for the commission reply: code, msg and the commissionInfo list of FanYongMingXi,
 * which is null when the JSON omits it.
 */
package com.belrerix.KYDUser.model;

import java.util.List;

/**
 * 返佣返回
 */
public class Fanyong {
	private int code;//状态码
	private String msg;//提示信息
	private List<FanYongMingXi> commissionInfo;//返佣明细

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<FanYongMingXi> getCommissionInfo() {
		return commissionInfo;
	}
}
