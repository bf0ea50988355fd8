package com.draviria.animaltown.user;

/**
 * A timed feature or sale (a features_and_sales row) started for the player, with its start time (epoch seconds).
 */
public class UserFeaturesAndSale {

	private int featuresAndSaleId;
	private long startTime;

	public int getFeaturesAndSaleId() {
		return featuresAndSaleId;
	}

	public void setFeaturesAndSaleId(int featuresAndSaleId) {
		this.featuresAndSaleId = featuresAndSaleId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
