/*
 * Shows a popup that lists the mini-game features whose server-time window is open, plus a few
 * locked placeholder tiles. The static side keeps a shared list of features, which
 * checkAndAddFeatureToFeatureListInGamingBoat fills in from the configured id string. It derives
 * the boat's overall start and end time from those features and decides when to open the popup on
 * its own. Each instance builds the background window first and then the layout: one tile per
 * active feature, sorted by start time and capped at four, padded with placeholders, and placed
 * two per row. Tile clicks use reflection to build the feature's own popup, and each tile's
 * countdown calls endTimer so the view can be rebuilt or closed.
 */
package com.draviria.animaltown.minigame.threehats;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.minigame.MiniGameManager;
import com.draviria.animaltown.minigame.memory.MemoryGameUIResource;
import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.ui.common.AssetsDownloadingPopup;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableContainer;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.popup.BasePopUp;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.popup.ScheduledPopup;
import com.draviria.core.ui.view.label.TimerLabel;
import com.draviria.core.ui.view.label.TimerListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GamingBoatIntroPopup extends GenericMiniGamePopup implements IClickListener, TimerListener {
	
	/**
	 * Boat-wide window, the earliest start and latest end over featureClassList, set by
	 * updateBoatStartAndEndTime and read by isGamingBoatOn.
	 */
	public static int gamingBoatMinLevel = 1;
	public static final String THREE_HATS_MINIGAME_ID = "Three_hats_game";
	public static final String DICE_MINIGAME_ID = "Dice_game";
	public static long gamingBoatStartTime;
	public static long gamingBoatEndTime;
	/**
	 * Locked placeholder tiles; which of them get created depends on how many features are in
	 * featureClassList.
	 */
	VerticalContainer unAvailableGame1;
	VerticalContainer unAvailableGame2;
	VerticalContainer unAvailableGame3;
	private static String GAMING_BOAT_POPUP_PREFERENCE_KEY = "gaming_boat_last_auto_shown";
	private static String GAMING_BOAT_ACTIVE_GAMES_PREFERENCE_KEY = "gaming_boat_active_games";
	/**
	 * Shared by every instance and every static check; it is filled lazily and emptied, not
	 * nulled, by disposeOnFinish.
	 */
	static List<FeatureClass> featureClassList;	
	List<ActiveGame> activeGames = new ArrayList<ActiveGame>();
	private Label maxRewardLabel;
	private Label signTitle;
	Group maxRewardLabelGroup;
	String maxReward;
	/**
	 * Tiles in display order, active games first and then placeholders; the layout and the rebuild
	 * both walk this list.
	 */
	List<VerticalContainer> activeGamesTiles = new ArrayList<VerticalContainer>();
	/**
	 * One row container per pair of tiles, each added to windowBg.
	 */
	List<Container> gameTilesContainers = new ArrayList<Container>();
	Container gameContainer1, gameContainer2;
	VerticalContainer threeHatsContainer, diceGameContainer;
	MemoryGameUIResource uiResource;
	Container windowBg;
	Label subtitle;
	/**
	 * Source tag passed to the popups opened from this one, and to the asset-downloading popup.
	 */
	final static String POP_UP_SOURCE = "gaming_boat";
	public static boolean IS_ANY_GAME_POPUP_SHOWN_AUTO = false;
	/**
	 * Names of static methods that are looked up by reflection on each feature's class.
	 */
	static String GET_IS_POPUP_SHOWN_AUTO = "getIsPopupShownAuto";
	final String IS_ASSETS_DOWNLOADED = "isAssetsDownloaded";

	/**
	 * The popup registers itself as click listener so tile and close-button clicks reach click().
	 * The background must be built before the layout, because the rows are added to windowBg.
	 */
	public GamingBoatIntroPopup(UiAsset popUpBackground, MemoryGameUIResource uiResource,String title,String popUpSource){
		super(popUpBackground,WidgetId.MG_GAMING_BOAT_POPUP,title,popUpSource);
		this.uiResource = uiResource;
		setListener(this);
		addListener(getListener());
		initializeBackground();
		initializeLayout();
	}
	
	/**
	 * Builds the list only while it is null. It keeps each configured feature whose start is at or
	 * before the current server time and whose end is after it.
	 */
	private static void initializeFeaturesAndSalesList() {
		if (featureClassList == null) {
			String featureIds = GameParameter.featuresAndSalesForGamingBoat;
			String[] pairs = null;
			if (featureIds != null) {
				pairs = featureIds.split(",");
			}

			if (pairs == null || pairs.length <= 0)
				return;

			for (int i = 0, length = pairs.length; i < length; i++) {
				FeatureClass featureClass = FeatureClass.valueOf(pairs[i]);
				if (featureClass != null) {
					Long currentTimeBox = Utility.getCurrentEpochTimeOnServer();
					if (featureClass.getStartTime() <= currentTimeBox && currentTimeBox < featureClass.getEndTime()) {
						if (featureClassList == null) {
							featureClassList = new ArrayList<FeatureClass>();
						}
						featureClassList.add(featureClass);
					}
				}
			}
		}
	}

	/**
	 * Returns true whenever the feature's name followed by ':' appears in the configured string,
	 * even if nothing was added. It is added only if it is not already listed and isFeatureOn() is
	 * true, so repeated calls never create duplicates.
	 */
	public static boolean checkAndAddFeatureToFeatureListInGamingBoat(FeatureClass featureClass){
		
		String featureIds = GameParameter.featuresAndSalesForGamingBoat;
		
		if(featureIds.contains("," + featureClass.name() + ":") || featureIds.contains(featureClass.name() + ":")){
							
			if (featureClassList == null) {
				featureClassList = new ArrayList<FeatureClass>();
			} 
				
			if(!featureClassList.contains(featureClass)){
				if(featureClass.isFeatureOn()){
					featureClassList.add(featureClass);
				}
			}
			return true;
		}
		return false;
		
	}
	
	public void initializeBackground(){  	       
        initTitleAndCloseButton(UiText.GAMING_BOAT_INTRO_POPUP.getText(), (int)AssetConfig.scale(380), (int)AssetConfig.scale(700), UiAsset.CLOSE_BUTTON,LabelStyleName.BOLD_28_WHITE,false, false);
        getCell(WidgetId.CLOSE_BUTTON).padLeft(AssetConfig.scale(5));
        
       // Built last so that the title and close button are already in place.
       addBackgroundWindow();
    }
	
	public void addBackgroundWindow(){
		
		// Placed at a fixed scaled offset of (40, 50) inside the popup.
		windowBg = new VerticalContainer(InsetSize.THREE_HAT_INSET,UiAsset.INSET_NINE_PATCH_IMAGE);
		windowBg.setX(AssetConfig.scale(40));
		windowBg.setY(AssetConfig.scale(50));
		
		subtitle = new Label(UiText.GAMING_BOAT_SUBTITLE.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE));
		// 1 = centered
		subtitle.setAlignment(1);
		windowBg.add(subtitle).top().padTop(AssetConfig.scale(10)).expandX().center();
		addActor(windowBg);
		
	}
	
	private void initializeLayout(){
		// Order matters: the tiles must exist before the row count is computed from them, and the
		// rows before tiles are placed in them.
		initilalizeGameTiles();
		initializeGamePositionSlotsList();
		updateGameContainerView();
	}
	
	private void initilalizeGameTiles(){

		for (FeatureClass featureClass : featureClassList) {
			initializeViewForFeature(featureClass);
		}

		// The placeholders are chosen by the size of featureClassList, not by how many tiles were
		// built. One feature creates all three, two create the first two, three create only the
		// first.
		if(featureClassList != null && featureClassList.size() == 1){
			updatePlaceHolderContainer1();
			updatePlaceHolderContainer2();
			updatePlaceHolderContainer3();

		}else if(featureClassList != null && featureClassList.size() == 2){
			updatePlaceHolderContainer1();
			updatePlaceHolderContainer2();
		}else if(featureClassList != null && featureClassList.size() == 3){
			updatePlaceHolderContainer1();
		}
		sortActiveGamesBasedOnStartTime();
		addPlaceHolderTiles();
	}
	
	/**
	 * Builds a tile only if the feature's window contains the current server time: start <= now <
	 * end.
	 */
	private void initializeViewForFeature(FeatureClass featureClass){

		long currentTime = Utility.getCurrentEpochTimeOnServer();
		long startTime = featureClass.getStartTime();
		long endTime = featureClass.getEndTime();		
		
		if(startTime <= currentTime && currentTime < endTime){
			
			// The suffix carries the feature name so that click() can map the tile back to its
			// FeatureClass.
			final WidgetId gameWidgetId = WidgetId.GAMING_BOAT_GAME_TILE.setSuffix(featureClass.name());
			VerticalContainer gameTile = new VerticalContainer(UiAsset.GAMING_BOAT_AVAILABLE_GAME_BG,gameWidgetId);
			addAdditionalLabel(featureClass, gameTile);
			String label = featureClass.getExtraInfo2();
			// The raffle feature gets a fixed caption instead of its extraInfo2 text.
			if (featureClass.name().equals("raffle_mini_game"))
				label = "RAFFLE";
			Label enterLabel = new Label(label,KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_DARK_BROWN));
			// 1 = centered, 2 = top
			enterLabel.setAlignment(1);
			gameTile.align(2);

			gameTile.add(enterLabel).top().expandX().center();
			
			TextureAsset defaultTileAsset = TextureAsset.get("ui/gaming_boat/defaultTileAsset.png", false);
			TextureAsset gameAsset = TextureAsset.get("ui/gaming_boat/" + featureClass.name() + ".png", false);
			// The default tile texture serves as the fallback image for the feature's own picture.
			TextureAssetImage gameAssetImage= new TextureAssetImage(gameAsset, defaultTileAsset,true);
			
			gameAssetImage.setX(AssetConfig.scale(2));
			gameAssetImage.setY(AssetConfig.scale(2));
			gameTile.addActor(gameAssetImage);
			Container signTimerBgCon = new Container(UiAsset.GAMING_BOAT_SIGN_TIMER_BG);
			// Counts down to the feature's end time and reports expiry to this popup's endTimer.
			TimerLabel gameEndTimeLabel = new TimerLabel(endTime, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_10_WHITE, false), this);
			gameEndTimeLabel.setX(AssetConfig.scale(20));
			gameEndTimeLabel.setY(AssetConfig.scale(8));
			signTimerBgCon.add(gameEndTimeLabel).padLeft(AssetConfig.scale(10)).expandX();
			// Centres the sign horizontally. For example, a 200-wide tile and a 120-wide sign give
			// x = 40.
			signTimerBgCon.setX((gameTile.getWidth() - signTimerBgCon.getWidth()) / 2);
			signTimerBgCon.setY(AssetConfig.scale(10));
			
			gameTile.addActor(signTimerBgCon);
			
			gameTile.setListener(this);
			gameTile.addListener(gameTile.getListener());
			gameTile.setTouchable(Touchable.enabled);
			
			ActiveGame activeGame = new ActiveGame(gameTile, startTime, endTime);
			activeGames.add(activeGame);
		}
	}
	
	/**
	 * Calls the static getMaxReward() of the feature's class by reflection and draws it as a
	 * banner tilted 45° and scaled to 0.86. If reflection fails, the error is printed and the tile
	 * has no banner. The fields keep only the last tile's banner.
	 */
	private void addAdditionalLabel(FeatureClass featureClass, VerticalContainer gameTile) {

		Class<?> maxRewardString = featureClass.getFeatureClass();
		String maxReward;

		try {
			Method method = maxRewardString.getDeclaredMethod("getMaxReward", null);
			maxReward = (String) method.invoke(null, null);
			maxRewardLabel = new Label("MAX WIN:\n" + maxReward, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_10_WHITE));
			maxRewardLabelGroup = new Group();
			maxRewardLabelGroup.addActor(maxRewardLabel);
			maxRewardLabelGroup.setRotation(45);
			maxRewardLabelGroup.setY(gameTile.getHeight() / 2 + AssetConfig.scale(5));
			maxRewardLabelGroup.setX(AssetConfig.scale(20));
			maxRewardLabelGroup.setScaleX(0.86f);
			maxRewardLabelGroup.setScaleY(0.86f);
			gameTile.addActor(maxRewardLabelGroup);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}


	private void updatePlaceHolderContainer1(){
		unAvailableGame1 = new VerticalContainer(UiAsset.GAMING_BOAT_UNAVAILABLE_GAME_BG_BULL);
	}
	
	private void updatePlaceHolderContainer2(){
		unAvailableGame2 = new VerticalContainer(UiAsset.GAMING_BOAT_UNAVAILABLE_GAME_BG_HORSESHOE);
	}

	private void updatePlaceHolderContainer3(){
		unAvailableGame3 = new VerticalContainer(UiAsset.GAMING_BOAT_UNAVAILABLE_GAME_BG_STAR);
	}


	/**
	 * Sorts the start times, then for each one appends the game whose start-time reference equals
	 * it. This orders the tiles earliest first, and once four tiles are listed the rest are
	 * dropped.
	 */
	private void sortActiveGamesBasedOnStartTime(){

		List<Long> startTimeList = new ArrayList<Long>();

		for(ActiveGame activeGame : activeGames){
			startTimeList.add(activeGame.getGameStartTime());
		}

		Collections.sort(startTimeList);

		for(int i = 0; i < startTimeList.size(); i++){
			for(ActiveGame activeGame : activeGames){
				if(activeGamesTiles.size() < 4){
					if(activeGame.getGameStartTime() == startTimeList.get(i)){
						activeGamesTiles.add(activeGame.getGameTile());
						break;
					}
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Pads up to four tiles when possible. One active tile gets all three placeholders, two get
	 * the first two, and three get only the first. With none, the three placeholders are the whole
	 * list.
	 */
	private void addPlaceHolderTiles(){

		int currentGameTilesAdded = activeGamesTiles.size();
		if (currentGameTilesAdded < 4) {
			activeGamesTiles.add(unAvailableGame1);
			if (currentGameTilesAdded < 3) {
				activeGamesTiles.add(unAvailableGame2);
			}
			if (currentGameTilesAdded < 2) {
				activeGamesTiles.add(unAvailableGame3);
			}
		}
	}

	private void initializeGamePositionSlotsList(){
		
		// Two tiles per row, rounded up: 3 tiles give 2 rows and 4 tiles give 2 rows.
		double gamePositionSlotCount = Math.ceil(activeGamesTiles.size()/2.0);
		
		for(int i = 0; i < gamePositionSlotCount; i++){
			Container gameTilesHolder = new Container();
			gameTilesHolder.setWidth((int)windowBg.getWidth());
			gameTilesContainers.add(gameTilesHolder);
		}
	}
	
	/**
	 * Walks activeGamesTiles in order with a single running index, filling each row with at most
	 * two tiles. Each row is added to windowBg after its inner loop ends.
	 */
	private void updateGameContainerView(){
		
		Container currentTilesHolder = new Container();
		int currentTileIndex = 0;

		for(int tilesHolderIndex = 0; tilesHolderIndex < gameTilesContainers.size(); tilesHolderIndex++){
			
			for(int tileIndexWithinContainer= 0; tileIndexWithinContainer < 2; tileIndexWithinContainer++){
				currentTilesHolder = gameTilesContainers.get(tilesHolderIndex);
				if(currentTileIndex >= activeGamesTiles.size()){
					break;
				}
				VerticalContainer availGame = activeGamesTiles.get(currentTileIndex);
				if(availGame != null){
					// Each tile is wrapped in a TransformableContainer. updateGamingBoatIntroPopup
					// relies on this when it detaches tiles.
					currentTilesHolder.add(new TransformableContainer(availGame)).expandX().center();
					if(availGame.equals(unAvailableGame1) || availGame.equals(unAvailableGame2) || availGame.equals(unAvailableGame3)){
						// Placeholders do not react to touch, so only real game tiles reach
						// click().
						availGame.setTouchable(Touchable.disabled);
					}
					currentTileIndex++;
					}
					
				}
		windowBg.add(currentTilesHolder).expand().center();
			}
		}	

	/**
	 * Uses every listed feature, whether active or not. For example, starts [200, 100] and ends
	 * [300, 500] give a boat window of 100 to 500.
	 */
	public static void updateBoatStartAndEndTime(){
		
		List<Long> startTimeList = new ArrayList<Long>();
		List<Long> endTimeList = new ArrayList<Long>();
		for(FeatureClass featureClass : featureClassList){
			startTimeList.add(featureClass.getStartTime());
			endTimeList.add(featureClass.getEndTime());
		}
		gamingBoatEndTime = getLatestActiveGameEndTime(endTimeList);
		gamingBoatStartTime = getEarliestActiveGameTime(startTimeList);
	}
	
	/**
	 * Returns 0 for an empty list; otherwise returns the smallest value.
	 */
	private static long getEarliestActiveGameTime(List<Long> startTimeList){
		
		Long earliestTime = 0l;
		
		if(startTimeList.size() > 0){
			earliestTime = startTimeList.get(0);
		}
		
		for(int i = 0; i < startTimeList.size(); i++){		
			
			if(startTimeList.get(i) < earliestTime){				
				earliestTime = startTimeList.get(i);				
			}
		
		}
		return earliestTime;
	}
	
	/**
	 * Starts from 0, so an empty list, or one where every end is 0 or less, yields 0.
	 */
	private static long getLatestActiveGameEndTime(List<Long> endTimeList){
		
		Long latestEndTime = 0l;
				
		for(int i = 0; i < endTimeList.size(); i++){
			
			if(endTimeList.get(i) > latestEndTime){
				latestEndTime = endTimeList.get(i);
			}
		}
		return latestEndTime;
	}
	
	/**
	 * Returns early unless some listed feature is active now. It then refreshes the boat window
	 * and makes sure the HUD icon exists before deciding whether to open the popup on its own.
	 */
	public static void checkAndShowGamingBoat() {
		
		if(!checkIfAnyFeatureIsOn()){
			return;
		}
		updateBoatStartAndEndTime();
		Long currentTime = Utility.getCurrentEpochTimeOnServer();
		KiwiGame.uiStage.initializeHudInUIThread(GamingBoatHudIcon.class);

		// The popup is shown automatically at most once per progressive timer interval
		long progressiveStartTime = Long.parseLong(User.getPreference(GAMING_BOAT_POPUP_PREFERENCE_KEY, "0"));
		// For example, if it was last shown at 1000 and the timer is 3600, auto display is skipped
		// until time 4600. The stored default of "0" allows the first show.
		if (currentTime < progressiveStartTime + GameParameter.saleProgressiveTimer) {
			return;
		}
		if (!GamingBoatHudIcon.gamesAvailable()){
			return;
		}
		showGamingBoatIntroPopUp("auto");
		// The time is recorded after the popup is scheduled, which starts the next interval.
		User.setPreference(GAMING_BOAT_POPUP_PREFERENCE_KEY, Long.toString(currentTime));	
	}

	
	/**
	 * Server time is read again on each pass; the first feature whose window contains it returns
	 * true.
	 */
	private static boolean checkIfAnyFeatureIsOn() {
		if (featureClassList == null || featureClassList.size() == 0) {
			return false;
		}
		Long currentTime;
		for (FeatureClass feature : featureClassList) {
			currentTime = Utility.getCurrentEpochTimeOnServer();
			if (feature.getStartTime() <= currentTime && currentTime < feature.getEndTime()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Half-open window [start, end). Before updateBoatStartAndEndTime runs, both are 0, so this
	 * returns false.
	 */
	public static boolean isGamingBoatOn(){
		
		long currentTime=Utility.getCurrentEpochTimeOnServer();
		
		if ((currentTime - gamingBoatStartTime) >= 0 && (currentTime - gamingBoatEndTime) < 0) {
			
			return true;
		}else{
			return false;
		}
	
	}
	
	/**
	 * Asks each feature class for its static getIsPopupShownAuto() result; the first true ends the
	 * search. A reflection failure is printed and that feature counts as not shown.
	 */
	public static boolean isAnyGamePopupShownAuto(List<FeatureClass> featureClassList){

        if(featureClassList!=null && featureClassList.size()!=0){
			for (FeatureClass featureClass : featureClassList) {
				Class<?> isPopupShownAuto = featureClass.getFeatureClass();
				Boolean IS_POPUP_SHOWN_AUTO;
				try {
					Method method = isPopupShownAuto.getDeclaredMethod(GET_IS_POPUP_SHOWN_AUTO, null);
					IS_POPUP_SHOWN_AUTO = (Boolean) method.invoke(null, null);
					if (IS_POPUP_SHOWN_AUTO) {
						return true;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
		}	
		return false;
	}
	
	public static void setFeatureActiveInGamingBoat(String featureId) {
		// active games are stored as feature ids joined by ':'
		String preference = User.getPreference(GAMING_BOAT_ACTIVE_GAMES_PREFERENCE_KEY);
		if (preference == null) {
			// Each call appends, so the same id can be stored more than once.
			preference = "" + featureId;
		} else {
			preference = preference + ":" + featureId;
		}
		User.setPreference(GAMING_BOAT_ACTIVE_GAMES_PREFERENCE_KEY, preference);
	}
	
	/**
	 * Splits the stored string on ':' and needs an exact match. For example, "a:b" matches "b" but
	 * not "a:b".
	 */
	public static boolean isFeatureActiveInGamingBoat(String featureId) {
		String preference = User.getPreference(GAMING_BOAT_ACTIVE_GAMES_PREFERENCE_KEY);
		if (preference != null && !preference.equals("")) {
			String[] activeGames = preference.split(":");
			for (String activeGame : activeGames) {
				if (activeGame.equals(featureId)) {
					return true;
				}
			}
		}
		return false;
	}
	
/**
 * "auto" only schedules the welcome popup through the popup scheduler. "icon", "asset" and
 * "game_popup" reuse an open instance found by widget id, or create one. Any other source opens
 * nothing, and failures are printed.
 */
public static void showGamingBoatIntroPopUp(final String popUpSource){
		
		try {
			final MemoryGameUIResource uiResource = new MemoryGameUIResource();
			if (popUpSource.equals("auto")){
				PopupGroup.getInstance().schedulePopup(new ScheduledPopup() {
					@Override
					public void showPopup() {
						try {
							PopupGroup.getInstance().addPopUp(new GamingBoatWelcomePopup(UiAsset.BACKGROUND_LARGE, uiResource,MiniGameManager.MiniGame.GAMING_BOAT.getText(),popUpSource));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			
			if(popUpSource.equals("icon") || popUpSource.equals("asset") || popUpSource.equals("game_popup")){
					
				GamingBoatIntroPopup gamingBoatPopup = (GamingBoatIntroPopup) PopupGroup.getInstance().findPopUp(WidgetId.MG_GAMING_BOAT_POPUP);
				
				if(gamingBoatPopup != null){
					gamingBoatPopup.activate();
				}
				else{					 
					PopupGroup.getInstance().addPopUp(new GamingBoatIntroPopup(UiAsset.BACKGROUND_LARGE, uiResource,MiniGameManager.MiniGame.GAMING_BOAT.getText(),popUpSource));					
				}
									
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}	
	
	}

	@Override
	protected void pushRequiredTextureAssets() {}

	
	@Override
	public void click(IWidgetId widgetId) {
		final WidgetId widget = (WidgetId)widgetId;
		switch (widget) {
			case GAMING_BOAT_GAME_TILE:
				try {
					// Missing assets open the downloading popup instead of the game.
					if (!isFeatureAssetsDownloaded(widgetId.getSuffix())) {
						PopupGroup.getInstance().addPopUp(new AssetsDownloadingPopup(POP_UP_SOURCE));
						break;
					}
					FeatureClass clickedFeature = FeatureClass.valueOf(widgetId.getSuffix());
					Class<?> popUpClass = clickedFeature.getFeatureClass();
					Constructor<?> classConstructor;
					// The popup class is built from the feature's constructor argument list; if
					// that list is null or empty, nothing opens.
					Object[] arguments = clickedFeature.getArgumentListForConstructor();

					if (arguments != null && arguments.length > 0) {
						// getConstructor needs a public constructor whose parameter types exactly
						// match the arguments' runtime classes.
						classConstructor = popUpClass.getConstructor(getArgumentClassTypeList(arguments));
						// the last constructor argument is the popup source
						arguments[arguments.length - 1] = POP_UP_SOURCE;
						BasePopUp popUp = (BasePopUp) classConstructor.newInstance(arguments);
						PopupGroup.getInstance().addPopUp(popUp);
					}

				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				break;

			case CLOSE_BUTTON:
				// Clicking the close button calls stash(true).
				stash(true);
				break;
		
			default:
				break;
		}
	}

	
	/**
	 * Maps each argument to its runtime class, keeping the order, for the constructor lookup.
	 */
	private Class<?>[] getArgumentClassTypeList(Object[] arguments) {
		Class<?>[] argumentClassTypes = new Class<?>[arguments.length];
		for (int i = 0; i < arguments.length; i++) {
			argumentClassTypes[i] = arguments[i].getClass();
		}
		return argumentClassTypes;
	}
	
	/**
	 * Calls the feature class's static isAssetsDownloaded() by reflection. An unknown feature name
	 * or any reflection failure returns false, which leads click() to show the downloading popup.
	 */
	private boolean isFeatureAssetsDownloaded(String featureId) {
		Method method;
		Boolean IS_ASSTES_DOWNLOADED;
		try {
			FeatureClass clickedFeature = FeatureClass.valueOf(featureId);
			Class<?> featureClass = clickedFeature.getFeatureClass();
			method = featureClass.getDeclaredMethod(IS_ASSETS_DOWNLOADED, null);
			IS_ASSTES_DOWNLOADED = (Boolean) method.invoke(null, null);
			return IS_ASSTES_DOWNLOADED;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return false;
	}
		
	/**
	 * Tears down and rebuilds the whole layout. The tiles are detached from their wrappers, and
	 * the wrappers from their rows, before activeGamesTiles is cleared, since that list is the
	 * only handle to them. The rebuild re-applies the time-window check, so expired games drop
	 * out.
	 */
	public void updateGamingBoatIntroPopup(){
		
		activeGames.removeAll(activeGames);
		
		for(VerticalContainer game : activeGamesTiles){		

			if(game == null || game.getParent() == null){
				continue;
			}
			TransformableContainer trans = (TransformableContainer)game.getParent();
			trans.removeActor(game);
			
			Container parentContainer = (Container)trans.getParent();	
			parentContainer.removeActor(trans);

		}

		activeGamesTiles.removeAll(activeGamesTiles);

		for(Container container : gameTilesContainers){
			Container parentContainer = (Container)container.getParent();
			parentContainer.removeActor(container);
		}

		gameTilesContainers.removeAll(gameTilesContainers);

		removeActor(windowBg);
		windowBg = null;
		// A fresh window replaces the old one before initializeLayout adds rows to it.
		addBackgroundWindow();
		initializeLayout();
	}

	
	@Override
	public void notifyTimerUpdate() {
		
	}

	@Override
	public void act(float delta) {				
			super.act(delta);
	}

	@Override
	public void endTimer() {

		// With more than one game listed, an expired game leaves the others to show, so the popup
		// is rebuilt. Otherwise the open popup is closed with stash(false) and endTimer() is
		// called on a new GamingBoatHudIcon.
		if(activeGames != null && activeGames.size() > 1 ){
			updateGamingBoatIntroPopup();
		}else{
			
			GamingBoatIntroPopup gamingBoatPopup = (GamingBoatIntroPopup) PopupGroup.getInstance().findPopUp(WidgetId.MG_GAMING_BOAT_POPUP);
			if(gamingBoatPopup !=null){
				gamingBoatPopup.stash(false);
			}
			GamingBoatHudIcon gamingBoatHudIcon = new GamingBoatHudIcon();
			gamingBoatHudIcon.endTimer();			
		}
	
	}
	
	/**
	 * Pairs a tile with its feature's start and end time so that tiles can be ordered by start
	 * time.
	 */
	private class ActiveGame {
		VerticalContainer gameTile;
		Long gameStartTime;
		Long gameEndTime;
		
		public ActiveGame(VerticalContainer gameTile, Long gameStartTime, Long gameEndTime) {
			super();
			this.gameTile = gameTile;
			this.gameStartTime = gameStartTime;
			this.gameEndTime = gameEndTime;
		}

		public VerticalContainer getGameTile() {
			return gameTile;
		}

		public Long getGameStartTime() {
			return gameStartTime;
		}

		public Long getGameEndTime() {
			return gameEndTime;
		}
	}

	/**
	 * Empties the shared list but keeps the list object, and resets the auto-shown flag.
	 */
	public static void disposeOnFinish(){
		if (featureClassList != null) featureClassList.clear();
		IS_ANY_GAME_POPUP_SHOWN_AUTO = false;
	}
}
