/*
 * Serializable holder pairing a name with a list of Ps entries; the setter keeps the caller's list
 * itself, so later changes to that list show through here.
 */
package com.belrerix.KYDUser.model;

import java.io.Serializable;
import java.util.List;

public class WashCar implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private List<Ps> priceSystem;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Ps> getPriceSystem() {
		return priceSystem;
	}
	public void setPriceSystem(List<Ps> priceSystem) {
		this.priceSystem = priceSystem;
	}
	@Override
	public String toString() {
		// An unset name or priceSystem prints as null.
		return "WashCar [name=" + name + ", priceSystem=" + priceSystem + "]";
	}


}
