package com.draviria.animaltown.backend;

import android.content.Context;

import com.draviria.util.BuildEnvHelper;

/**
 * Where the game server is and what kind of environment it is, from the build's settings: game_server_url (the base
 * URL) and game_server_environment ("production", "staging", "qa" or anything else for development). The events and
 * asset URLs are built on the base URL.
 */
public class ServerConfig {

	public static final boolean CHECK_INCONSTENT_DATA = true;
	public static final boolean UPDATE_MARKET = true;

	public static String SERVER_BASE_URL;
	public static String EVENTS_SERVER_URL;
	public static String EVENTS_BATCH_SERVER_URL;
	public static String ASSET_SERVER_URL;
	private static String environment;

	/** Reads the settings; called once at start, before anything reaches the server. */
	public static void initialize(Context context) {
		BuildEnvHelper settings = new BuildEnvHelper(context);
		SERVER_BASE_URL = settings.getEnvProperty("game_server_url");
		EVENTS_SERVER_URL = SERVER_BASE_URL + "events";
		EVENTS_BATCH_SERVER_URL = SERVER_BASE_URL + "events_batch";
		ASSET_SERVER_URL = SERVER_BASE_URL + "assets/";
		environment = String.valueOf(settings.getEnvProperty("game_server_environment"));
	}

	/** The live servers: the real one, or the staging one that runs as it does. */
	public static boolean isProduction() {
		return isRealEnvProduction() || environment.equals("staging");
	}

	public static boolean isRealEnvProduction() {
		return environment.equals("production");
	}

	public static boolean isQA() {
		return environment.equals("qa");
	}
}
