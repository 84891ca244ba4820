/*
 * Holds a technician's nickname and phone number as strings.
 */
package com.belrerix.KYDUser.model;

/**
 * 技师
 */
public class jishi {
	private String nickname;//名字
	private String phone;//手机号

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}
}
