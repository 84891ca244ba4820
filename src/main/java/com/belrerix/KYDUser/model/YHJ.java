/*
 * One package: a package_name key, a display name and a price string; YouHuiJuanAdapter shows the
 * name and price.
 */
package com.belrerix.KYDUser.model;

/**
 * 洗车券套餐
 */
public class YHJ {
	private String package_name;//套餐标识
	private String name;//套餐名
	private String price;//价格

	public String getPackage_name() {
		return package_name;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
