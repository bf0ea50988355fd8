/*
 * Base for mini-game popups that keep a mini-game id and source and log shown and close events.
 * After a successful base activation, activate checks the lowercased popup name against the
 * prefixes in GameParameter.genericPopupActivatedEvents; on the first match it sends a tag with
 * the mini-game id and current time to the device app and logs a shown event. stash always
 * deactivates and, when asked to, logs a close event for the first prefix that matches in
 * genericPopupCloseEvents. Static helpers toggle quest visibility, report plays to quest tasks and
 * set up a feature's HUD, gaming boat tile or both.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.Gdx;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.minigame.MiniGameActivityTask;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.minigame.threehats.GamingBoatIntroPopup;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.quest.QuestUI;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.events.EventManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericMiniGamePopup extends PopUp {
    protected String mini_game_id ;
    protected String mini_game_source ;
    /**
     * Nothing in this class changes it, so logged events carry 0 unless a subclass assigns a
     * session.
     */
    protected Long sessionId = 0L;

    public GenericMiniGamePopup(UiAsset backgroundContainer, WidgetId widgetName, String minigame_id, String minigame_source) {
        super(backgroundContainer, widgetName);
        this.mini_game_id = minigame_id;
        this.mini_game_source = minigame_source;
    }

    @Override
    public boolean activate() {
        boolean isActive = super.activate();
        // Events are logged only when the base activation succeeded; the result is returned
        // unchanged.
        if(isActive) {
            String popupName = StringUtils.toLowerCase(popupWidgetName());
            // A null or empty prefix list skips logging entirely.
            if(GameParameter.genericPopupActivatedEvents != null && GameParameter.genericPopupActivatedEvents.size() > 0) {
                Iterator<String> iterator = GameParameter.genericPopupActivatedEvents.iterator();
                while(iterator.hasNext()) {
                    // Prefix match on the lowercased name; the break after the first hit means at
                    // most one shown event per activation, even when several prefixes match.
                    if(popupName.startsWith(iterator.next())) {
                        try {
                              JSONObject data = new JSONObject();
                              data.put("last_minigame_id", mini_game_id);
                              data.put("last_minigame_timestamp", Utility.getCurrentEpochTime());
                              KiwiGame.deviceApp.logOneSignalTag(data);
                            } catch (JSONException e) {
                               Gdx.app.debug("MiniGamePopup", e.toString());
                            }
                        EventManager.logMiniGameEvent(User.getLevel(DbResource.Resource.XP), "shown", widgetId.getName(), mini_game_id, mini_game_source, sessionId);
                        break;
                    }
                }
            }
        }
        return isActive;
    }

    @Override
    public void stash(boolean logStash){
        // Deactivation happens whether or not logging is requested.
        deactivate(true);
        if(logStash) {
            String popupName = StringUtils.toLowerCase(popupWidgetName());
            if(GameParameter.genericPopupCloseEvents != null && GameParameter.genericPopupCloseEvents.size() > 0) {
                for(String event : GameParameter.genericPopupCloseEvents) {
                    if(popupName.startsWith(event)) {
                        // A non-null close payload replaces the default close action name.
                        EventManager.logMiniGameEvent(User.getLevel(DbResource.Resource.XP), getEventPayloadOnClose()==null?"close":getEventPayloadOnClose(), widgetId.getName(), mini_game_id, mini_game_source, sessionId);
                        break;
                    }
                }
            }
        }
    }

    protected static void showQuest(String questId) {
        for (Quest quest : Quest.activeQuests) {
            // Uses contains rather than equals, so the first active quest whose id includes
            // questId is shown; the quest queue UI is refreshed only on a match.
            if (quest.id.contains(questId)) {
                quest.setVisible(true);
                QuestUI.populateQuestQueueUIStatic();
                break;
            }
        }
    }

    /**
     * Same search as showQuest, but hides the first active quest whose id contains questId.
     */
    public static void hideQuest(String questId) {
        for (Quest quest : Quest.activeQuests) {
            if (quest.id.contains(questId)) {
                quest.setVisible(false);
                QuestUI.populateQuestQueueUIStatic();
                break;
            }
        }
    }

    public void onGamePlayed() {
        // Notified twice, once with this mini-game's id and once with the shared id minigame, so
        // tasks tracking this game and tasks tracking any mini-game both count the play.
        QuestTask.notifyAction(ActivityTaskType.MINI_GAME_ACTIVITY, mini_game_id, MiniGameActivityTask.MiniGameActivity.PLAY);
        QuestTask.notifyAction(ActivityTaskType.MINI_GAME_ACTIVITY, "minigame", MiniGameActivityTask.MiniGameActivity.PLAY);
    }
    
    @Override
    protected void pushRequiredTextureAssets() {
    }
    
    public static void initializeHUDandGamingBoatTile(SaleSystem.FeatureClass feature, Object... args){
		// hud only builds the HUD; gaming_boat only registers the feature in the boat and marks it
		// active; both does the boat steps and then builds the HUD. Debug logs are written only
		// when Config.DEBUG is true.
		if(feature.getPopupReachableSource().equals(POPUP_REACHABLE_SOURCE.hud)){
			if(Config.DEBUG){
				EventLogger.GAMING_BOAT.info("Gaming Boat: Attempting to initalize hud for " + feature.name());
			}
    		KiwiGame.uiStage.initializeHudInUIThread(feature.getHudClass(), args);
    		if(Config.DEBUG){
    			EventLogger.GAMING_BOAT.info("Gaming Boat: Initialized hud successfully for " + feature.name());
    		}
		}else if(feature.getPopupReachableSource().equals(POPUP_REACHABLE_SOURCE.gaming_boat)){
			if(Config.DEBUG){
				EventLogger.GAMING_BOAT.info("Gaming Boat: Attempting to initalize gaming boat tile for " + feature.name());
			}
			GamingBoatIntroPopup.checkAndAddFeatureToFeatureListInGamingBoat(feature);
			// Checked first, so a feature that is already active is not set active again.
			if(!GamingBoatIntroPopup.isFeatureActiveInGamingBoat(feature.name())){
				GamingBoatIntroPopup.setFeatureActiveInGamingBoat(feature.name());
			}
			if(Config.DEBUG){
				EventLogger.GAMING_BOAT.info("Gaming Boat: Initialized gaming boat tile successfully for " + feature.name());
			}
		}else if(feature.getPopupReachableSource().equals(POPUP_REACHABLE_SOURCE.both)){
			if(Config.DEBUG){
				EventLogger.GAMING_BOAT.info("Gaming Boat: Attempting to initalize both for " + feature.name());
			}
			GamingBoatIntroPopup.checkAndAddFeatureToFeatureListInGamingBoat(feature);
			if(!GamingBoatIntroPopup.isFeatureActiveInGamingBoat(feature.name())){
				GamingBoatIntroPopup.setFeatureActiveInGamingBoat(feature.name());
			}
			KiwiGame.uiStage.initializeHudInUIThread(feature.getHudClass(), args);
			if(Config.DEBUG){
    			EventLogger.GAMING_BOAT.info("Gaming Boat: Initialized both successfully for " + feature.name());
    		}
		}
	}
	
    /**
     * Always reports false in this class.
     */
    public static boolean isAssetsDownloaded(){
    	return false;
    }
	
	public enum POPUP_REACHABLE_SOURCE{
		hud, gaming_boat, both;
	}
	
	/**
	 * Returns null here, so no constructor arguments are supplied.
	 */
	public static Object[] getDeclaredConstructorArguements(){
		return null;
	}
}
