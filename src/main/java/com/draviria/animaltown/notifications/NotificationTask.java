package com.draviria.animaltown.notifications;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.util.Utility;

/**
 * The local notifications the game's events ask for, such as an asset's activity or state coming to its end. They
 * wait in a queue, one per kind of event and notification id (an asset's), until the notification manager takes them;
 * a cancelled one leaves the queue.
 */
public class NotificationTask {

	/** A notification to show at its time (server epoch seconds): the asset's name, with its asset and state. */
	public static class PendingNotification {

		public final NotificationEventType eventType;
		public final String message;
		public final String payload;
		public final long time;
		public final int notificationId;

		PendingNotification(NotificationEventType eventType, String message, String payload, long time, int notificationId) {
			this.eventType = eventType;
			this.message = message;
			this.payload = payload;
			this.time = time;
			this.notificationId = notificationId;
		}
	}

	private static final Map<String, PendingNotification> queue = new LinkedHashMap<String, PendingNotification>();

	/** Queues the notification of the asset state's event, to show after duration milliseconds. */
	public static void notifyAction(NotificationEventType eventType, AssetState assetState, long duration, int notificationId) {
		queue.put(key(eventType, notificationId), new PendingNotification(eventType, assetState.getAsset().name, assetState.getAsset().id + ":" + assetState.name,
				Utility.getCurrentEpochTimeOnServer() + duration / 1000, notificationId));
	}

	/** Takes the notification off the queue, and off the device if it was set there already. */
	public static void cancel(NotificationEventType eventType, AssetState assetState, int notificationId) {
		queue.remove(key(eventType, notificationId));
		KiwiGame.notificationManager.cancelNotification(notificationId);
	}

	/** Hands out the queued notifications and empties the queue. */
	public static List<PendingNotification> flush() {
		List<PendingNotification> notifications = new ArrayList<PendingNotification>(queue.values());
		queue.clear();
		return notifications;
	}

	private static String key(NotificationEventType eventType, int notificationId) {
		return eventType.getName() + ":" + notificationId;
	}
}
