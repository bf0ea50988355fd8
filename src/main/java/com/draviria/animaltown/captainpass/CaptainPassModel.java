/*
 * Tracks a purchasable pass that grants an upfront reward on purchase and a repeating reward each
 * period until it expires, in a day mode or a minute mode chosen by a game parameter. The pass
 * record lives in the static captainPassFeatureDataMap as one '#'-joined string of verification
 * status, expiry, time zone, order id and metadata id, while the last claimed reward is kept in a
 * user preference as streak count and date. populateCaptainPassData fills the map and calls check,
 * which sets the mode and derives captainPassStatus; purchase, verification and expiry callbacks
 * rewrite the map, the preferences and their server copies and update the HUD icon. Several static
 * helpers branch on cpMode, so check must have run before them.
 */
package com.draviria.animaltown.captainpass;

import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureMetaData;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserFeatureMetaData;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.popup.ScheduledPopup;
import com.draviria.core.utility.Utility;
import com.draviria.events.EventManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CaptainPassModel {
	Plan captainPassPlan;
	/**
	 * Status codes returned by setCaptainPassStatus and held in captainPassStatus; the HUD icon is
	 * only shown for CAPTAIN_PASS_REWARDS_CLAIM.
	 */
	public static final int CAPTAIN_PASS_ON_SALE = 1;
	public static final int CAPTAIN_PASS_REWARDS_CLAIM = 2;
	public static final int CAPTAIN_PASS_HIDE = 3;
	private String milestones;
	/**
	 * Set only by setMode; stays null until check runs and again after disposeOnFinish, and a null
	 * mode takes the non-minute branch in getBoughtDate, getDayNum and getValueString but the day
	 * branch in updateRewardedDate and rewardAgain.
	 */
	static CaptainPassMode cpMode;
	
	public static final String CAPTAIN_PASS_PLAN_PREFIX = "captain_pass";
	public static final String CAPTAIN_PASS_FEATURE_NAME = "captainpass";
	public static final String CAPTAIN_PASS_REWARDED_DATE = "captain_pass_rewarded_time";
	public static final String CAPTAIN_PASS_POPUP_SHOWN_PREF = "captain_pass_popup_shown";
	/**
	 * Starts hidden so no HUD icon shows before check computes a real status.
	 */
	public static int captainPassStatus = CAPTAIN_PASS_HIDE;
	public static HashMap<String, UserFeatureMetaData> captainPassFeatureDataMap;
	
	/**
	 * Both rewards are "resourceId:count" strings filled by initializeFeatureMetaData; being
	 * static, they outlive the instance that loaded them.
	 */
	private static String upfrontReward;
	private static String dailyReward;
	private String benefit;
	/**
	 * Metadata id appended as the fifth field of a new pass record; purchasePass sets it before
	 * the purchase callback reaches getValueString.
	 */
	public static int PURCHASED_TICKET_META_DATA = -1;
	static String delimiter = "#";
	static String dateFormat = "MM-dd-yyyy HH:mm:ss";
	/**
	 * Splitting with limit 5 yields at most five fields, so any extra '#' stays inside the fifth
	 * field.
	 */
	static int delimitLimit = 5;
	
	private enum CaptainPassMode {
		CAPTAIN_PASS_MINUTE_MODE,
		CAPTAIN_PASS_DAY_MODE
	}
	
	public static enum CaptainPassStatus {
		/**
		 * The numeric value is the first field of the stored record: 0 means verified, 1 means a
		 * server verification is still needed.
		 */
		VERIFIED_REWARED(0), 
		NOT_VERIFIED_REWARDED(1);
		private int enumVal;
		
		CaptainPassStatus (int enumVal) {
			this.enumVal = enumVal;
		}
		
		public int getNumVal () {
			return this.enumVal;
		}
		
	}
	
	public CaptainPassModel(boolean isBoughtFresh) {
		// Plans load first; the metadata step needs the pass record already in
		// captainPassFeatureDataMap unless isBoughtFresh is true.
		initializePlans();
		initializeFeatureMetaData(isBoughtFresh);
	}
	
	public String getRewardDisplaySingular(){
		String[] rv = upfrontReward.split(":");
		return AssetHelper.getDbResource(rv[0]).getName().toUpperCase();
	}
	
	/**
	 * Builds "count name" plus a plural "s", e.g. "gold:50" gives "50 " followed by the resource
	 * name and "s".
	 */
	public String getRewardStr(boolean getUpfrontReward){
		String reward = "";
		if (getUpfrontReward) {
			String[] rv = upfrontReward.split(":");
			int number = Integer.parseInt(rv[1]); 
			String resourceId = rv[0];
			reward = number + " " +  AssetHelper.getDbResource(resourceId).getName() + "s";
		}
		else {
			String[] dr = dailyReward.split(":");
			int number = Integer.parseInt(dr[1]); 
			String resourceId = dr[0];
			reward = number + " " +  AssetHelper.getDbResource(resourceId).getName() + "s";
		}
		return reward;
	}
	
	/**
	 * Adds the minutes to the server-time clock and formats the result in the given zone, e.g.
	 * frequency 30 and gap 10 give an expiry 300 minutes from now.
	 */
	public static String getExpiryDateAfterMinutes(String timeZoneId, int minutes) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		Calendar cal = new GregorianCalendar();
		cal.setTime(getCurrentDate());

		cal.add(Calendar.MINUTE, minutes);
		return sdf.format(cal.getTime());
	}
	
	/**
	 * With days = frequency - 1 = 29, a pass bought on day D expires at 23:59:59 of day D+29, so
	 * the purchase day counts as the first of 30.
	 */
	public static String getExpiryDateAfterDays(String timeZoneId, int days) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		Calendar cal = new GregorianCalendar();
		cal.setTime(getCurrentDate());
		cal.add(Calendar.DAY_OF_MONTH, days);
		//to exclude the time value, set it to end of the day
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		return sdf.format(cal.getTime());
	}
	
	/**
	 * Returns null when the string does not match MM-dd-yyyy HH:mm:ss, so callers that compare or
	 * setTime on the result fail on a malformed value.
	 */
	public static Date getDateFromString(String timeZoneId, String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String getCurrentDateString(String timeZoneId) {
		Date date = getCurrentDate();
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return sdf.format(date);
	}
	
	
	public static String getStringFromDate(String timeZoneId, Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return sdf.format(date);
	}
	
	/**
	 * This default zone is what getValueString stores as the third field of a new record.
	 */
	public static String getTimeZone() {
		TimeZone tz = new GregorianCalendar().getTimeZone();
		return tz.getID();
	}
	
	private static Date getCurrentDate(){
		// Uses the server's epoch seconds, so device clock changes do not move expiry or reward
		// checks.
		Date date = new Date(Utility.getMainGame().getCurrentEpochTimeOnServer()*1000L);
		return date;
	}
	
	/**
	 * If several feature entries share the pass type, the last one in User.userFeatureMetaDatas
	 * wins; the map is rebuilt from scratch each call.
	 */
	public static void populateCaptainPassData(){
		captainPassFeatureDataMap = new HashMap<String, UserFeatureMetaData>();
		for (int i = 0; i < User.userFeatureMetaDatas.length; i++) {
			if (User.userFeatureMetaDatas[i].getFeatureType().equals(CAPTAIN_PASS_FEATURE_NAME)) {
				captainPassFeatureDataMap.put(CAPTAIN_PASS_FEATURE_NAME, User.userFeatureMetaDatas[i]);
			}
		}
		// Runs check so the mode, status and HUD icon match the freshly loaded record.
		CaptainPassModel.check();
	}
	
	/**
	 * Reverses the expiry arithmetic used at purchase to recover the start of the pass.
	 */
	public static Date getBoughtDate(String timeZone, String dateStr) {
		
		if (cpMode == CaptainPassMode.CAPTAIN_PASS_DAY_MODE) {
			Date expiry = getDateFromString(timeZone, dateStr);
			Calendar bought = new GregorianCalendar();
			bought.setTime(expiry);
			// Day mode with frequency 30: expiry D+29 23:59:59 minus 29 days, then set to
			// 00:00:00, gives midnight of purchase day D.
			bought.add(Calendar.DAY_OF_MONTH, -(GameParameter.captainPassFrequency - 1));
			bought.set(Calendar.HOUR_OF_DAY, 0);
			bought.set(Calendar.MINUTE, 0);
			bought.set(Calendar.SECOND, 0);
			return bought.getTime();
		}
		else {
			Date expiry = getDateFromString(timeZone, dateStr);
			Calendar bought = new GregorianCalendar();
			bought.setTime(expiry);
			// Minute mode with frequency 30 and gap 10: expiry minus 300 minutes gives the exact
			// purchase time.
			bought.add(Calendar.MINUTE, - GameParameter.captainPassFrequency * GameParameter.captainPassRewardGap);
			return bought.getTime();
		}
	}
	
	public static long getExpiryOfPassEpochTime(){
		// Reads the expiry (field 1) in its stored zone (field 2) and returns epoch seconds; needs
		// a pass record in the map.
		String[] valueArr = captainPassFeatureDataMap.get(CAPTAIN_PASS_FEATURE_NAME).getValue().split(delimiter, delimitLimit);
		String dateStr = valueArr[1];
		String timezone = valueArr[2];
		Calendar cal = new GregorianCalendar();
		cal.setTime(getDateFromString(timezone, dateStr));
		return cal.getTimeInMillis()/1000;
	}

	public static void removeRewardPopupIfVisible() {
		PopUp rewardPopUp = (PopUp)(PopupGroup.getInstance().findPopUp(WidgetId.MG_CAPTAIN_PASS_REWARD_POPUP));
		if(rewardPopUp!=null){
			rewardPopUp.stash(true);
		}
	}

	/**
	 * Only plans whose name begins with the pass prefix are handled; the upfront reward is taken
	 * back and the pass cleared, with the server told.
	 */
	public static void checkOnPlanPurchaseVerificationFailed(Plan plan, String purchaseData) {
		if(plan.name.startsWith(CAPTAIN_PASS_PLAN_PREFIX)){
			revertResources();
			onPassExpiryOrFailedVerification(true);
		}
	}
	
	/**
	 * The preference holds "count#date", so "4#..." gives 5; with no claim yet the streak is 1.
	 */
	static public int getCurrentStreak() {
		int count = 1;
		if (!"".equals(User.getUserPreferences().getString(CAPTAIN_PASS_REWARDED_DATE, ""))) {
			count = Integer.parseInt(User.getUserPreferences().getString(CAPTAIN_PASS_REWARDED_DATE).split(delimiter)[0]) + 1;
		}
		return count;
	}
	
	/**
	 * Records a claim: the stored count is bumped by one and paired with the claim date, then the
	 * HUD icon is removed since status becomes hidden.
	 */
	static public void updateRewardedDate(long dayNum) {
		captainPassStatus = CaptainPassModel.CAPTAIN_PASS_HIDE;
		String[] valueArr = captainPassFeatureDataMap.get(CAPTAIN_PASS_FEATURE_NAME).getValue().split(delimiter, delimitLimit);
		String timezone = valueArr[2];
		String dateStr = valueArr[1];
		
		String dateNowStr = getCurrentDateString(timezone);
		int count = 1;
		if (!"".equals(User.getUserPreferences().getString(CAPTAIN_PASS_REWARDED_DATE, ""))) {
			count = Integer.parseInt(User.getUserPreferences().getString(CAPTAIN_PASS_REWARDED_DATE).split(delimiter)[0]) + 1;
		}
		
		String dateStrPreference = "";
		if (cpMode == CaptainPassMode.CAPTAIN_PASS_MINUTE_MODE) {
			Date bought = getBoughtDate(timezone, dateStr);
			// In minute mode the stored date is the scheduled start of period dayNum, not the
			// current time; e.g. dayNum 3 and gap 10 give purchase time plus 20 minutes, so late
			// claims do not push later periods back.
			Date newRewardDate = new Date(bought.getTime() + (dayNum - 1) * GameParameter.captainPassRewardGap * 60 * 1000);
			dateStrPreference = count + delimiter +  getStringFromDate(timezone, newRewardDate); 
		}
		else {
			// In day mode only the calendar day matters, so the current time is enough.
			dateStrPreference = count + delimiter +  dateNowStr; 
		}
		User.getUserPreferences().put(CAPTAIN_PASS_REWARDED_DATE, dateStrPreference);
		// The preference is written locally and on the server so the streak survives reinstall or
		// another device.
		ServerApi.addUserPreferencesOnServer(CAPTAIN_PASS_REWARDED_DATE, dateStrPreference, true);
		KiwiGame.uiStage.removeFromHudIcons(WidgetId.CAPTAIN_PASS_HUD_ICON);
	}
	
	private static void setMode() {
		// Any value other than "minute_mode" selects day mode.
		if (GameParameter.captainPassMode.equals("minute_mode")) {
			cpMode = CaptainPassMode.CAPTAIN_PASS_MINUTE_MODE;
		}
		else {
			cpMode = CaptainPassMode.CAPTAIN_PASS_DAY_MODE;
		}
		
	}
	
	private void initializeFeatureMetaData(boolean isBoughtFresh){
		int metaId = -1;
		if(isBoughtFresh)
			metaId = Integer.parseInt(SaleSystem.FeatureClass.captain_pass.getExtraInfo2());
		else {
			String valueStr = CaptainPassModel.captainPassFeatureDataMap.get(CAPTAIN_PASS_FEATURE_NAME).getValue();
			String[] valueArr = valueStr.split(delimiter, delimitLimit);
			if(valueArr.length == 5) {
				metaId = Integer.parseInt(valueArr[4]);
			} else {
				// Records with fewer than five fields predate the metadata id and fall back to id
				// 1.
				metaId = 1;
			}
		}
		FeatureMetaData metaData = (FeatureMetaData) AssetHelper.getFeatureMetaData(CAPTAIN_PASS_FEATURE_NAME, metaId).get(0);
		String values = metaData.value;
		// Metadata value is "upfront|daily|benefit|milestones"; the split uses an escaped pipe
		// because split takes a regex.
		String[] valuesArr = values.split("\\|");
		upfrontReward = valuesArr[0];
		dailyReward = valuesArr[1];
		benefit = valuesArr[2];
		milestones = valuesArr[3];
	}
	
	public String getBenefit(){
		return benefit;
	}
	
	private void initializePlans(){
		List<Plan> plans = AssetHelper.getPlansWithName(SaleSystem.FeatureClass.captain_pass.getExtraInfo());
		if(plans == null || plans.size() == 0){
			// Without a matching plan captainPassPlan stays null, and the cost and purchase
			// methods then dereference null.
			Log.d("Captain Pass", "Captain Pass plan not entered correctly");
		} else {
			captainPassPlan = plans.get(0);
		}
	}
	
	public String getActualCostOfPlan() {
		return captainPassPlan.getFormattedDiscountCost();
	}
	
	public TextureAssetImage getRewardImage() {
		// The image is chosen by substring of the resource id; any id matching neither "axe" nor
		// "gold" also gets the axe image.
		String resource = upfrontReward.split(":")[0];
		DbResource rewardResource = AssetHelper.getDbResource(resource);
		if(rewardResource.getId().contains("axe"))
			return new TextureAssetImage(UiAsset.PIONEER_PASS_AXE);
		else if(rewardResource.getId().contains("gold"))
			return new TextureAssetImage(UiAsset.PIONEER_PASS_GOLD);
		return new TextureAssetImage(UiAsset.PIONEER_PASS_AXE);
	}
	
	/*
	 * Recomputes the pass status and, if rewards can be claimed,
	 * re-adds the HUD icon.
	 * */
	public static void check() {
		// The mode is set first because setCaptainPassStatus and rewardAgain branch on cpMode.
		setMode();
		captainPassStatus = setCaptainPassStatus();
		if(captainPassStatus == CAPTAIN_PASS_REWARDS_CLAIM){
			// Removing before adding keeps at most one pass icon on the HUD when check runs
			// repeatedly.
			KiwiGame.uiStage.removeFromHudIcons(WidgetId.CAPTAIN_PASS_HUD_ICON);
			KiwiGame.uiStage.initializeHudInUIThread(CaptainPassHudIcon.class, new Class[]{Integer.class}, new Object[]{captainPassStatus});
		}
	}
	

	public static long getDayNum() {
		// Returns -1 when no pass is held; otherwise a 1-based period index counted from the
		// purchase start.
		if(captainPassFeatureDataMap.get(CaptainPassModel.CAPTAIN_PASS_FEATURE_NAME) == null)
			return -1l;
		String valueStr = captainPassFeatureDataMap.get(CAPTAIN_PASS_FEATURE_NAME).getValue();
		String[] valueArr = valueStr.split(delimiter, delimitLimit);
		String expiry = valueArr[1];
		String timezone = valueArr[2];
		Date dateNow = getCurrentDate();
		long diffDays = 0;
		if (cpMode == CaptainPassMode.CAPTAIN_PASS_DAY_MODE) {
			Date bought = getBoughtDate(timezone, expiry);
			// Integer division floors to whole days; 36 hours after the purchase midnight gives 1,
			// so the result is 2.
			diffDays = (dateNow.getTime()-bought.getTime())/(24*3600*1000); 
		}
		else {
			Date bought = getBoughtDate(timezone, expiry);
			long diffMins = (dateNow.getTime()-bought.getTime())/(60*1000); 
			// Minute mode counts whole gaps: 25 minutes after purchase with gap 10 gives 2, so the
			// result is 3.
			diffDays = diffMins / GameParameter.captainPassRewardGap;
		}
		return diffDays + 1;
	}

	/**
	 * Grants the upfront or the daily reward to the user.
	 */
	public static void giveRewards(boolean isUpfrontReward) {
		String[] rv;
		if (isUpfrontReward) {
			 rv = upfrontReward.split(":");
		}
		else {
			 rv = dailyReward.split(":");
		}
		IGameItem gameItem = AssetHelper.getIGameItem(rv[0]);
		Map<DbResource.Resource, Integer> deltas = User.getNewResourceDifferenceMap();
		// The reward resource id must map to a DbResource, since the game item is cast to one to
		// pick the resource key.
		deltas.put(((DbResource) gameItem).getResource(), Integer.parseInt(rv[1]));
		User.updateResourceCount(deltas);
		Map<String,String> additionalParams = new HashMap<String,String>();
		additionalParams.put("minigame_id", "captain_pass");
		additionalParams.put("category", "monthly_card");
		// The current period index is sent with the transaction, e.g. 3 on the third reward.
		additionalParams.put("total_rounds", "" + getDayNum());
		User.addResourceCountFromTransaction(deltas, additionalParams);
	}
	
	public static void removeThisPopup() {
		PopUp captainPassPopup = (PopUp)(PopupGroup.getInstance().findPopUp(WidgetId.MG_CAPTAIN_PASS_POPUP));
		if (captainPassPopup != null) {
			// The close payload is set before stashing so listeners see the popup closed by a
			// purchase.
			captainPassPopup.setEventPayloadOnClose("purchase");
			captainPassPopup.stash(true);
		}
	}
	
	private static int setCaptainPassStatus() {
		/*
		 * 1 -- pass on sale
		 * 2 -- pass has rewards ready to be claimed
		 * 3 -- hide the HUD
		 * */
		if (captainPassFeatureDataMap.size() == 0)
			return CAPTAIN_PASS_ON_SALE;
		if (captainPassFeatureDataMap.get(CAPTAIN_PASS_FEATURE_NAME)  != null) {
			String valueStr = captainPassFeatureDataMap.get(CAPTAIN_PASS_FEATURE_NAME).getValue();
			String[] valueArr = valueStr.split(delimiter, delimitLimit);
			String statusStr = valueArr[0];
			String expiry = valueArr[1];
			String timezone = valueArr[2];
			String orderId = valueArr[3];
			Date dateNow = getCurrentDate();
			int status = Integer.parseInt(statusStr);
			
			
			// Unverified records re-request verification on every check; the reply reaches
			// planVerificationResponse through CaptainPassNotifier, so status here is computed
			// before the result is known.
			if (status != CaptainPassStatus.VERIFIED_REWARED.getNumVal()) {
				//verify again
				HashMap<String, String> keyValueForServer = new HashMap<String, String>();
				ServerApi.verifyCaptainPass (orderId, ServerAction.VERIFY_CAPTAIN_PASS,
						CaptainPassNotifier.getInstance(), keyValueForServer, true);
			}
		
			// An expired pass is cleared and the server notified before any reward check, so no
			// reward is offered after expiry.
			if (dateNow.after(getDateFromString(timezone, expiry))) {
				onPassExpiryOrFailedVerification(true);
				return CAPTAIN_PASS_ON_SALE;
			}
			
			//checkif today is reward day
			String rewardedDate = User.getUserPreferences().getString(CAPTAIN_PASS_REWARDED_DATE, "");
			// No claim recorded yet means the first periodic reward is due.
			if("".equals(rewardedDate))
				return CAPTAIN_PASS_REWARDS_CLAIM;
			String[] preferenceArr = rewardedDate.split(delimiter);
			// The second field of the "count#date" preference is parsed in the pass's own zone.
			Date nextRewardDate = getDateFromString(timezone, preferenceArr[1]);
			if(rewardAgain(dateNow,nextRewardDate))
				return CAPTAIN_PASS_REWARDS_CLAIM;
			else
				return CAPTAIN_PASS_HIDE;
		}
		else {
			return CAPTAIN_PASS_ON_SALE;
		}
	}

	/**
	 * Clears local state, the rewarded-date preference on device and server, the HUD icon and any
	 * open reward popup; notifyServer only controls the expiry call.
	 */
	public static void onPassExpiryOrFailedVerification(boolean notifyServer) {
		HashMap<String, String> keyValueForServer = new HashMap<String, String>();
		if (notifyServer)
			ServerApi.expireCaptainPass (ServerAction.EXPIRE_CAPTAIN_PASS, null,
					keyValueForServer, true);
		
		captainPassFeatureDataMap.remove(CAPTAIN_PASS_FEATURE_NAME);
		KiwiGame.uiStage.removeFromHudIcons(WidgetId.CAPTAIN_PASS_HUD_ICON);
		User.getUserPreferences().put(CAPTAIN_PASS_REWARDED_DATE, "");
		ServerApi.addUserPreferencesOnServer(CAPTAIN_PASS_REWARDED_DATE, "", true);
		removeRewardPopupIfVisible();
	}
	
	public static boolean rewardAgain(Date now, Date nextRewardDate) {
		if (cpMode == CaptainPassMode.CAPTAIN_PASS_MINUTE_MODE) {
			// Minute mode needs strictly more than one gap since the stored period start, e.g. gap
			// 10 and 11 minutes elapsed gives true, exactly 10 gives false.
			if (now.getTime() - nextRewardDate.getTime() > GameParameter.captainPassRewardGap * 60 * 1000)
				return true;
			return false;
		}
		else {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
			
			try {
				// Day mode strips the time by formatting and reparsing as a date in the default
				// zone, so a reward is due once the calendar day is later than the last claim's
				// day.
				if (sdf.parse(sdf.format(now)).after(sdf.parse(sdf.format(nextRewardDate))))
					return true;
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Produces "status#expiry#zone#orderId#metaId"; day mode subtracts one from the frequency
	 * because the purchase day is the first day.
	 */
	public static String getValueString(String orderId, CaptainPassStatus status) {
		String timezone = getTimeZone();
		String newExpiry;
		if (cpMode == CaptainPassMode.CAPTAIN_PASS_DAY_MODE)
			newExpiry = getExpiryDateAfterDays(timezone, GameParameter.captainPassFrequency - 1);
		else
			newExpiry = getExpiryDateAfterMinutes(timezone, GameParameter.captainPassFrequency * GameParameter.captainPassRewardGap);
		
		String valueStr = status.getNumVal() + delimiter +  newExpiry + delimiter + timezone + delimiter + orderId + delimiter + PURCHASED_TICKET_META_DATA;
		return valueStr;
		
	}
	
	public static void updateStatus(UserFeatureMetaData captainPassData, CaptainPassStatus status){
		String valueStr = captainPassData.getValue();
		// A limit of 2 splits only at the first '#', so the rest of the record is kept verbatim
		// while the status is replaced.
		String[] valueArr = valueStr.split(delimiter, 2);
		String newValueStr = status.getNumVal() + delimiter + valueArr[1];
		captainPassData.setValue(newValueStr);
	}


	/**
	 * 1 marks the stored record verified and -1 takes back the upfront reward and clears the pass
	 * without an expiry call; other values leave everything unchanged.
	 */
	public static void planVerificationResponse(String orderId, int verified) {
		if (verified == 1) {
			UserFeatureMetaData captainPassData = captainPassFeatureDataMap.get(CAPTAIN_PASS_FEATURE_NAME);
			updateStatus(captainPassData, CaptainPassStatus.VERIFIED_REWARED);
		}
		else  if (verified == -1) {
			revertResources();
			onPassExpiryOrFailedVerification(false);
		}
	}
	
	public TextureAssetImage getAnnouncerImage(long sequenceNum) {
		// The sequence picks one of three images in turn, e.g. 4 % 3 = 1 gives the second; a
		// negative sequence gives a negative remainder and falls to the final branch.
		long flag = sequenceNum % 3;
		String imageStr;
		if (flag == 0) {
			imageStr = Config.ASSET_FOLDER_QUEST_INTRO + "/carson_happy.png";
		}
		else if (flag == 1) {
			imageStr = Config.ASSET_FOLDER_QUEST_INTRO + "/gus_happy.png";
		}
		else if (flag == 2) {
			imageStr = Config.ASSET_FOLDER_QUEST_INTRO + "/rubymae_happy.png";
		}
		else {
			imageStr = Config.ASSET_FOLDER_QUEST_INTRO + "/carson_happy.png";
		}
		return new TextureAssetImage(TextureAsset.get(imageStr, false));
	}

	public static void revertResources() {
		if (captainPassFeatureDataMap.containsKey(CAPTAIN_PASS_FEATURE_NAME))
		{
			// Constructing a model loads upfrontReward into the static field from the stored
			// record's metadata id, so it must precede the split.
			if (upfrontReward == null)
				new CaptainPassModel(false);
			String[] rv = upfrontReward.split(":");
			IGameItem gameItem = AssetHelper.getIGameItem(rv[0]);
			Map<DbResource.Resource, Integer> deltas = User.getNewResourceDifferenceMap();
			// Subtracts exactly the upfront amount granted at purchase.
			deltas.put(((DbResource) gameItem).getResource(), -Integer.parseInt(rv[1]));
			User.updateResourceCount(deltas);
			Map<String,String> additionalParams = new HashMap<String,String>();
			additionalParams.put("minigame_id", "captain_pass");
			additionalParams.put("category", "monthly_card");
			additionalParams.put("total_rounds", "-404");
			
			User.addResourceCountFromTransaction(deltas, additionalParams);
		}
	}
	
	public static void checkOnPlanPurchaseSuccess(Plan plan, boolean verified, String orderId) {
		// The record is built and sent the same way in both branches; only the stored verification
		// status differs.
		if(plan.name.startsWith(CAPTAIN_PASS_PLAN_PREFIX)){
			HashMap<String, String> keyValueForServer = new HashMap<String, String>();
			if (verified) {
				UserFeatureMetaData captainPassData = new UserFeatureMetaData();
				captainPassData.setFeatureType(CAPTAIN_PASS_FEATURE_NAME);
				captainPassData.setFeatureSubType(CAPTAIN_PASS_FEATURE_NAME);
				captainPassData.setValue(getValueString(orderId, CaptainPassStatus.VERIFIED_REWARED));
				// The record must be in the map before check runs, since status is derived from
				// it.
				captainPassFeatureDataMap.put(CaptainPassModel.CAPTAIN_PASS_FEATURE_NAME, captainPassData);
				ServerApi.addCaptainPass(captainPassFeatureDataMap.get(CAPTAIN_PASS_FEATURE_NAME), ServerAction.BUY_CAPTAIN_PASS, null, keyValueForServer, true);
			}
			else {
				UserFeatureMetaData captainPassData = new UserFeatureMetaData();
				captainPassData.setFeatureType(CAPTAIN_PASS_FEATURE_NAME);
				captainPassData.setFeatureSubType(CAPTAIN_PASS_FEATURE_NAME);
				captainPassData.setValue(getValueString(orderId, CaptainPassStatus.NOT_VERIFIED_REWARDED));
				captainPassFeatureDataMap.put(CaptainPassModel.CAPTAIN_PASS_FEATURE_NAME, captainPassData);
				ServerApi.addCaptainPass(captainPassFeatureDataMap.get(CAPTAIN_PASS_FEATURE_NAME), ServerAction.BUY_CAPTAIN_PASS, null, keyValueForServer, true);
			}
			removeThisPopup();
			// The upfront reward is granted whether or not the purchase was verified; a later
			// failed verification takes it back via revertResources.
			giveRewards(true);
			check();
		}
	}
	
	public static void showUpFrontRewardPopup() {
		ScheduledPopup schedulePopup = new ScheduledPopup() {
			public void showPopup() {
				// The popup is only built when the scheduler calls showPopup, not when it is
				// scheduled.
				PopupGroup.getInstance().addPopUp(new CaptainPassUpfrontRewardPopup("auto"));
			}
		};
		PopupGroup.getInstance().schedulePopup(schedulePopup);
	}

	public void checkAndPurchasePass(String source) {
		Map<String, String> currencyBalanceMap = new HashMap<String, String>();
		currencyBalanceMap.put(DbResource.Resource.ENERGY.getName(), String.valueOf(User.getResourceCount(DbResource.Resource.ENERGY)));
		// The begin-transaction event carries the current balances and the plan name and id so the
		// purchase can be tied to the source.
		EventManager.logBeginTransactionEvent(User.getLevel(DbResource.Resource.XP), User.getResourceCount(DbResource.Resource.GOLD),
			    User.getResourceCount(DbResource.Resource.SILVER), User.getResourceCount(DbResource.Resource.AXE), User.getResourceCount(DbResource.Resource.CHEER), 
			    User.getResourceCount(DbResource.Resource.XP), User.getResourceCount(DbResource.Resource.HAPPINESS), "", "inapp", CaptainPassModel.CAPTAIN_PASS_PLAN_PREFIX, captainPassPlan.name + "_" + captainPassPlan.id, 
			    source, currencyBalanceMap);
		purchasePass();
	}
	
	public void purchasePass(){
		captainPassPlan.getPlanItems();
		// Set before the purchase starts so getValueString can store it in the new record.
		CaptainPassModel.PURCHASED_TICKET_META_DATA = Integer.parseInt(SaleSystem.FeatureClass.captain_pass.getExtraInfo2());
		User.getNewResourceDifferenceMap();
		if(KiwiGame.appBillingManager!=null && Config.MARKET_PURCHASE_ENABLED){
			KiwiGame.appBillingManager.requestPurchase(captainPassPlan.productIdentificationNumber, JamPopup.JamPopupSource.CAPTAINPASS.getName() + ",,,");
		}
		
		if(!Config.MARKET_PURCHASE_ENABLED){
			// With market purchases disabled the plan's success callback runs at once, skipping
			// billing.
			captainPassPlan.onPlanPurchaseSuccess(true, null, null, null, null, null);
		}
	}
	
	/**
	 * On relaunch the static state is kept; otherwise it is reset to its initial values. Passing a
	 * null Boolean throws on unboxing.
	 */
	public static void disposeOnFinish(Boolean relaunch){
		if(!relaunch) {
			captainPassFeatureDataMap = null;
			captainPassStatus = CAPTAIN_PASS_HIDE;
			cpMode = null;
			upfrontReward = null;
			dailyReward = null;
			PURCHASED_TICKET_META_DATA = -1;
		}
	}
	
}
