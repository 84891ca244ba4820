/*
 * Gson target for the order-list reply: code, msg and the list of Dd orders.
 */
package com.belrerix.KYDUser.model;

import java.util.List;

/**
 * 订单列表返回
 */
public class Qbdd {
	private int code;//状态码
	private String msg;//提示信息
	private List<Dd> list;//订单

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<Dd> getList() {
		return list;
	}
}
