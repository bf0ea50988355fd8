package com.ironsource.adapters.supersonicads;

/**
 * Stand-in for the IronSource SDK's Supersonic adapter settings, which have nothing to set here.
 */
public class SupersonicConfig {

	private static final SupersonicConfig config = new SupersonicConfig();

	public static SupersonicConfig getConfigObj() {
		return config;
	}

	public void setClientSideCallbacks(boolean clientSideCallbacks) {
	}
}
