package com.belrerix.KYDUser.model;

/**
 * 价格
 */
public class Ps {
	private String price;//价格

	public String getPrice() {
		return price;
	}
}
