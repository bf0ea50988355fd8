/*
 * Bridges game logic to a GameNotificationManager: it schedules pre-program sale alerts, random
 * reminder alerts, special gameplay alerts and regular gameplay alerts, and records session timing
 * when the game closes. Regular gameplay alerts are not sent at once. The five-argument
 * scheduleGamePlayNotification queues them, and the no-argument overload must be called afterwards
 * to sort the queue by event-type priority, hand each entry to the manager and empty the queue.
 * Most scheduling methods return silently when no manager was supplied. registerGameClosed reads
 * and writes session counters held in static fields of KiwiGame, which the rest of the game
 * shares.
 */
package com.draviria.animaltown.notifications;

import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserFeaturesAndSale;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.core.utility.Utility;
import com.draviria.events.EventManager;
import com.draviria.notifications.GameNotificationManager;
import com.draviria.notifications.NotificationType;
import com.draviria.util.Constants;
import com.draviria.util.UserPreference;
import com.draviria.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimalTownNotificationManager {
	
	public static int GAME_PLAY_MULTIPLIER = 1000000;	
	
	/**
	 * Title for reminder and queued gameplay alerts; pre-program alerts use the sale's own title,
	 * and special alerts take a title from the caller.
	 */
	private String notificationTitle = Config.GAME_NAME;

	private String prePrognotificationTitle = Config.PRE_PROG_NOTIFICATION_TITLE;
	
	private GameNotificationManager gameNotificationManager;
	private String TAG = AnimalTownNotificationManager.class.getName();
	/**
	 * Queue filled by the five-argument scheduleGamePlayNotification and drained by the
	 * no-argument overload; it is created empty in the constructor.
	 */
	private List<GamePlayNotification> gamePlayNotificationList = null;
	/**
	 * Icon resource id passed with every scheduled event, read at the moment each event is
	 * scheduled.
	 */
	private int notificationIcon;
	/**
	 * Fixed notification ids, each paired with the payload string to send with it.
	 */
	public static enum SpecialNotificationId
	{
		ENERGY_RECHARGE(-797,"energy_refilled");
		private int value;
		private String payload;
		SpecialNotificationId(int value,String payload)
		{
			this.value = value;
			this.payload = payload;
		}
		public int getValue()
		{
			return value;
		}
		public String getPayload()
		{
			return payload;
		}
	}
	public AnimalTownNotificationManager(GameNotificationManager gameNotificationManager, int notificationIcon) {
		this.gameNotificationManager = gameNotificationManager;
		this.notificationIcon = notificationIcon;
		this.gamePlayNotificationList = new ArrayList<GamePlayNotification>();
	}

	/**
	 * Reads the user's reminder opt-in; pre-program and reminder scheduling both do nothing when
	 * it is false.
	 */
	public boolean getReminderNotifications(UserPreference userPreference)
	{
		return userPreference.getBoolean("isReminderNotificationsOn");
	}
	
	/**
	 * Schedules one alert per upcoming sale the user has. It proceeds only with a manager,
	 * reminders switched on and a pre-program user; uniqueKey is not used here.
	 */
	public void scheduleGamePreProgNotification(int uniqueKey, UserPreference userPreference)
	{
		if(gameNotificationManager != null && getReminderNotifications(userPreference))
		{
			if (SaleSystem.isPreProgramUser() == false)
				return;
			
			long currentTimeInEpochFormat = Utility.getMainGame().getCurrentEpochTimeOnServer();
			// When the user's list exists but is empty, it is replaced by the sales SaleSystem has
			// activated, so a first run still schedules alerts; a null list stays null and ends
			// the method just below.
			if(User.userFeaturesAndSales!= null && User.userFeaturesAndSales.length == 0 && SaleSystem.activatedFeatureAndSales.size() > 0)
			{
				User.userFeaturesAndSales = new UserFeaturesAndSale[SaleSystem.activatedFeatureAndSales.size()];
				User.userFeaturesAndSales = SaleSystem.activatedFeatureAndSales.toArray(User.userFeaturesAndSales);
			}
			if(User.userFeaturesAndSales == null)
				return;
			for(UserFeaturesAndSale userFeaturesAndSale : User.userFeaturesAndSales)
			{
				long startDate = userFeaturesAndSale.getStartTime();
				// Seconds until the sale starts, narrowed to int; sales that have already started
				// give zero or less and are skipped.
				int timeTillNextSale = (int)  (startDate -currentTimeInEpochFormat);
				
				if(timeTillNextSale > 0)
				{
					FeaturesAndSale featuresAndSale = AssetHelper.getFeaturesAndSale(userFeaturesAndSale.getFeaturesAndSaleId());
				
					// Only sales with no fixed start and end times in the asset data, and with
					// notificationEnabled set to "true" in any case, get an alert.
					if(featuresAndSale != null && featuresAndSale.startTime==null && featuresAndSale.endTime==null && featuresAndSale.notificationEnabled != null && featuresAndSale.notificationEnabled.equalsIgnoreCase("true"))
					{
						if(SaleSystem.isSpecialFeatureAndSale(featuresAndSale))
						{
							List<Plan> plan = AssetHelper.getPlanByID(featuresAndSale.extraInfo, GenericDbHelper.DbType.GAME_DB);
						
							// A special sale whose first plan is not meant for payers is skipped
							// for users whose payer flag or kiwi payer flag holds anything other
							// than "0".
							if(plan.size() > 0 && plan.get(0).isForPayer==false)
							{
								String payerFlagStr = User.getUserPreferences().getString("payer_flag", "0");
								String kiwiPayerFlagStr = User.getUserPreferences().getString("kiwi_payer_flag_007", "0");
								boolean isPayer = (! payerFlagStr.equals("0"));
								boolean isKiwiPayer = (! kiwiPayerFlagStr.equals("0"));
								if(isPayer || isKiwiPayer)
									continue;
							}
						}
						// shift the alarm from the sale start by notificationDelay minutes
						int preTimeTillNextSale = timeTillNextSale + (featuresAndSale.notificationDelay *  60);						
						// Worked example for preTimeTillNextSale: a sale 7200 s away with
						// notificationDelay 30 fires after 7200 + 1800 = 9000 s.
						Log.d(TAG, "Next reminder is : " + featuresAndSale.featureName);
						Log.d(TAG, "Scheduling KiwiGame PreProg alarm " + preTimeTillNextSale);
						// The alert id is the sale id plus 1000, so sale 42 gives 1042. The sale
						// end (start plus getDeltaTime) is saved under "preProgSaleEnd" plus that
						// id before scheduling, so it can be looked up by the alert id.
						int id = userFeaturesAndSale.getFeaturesAndSaleId()+1000;
						long endTime = startDate + featuresAndSale.getDeltaTime();
						User.setPreference("preProgSaleEnd"+id, Long.toString(endTime));
						Log.d(TAG, "Notification end time id _ time "+ id +"  "+ Long.toString(endTime));
						// The sale id travels as the payload; the count limit passed is the
						// reminder maximum, which every scheduling path in this class shares.
						gameNotificationManager.scheduleEvent(id, NotificationType.GAME_PRE_PROGRAM, featuresAndSale.notificationTitle, featuresAndSale.notificationString, preTimeTillNextSale+"", userFeaturesAndSale.getFeaturesAndSaleId()+"", preTimeTillNextSale, GameParameter.gamePreProgNotificationMinTime, GameParameter.gamePreProgNotificationThrottlingVelocity, GameParameter.gamePreProgNotificationThrottlingVolume, notificationIcon, GameParameter.gameReminderNotificationMaxCount);
					}
				}
			}
			
		}
	}
		
	/**
	 * Schedules one reminder picked by AssetHelper for uniqueKey. Nothing happens without a
	 * manager, with reminders off, or when no reminder is returned.
	 */
	public void scheduleGameReminderAlarm(int uniqueKey, UserPreference userPreference)
	{
		if(gameNotificationManager != null && getReminderNotifications(userPreference))
		{
			GameReminderNotification gameReminderNotification = AssetHelper.getRandomGameReminderNotification(uniqueKey);
			if(gameReminderNotification != null)
			{
				Log.d(TAG, "Next reminder is : " + gameReminderNotification.notificationString);				
				// The delay is stored in minutes, so 120 becomes 7200 seconds. The reminder's id
				// string must parse as an int, or parseInt throws NumberFormatException.
				int time = gameReminderNotification.notificationDelay *  60;
				Log.d(TAG, "Scheduling KiwiGame reminder alarm " + time);
				gameNotificationManager.scheduleEvent(Integer.parseInt(gameReminderNotification.id), NotificationType.GAME_REMINDER, this.notificationTitle, gameReminderNotification.notificationString, time+"", gameReminderNotification.id, time, GameParameter.gameReminderNotificationMinTime, GameParameter.gameReminderNotificationThrottlingVelocity, GameParameter.gameReminderNotificationThrottlingVolume, notificationIcon, GameParameter.gameReminderNotificationMaxCount);
			}
		}
	}
	
	/**
	 * Schedules at once, bypassing the queue and the harvest-notification setting, with the title,
	 * event name, payload, delay and id the caller supplies.
	 */
	public void scheduleSpecialGamePlayNotification(String title,String message, String eventName, String payLoad,int time,int uniqueKey )
	{
		if(gameNotificationManager == null)
		{
			return;
		}
		Log.d(TAG, "Scheduling Special Game Play Notification " + time);
		gameNotificationManager.scheduleEvent(uniqueKey, NotificationType.SPECIAL_GAME_PLAY, title, message,  eventName,payLoad, time, GameParameter.specialGameplayNotificationMinTime, GameParameter.specialGameplayNotificationThrottlingVelocity, GameParameter.specialGameplayNotificationThrottlingVolume, notificationIcon, GameParameter.gameReminderNotificationMaxCount);
	}
	
	/**
	 * Queues rather than schedules; the entry is dropped when there is no manager or harvest
	 * notifications are off. Nothing reaches the manager until the no-argument overload runs.
	 */
	public void scheduleGamePlayNotification(String notificationString,NotificationEventType notificationEventType, String payLoad,int time,int uniqueKey)
	{
		if(gameNotificationManager == null || UserGameSettings.getHarvestNotifications() == false)
		{
			return;
		}
		GamePlayNotification temp = new GamePlayNotification(notificationString, notificationEventType, payLoad, time,uniqueKey);
		gamePlayNotificationList.add(temp);
	}
	
	/**
	 * Orders the queue by ascending priority value; Collections.sort is stable, so entries with
	 * equal priority keep the order in which they were queued.
	 */
	public void sortGamePlayNotificationsByPriority()
	{
		if(this.gamePlayNotificationList != null)
		{
			Collections.sort(gamePlayNotificationList, new GamePlayNotificationComparator());
		}
	}
	
	/**
	 * Flushes the queue: it sorts it, schedules each entry as GAME_PLAY with the type's lowercase
	 * name as the event name, then clears it so the next flush does not resend. With priorities 1
	 * and 2, map and sale expirations go first, so a queue of [ASSET_STATE,
	 * SALE_BALLOON_SALE_EXPIRATION] is sent in reverse order.
	 */
	public void scheduleGamePlayNotification()
	{
		sortGamePlayNotificationsByPriority();
		for(GamePlayNotification temp : gamePlayNotificationList)
		{	
			gameNotificationManager.scheduleEvent(temp.getUniqueKey(), NotificationType.GAME_PLAY, this.notificationTitle, temp.getNotificationString(),  temp.getNotificationEventType().getName(),temp.getPayload(), temp.getTime(), GameParameter.gameplayNotificationMinTime, GameParameter.gameplayNotificationThrottlingVelocity, GameParameter.gameplayNotificationThrottlingVolume, notificationIcon, GameParameter.gameReminderNotificationMaxCount);
		}
		gamePlayNotificationList.clear();
	}
	
	public void cancelNotification(int notificationId)
	{
		if(gameNotificationManager == null)
		{
			return;
		}
		gameNotificationManager.cancelEvent(notificationId);
	}
	
	public void cancelAllNotifications()
	{
		if(gameNotificationManager == null)
		{
			return;
		}
		gameNotificationManager.cancelAllNotifications();
	}
	
	/**
	 * Records a pause at server time and adds the session span to the cumulative total, unless no
	 * session is running (start time 0) or a location switch is in progress.
	 */
	public void registerGameClosed(Constants.GAME_CLOSE_MODE closeMode)
	{
		KiwiGame.sessionPauseTime = Utility.getMainGame().getCurrentEpochTimeOnServer();
		
		if(KiwiGame.sessionStartTime != 0 && !KiwiGame.isLocationSwitch)				
		{
			KiwiGame.sessionLengthCumulative += (KiwiGame.sessionPauseTime - KiwiGame.sessionStartTime);
			
			// Only sessions shorter than 3600 seconds are logged; for example, a start of 1000 and
			// a pause of 1900 add and log 900 seconds.
			if(KiwiGame.sessionPauseTime - KiwiGame.sessionStartTime < 3600)
				EventManager.logSessionPrimitiveLengthEvent(
						User.getUserPreferences(), (int)(KiwiGame.sessionPauseTime - KiwiGame.sessionStartTime),
						User.getLevel(DbResource.Resource.XP), Utilities.toLowerCase(closeMode.toString()), null);
			
			// Clearing the start time stops a repeated close call from adding the same span twice.
			KiwiGame.sessionStartTime = 0;			
		}
		if(gameNotificationManager != null)
		{
			String levelXP = String.valueOf(User.getLevel(DbResource.Resource.XP));
			Map<String, String> attributes = new HashMap<String,String>();
			attributes.put("level_xp", levelXP);
			int sessionResumeTimeThreshold = GameParameter.sessionResumeThreshold;
			
			// The closing time uses the device clock in seconds, unlike the server time used for
			// the session counters.
			gameNotificationManager.setGameClosingTime(System.currentTimeMillis()/1000);
			// Exit and crash end the session totals, while other modes keep them for a resume;
			// this reset happens only when a manager exists.
			if(closeMode == Constants.GAME_CLOSE_MODE.EXIT || closeMode == Constants.GAME_CLOSE_MODE.CRASH)
			{
				KiwiGame.sessionLengthCumulative=0;
				KiwiGame.sessionPauseTime=0;
			}
		}
	}
	
	/**
	 * Compares by priority value, lower first; subtraction cannot overflow with the small values
	 * held in the priority map.
	 */
	private static class GamePlayNotificationComparator implements Comparator<GamePlayNotification> {		
		@Override
		public int compare(GamePlayNotification o1, GamePlayNotification o2)
		{
			NotificationEventType o1EventType = o1.getNotificationEventType();
			int o1EventPriority = NotificationEventType.getNotificationEventTypePriority(o1EventType);

			NotificationEventType o2EventType = o2.getNotificationEventType();
			int o2EventPriority = NotificationEventType.getNotificationEventTypePriority(o2EventType);
			return (o1EventPriority - o2EventPriority);
		}
	}

	/**
	 * Replaces the icon for later scheduling calls, including queued gameplay alerts that have not
	 * been flushed yet.
	 */
	public void setNotificationIcon(int currentPlatformNotificationIcon) {
		this.notificationIcon = currentPlatformNotificationIcon;
	}
}
