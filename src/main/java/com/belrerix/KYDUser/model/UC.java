/*
 * One of the user's cars: plate, default flag, image URL and model, all strings. It is
 * Serializable, which lets MainActivity pass an ArrayList of them to XiCheActivity as an Intent
 * extra.
 */
package com.belrerix.KYDUser.model;

import java.io.Serializable;

/**
 * 用户车辆
 */
public class UC implements Serializable {
	private static final long serialVersionUID = 1L;
	private String carpn;//车牌
	private String isdefault;//是否默认
	private String car_img;//车辆图片
	private String carmodel;//车型

	public String getCarpn() {
		return carpn;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public String getCar_img() {
		return car_img;
	}

	public String getCarmodel() {
		return carmodel;
	}
}
