/*
 * Gson target for the car-type reply: status code, message and a list of CTS, which is null when
 * the JSON has none.
 */
package com.belrerix.KYDUser.model;

import java.util.List;

/**
 * 车辆类型返回
 */
public class CarType {
	private int code;//状态码
	private String msg;//提示信息
	private List<CTS> carTypes;//车辆类型

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<CTS> getCarTypes() {
		return carTypes;
	}
}
