/*
 * Checks that a neighbour's helper on its way lowers the gold price to finish the barn. With
 * neighbour 2's helper joined and the barn bought, the barn's complete button shows 2. With 9 gold
 * taken away, COMPLETE brings up the jam popup. Once the gold is restored, COMPLETE leaves 8 gold
 * and 3 helpers, and a further COMPLETE opens the complete-building popup.
 */
package com.draviria.animaltown.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.core.ui.popup.PopupGroup;

public class HelperCountTest extends SocialGame {

	@Test
	public void aHelperOnItsWayLowersTheGoldToFinishWhichTheJamAsksForWhenShort() throws Exception {
		neighborsJoin(1, helper("2"));
		buyBarn(device);
		lookAtTheBarn(device);
		tap(device, barn());
		// The sub button shows the lowered gold price, 2.
		assertTrue(device.screen().contains("TextButton [sub_button] \"2\""));
		// Taking 9 gold leaves too little to pay, so COMPLETE must open the jam popup asking for
		// gold.
		User.updateResourceCount(Resource.GOLD, -9);
		device.tap("COMPLETE");
		assertNotNull(PopupGroup.getInstance().findPopUp(WidgetId.JAM_POPUP));
		// Back closes the jam popup, and the half-second wait lets it go before the gold is
		// restored.
		device.back();
		device.waitSeconds(0.5);
		User.updateResourceCount(Resource.GOLD, 9);
		device.tap("COMPLETE");
		// Paying leaves 8 gold, and the player holds 3 helpers.
		assertEquals(8, User.getResourceCount(Resource.GOLD));
		assertEquals(3, User.getCollectableCount("nbr_helper"));
		device.waitSeconds(0.5);
		device.tap("COMPLETE");
		assertNotNull(PopupGroup.getInstance().findPopUp(WidgetId.COMPLETE_BUILDING_POPUP));
	}
}
