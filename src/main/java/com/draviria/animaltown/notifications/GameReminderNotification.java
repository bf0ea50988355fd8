package com.draviria.animaltown.notifications;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A reminder to come back to the game, shown notificationDelay minutes after the game closes; its id is the
 * notification's id.
 */
@DatabaseTable(tableName = "game_reminder_notifications")
public class GameReminderNotification {

	@DatabaseField(columnName = "game_reminder_notification_id", id = true)
	public String id;

	@DatabaseField(columnName = "notification_string")
	public String notificationString;

	@DatabaseField(columnName = "notification_delay")
	public int notificationDelay;
}
