package com.draviria.animaltown.user;

/**
 * A feature's data that the game server keeps for the player (the captain pass's status, for one), by feature type.
 */
public class UserFeatureMetaData {

	private String featureType;
	private String featureSubType;
	private String value;

	public String getFeatureType() {
		return featureType;
	}

	public void setFeatureType(String featureType) {
		this.featureType = featureType;
	}

	public String getFeatureSubType() {
		return featureSubType;
	}

	public void setFeatureSubType(String featureSubType) {
		this.featureSubType = featureSubType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
