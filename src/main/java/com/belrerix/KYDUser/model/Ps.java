/*
 * Holds a single price string; it is Serializable, so it can be put in an Intent extra.
 */
package com.belrerix.KYDUser.model;

import java.io.Serializable;

/**
 * 价格
 */
public class Ps implements Serializable {
	private static final long serialVersionUID = 1L;
	private String price;//价格

	public String getPrice() {
		return price;
	}
}
