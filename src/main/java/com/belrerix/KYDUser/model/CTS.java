/*
 * Holds one car type as id and name strings, filled from JSON by Gson.
 */
package com.belrerix.KYDUser.model;

/**
 * 车辆类型
 */
public class CTS {
	private String id;//类型ID
	private String name;//类型名

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
