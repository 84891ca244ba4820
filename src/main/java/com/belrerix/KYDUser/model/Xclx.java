/*
 * Serializable holder of one string per service kind. It uses the same underscore names as
 * ServicePriceSystem, but holds plain strings rather than nested objects.
 */
package com.belrerix.KYDUser.model;

import java.io.Serializable;

public class Xclx implements Serializable{

	/**
	 * 洗车类型
	 */
	private static final long serialVersionUID = -5229246421191344992L;
	
	
	private String wash_car;//洗车
	private String ordinary_wax;//普通打蜡
	public String getWash_car() {
		return wash_car;
	}
	public void setWash_car(String wash_car) {
		this.wash_car = wash_car;
	}
	public String getOrdinary_wax() {
		return ordinary_wax;
	}
	public void setOrdinary_wax(String ordinary_wax) {
		this.ordinary_wax = ordinary_wax;
	}
	public String getFine_wax() {
		return fine_wax;
	}
	public void setFine_wax(String fine_wax) {
		this.fine_wax = fine_wax;
	}
	/**
	 * Declared below its accessors; where a field sits in the source has no effect on how it is
	 * used.
	 */
	private String fine_wax;//精细打蜡
	
	
	@Override
	public String toString() {
		return "Xclx [wash_car=" + wash_car + ", ordinary_wax=" + ordinary_wax
				+ ", fine_wax=" + fine_wax + "]";
	}
	
	
}
