/*
 * Gson target for the order-detail reply. Besides code and msg it bundles the order as Dd, the
 * technician, the services and a baseUrl prefix for image paths.
 */
package com.belrerix.KYDUser.model;

/**
 * 订单详情
 */
public class Xxdd {
	private int code;//状态码
	private String msg;//提示信息
	private String baseUrl;//图片地址前缀
	private jishi jishi;//技师
	private Dd orderInfo;//订单
	private Xclx services;//服务项目

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public jishi getJishi() {
		return jishi;
	}

	public Dd getOrderInfo() {
		return orderInfo;
	}

	public Xclx getServices() {
		return services;
	}
}
