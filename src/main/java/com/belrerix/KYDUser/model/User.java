/*
 * Gson target for the user-info reply: code, msg and one userInfo.
 */
package com.belrerix.KYDUser.model;

/**
 * 用户信息返回
 */
public class User {
	private int code;//状态码
	private String msg;//提示信息
	private userInfo userInfo;//用户信息

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public userInfo getUserInfo() {
		return userInfo;
	}
}
