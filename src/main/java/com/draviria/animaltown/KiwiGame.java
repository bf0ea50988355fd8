package com.draviria.animaltown;

import java.util.Arrays;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.draviria.animaltown.actors.MovingTrainActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.MissingAssetHandler;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.captainpass.CaptainPassModel;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Level;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.DatabaseLoader;
import com.draviria.animaltown.notifications.AnimalTownNotificationManager;
import com.draviria.animaltown.notifications.NotificationTask;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.social.ATKiwirStaffingNotifications;
import com.draviria.animaltown.sound.SoundList;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.ShopWidgetDataUpdate;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.UiStage;
import com.draviria.animaltown.ui.popups.DBSecurityBreachPopup;
import com.draviria.animaltown.ui.popups.EnableNotificationsPopup;
import com.draviria.animaltown.ui.popups.FyberVideoAdsNotAvailablePopup;
import com.draviria.animaltown.ui.popups.GameUpdateForcedPopup;
import com.draviria.animaltown.ui.popups.GameUpdateOptionalPopup;
import com.draviria.animaltown.ui.xpromo.LaunchXpromoPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.user.UserDailyBonus;
import com.draviria.animaltown.user.UserExpansion;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.animaltown.util.Utility;
import com.draviria.animaltown.videoad.VideoAdManager;
import com.draviria.backend.ServerAction;
import com.draviria.billing.BaseAppBillingManager;
import com.draviria.core.IMainGame;
import com.draviria.core.ViewportStage;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.GameAssetManager;
import com.draviria.core.assets.utils.RelativePosition;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.el.SharedConfig;
import com.draviria.events.EventManager;
import com.draviria.gms.GoogleServiceHelper;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.util.BuildEnvHelper;
import com.draviria.util.Constants;
import com.draviria.util.UserPreference;
import com.draviria.util.CrossPromoGame;

/**
 * The game: it holds the town ({@link #gameStage}) and the HUD and popups ({@link #uiStage}), and acts and draws both
 * each frame. It is also the hub of the game's state: the app on the device, the loading state, the session and
 * neighbour-visit flags, the skin, and the ways to run work on the game thread or in the background.
 */
public class KiwiGame implements ApplicationListener, IMainGame {

	/** How far the game has come: its stages built, everything loaded, or on the way back home from a visit. */
	public enum GState {
		STAGES_INIT, ALL_LOADED, RETURN_HOME_PROCESSING, RETURNING_HOME
	}

	public static GameStage gameStage;
	public static UiStage uiStage;
	public static DeviceApp deviceApp;
	public static BaseAppBillingManager appBillingManager;
	public static GoogleServiceHelper googleServiceListener;
	public static IntentSender intentSender;
	public static AnimalTownNotificationManager notificationManager;
	public static GState gState = GState.STAGES_INIT;
	/** The first-time experience's touch analytics, which both stages report to. */
	public static FUEEventHandler fueEventHandler;

	/** adPause: an interstitial ad is ready (the game holds back its offers); fyberCall: an ad show is under way. */
	public static boolean adPause, fyberCall;
	public static boolean gameStopped;
	public static boolean isVisitingNeighbor, isNeighborVillage, isRandomVisit, isLocationSwitch;
	public static User visitingNeighbor;
	public static boolean isGameDBReplaced, wasCopiedFromServiceDB, copyGameDbWithServiceDbOnNextSession;
	/** Server times (epoch seconds) of the session's start and pause, and the seconds played before. */
	public static long sessionStartTime, sessionPauseTime, sessionLengthCumulative;

