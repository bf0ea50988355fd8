package com.draviria.notifications;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draviria.Log.Log;

/**
 * Schedules the game's local notifications on the device: each event is an alarm whose broadcast the
 * {@link NotificationReceiver} turns into the notification. An event comes no sooner than its minimum time after the
 * game closed; one of a kind that already has throttleVolume events within throttleVelocity seconds of its time, or
 * beyond maxCount events waiting, is dropped. Times are in seconds.
 */
public class GameNotificationManager {

	private static final String TAG = "GameNotificationManager";

	private final Context context;
	private long gameClosingTime;
	/** The events waiting: their kind and time (device epoch seconds), by id. */
	private final Map<Integer, Map.Entry<NotificationType, Long>> events = new HashMap<Integer, Map.Entry<NotificationType, Long>>();

	public GameNotificationManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setGameClosingTime(long gameClosingTime) {
		this.gameClosingTime = gameClosingTime;
	}

	/** Schedules the event, in place of any of the same id, delay seconds from now. */
	public void scheduleEvent(int id, NotificationType type, String title, String message, String eventName, String payload, int delay,
			int minTime, int throttleVelocity, int throttleVolume, int icon, int maxCount) {
		cancelEvent(id);
		long now = System.currentTimeMillis() / 1000;
		long time = Math.max(now + delay, gameClosingTime + minTime);
		events.values().removeIf(event -> event.getValue() <= now);
		int near = 0;
		for (Map.Entry<NotificationType, Long> event : events.values())
			if (event.getKey() == type && Math.abs(event.getValue() - time) < throttleVelocity)
				near++;
		if (near >= throttleVolume || events.size() >= maxCount) {
			Log.d(TAG, "Dropped " + type + " " + eventName + " " + id);
			return;
		}
		events.put(id, new AbstractMap.SimpleImmutableEntry<NotificationType, Long>(type, time));
		Intent intent = new Intent(context, NotificationReceiver.class).putExtra(NotificationReceiver.ID, id)
				.putExtra(NotificationReceiver.TITLE, title).putExtra(NotificationReceiver.MESSAGE, message)
				.putExtra(NotificationReceiver.EVENT, eventName + ":" + payload).putExtra(NotificationReceiver.ICON, icon);
		alarmManager().set(AlarmManager.RTC_WAKEUP, time * 1000, operation(id, intent));
	}

	public void cancelEvent(int id) {
		events.remove(id);
		alarmManager().cancel(operation(id, new Intent(context, NotificationReceiver.class)));
	}

	/** Cancels the events waiting and takes away the notifications shown. */
	public void cancelAllNotifications() {
		for (Integer id : events.keySet().toArray(new Integer[0]))
			cancelEvent(id);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private PendingIntent operation(int id, Intent intent) {
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
