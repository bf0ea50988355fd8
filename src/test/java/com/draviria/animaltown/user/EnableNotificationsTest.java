/*
 * Shows that the enable-notifications popup stays away at level 3 when settings were initialized
 * with the push flag off. After initializing with the flag on, YES turns on social, harvest and
 * reminder notifications and closes the popup.
 */
package com.draviria.animaltown.user;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.ui.StartedGame;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.EnableNotificationsPopup;
import com.draviria.core.ui.popup.PopupGroup;

public class EnableNotificationsTest extends StartedGame {

	@Test
	public void offeredFromLevelThreeWhileTheParametersAllowAndYesTurnsEveryKindOn() {
		User.currentLevelMap.put(Resource.XP, new User.Level(3));
		// initialize reads the flag as it is at that moment, so setting it back to true before
		// checkAndShow still leaves no popup.
		GameParameter.pushNotificationFlag = false;
		UserGameSettings.initialize();
		GameParameter.pushNotificationFlag = true;
		EnableNotificationsPopup.checkAndShow();
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.ENABLE_NOTIFICATION_POPUP));

		// Initializing again with the flag on is what lets the popup show.
		UserGameSettings.initialize();
		EnableNotificationsPopup.checkAndShow();
		device.frame();
		device.tap("YES");
		assertTrue(UserGameSettings.getSocialNotifications() && UserGameSettings.getHarvestNotifications()
				&& UserGameSettings.getReminderNotifications());
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.ENABLE_NOTIFICATION_POPUP));
	}
}
