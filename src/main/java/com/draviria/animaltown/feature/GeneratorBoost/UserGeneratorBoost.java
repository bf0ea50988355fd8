package com.draviria.animaltown.feature.GeneratorBoost;

import com.draviria.animaltown.util.Utility;

/**
 * A boost of one generator asset until its end time (server epoch seconds): the asset works multiplier times as fast,
 * and the collectables of its next activity after the boost was given come multiplier times.
 */
public class UserGeneratorBoost {

	private final float multiplier;
	private final long endTime;
	private boolean lastActivityBoosted;

	public UserGeneratorBoost(float multiplier, long endTime, boolean lastActivityBoosted) {
		this.multiplier = multiplier;
		this.endTime = endTime;
		this.lastActivityBoosted = lastActivityBoosted;
	}

	/** The boost as kept in the asset's property: "multiplier:endTime:lastActivityBoosted". */
	static UserGeneratorBoost parse(String value) {
		String[] parts = value.split(":");
		return new UserGeneratorBoost(Float.parseFloat(parts[0]), Long.parseLong(parts[1]), Boolean.parseBoolean(parts[2]));
	}

	@Override
	public String toString() {
		return multiplier + ":" + endTime + ":" + lastActivityBoosted;
	}

	public float getMultiplier() {
		return isExpired() ? 0 : multiplier;
	}

	public boolean isExpired() {
		return endTime <= Utility.getCurrentEpochTimeOnServer();
	}

	public boolean getLastActivityBoosted() {
		return lastActivityBoosted;
	}

	void setLastActivityBoosted(boolean lastActivityBoosted) {
		this.lastActivityBoosted = lastActivityBoosted;
	}
}
