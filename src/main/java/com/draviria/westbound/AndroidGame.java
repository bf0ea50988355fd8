package com.draviria.westbound;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.draviria.Log.Log;
import com.draviria.adnetwork.AdPlacement;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.DeviceApp;
import com.draviria.animaltown.FyberAdsManager;
import com.draviria.animaltown.IntentSender;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.billing.ApplicationBillingManager;
import com.draviria.animaltown.db.DbManager;
import com.draviria.animaltown.db.FileDbHelper;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.GameDbHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.fyber.AndroidFyberVideoAdsClient;
import com.draviria.animaltown.gms.IGoogleServiceListener;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.SettingsPopUp;
import com.draviria.animaltown.notifications.AnimalTownNotificationManager;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.animaltown.videoad.ActivityVideoAdClient;
import com.draviria.animaltown.videoad.VideoAdManager;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.games.common.GoogleSocialHandler;
import com.draviria.gms.AndroidGoogleServiceHelper;
import com.draviria.notifications.GameNotificationManager;
import com.draviria.shipwrecked.IronSourceHelper;
import com.draviria.util.BuildEnvHelper;
import com.draviria.util.UserPreference;
import com.ironsource.mediationsdk.IronSource;

/**
 * The launcher activity: it starts libGDX with the game and is the game's app on the device ({@link DeviceApp}):
 * the device's preferences, the game database file, restarts into a location, and crash report notes. It keeps the
 * location to play in the preferences, so a restart comes back in it. It sets up the game's billing, which restores the
 * purchases the player owns, and the sign-ins (Google Play Games, Google+ for the +1 prompt, the social networks); it
 * opens other apps for the game ({@link IntentSender}): a game's page in the store of this build, an installed game,
 * or a link. It starts the ads: the interstitials of the ad network (IronSource), the offer wall's rewarded videos
 * (Fyber) and the video ad providers' clients, whose videos are activities that it starts for a result. It sets the
 * game's local notifications on the device.
 */
public class AndroidGame extends AndroidApplication implements DeviceApp, IntentSender, IGoogleServiceListener {

	private static final String TAG = "AndroidGame";
	private static final String LOCATION_KEY = "current_location";
	private static final String STATIC_LOCATION_KEY = "static_location";
	private static final String PLAYED_BEFORE_KEY = "played_before";
	private static final String NOTIFICATION_ICON_KEY = "notification_icon";
	private static final String VIDEO_AD_PRIORITY_KEY = "video_ad_priority_";
	/** The request code of the first video ad provider's video; the others follow. */
	private static final int VIDEO_AD_REQUEST_CODE = 1300;

	private static boolean crashReportsEnabled = true;
	private static boolean crashHandlerInstalled;
	/** Whether the game's window has the focus; dialogs are shown only then. */
	public static boolean isWindowFocused;

