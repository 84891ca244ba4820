/*
 * Gson target for the package-list reply; couponsPackage holds YHJ items, the type
 * YouHuiJuanAdapter lists.
 */
package com.belrerix.KYDUser.model;

import java.util.List;

/**
 * 洗车券套餐返回
 */
public class XiCheJuan {
	private int code;//状态码
	private String msg;//提示信息
	private List<YHJ> couponsPackage;//套餐

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<YHJ> getCouponsPackage() {
		return couponsPackage;
	}
}
