/*
 * Gson target for the technician-location reply: code, msg and a single Position.
 */
package com.belrerix.KYDUser.model;

/**
 * 技师位置返回
 */
public class JsLocation {
	private int code;//状态码
	private String msg;//提示信息
	private Position position;//位置

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Position getPosition() {
		return position;
	}
}
