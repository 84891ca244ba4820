/*
 * A place given as an address plus latitude and longitude strings; it is Serializable, so it can
 * be passed in an Intent extra.
 */
package com.belrerix.KYDUser.model;

import java.io.Serializable;

/**
 * 位置
 */
public class Position implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;//地址
	private String lat;//纬度
	private String lng;//经度

	public String getAddress() {
		return address;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
