/*
 * Event types for gameplay alerts, each with a priority that orders the manager's queue before
 * scheduling; a lower value is scheduled earlier.
 */
package com.draviria.animaltown.notifications;

import com.draviria.core.assets.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public enum NotificationEventType 
{
	CATEGORY_ACTIVITY,
	CATEGORY_STATE,
	HELPER_ACTIVITY,
	ASSET_ACTIVITY,
	ASSET_STATE,
	TRAILSWEEPER_LE_MAP_EXPIRATION,
	SALE_BALLOON_SALE_EXPIRATION;

	/**
	 * Event name sent with each alert; for example, ASSET_STATE becomes "asset_state".
	 */
	public String getName()
	{
		return StringUtils.toLowerCase(this.name());
	}
	
	/**
	 * Built on the first lookup through either getter. Because it is public and mutable, code that
	 * replaces or edits it changes the sort order.
	 */
	public static Map<NotificationEventType, Integer> notificationEventTypePriorityMap = null;
	
	/**
	 * Maps every constant: the map and sale-balloon expirations get 1 and all others get 2, so
	 * expirations sort first.
	 */
	public static void initializePriorityMap()
	{
		notificationEventTypePriorityMap = new HashMap<NotificationEventType, Integer>();
		notificationEventTypePriorityMap.put(CATEGORY_ACTIVITY, 2);
		notificationEventTypePriorityMap.put(CATEGORY_STATE, 2);
		notificationEventTypePriorityMap.put(HELPER_ACTIVITY, 2);
		notificationEventTypePriorityMap.put(ASSET_ACTIVITY, 2);
		notificationEventTypePriorityMap.put(ASSET_STATE, 2);
		notificationEventTypePriorityMap.put(TRAILSWEEPER_LE_MAP_EXPIRATION, 1);
		notificationEventTypePriorityMap.put(SALE_BALLOON_SALE_EXPIRATION, 1);
		
	}
	
	/**
	 * 0 means -  Highest priority
	 * 1 means 1 level less priority than 0
	 * and so on.
	 */
	public static int getNotificationEventTypePriority(NotificationEventType notificationEventType)
	{
		// Every constant has an entry, so any non-null type yields a value here.
		if(notificationEventTypePriorityMap != null)
		{
			return notificationEventTypePriorityMap.get(notificationEventType);
		}
		initializePriorityMap();
		return notificationEventTypePriorityMap.get(notificationEventType);
	}
	
	public static Map<NotificationEventType, Integer> getNotificationEventPriorityMap()
	{
		if(notificationEventTypePriorityMap != null)
			return notificationEventTypePriorityMap;
		else
		{
			initializePriorityMap();
			return notificationEventTypePriorityMap;
		}
	}

}
