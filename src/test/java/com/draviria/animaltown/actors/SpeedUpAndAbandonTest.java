/*
 * Starts the oak's chopping twice and opens the speed-up popup each time. The first run is
 * abandoned, which refunds the 10 silver and frees the helper. The second is finished with one
 * gold, which removes the oak. Last, a speed-up popup queued behind another popup is shown to be
 * dropped once the bush's task ends.
 */
package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.EveryonebusyPopup;
import com.draviria.core.drawables.BaseAssetDrawable;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.button.CompositeButton;

/** The oak tree's chopping (10 silver, 20 s) given up, then bought out with gold (SpeedUpPopup); a speed-up popup goes with its task. */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpAndAbandonTest extends TownTest {

	@Test
	public void aRunningTaskIsAbandonedWithItsCostRefundedOrFinishedWithGold() throws Exception {
		PlaceableActor oak = actor("oak_tree");
		// The bush is passed so that it stays for the last part of the test.
		removeNewDebris(actor("bush"));
		startChopping(oak);
		assertTrue(device.tap("speed_popup_abandon_task_button"));
		assertTrue(device.tap("yes_button"));
		assertFalse(oak.isTransitioning);
		assertEquals(500, count(Resource.SILVER));
		assertEquals(null, Helper.getAssignedHelper(oak));
		// The cancel record reports the refunded silver as a string.
		assertEquals("10", records("activity_cancel", null).get(0).getString("res_silver"));

		startChopping(oak);
		// the cost button shows the gold that is charged, not the cheer it was built with
		CompositeButton costButton = (CompositeButton) PopupGroup.getInstance().findPopUp(WidgetId.SPEED_UP_POPUP).findActor("speed_popup_finish_button");
		// Compares by identity that the button's drawable uses the gold texture region.
		assertSame("the gold icon", UiAsset.GOLD_BUTTON.getAsset().getTextureRegion(), ((BaseAssetDrawable) ((TextButton) costButton.getSubButtonCell().getWidget()).getStyle().up).getRegion());
		assertTrue(device.tap("speed_popup_finish_button"));
		// Finishing costs one gold, which matches the speed_up record's res_gold of -1.
		assertEquals(9, count(Resource.GOLD));
		assertEquals(null, oak.getParent());
		assertEquals("-1", records("speed_up", null).get(0).getString("res_gold"));
		assertEquals(Long.toString(oak.userAsset.id), records("harvest_and_remove", null).get(0).getString("id"));
		// a speed-up popup waiting behind another goes when its task ends
		PlaceableActor bush = actor("bush");
		KiwiGame.gameStage.panToActor(bush, 0);
		device.waitSeconds(0.5);
		device.tap(bush);
		assertTrue(waitFor(() -> bush.isTransitioning, 10));
		// Adding the busy popup first makes the speed-up popup wait behind it.
		PopupGroup.getInstance().addPopUp(new EveryonebusyPopup());
		bush.showSpeedUpPopup();
		assertNotNull(PopupGroup.getInstance().findPopUp(WidgetId.SPEED_UP_POPUP));
		assertTrue(waitFor(() -> bush.getParent() == null, 15));
		// Closing the busy popup would bring up the speed-up popup if it were still queued.
		device.back();
		device.waitSeconds(0.5);
		assertFalse(device.screen().contains("SpeedUpPopup"));
	}

	/** Taps apart by more than a double tap's interval, as a player's are. */
	private void startChopping(PlaceableActor oak) {
		// The half-second waits keep the two taps from counting as a double tap.
		device.waitSeconds(0.5);
		assertTrue(device.tap("oak_tree"));
		assertTrue(waitFor(() -> oak.isTransitioning, 10));
		// Starting the chopping takes 10 of the 500 silver.
		assertEquals(490, count(Resource.SILVER));
		device.waitSeconds(0.5);
		assertTrue(device.tap("oak_tree"));
		// The second tap on a running task opens its speed-up popup instead of starting anything.
		assertTrue(device.screen().contains("SpeedUpPopup"));
	}
}
