package com.draviria.util;

/**
 * The build's settings for the services.
 */
public class Config {

	public enum AppStore {
		GOOGLE, AMAZON
	}

	/** The store this build is made for; store-specific settings are looked up under its lower-cased name. */
	public static AppStore APPSTORE_BUILDTYPE = AppStore.GOOGLE;
}
