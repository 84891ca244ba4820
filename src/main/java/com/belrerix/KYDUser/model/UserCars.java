/*
 * Gson target for the car-list reply; MainActivity and WsgrzlActivity both replace a null cars
 * list with an empty one.
 */
package com.belrerix.KYDUser.model;

import java.util.List;

/**
 * 用户车辆返回
 */
public class UserCars {
	private int code;//状态码
	private String msg;//提示信息
	private List<UC> cars;//车辆

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<UC> getCars() {
		return cars;
	}
}
