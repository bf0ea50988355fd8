/*
 * Turns an alarm's broadcast into a posted notification, using the id, title, message and icon
 * that GameNotificationManager put in the intent, and makes a tap open the game's launch screen.
 */
package com.draviria.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draviria.Log.Log;

/**
 * Posts the notification of a game event whose alarm {@link GameNotificationManager} set; a tap on it opens the game.
 */
public class NotificationReceiver extends BroadcastReceiver {

	/**
	 * Keys of the intent's extras; GameNotificationManager writes them under these same names, so
	 * both sides must change together.
	 */
	static final String ID = "id", TITLE = "title", MESSAGE = "message", EVENT = "event", ICON = "icon";
	private static final String CHANNEL = "game";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating the channel on every broadcast does no harm, as Android keeps an existing
		// channel of the same id unchanged.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getApplicationInfo().loadLabel(context.getPackageManager()),
				NotificationManager.IMPORTANCE_DEFAULT));
		Intent game = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification notification = new Notification.Builder(context, CHANNEL).setSmallIcon(intent.getIntExtra(ICON, 0))
				.setContentTitle(intent.getStringExtra(TITLE)).setContentText(intent.getStringExtra(MESSAGE)).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, game, PendingIntent.FLAG_IMMUTABLE)).build();
		// The event's id is also the notification's id, so a later event with the same id replaces
		// the one shown.
		manager.notify(intent.getIntExtra(ID, 0), notification);
		Log.i("NotificationReceiver", "Posted " + intent.getStringExtra(EVENT));
	}
}
