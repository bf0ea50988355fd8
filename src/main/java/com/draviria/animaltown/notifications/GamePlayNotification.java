/*
 * Holds one queued gameplay alert (text, event type, payload, delay and id) until the manager's
 * flush sorts the entries by event type and passes each field unchanged to scheduleEvent. Every
 * field is set once in the constructor and has no setter.
 */
package com.draviria.animaltown.notifications;

public class GamePlayNotification {
	
	private String notificationString;
	private NotificationEventType notificationEventType;
	private String payLoad;
	private int time;
	private int uniqueKey;

	public GamePlayNotification(String notificationString, NotificationEventType notificationEventType, String payLoad, int time,int uniqueKey) 
	{
		this.notificationString = notificationString;
		this.notificationEventType = notificationEventType;
		this.payLoad = payLoad;
		this.time = time;
		this.uniqueKey = uniqueKey;
	}
	
	public String getNotificationString()
	{
		return notificationString;
	}

	public NotificationEventType getNotificationEventType() 
	{
		return notificationEventType;
	}

	public String getPayload() 
	{
		return payLoad;
	}
	
	public int getTime() 
	{
		return time;
	}
	public int getUniqueKey() 
	{
		return uniqueKey;
	}	
}
