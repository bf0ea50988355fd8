/*
 * Checks the game's local notifications as alarms held by Robolectric's shadow AlarmManager.
 * alarms reads the int extra "id" from each scheduled alarm's PendingIntent, and
 * HarvestNotificationTest shares it. The first test leaves the game and checks the session record,
 * two alarms, and a sale alarm for id 1011 about an hour out whose firing posts its text. The
 * second test turns off harvest and reminder notifications and expects no alarm. The third test
 * throttles the queue to one notification and expects the expiration to keep the place.
 */
package com.draviria.animaltown.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserGameSettings;

/** The game's local notifications, as alarms on the device, in a new player's town (the tasks': HarvestNotificationTest). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends TownTest {

	static ShadowAlarmManager alarmManager() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** The ids of the notifications set. */
	static List<Integer> alarms() {
		List<Integer> ids = new ArrayList<Integer>();
		// The ids come out in the order of getScheduledAlarms. A missing extra reads as 0 because
		// of the getIntExtra default.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms())
			ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0));
		return ids;
	}

	@Test
	public void leavingLogsTheSessionAndSetsAReminderAndThePreProgrammedSaleWhoseAlarmPostsIt() throws Exception {
		User.updateResourceCount(Resource.XP, 50);
		UserGameSettings.setReminderNotifications(true);
		device.leave();
		assertEquals("pause", records("events", "session_length").get(0).getString("close_mode"));
		// Reminders are on, so leaving sets two alarms: the reminder and the pre-programmed sale.
		assertEquals(2, alarms().size());
		// alarms() walks the same list in the same order, so the index of id 1011 picks out that
		// alarm's entry.
		ShadowAlarmManager.ScheduledAlarm sale = alarmManager().getScheduledAlarms().get(alarms().indexOf(1011));
		// The sale alarm is due 3600 s after now, within 5 s.
		assertEquals(3600, (sale.triggerAtTime - System.currentTimeMillis()) / 1000.0, 5);
		alarmManager().fireAlarm(sale);
		// Idling the main looper lets the fired alarm's intent run and post the notification.
		shadowOf(Looper.getMainLooper()).idle();
		// The posted notification uses the same id, 1011, as the alarm's extra.
		Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1011);
		assertEquals("The summer bundle is on sale now!", shown.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void theKindsTurnedOffInTheSettingsAreNotSet() {
		UserGameSettings.enableAllNotifcations();
		UserGameSettings.setHarvestNotifications(false);
		UserGameSettings.setReminderNotifications(false);
		User.updateResourceCount(Resource.XP, 50);
		// A 60 s asset-state notification with id 1 is queued, and the disabled harvest setting
		// must keep it from being set.
		KiwiGame.notificationManager.scheduleGamePlayNotification("Wheat", NotificationEventType.ASSET_STATE, "", 60, 1);
		device.leave();
		assertEquals(List.of(), alarms());
	}

	/** Beyond the throttle's volume a notification is dropped, so the one set first gets the place. */
	@Test
	public void theQueueIsSetExpirationsFirst() {
		UserGameSettings.setHarvestNotifications(true);
		// Volume 1 lets only one queued notification through.
		GameParameter.gameplayNotificationThrottlingVolume = 1;
		KiwiGame.notificationManager.scheduleGamePlayNotification("Wheat", NotificationEventType.ASSET_STATE, "", 60, 1);
		KiwiGame.notificationManager.scheduleGamePlayNotification("Sale", NotificationEventType.SALE_BALLOON_SALE_EXPIRATION, "", 60, 2);
		// The no-argument call sets the queue on the device.
		KiwiGame.notificationManager.scheduleGamePlayNotification();
		// The field is static, so it is set back to 4 before the assertion and the 1 does not
		// carry over into other tests.
		GameParameter.gameplayNotificationThrottlingVolume = 4;
		// The sale expiration (id 2) was queued after the wheat (id 1), yet it is the one kept.
		assertEquals(List.of(2), alarms());
	}
}
