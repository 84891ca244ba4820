/*
 * Gson target for a reply carrying code, msg and a downLine object of type pyqqb.
 */
package com.belrerix.KYDUser.model;

/**
 * 朋友圈返回
 */
public class pyq {
	private int code;//状态码
	private String msg;//提示信息
	private pyqqb downLine;//下线

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public pyqqb getDownLine() {
		return downLine;
	}
}
