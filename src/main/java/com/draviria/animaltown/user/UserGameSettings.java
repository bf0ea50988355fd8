package com.draviria.animaltown.user;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.GameParameter;

/**
 * The player's game settings, kept in the player's preferences as "true"/"false" under "is<Name>On": music and
 * sound (on until turned off), and the social, harvest and reminder notifications (off until turned on, as the
 * notification manager reads them).
 */
public class UserGameSettings {

	private static final String MUSIC = "isMusicOn";
	private static final String SOUND = "isSoundOn";
	private static final String SOCIAL_NOTIFICATIONS = "isSocialNotificationsOn";
	private static final String HARVEST_NOTIFICATIONS = "isHarvestNotificationsOn";
	private static final String REMINDER_NOTIFICATIONS = "isReminderNotificationsOn";

	/** Whether this session may still offer to turn the notifications on (EnableNotificationsPopup). */
	public static boolean SHOW_NOTIFICATION_POPUP;

	/** At the start: the offer stands while the game's parameters allow notifications and the player has one kind off. */
	public static void initialize() {
		SHOW_NOTIFICATION_POPUP = GameParameter.pushNotificationFlag
				&& !(getSocialNotifications() && getHarvestNotifications() && getReminderNotifications());
	}

	public static boolean getMusic() {
		return get(MUSIC, true);
	}

	public static void setMusic(boolean on) {
		set(MUSIC, on);
	}

	public static boolean getSound() {
		return get(SOUND, true);
	}

	public static void setSound(boolean on) {
		set(SOUND, on);
	}

	public static boolean getSocialNotifications() {
		return get(SOCIAL_NOTIFICATIONS, false);
	}

	public static void setSocialNotifications(boolean on) {
		set(SOCIAL_NOTIFICATIONS, on);
	}

	public static boolean getHarvestNotifications() {
		return get(HARVEST_NOTIFICATIONS, false);
	}

	public static void setHarvestNotifications(boolean on) {
		set(HARVEST_NOTIFICATIONS, on);
	}

	public static boolean getReminderNotifications() {
		return get(REMINDER_NOTIFICATIONS, false);
	}

	public static void setReminderNotifications(boolean on) {
		set(REMINDER_NOTIFICATIONS, on);
	}

	public static void enableAllNotifcations() {
		setSocialNotifications(true);
		setHarvestNotifications(true);
		setReminderNotifications(true);
	}

	private static boolean get(String key, boolean defaultValue) {
		return Boolean.parseBoolean(KiwiGame.deviceApp.getPreference().getString(key, Boolean.toString(defaultValue)));
	}

	private static void set(String key, boolean on) {
		KiwiGame.deviceApp.getPreference().put(key, Boolean.toString(on));
	}
}