	private UserPreference preference;
	private boolean firstTimePlay;
	private String productId;
	private Handler handler;
	private GoogleSocialHandler googleSocialHandler;
	private final IronSourceHelper ironSource = new IronSourceHelper();
	private final List<ActivityVideoAdClient> videoAdClients = new ArrayList<ActivityVideoAdClient>();
	/** The offer wall's video, which rewards like a provider's. */
	private final ActivityVideoAdClient fyberVideo = new ActivityVideoAdClient(this, FyberAdsManager.PROVIDER, 0,
			AndroidFyberVideoAdsClient.FYBER_VIDEO_AD_REQUEST_CODE);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KiwiGame.deviceApp = this;
		KiwiGame.intentSender = this;
		preference = new UserPreference(this);
		ServerConfig.initialize(this);
		Config.CURRENT_LOCATION = GameLocation.valueOf(preference.getString(LOCATION_KEY, GameLocation.DEFAULT.name()));
		firstTimePlay = preference.getString(PLAYED_BEFORE_KEY) == null;
		preference.put(PLAYED_BEFORE_KEY, "true");
		installCrashHandler();
		GameDbHelper.init(this);
		KiwiGame.appBillingManager = ApplicationBillingManager.getInstance();
		handler = new Handler(getMainLooper());
		KiwiGame.appBillingManager.onActivityCreate(this, handler);
		AndroidGoogleServiceHelper googleServiceHelper = new AndroidGoogleServiceHelper(this);
		googleServiceHelper.setup(this);
		KiwiGame.googleServiceListener = googleServiceHelper;
		googleSocialHandler = new GoogleSocialHandler(this);
		SocialNetwork.initialize(this);
		ironSource.startIronSourceInitTask(this);
		AndroidFyberVideoAdsClient.getInstance().initialize(this, new BuildEnvHelper(this), User.getUserId());
		KiwiGame.notificationManager = new AnimalTownNotificationManager(new GameNotificationManager(this), android.R.drawable.ic_popup_reminder);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = true;
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(new KiwiGame(), config);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		isWindowFocused = hasFocus;
	}

	/** The player is signed in to Google Play Games, or out: the settings shown change their Google row. */
	@Override
	public void onSignInChanged(final boolean signedIn) {
		KiwiGame.setRunnable(() -> {
			SettingsPopUp settings = (SettingsPopUp) PopupGroup.getInstance().findPopUp(WidgetId.SETTINGS_POPUP);
			if (settings != null && signedIn)
				settings.enableGoogleAchievementPopupButton();
			else if (settings != null)
				settings.disableGoogleAchievementButton();
		});
	}

	/** An alert with the title and message, and OK. */
	public void createDialog(final String title, final String message) {
		runOnUiThread(() -> new AlertDialog.Builder(this).setTitle(title).setMessage(message).setNeutralButton(android.R.string.ok, null).show());
	}

	/** The handler of the main thread. */
	public Object getHandlerObject() {
		return handler;
	}

	@Override
	protected void onDestroy() {
		googleSocialHandler.onDestroy();
		KiwiGame.appBillingManager.onActivityDestroy();
		super.onDestroy();
	}

	/** The player's data is loaded: what the player buys can be granted. */
	public static boolean isUserDataInitialized() {
		return KiwiGame.gState != KiwiGame.GState.STAGES_INIT;
	}

	/** Sends crashes to the crash logger, while crash reports are on, before the device handles them. */
	private static void installCrashHandler() {
		if (crashHandlerInstalled)
			return;
		crashHandlerInstalled = true;
		final Thread.UncaughtExceptionHandler deviceHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
			if (crashReportsEnabled)
				AndroidCustomLogger.getInstance().handleException(error);
			if (deviceHandler != null)
				deviceHandler.uncaughtException(thread, error);
		});
	}

	/** Copies the game database shipped in the app's assets to the current version's database file. */
	public boolean copyDatabases() {
		File target = getDatabasePath(GameDbHelper.NEW_GAME_DATABASE_NAME);
		target.getParentFile().mkdirs();
		try (InputStream in = getAssets().open(GameDbHelper.APK_DATABASE_NAME)) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			AndroidCustomLogger.getInstance().handleException(e);
			return false;
		}
	}

	public String getActualDatabasePath(String databaseName) {
		return getDatabasePath(databaseName).getPath();
	}

	/** Deletes all of the app's databases, e.g. after one was found corrupt. */
	@Override
	public void clearApplicationDataBase() {
		for (String name : databaseList())
			deleteDatabase(name);
	}

	@Override
	public UserPreference getPreference() {
		return preference;
	}

	@Override
	public Object getContextObject() {
		return this;
	}

	@Override
	public void setPreferences(String key, String value) {
		preference.put(key, value);
	}

	@Override
	public boolean isGoogleBuild() {
		return com.draviria.util.Config.APPSTORE_BUILDTYPE == com.draviria.util.Config.AppStore.GOOGLE;
	}

	@Override
	public boolean isFirstTimePlay() {
		return firstTimePlay;
	}

	@Override
	public void forceRestart() {
		runOnUiThread(() -> {
			finish();
			startActivity(new Intent(this, AndroidGame.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		});
	}

	@Override
	public void switchLocation(GameLocation location) {
		preference.put(LOCATION_KEY, location.name());
		KiwiGame.isLocationSwitch = true;
		forceRestart();
	}

	@Override
	public void checkAndStartStaticLocation(String locationName) {
		preference.put(STATIC_LOCATION_KEY, locationName);
		switchLocation(GameLocation.STATIC);
	}

	@Override
	public void goToGame(String packageName) {
		launchUri((isGoogleBuild() ? "market://details?id=" : "amzn://apps/android?p=") + packageName);
	}

	/** Starts the installed game, or else opens its page in the store. */
	@Override
	public void launchPackage(String packageName) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null)
			goToGame(packageName);
		else
			runOnUiThread(() -> startActivity(intent));
	}

	@Override
	public void launchUri(String uri) {
		runOnUiThread(() -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
	}

	@Override
	public void leaveBreadCrumbs(String message) {
		AndroidCustomLogger.getInstance().log(message);
	}

	@Override
	public void setAcraEnabled(boolean enabled) {
		crashReportsEnabled = enabled;
	}

	@Override
	public void setNotificationIcon(int iconIndex) {
		preference.put(NOTIFICATION_ICON_KEY, Integer.toString(iconIndex));
	}

	@Override
	public void setVideoAdProviderPrioriy(String providerName, int priority) {
		preference.put(VIDEO_AD_PRIORITY_KEY + providerName, Integer.toString(priority));
	}

	/** Registers a client of each video ad provider, at the priority that the game's parameters gave it (none without one). */
	@Override
	public void initializeAdProviders() {
		videoAdClients.clear();
		for (VideoAdManager.VideoAdProviders provider : VideoAdManager.VideoAdProviders.values()) {
			ActivityVideoAdClient client = new ActivityVideoAdClient(this, provider.getName(),
					Integer.parseInt(preference.getString(VIDEO_AD_PRIORITY_KEY + provider.getName(), "-1")),
					VIDEO_AD_REQUEST_CODE + provider.ordinal());
			videoAdClients.add(client);
			VideoAdManager.getInstance().add(client);
		}
	}

	/** Shows the interstitial that the ad network has ready at the moment of play; without one, asks it for the next. */
	@Override
	public void fetchAd(final AdPlacement placement) {
		runOnUiThread(() -> {
			if (!ironSource.canPerformAdRequest())
				return;
			if (IronSource.isInterstitialReady()) {
				KiwiGame.fyberCall = true;
				IronSource.showInterstitial(placement.name());
			} else
				IronSource.loadInterstitial();
		});
	}

	/** The offer wall has a video where an installed app answers its activity; the answer goes to the Fyber client. */
	@Override
	public void requestVideoAdFromFyber() {
		FyberAdsManager.getInstance().setLastAdRequestAt(Utility.getCurrentEpochTimeMillisOnServer());
		FyberAdsManager.getInstance().setPendingEventResponse(true);
		runOnUiThread(() -> {
			if (fyberVideo.isVideoAvailabe())
				AndroidFyberVideoAdsClient.getInstance().onVideoReceived(ActivityVideoAdClient.video(FyberAdsManager.PROVIDER));
			else
				AndroidFyberVideoAdsClient.getInstance().OnNoVideosAvailable();
		});
	}

	@Override
	public void showVideoAdReceivedFromFyber() {
		AndroidFyberVideoAdsClient.getInstance().playVideo();
	}

	/**
	 * A video has closed, on the game thread: the offer wall's counts among the session's and the day's ads, and is
	 * no longer available; one watched to its end rewards the player. The answers of the screens that resolve a failed
	 * sign-in go to Google+ (for the +1) or to Google Play Games.
	 */
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AndroidFyberVideoAdsClient.FYBER_VIDEO_AD_REQUEST_CODE)
			KiwiGame.setRunnable(() -> {
				FyberAdsManager ads = FyberAdsManager.getInstance();
				ads.logAdsShownBIEvent(ads.getTriggerLocation(), resultCode == RESULT_OK ? "complete" : "close");
				ads.onAdsShown();
				ads.setLastAdshownAt(Utility.getCurrentEpochTimeMillisOnServer());
				AndroidFyberVideoAdsClient.getInstance().setAdAvailable(false);
				fyberVideo.onVideoClosed(resultCode, data);
			});
		for (ActivityVideoAdClient client : videoAdClients)
			if (client.requestCode == requestCode)
				KiwiGame.setRunnable(() -> client.onVideoClosed(resultCode, data));
		if (requestCode == GoogleSocialHandler.REQUEST_CODE_RESOLVE_ERR && resultCode == RESULT_OK)
			GoogleSocialHandler.mPlusClient.connect();
		KiwiGame.googleServiceListener.onActivityResult(requestCode, resultCode);
	}

	/** In a Google build with the +1 on (the game parameter), asks the player for a +1 (GoogleSocialHandler). */
	@Override
	public void processPlusOne() {
		if (GameParameter.GOOGLE_PLUS_ENABLED && isGoogleBuild())
			googleSocialHandler.plusOne();
	}

	@Override
	public void showHiddenView() {
		runOnUiThread(() -> graphics.getView().setVisibility(View.VISIBLE));
	}

	/** No push service ships in this build, so the tags are only noted. */
	@Override
	public void logOneSignalTag(JSONObject tags) {
		Log.i(TAG, "push tags " + tags + ": no push service in this build");
	}

	@Override
	public String getProductId() {
		return productId;
	}

	@Override
	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public FileDbHelper getTempHelper(GenericDbHelper.DbType type, Class<?> holder) {
		return DbManager.get(type).getHelper(this, holder);
	}

	@Override
	public void releaseTempHelper(GenericDbHelper.DbType type, Class<?> holder) {
		DbManager.get(type).releaseHelper(holder);
	}
}
