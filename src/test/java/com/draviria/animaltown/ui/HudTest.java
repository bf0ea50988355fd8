/*
 * Checks the HUD of a started game. The silver label follows the count. A bogo icon appears while
 * its sale's end time lies ahead and goes once removed. The HUD slides out of sight and back to y
 * 0. The settings popup closes both by its button and by the back key.
 */
package com.draviria.animaltown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.BogoHUDIcon;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.ui.popup.PopupGroup;

public class HudTest extends StartedGame {

	@Test
	public void theCountsFollowThePlayerAndIconsJoinAndLeaveTheRow() {
		// After adding 25 silver, one frame is enough for the label to show the new count.
		User.updateResourceCount(Resource.SILVER, 25);
		device.frame();
		assertTrue(device.screen().contains("Label \"" + User.getResourceCount(Resource.SILVER) + "\""));

		// An end time one hour ahead puts the bogo sale on; the icon is built on the UI thread, so
		// three frames pass before it is looked for.
		FeatureClass.bogo_sale.setEndTime(Utility.getCurrentEpochTimeOnServer() + 3600);
		KiwiGame.uiStage.initializeHudInUIThread(BogoHUDIcon.class);
		device.frames(3);
		assertTrue(device.screen().contains("[bogo_hud_icon]"));
		KiwiGame.uiStage.removeFromHudIcons(WidgetId.BOGO_HUD_ICON);
		device.frames(3);
		// The end time goes back to 0, so the sale is not left on after the icon is removed.
		FeatureClass.bogo_sale.setEndTime(0);
		assertFalse(device.screen().contains("[bogo_hud_icon]"));
	}

	@Test
	public void theHudSlidesDownOutOfSightAndBackUp() {
		ActiveModeHud hud = KiwiGame.uiStage.activeModeHud;
		hud.slideDown();
		// Twelve frames let each slide finish before the checks.
		device.frames(12);
		assertFalse(hud.isVisible());
		hud.slideUp();
		device.frames(12);
		assertTrue(hud.isVisible());
		assertEquals(0, hud.getY(), 0.01);
	}

	@Test
	public void aPopupClosesByItsButtonAndByTheBackKey() {
		device.tap("SETTINGS");
		assertTrue(PopupGroup.getInstance().findPopUp(WidgetId.SETTINGS_POPUP).isVisible());
		device.tap("close_button");
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.SETTINGS_POPUP));
		device.tap("SETTINGS");
		device.back();
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.SETTINGS_POPUP));
	}
}
