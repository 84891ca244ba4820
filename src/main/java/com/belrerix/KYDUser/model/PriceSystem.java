/*
 * Top-level wrapper holding a status code, a message and a nested ServicePriceSystem. It is
 * Serializable, and so are the nested wash, ordinary wax and fine wax holders, so the whole tree
 * can go into a Bundle or an Intent.
 */
package com.belrerix.KYDUser.model;

import java.io.Serializable;

public class PriceSystem implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Status code, which defaults to 0 when it is never set.
	 */
	private int code;
	private String msg;
	private ServicePriceSystem servicePriceSystem;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public ServicePriceSystem getServicePriceSystem() {
		return servicePriceSystem;
	}
	public void setServicePriceSystem(ServicePriceSystem servicePriceSystem) {
		this.servicePriceSystem = servicePriceSystem;
	}

	/**
	 * Static accessor that always returns the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	@Override
	public String toString() {
		return "PriceSystem [code=" + code + ", msg=" + msg
				+ ", servicePriceSystem=" + servicePriceSystem + "]";
	}

}
