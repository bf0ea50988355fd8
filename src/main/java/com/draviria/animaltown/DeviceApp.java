package com.draviria.animaltown;

import org.json.JSONObject;

import com.draviria.adnetwork.AdPlacement;
import com.draviria.animaltown.db.FileDbHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.util.UserPreference;

/**
 * What the game asks of the app on the device it runs on ({@link KiwiGame#deviceApp}): the device's preferences,
 * restarts and location switches, crash report notes, ads and notification settings.
 */
public interface DeviceApp {

	UserPreference getPreference();

	/** The platform's own context (Android's), for libraries that need it. */
	Object getContextObject();

	/** Stores one of the device's preferences. */
	void setPreferences(String key, String value);

	/** True in a build for the Google Play store. */
	boolean isGoogleBuild();

	/** True in the first session on this device. */
	boolean isFirstTimePlay();

	/** Deletes all of the app's databases, e.g. after one was found tampered with. */
	void clearApplicationDataBase();

	/** Restarts the game from its start. */
	void forceRestart();

	/** Restarts the game in another location. */
	void switchLocation(GameLocation location);

	/** Opens the named static location. */
	void checkAndStartStaticLocation(String locationName);

	/** Adds a note to the crash reports. */
	void leaveBreadCrumbs(String message);

	void setAcraEnabled(boolean enabled);

	void setNotificationIcon(int iconIndex);

	void setVideoAdProviderPrioriy(String providerName, int priority);

	/** Registers the video ad clients of this build with the video ad manager. */
	void initializeAdProviders();

	/** Shows an interstitial ad for the moment of play, when one is ready. */
	void fetchAd(AdPlacement placement);

	/** Asks the offer wall (Fyber) for a rewarded video; its answer goes to the Fyber client. */
	void requestVideoAdFromFyber();

	/** Plays the rewarded video that the offer wall has given. */
	void showVideoAdReceivedFromFyber();

	/** Asks the player for a Google +1. */
	void processPlusOne();

	/** Shows again the app's view that a popup had hidden. */
	void showHiddenView();

	/** Tags the player with the push service for targeted notifications. */
	void logOneSignalTag(JSONObject tags);

	/** The store product whose purchase is under way (null when none is), for a store answer that does not name it. */
	String getProductId();

	void setProductId(String productId);

	/** Opens the database for the holder until it releases it. */
	FileDbHelper getTempHelper(GenericDbHelper.DbType type, Class<?> holder);

	void releaseTempHelper(GenericDbHelper.DbType type, Class<?> holder);
}
