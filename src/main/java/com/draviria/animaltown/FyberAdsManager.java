/*
 * Decides when a video ad may be requested, keeps the session and daily ad counts, and logs
 * analytics events about ads for one shared manager instance. The constructor reads the enabled
 * flag first. validateUser then checks the user's level and payer status and, on its first pass,
 * loads the trigger list and limits from game parameters and restores today's count from
 * preferences. requestVideoAdFromFyber hands a request to the device app only after a chain of
 * checks passes. Callers report results back through the setters, onAdsShown and the log methods,
 * which update the availability flag, the counters and the saved daily count.
 */
package com.draviria.animaltown;

import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.sale.FyberVideoAdsHUDicon;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.events.EventManager;
import com.draviria.util.UserPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FyberAdsManager {
	public static final String BI_EVENT_TAG="video_ads";
	public static final String PROVIDER="fyber";
	public static final String DAILY_EVENT_LIMIT_KEY = "game_ads_daily_limit";
	private static FyberAdsManager fyberAdsManager = null;
	private boolean isAdAvailable=false;
	private boolean isValidUser=true;
	
	/**
	 * These defaults hold until intializeStaticParameter overwrites them from the control
	 * parameter string, whose fields are, in order: session limit, daily limit, delay in seconds,
	 * time after launch, and timeout in seconds.
	 */
	private int adsPerSessionLimit=2;
	private int dailyAdsLimit=10;
	private int numberOfAdsInSession=0;
	private int timeAfterAppLaunch=30;
	private boolean appLaunchEventFired = false;
	/**
	 * Kept in milliseconds because it is compared with server epoch milliseconds minus
	 * lastAdshownAt.
	 */
	private long minDelayBetweenConsecutiveAds = 30*1000;
	/**
	 * Both timestamps change only through their setters; while they are zero, any elapsed-time
	 * check against current server time passes.
	 */
	private long lastAdshownAt=0;
	private long lastAdRequestedAt=0;
	private long adRequestTimeOut=10;
	/**
	 * While true, no new request is sent, unless adRequestTimeOut has passed since
	 * lastAdRequestedAt.
	 */
	private boolean pendingEventResponse=false;
	/**
	 * Holds the "MM-dd-yyyy" day that numberOfAdsSeenToday belongs to; it starts empty, so the
	 * first checkAndResetDailyLimit always resets the count.
	 */
	private String currentDateSaved="";
	private int numberOfAdsSeenToday=0;
	
	/**
	 * Static, so the video id and trigger survive disposeOnFinish and are seen by the next
	 * instance.
	 */
	private static String currentVideoId = null;
	private static String currentTriggerLocation = null;
	

	/** Trigger locations for which a video ad may be requested. */
	private Set<String> eventsSet = new HashSet<String>();
	private boolean showFyberVideoAds=false;
	private boolean isFyberVideoAdsActive=false;
	private boolean staticParameterIntialized=false;

	/**
	 * The order matters: validateUser only checks anything when showFyberVideoAds is true, so the
	 * enabled flag must be read first.
	 */
	private FyberAdsManager(){
		/** static Parameter Control */
		intializeFyberParameters();
		validateUser();
	}
	/**
	 * Formats server time as a date in the default time zone; when the day differs from the saved
	 * one, the daily count restarts at zero and the new day is recorded.
	 */
	private void checkAndResetDailyLimit(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String currentDate=dateFormat.format(new Date(Utility.getCurrentEpochTimeMillisOnServer()));
		if(!currentDate.equals(currentDateSaved)){
			if(Config.DEBUG)
				EventLogger.FYBER_SDK.debug("Resetting daily Limit currentdate:"+currentDate+" Previous Date:"+currentDateSaved);
			currentDateSaved=currentDate;
			numberOfAdsSeenToday=0;
		}
	}
	/**
	 * Drops the shared instance; the next getInstance builds a new one, which re-reads parameters,
	 * restores the daily count and starts the session count at zero.
	 */
	public static void disposeOnFinish(){
		if(fyberAdsManager!=null)
			fyberAdsManager=null;
	}
	/**
	 * Creates the instance lazily; the second null check inside the lock keeps two threads from
	 * both constructing it.
	 */
	public static FyberAdsManager getInstance() {
		
		if (fyberAdsManager == null){
			synchronized (FyberAdsManager.class){
				if (fyberAdsManager == null){
					fyberAdsManager = new FyberAdsManager();					
				}
			}
		}

		return fyberAdsManager;
	}
	/**
	 * Logs a "start" event with the current video id and counts, and changes no state.
	 */
	public void adsStart(String triggerLocation) {
		UserPreference preference = KiwiGame.deviceApp.getPreference();
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("user_id", User.getUserId());
		eventParams.put("game_id", Config.GAME_ID);
		eventParams.put("video_ad_id", currentVideoId);
		eventParams.put("triggerlocation", triggerLocation);
		eventParams.put("session_impression_count", numberOfAdsInSession + "");
		eventParams.put("daily_impression_count", numberOfAdsSeenToday + "");
		eventParams.put("actiontaken", "start");
		eventParams.put("level", User.getLevel(DbResource.Resource.XP)+"");
		eventParams.put("content_avail", "Y");
		eventParams.put("provider", PROVIDER);
		if(KiwiGame.gameStage == null){
			eventParams.put("time_since_launch", "-1");
		}else{
		eventParams.put("time_since_launch", KiwiGame.gameStage.timeSinceAppStart+"");
		}
		// Gives a gap only once more than one ad has been shown this session, measured from the
		// last logAdsShownBIEvent call.
		if(numberOfAdsInSession > 1){
			eventParams.put("time_after_lastads",  (Utility.getCurrentEpochTime() - lastAdsShownEventLog) +"");
		}else{
			eventParams.put("time_after_lastads", "0");
		}
		EventManager.logEvent(ServerConfig.EVENTS_SERVER_URL, preference, BI_EVENT_TAG, eventParams);
	}
	/**
	 * Check and initialize hud or request ad.
	 */
	public void checkAndInitializeHudOrRequestAd(){
		if(Config.DEBUG)
			EventLogger.FYBER_SDK.debug("inside 5 sec counter check");
		if(Config.DEBUG)
			EventLogger.FYBER_SDK.debug("inside checkAndInitializeHudOrRequestAd, isAdsAvail:"+isAdAvailable);
		if(isEligibleForFyberVideoAds()){
			if(isAdAvailable){
				if(!KiwiGame.uiStage.IsHUDPresent(WidgetId.FYBER_VIDEO_ADS_HUD))
					KiwiGame.uiStage.initializeHudInUIThread(FyberVideoAdsHUDicon.class);
				if(Config.DEBUG)
					EventLogger.FYBER_SDK.debug("initialized hud");
			}else{
				// re-requesting video ad if last ad is not available
				requestVideoAdFromFyber("hud_icon");
				KiwiGame.uiStage.removeFromHudIcons(WidgetId.FYBER_VIDEO_ADS_HUD);
				if(Config.DEBUG)
					EventLogger.FYBER_SDK.debug("removed hud and requested for video ad");
			}
		}
		
	}
	/**
	 * Requests with the "app_launch" trigger at most once per instance; that trigger must be in
	 * eventsSet to go through.
	 */
	public void fireAppLaunchEvent() {
		if(!appLaunchEventFired){
			appLaunchEventFired = true;
			requestVideoAdFromFyber("app_launch");
		}
	}
	
	public String getCurrentVideoId() {
		return currentVideoId;
	}
	
	/**
	 * Parses the stored "day|count" value. For a stored value "D|3", if D is today the count stays
	 * 3; if D is an earlier day, checkAndResetDailyLimit sets it to 0. A null value leaves the
	 * in-memory fields as they are. A value without "|" or with a non-numeric count throws.
	 */
	public int getNumberOfAdsShownInLastOneDay(){
		String minJsonString = KiwiGame.deviceApp.getPreference().getString(DAILY_EVENT_LIMIT_KEY);
		
		if(minJsonString != null){
			//checking for max event limit
			String[] arr=minJsonString.split("\\|");
			currentDateSaved=arr[0];
			numberOfAdsSeenToday=Integer.parseInt(arr[1]);
			checkAndResetDailyLimit();
		}
		return numberOfAdsSeenToday;
	}
	
	public int getTimeAfterAppLaunch(){
		return timeAfterAppLaunch;
	}
	public String getTriggerLocation(){
		return currentTriggerLocation;
	}

	/** Reads whether fyber video ads are enabled */
	public void intializeFyberParameters(){
		try{
			GameParameter fyberEnabledParam = AssetHelper.getGameParameter(GameParameter.GameParam.FYBER_VIDEO_ADS_ENABLED.getKey());
			if(fyberEnabledParam==null)
				fyberEnabledParam=new GameParameter("id","true");
			if(fyberEnabledParam!=null && fyberEnabledParam.value.equalsIgnoreCase("true")){
				showFyberVideoAds=true;
			}
		}catch(Exception e){
			if(Config.DEBUG)
				e.printStackTrace();
		}
	}
	/** Store the static parameter*/
	public void intializeStaticParameter(){
		if(Config.DEBUG)
			EventLogger.FYBER_SDK.debug("inititlializing static parameters");
		eventsSet.clear();
		numberOfAdsInSession=0;
		GameParameter eventList = AssetHelper.getGameParameter(GameParameter.GameParam.FYBER_VIDEO_ADS_EVENTS_LIST.getKey());
		// With no parameter, only the "hud_icon" trigger is allowed. Entries are not trimmed, so
		// "a, b" stores " b", which will not match "b".
		if(eventList==null)
			eventList=new GameParameter("id","hud_icon");
		if(eventList!=null){
			EventLogger.FYBER_SDK.debug("events: "+eventList.value);
			String[] arr=eventList.value.split(",");
			for(int i=0;i<arr.length;i++) {
				eventsSet.add(arr[i]);
				EventLogger.FYBER_SDK.debug("event added: "+arr[i]);
			}
		}
		GameParameter controlParams=AssetHelper.getGameParameter(GameParameter.GameParam.FYBER_VIDEO_AD_CONTROL_PARAMS.getKey());
		// Example with the default "2,30,30,30,10": 2 ads per session, 30 per day, a 30000 ms gap,
		// timeAfterAppLaunch 30, and a 10000 ms timeout. Fewer than five fields or a non-number
		// throws here, and nothing in this method catches it.
		if(controlParams==null)
			controlParams=new GameParameter("id","2,30,30,30,10");
		if(controlParams!=null){
			String[] paramArray=controlParams.value.split(",");
			adsPerSessionLimit=Integer.parseInt(paramArray[0]);
			dailyAdsLimit=Integer.parseInt(paramArray[1]);
			minDelayBetweenConsecutiveAds=Integer.parseInt(paramArray[2])*1000;//milli seconds
			timeAfterAppLaunch=Integer.parseInt(paramArray[3]);
			adRequestTimeOut=Integer.parseInt(paramArray[4])*1000; // milli seconds
		}
	}
	public boolean isActivated() {
		return isFyberVideoAdsActive;
	}
	public boolean isAdAvailable(){
		return isAdAvailable;
	}
	/**
	 * Eligibility covers only the user checks and the enabled flag, not the session or daily
	 * counts.
	 */
	public boolean isEligibleForFyberVideoAds() {
		return isValidUser && showFyberVideoAds;
	}
    /**
     * Set after logging, so each shown event reports the gap since the previous shown event.
     */
    long lastAdsShownEventLog = 0;
	/**
	 * Besides logging, this marks an ad as held.
	 */
	public void logAdsShownBIEvent(String triggerlocation, String actionTaken){
		isAdAvailable=true;
		UserPreference preference = KiwiGame.deviceApp.getPreference();
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("user_id", User.getUserId());
		eventParams.put("game_id", Config.GAME_ID);
		eventParams.put("video_ad_id", currentVideoId);
		eventParams.put("triggerlocation", triggerlocation);
		eventParams.put("session_impression_count", numberOfAdsInSession + "");
		eventParams.put("daily_impression_count", numberOfAdsSeenToday + "");
		eventParams.put("actiontaken", actionTaken);
		eventParams.put("level", User.getLevel(DbResource.Resource.XP)+"");
		eventParams.put("content_avail", "Y");
		eventParams.put("provider", PROVIDER);
		if(KiwiGame.gameStage == null){
			eventParams.put("time_since_launch", "-1");
		}else{
		eventParams.put("time_since_launch", KiwiGame.gameStage.timeSinceAppStart+"");
		}
		if(numberOfAdsInSession > 1){
			eventParams.put("time_after_lastads",  (Utility.getCurrentEpochTime() - lastAdsShownEventLog) +"");
		}else{
			eventParams.put("time_after_lastads", "0");
		}
		EventManager.logEvent(ServerConfig.EVENTS_SERVER_URL, preference, BI_EVENT_TAG, eventParams);
		lastAdsShownEventLog = Utility.getCurrentEpochTime();
	}
	/**
	 * Logs a minimal event with no trigger, counts or video id.
	 */
	public void logBIEventHudIconClick(String actionTaken){
		UserPreference preference = KiwiGame.deviceApp.getPreference();
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("user_id", User.getUserId());
		eventParams.put("game_id", Config.GAME_ID);
		eventParams.put("actiontaken", actionTaken);
		eventParams.put("level", User.getLevel(DbResource.Resource.XP)+"");
		eventParams.put("provider", PROVIDER);
		EventManager.logEvent(ServerConfig.EVENTS_SERVER_URL, preference, BI_EVENT_TAG, eventParams);
	}
	/**
	 * Log content not available event.
	 */
	public void logContentNotAvailableEvent(String triggerLocation) {
		// Marks no ad as held, so the next requestVideoAdFromFyber can get past its first check.
		isAdAvailable=false;
		UserPreference preference = KiwiGame.deviceApp.getPreference();
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("user_id", User.getUserId());
		eventParams.put("game_id", Config.GAME_ID);
		eventParams.put("triggerlocation", triggerLocation);
		eventParams.put("session_impression_count", numberOfAdsInSession + "");
		eventParams.put("daily_impression_count", numberOfAdsSeenToday + "");
		eventParams.put("payer_flag", preference.getString("kiwi_payer_flag_007"));

		eventParams.put("level", User.getLevel((DbResource.Resource.XP))+"");
		eventParams.put("content_avail", "N");
		eventParams.put("provider", PROVIDER);
		EventManager.logEvent(ServerConfig.EVENTS_SERVER_URL, preference, BI_EVENT_TAG, eventParams);
	}
	public void onAdsShown(){
		numberOfAdsInSession++;
		// The reset runs before the increment, so the first ad of a new day counts as 1 rather
		// than adding to yesterday's total. This method does not update lastAdshownAt;
		// setLastAdshownAt does that.
		checkAndResetDailyLimit();
		numberOfAdsSeenToday++;
		saveAdsSeenPerDayInPref();
		if(Config.DEBUG)
			EventLogger.FYBER_SDK.debug("Number of ads shown incremented Current value:"+numberOfAdsInSession);
	}
	
	public void requestVideoAdFromFyber(String triggerLocation){
		requestVideoAdFromFyber(triggerLocation, false);
		}
	public void requestVideoAdFromFyber(String triggerLocation, boolean isUserInitiated){
		if(Config.DEBUG)
			EventLogger.FYBER_SDK.debug("Ad Available:"+isAdAvailable+",IsUserInitiated"+isUserInitiated);
		if(!isAdAvailable){
			if(Config.DEBUG)
				EventLogger.FYBER_SDK.debug("Pending Ad Request:"+pendingEventResponse);
			// Example: with a 10000 ms timeout and the last request 12000 ms ago, the pending flag
			// is cleared and a new request may go out.
			if((Utility.getCurrentEpochTimeMillisOnServer()-lastAdRequestedAt)>adRequestTimeOut){
				pendingEventResponse=false;
				if(Config.DEBUG)
					EventLogger.FYBER_SDK.debug("Ad Request Timed out:"+adRequestTimeOut);
			}
			if(!pendingEventResponse){
				if(Config.DEBUG)
					EventLogger.FYBER_SDK.debug("Trying sending ad request to fyber: Show Ads"+showFyberVideoAds+" Valid User:"+isValidUser);
				if(showFyberVideoAds && isValidUser){
				if(Config.DEBUG)
					EventLogger.FYBER_SDK.debug("Checking session limit Per Session Limit:"+adsPerSessionLimit+" Number of Ads seen in Current Session:"+numberOfAdsInSession);
					// The checks run in this order: session limit, daily limit, minimum gap since
					// the last shown ad, then the listed trigger.
					if(numberOfAdsInSession<adsPerSessionLimit){
						// The count is reset first, so yesterday's total cannot block today's
						// requests.
						checkAndResetDailyLimit();
				        if(Config.DEBUG)
						EventLogger.FYBER_SDK.debug("Checking Daily Limit Daily Limit:"+dailyAdsLimit+" Current Daily Count"+numberOfAdsSeenToday);
						if(numberOfAdsSeenToday<dailyAdsLimit){
							if(Config.DEBUG)
								EventLogger.FYBER_SDK.debug("Checking min delay between consecutive events LastShownAt:"+lastAdshownAt+" Current Time:"+Utility.getCurrentEpochTimeMillisOnServer()+" Diff:"+(Utility.getCurrentEpochTimeMillisOnServer()-lastAdshownAt));
							if(Utility.getCurrentEpochTimeMillisOnServer()-lastAdshownAt>minDelayBetweenConsecutiveAds){
								
								if(Config.DEBUG)
									EventLogger.FYBER_SDK.debug("eventsSet: "+eventsSet.toString()+" ad request source: "+triggerLocation);
								if(eventsSet.contains(triggerLocation)) {
									if(!isAdAvailable){
									currentTriggerLocation = triggerLocation;
									EventLogger.FYBER_SDK.debug("requesting for ad from fyber sdk");
									// A fresh id is made before the request so later events carry
									// it. The pending flag and the request time are left to
									// callers through their setters.
									setNewVideoId();
									KiwiGame.deviceApp.requestVideoAdFromFyber();
									EventLogger.FYBER_SDK.debug("request complete for ad from fyber");
									}
								}
							}
						}
						
					}
				}
			}
		}
	}
	/**
	 * Saves the value as "day|count", the form getNumberOfAdsShownInLastOneDay parses, both in
	 * local preferences and on the server under the same key.
	 */
	public void saveAdsSeenPerDayInPref() {
		String jsonString = currentDateSaved + "|" + numberOfAdsSeenToday;
		KiwiGame.deviceApp.getPreference().put(DAILY_EVENT_LIMIT_KEY, jsonString);
		//saving value to server
		ServerApi.addUserPreferencesOnServer(DAILY_EVENT_LIMIT_KEY, jsonString, true);
	}
	public void setActivated(boolean fyberVideoAdsActive) {
		isFyberVideoAdsActive = fyberVideoAdsActive;
	}
	public void setAdAvailable(boolean isAdAvailable){
		this.isAdAvailable=isAdAvailable;
	}
	
	public void setLastAdRequestAt(long lastAdRequestedAt){
		this.lastAdRequestedAt=lastAdRequestedAt;
	}
	public void setLastAdshownAt(long lastAdshownAt){
		this.lastAdshownAt=lastAdshownAt;
	}
	
	public void setNewVideoId() {
		// The id is the user id, "_" and the server epoch time, stored in the static field that
		// every instance shares.
		currentVideoId = User.getUserId() + "_" + Utility.getCurrentEpochTimeOnServer();
	}
	public void setPendingEventResponse(boolean pendingEventResponse){
		this.pendingEventResponse=pendingEventResponse;
	}
	/**
	 * Plays the ad without checking isAdAvailable or the limits; callers are expected to have
	 * checked them.
	 */
	public void showVideoAd() {
		if(Config.DEBUG)
			EventLogger.FYBER_SDK.debug("Ad available playing ad");
		KiwiGame.deviceApp.showVideoAdReceivedFromFyber();
		return;
	}
	/* User Validation and Checks */
	public void validateUser(){
		if(Config.DEBUG)
			EventLogger.FYBER_SDK.debug("validating User: showFyberAds: " + showFyberVideoAds);	
		if(showFyberVideoAds){
			isValidUser = false;
			GameParameter fyberAdEnableLevel = AssetHelper.getGameParameter(GameParameter.GameParam.FYBER_VIDEO_ADS_ENABLE_AT_LEVEL.getKey());
			if(fyberAdEnableLevel==null)
				fyberAdEnableLevel=new GameParameter("id","2");
			if(fyberAdEnableLevel!=null){
				int enableLevel=Integer.parseInt(fyberAdEnableLevel.value);
				if(User.getLevel(DbResource.Resource.XP)>=enableLevel){
					isValidUser=true;
				}
			}
			if(isValidUser){
				if(Config.DEBUG)
					EventLogger.FYBER_SDK.debug("Validated for Level");
				isValidUser = false;
				GameParameter fyberEnableInAppPayer=AssetHelper.getGameParameter(GameParameter.GameParam.FYBER_VIDEO_ADS_ENABLE_FOR_INAPP_PAYER.getKey());
				if(fyberEnableInAppPayer==null)
					fyberEnableInAppPayer=new GameParameter("id","true");
				if(fyberEnableInAppPayer!=null){
					if(Boolean.parseBoolean(fyberEnableInAppPayer.value)){
						isValidUser=true;
					}else{
						if(!User.isInAppPayer()){
							isValidUser=true;
						}else{
							isValidUser=false;
						}
					}
				}
				if(isValidUser){
					if(Config.DEBUG)
						EventLogger.FYBER_SDK.debug("Validated for Inapp payer");
					// The guard keeps the trigger list and limits from being reloaded, and the
					// session count from being reset, on later validations. A user who fails at
					// construction gets them loaded on the first later call that passes.
					if (isValidUser && !staticParameterIntialized) {
						intializeStaticParameter();
						staticParameterIntialized = true;
						getNumberOfAdsShownInLastOneDay();
					}
				}
			}
		}
	}
}
