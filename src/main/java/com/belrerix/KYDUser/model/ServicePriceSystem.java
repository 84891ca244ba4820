/*
 * Serializable group of the three service entries, each a name plus a list of Ps prices. The
 * underscore field names carry into the accessors, for example getWash_car.
 */
package com.belrerix.KYDUser.model;

import java.io.Serializable;

public class ServicePriceSystem implements Serializable {
	private static final long serialVersionUID = 1L;

	private WashCar wash_car;
	private OrdinaryWax ordinary_wax;
	/**
	 * Any of the three entries may be null when it is not set.
	 */
	private FineWax fine_wax;
	

	public WashCar getWash_car() {
		return wash_car;
	}
	public void setWash_car(WashCar wash_car) {
		this.wash_car = wash_car;
	}
	public OrdinaryWax getOrdinary_wax() {
		return ordinary_wax;
	}
	public void setOrdinary_wax(OrdinaryWax ordinary_wax) {
		this.ordinary_wax = ordinary_wax;
	}

	public FineWax getFine_wax() {
		return fine_wax;
	}
	public void setFine_wax(FineWax fine_wax) {
		this.fine_wax = fine_wax;
	}


	/**
	 * Builds its text by calling each child's own toString, so nested names and price lists appear
	 * inline.
	 */
	@Override
	public String toString() {
		return "ServicePriceSystem [wash_car=" + wash_car + ", ordinary_wax="
				+ ordinary_wax + ", fine_wax=" + fine_wax
				+ "]";
	}
}
