package com.kiwiup.promotion;

/**
 * The cross-promotion's names: the folder of its images among the game's assets, and the keys of the player's ids in
 * the forms sent to the cross-promotion server.
 */
public class XpromoUtil {

	public static String getXpromoSubFolder() {
		return "centralxpromo";
	}

	public static String getXpromoUserIdKey() {
		return "user_id";
	}

	public static String getXpromoEmailIdKey() {
		return "email";
	}

	public static String getXpromoDeviceIdKey() {
		return "device_id";
	}
}