	private static CustomSkin skin;
	private static MissingAssetHandler missingAssetHandler;
	/** Frames drawn since everything was loaded. */
	private int loadedFrames;
	private static final Timer timer = new Timer("KiwiGame timer", true);
	private static final ExecutorService background = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "KiwiGame background");
		thread.setDaemon(true);
		return thread;
	});

	public KiwiGame() {
		com.draviria.core.utility.Utility.setMainGame(this);
	}

	public static CustomSkin getSkin() {
		if (skin == null)
			skin = new CustomSkin();
		return skin;
	}

	/** Runs the runnable on the game thread at the next frame. */
	public static void setRunnable(Runnable runnable) {
		setRunnable(runnable, true);
	}

	/** Runs the runnable on the game thread at the next frame, or else on the game's background thread. */
	public static void setRunnable(Runnable runnable, boolean onGameThread) {
		if (onGameThread)
			Gdx.app.postRunnable(runnable);
		else
			background.execute(runnable);
	}

	/** The game's timer for delayed work; its tasks run on the timer's own thread. */
	public static Timer getTimerObject() {
		return timer;
	}

	/** The first-time experience runs in the player's first session on the device. */
	public static boolean isFueActive() {
		return deviceApp != null && deviceApp.isFirstTimePlay();
	}

	/**
	 * Downloads a zip of asset files from the asset server (url: a full address, or a name on the server) into the
	 * device's asset storage, in basePath: unpacked when unpack is set (each file then no longer missing), else as it
	 * is. It tries the given number of attempts, retryDelaySeconds apart. A zip the server does not give is NOT_ON_CDN.
	 */
	public static void downloadGameAssets(String basePath, String zipName, String url, int attempts, int retryDelaySeconds, boolean unpack)
			throws IOException, InterruptedException {
		String folder = basePath == null ? "" : basePath + "/";
		HttpURLConnection connection = null;
		for (int attempt = 0; attempt < attempts && (connection == null || connection.getResponseCode() != HttpURLConnection.HTTP_OK); attempt++) {
			if (attempt > 0)
				Thread.sleep(retryDelaySeconds * 1000L);
			connection = (HttpURLConnection) new URL(url.contains("://") ? url : ServerConfig.ASSET_SERVER_URL + url).openConnection();
		}
		if (connection == null || connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			GameAssetManager.GameFileHandleResolver.updateFileInfoMap(folder + zipName, GameAssetManager.FileStatus.NOT_ON_CDN);
			return;
		}
		try (InputStream in = connection.getInputStream()) {
			if (!unpack) {
				Gdx.files.absolute(AssetConfig.assetStorage.getAbsoluteAssetPath(folder + zipName)).write(in, false);
				return;
			}
			ZipInputStream zip = new ZipInputStream(in);
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (entry.isDirectory())
					continue;
				Gdx.files.absolute(AssetConfig.assetStorage.getAbsoluteAssetPath(folder + entry.getName())).write(zip, false);
				missingAssetHandler.onDownloaded(folder + entry.getName());
			}
		}
	}

	/** Ends the game, e.g. when its data cannot be trusted. */
	public static void startExitThread() {
		Gdx.app.exit();
	}

	@Override
	public long getCurrentEpochTimeOnServer() {
		return Utility.getCurrentEpochTimeOnServer();
	}

	@Override
	public ViewportStage getFluidStage() {
		return gameStage;
	}

	@Override
	public float getUIViewPortWidth() {
		return Config.UI_VIEWPORT_WIDTH;
	}

	@Override
	public float getUIViewPortHeight() {
		return Config.UI_VIEWPORT_HEIGHT;
	}

	/**
	 * Builds the stages with the game's parameters and registers the video ad providers, then loads the player; the
	 * town follows in {@link #onUserLoaded}. A game database whose rows were changed on the device stops the start at
	 * the security breach popup.
	 */
	@Override
	public void create() {
		EventManager.initialize(ServerConfig.EVENTS_SERVER_URL, deviceApp.getPreference());
		missingAssetHandler = new MissingAssetHandler();
		InsetSize.init();
		SharedConfig.soundManager = SoundList.ACTIVITY_SOUNDS;
		GameParameter.initializeOnCreate();
		fueEventHandler = new FUEEventHandler();
		fueEventHandler.setBatchSize();
		VideoAdManager.getInstance().initialize(new BuildEnvHelper((Context) Gdx.app));
		gameStage = new GameStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		fueEventHandler.setTileGroup(gameStage.baseTileGroup);
		uiStage = new UiStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		Gdx.input.setInputProcessor(new InputMultiplexer(uiStage, gameStage));
		Gdx.input.setCatchBackKey(true);
		sessionStartTime = Utility.getCurrentEpochTimeOnServer();
		if (GameParameter.dbSecurityEnabled && !DatabaseLoader.isUntampered()) {
			PopupGroup.getInstance().addPopUp(new DBSecurityBreachPopup());
			return;
		}
		User.loadUserData(deviceApp.getPreference(), new Runnable() {
			@Override
			public void run() {
				onUserLoaded();
			}
		});
	}

	/**
	 * With the player's data in: the HUD and the version check (a forced update stops the start there), the town, its
	 * helpers (a new town's are sent to the server; the train that a repaired track brought comes back as the train),
	 * the town's running tasks (which take their helpers back), then the captain pass and the sales, the day's daily
	 * bonus, the rewarded videos (a first request at the launch), the offer to turn the notifications on, the shop's
	 * lists, loaded in the background, the neighbours' news, and the cross-promotion of the player's level.
	 */
	private void onUserLoaded() {
		uiStage.initializeHud();
		if (checkGameVersion())
			return;
		UserAssetRenderer.getInstance().initialize();
		TileActor centre = getTownCentre();
		for (String helper : User.userDataWrapper.helpers) {
			if (helper.equals("train"))
				MovingTrainActor.createAndPlacedTrainActor(false);
			else
				AssetHelper.getHelper(helper).initialize(getFreeTileNear(centre), false);
		}
		for (String helper : User.userDataWrapper.newHelpers)
			ServerApi.takeAction(ServerAction.HELPER_ADD, AssetHelper.getHelper(helper).initialize(getFreeTileNear(centre), false), null,
					null, true);
		for (UserAsset userAsset : UserAssetRenderer.userAssetIdMap.values())
			PlaceableActor.startActorStateTransistionAtStart(userAsset);
		Quest.startQuests(User.userDataWrapper.questTasks);
		gameStage.panToTileActor(centre, 0, RelativePosition.CENTER);
		CaptainPassModel.populateCaptainPassData();
		SaleSystem.check();
		UserDailyBonus.start();
		FyberVideoAdsNotAvailablePopup.checkandActivate();
		FyberAdsManager.getInstance().fireAppLaunchEvent();
		UserGameSettings.initialize();
		EnableNotificationsPopup.checkAndShow();
		new ShopWidgetDataUpdate(uiStage.market).updateAssetData();
		BaseSocialNetwork.onRequestStart();
		new ATKiwirStaffingNotifications().getNewSocialNotifications();
		offerCrossPromotion();
		gState = GState.ALL_LOADED;
	}

	/** Asks in the background for the cross-promotion of the player's level, and shows its game's popup when there is one. */
	private static void offerCrossPromotion() {
		LaunchXpromoPopUp.initialiseCrossPromo();
		for (final Level level : AssetHelper.queryForEq(Level.class, "resource_id", "xp", "level", User.getLevel(Resource.XP)))
			setRunnable(() -> {
				LaunchXpromoPopUp.processXPromoCampaign(level);
				if (CrossPromoGame.game != null)
					setRunnable(LaunchXpromoPopUp::showPopup);
			}, false);
	}

	/**
	 * An app version that the game's parameters list as having to update gets the forced update prompt; one older
	 * than the newest the game server knows of gets the optional one. The HUD slides away under either. Returns
	 * whether the forced one shows.
	 */
	private static boolean checkGameVersion() {
		String version = deviceApp.getPreference().getAppVersion();
		boolean forced = Arrays.asList(GameParameter.GameParam.MANDATORY_FORCE_UPDATE_REQUIRED_VERSIONS.getValue("").split("\\s*,\\s*"))
				.contains(version);
		if (!forced && compareVersions(User.latestAppVersion, version) <= 0)
			return false;
		uiStage.activeModeHud.slideDown();
		PopupGroup.getInstance().addPopUp(forced ? new GameUpdateForcedPopup() : new GameUpdateOptionalPopup());
		return forced;
	}

	/** Compares dotted versions part by part as numbers, e.g. "2.0.10" comes after "2.0.9"; "" comes first. */
	private static int compareVersions(String first, String second) {
		String[] a = first.split("\\."), b = second.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int difference = part(a, i) - part(b, i);
			if (difference != 0)
				return difference;
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : -1;
	}

	/** The tile amid the corner points of the player's land. */
	private static TileActor getTownCentre() {
		int x = 0, y = 0;
		UserExpansion[] corners = User.userDataWrapper.userExpansions;
		for (UserExpansion corner : corners) {
			x += corner.x;
			y += corner.y;
		}
		return TileActor.getTileActorAt(x / Math.max(1, corners.length), y / Math.max(1, corners.length), true);
	}

	private static TileActor getFreeTileNear(TileActor tile) {
		return (TileActor) CoreTileActor.findClosestFreeTileWithDimension(tile, 0, 1, 1, TileActor.TileType.LAND);
	}

	@Override
	public void resize(int width, int height) {
		gameStage.setViewport(width, height, true);
		uiStage.setViewport(width, height, true);
		Config.viewportWidth = width;
		Config.viewportHeight = height;
		Config.UI_VIEWPORT_WIDTH = uiStage.getWidth();
		Config.UI_VIEWPORT_HEIGHT = uiStage.getHeight();
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		float delta = Gdx.graphics.getDeltaTime();
		gameStage.act(delta);
		gameStage.draw();
		uiStage.act(delta);
		uiStage.draw();
		if (gState == GState.ALL_LOADED)
			checkVideoAds(delta);
	}

	/**
	 * Once everything is loaded: after the second frame the video ad providers are put in the order of their
	 * priorities; every five seconds, once the parameters' time after the launch has passed, the rewarded video's HUD
	 * icon shows or a video is asked for.
	 */
	private void checkVideoAds(float delta) {
		if (++loadedFrames == 2)
			VideoAdManager.getInstance().afterSecondRender();
		float time = gameStage.timeSinceAppStart;
		FyberAdsManager ads = FyberAdsManager.getInstance();
		if ((int) (time / 5) != (int) ((time - delta) / 5) && ads.isActivated() && time >= ads.getTimeAfterAppLaunch())
			ads.checkAndInitializeHudOrRequestAd();
	}

	/**
	 * The game goes to the background: with the player loaded, the session is logged and the notifications are set on
	 * the device: a reminder (the same one all day), the pre-programmed sales' and the running tasks' (expirations
	 * first), each kind while the player has it on.
	 */
	@Override
	public void pause() {
		fueEventHandler.onGamePause();
		if (gState == GState.STAGES_INIT)
			return;
		notificationManager.registerGameClosed(Constants.GAME_CLOSE_MODE.PAUSE);
		long now = Utility.getCurrentEpochTimeOnServer();
		UserPreference preference = deviceApp.getPreference();
		int day = (int) (now / 86400);
		notificationManager.scheduleGameReminderAlarm(day, preference);
		notificationManager.scheduleGamePreProgNotification(day, preference);
		for (NotificationTask.PendingNotification task : NotificationTask.flush())
			notificationManager.scheduleGamePlayNotification(task.message, task.eventType, task.payload, (int) (task.time - now), task.notificationId);
		notificationManager.scheduleGamePlayNotification();
		User.getUserPreferences().put("session_end_time", Long.toString(System.currentTimeMillis()));
	}

	/** Back in the game: a new session starts. */
	@Override
	public void resume() {
		sessionStartTime = Utility.getCurrentEpochTimeOnServer();
	}

	/** The game exits (after its pause): the session's cumulative length starts again. */
	@Override
	public void dispose() {
		if (gState != GState.STAGES_INIT)
			notificationManager.registerGameClosed(Constants.GAME_CLOSE_MODE.EXIT);
		gameStage.dispose();
		uiStage.dispose();
	}
}
