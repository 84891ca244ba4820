/*
 * Plain, non-Serializable holder of a coupon's name, its type id and how many the user has, all
 * kept as strings.
 */
package com.belrerix.KYDUser.model;

public class Yhjjt {
    private String counponName;//优惠券名字
    private String coupoType;//优惠券类型ID
    /**
     * The count is a String, not a number, so any arithmetic or sorting by count needs a parse
     * first.
     */
    private String number;//优惠券个数
	public String getCoupoType() {
		return coupoType;
	}
	public void setCoupoType(String coupoType) {
		this.coupoType = coupoType;
	}
	public String getCounponName() {
		return counponName;
	}
	public void setCounponName(String counponName) {
		this.counponName = counponName;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	/**
	 * Prints the type id before the name, which is not the order the fields are declared in.
	 */
	@Override
	public String toString() {
		return "Yhjjt [coupoType=" + coupoType + ", counponName=" + counponName
				+ ", number=" + number + "]";
	}
    
}
