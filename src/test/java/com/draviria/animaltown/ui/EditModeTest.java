package com.draviria.animaltown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector2;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.user.UserAsset;

/** The HUD's EDIT: the cottage is picked, dragged and placed with OK; STORE puts it in the inventory, whose popup puts it back; the statuses take no taps. */
@RunWith(RobolectricTestRunner.class)
public class EditModeTest extends TownTest {

	/** The game closes after each test, as its process would end, so that the next test's town starts without this one's. */
	@After
	public void closeGame() {
		device.close();
		device.frame();
	}

	@Test
	public void aThingIsMovedStoredAndPlacedFromTheInventory() throws Exception {
		removeNewDebris();
		PlaceableActor cottage = actor("cottage");
		int x = cottage.userAsset.x;
		assertTrue(device.tap("EDIT"));
		device.tap(cottage);
		assertSame(cottage, KiwiGame.gameStage.contextSelectedActor);
		Vector2 from = KiwiGame.gameStage.stageToScreenCoordinates(cottage.localToStageCoordinates(new Vector2(32, 16)));
		device.drag(from.x, from.y, from.x + 64, from.y);
		assertTrue(device.tap("okay_button"));
		JSONObject drag = records("drag", null).get(0);
		assertEquals(Integer.toString(cottage.userAsset.x), drag.getString("x"));
		assertTrue(cottage.userAsset.x != x);

		device.tap(cottage);
		assertTrue(device.tap("STORE"));
		assertNull(cottage.getParent());
		assertEquals(1, UserAsset.getInventoryAssetCount());
		assertTrue(device.tap("INVENTORY"));
		assertTrue(device.tap("Cottage x1"));
		assertTrue(device.tap("okay_button"));
		assertEquals(0, UserAsset.getInventoryAssetCount());
		assertEquals(cottage.userAsset.x, actor("cottage").userAsset.x);
		assertEquals("true", records("drag", null).get(1).getString("isIn"));
	}

	@Test
	public void inEditModeATapOnAStatusStartsNothing() {
		removeNewDebris();
		PlaceableActor cottage = actor("cottage");
		cottage.showCallOutFue = true;
		assertTrue(waitFor(() -> cottage.activityStatus != null, 10));
		assertTrue(device.tap("EDIT"));
		device.tap(cottage.activityStatus.calloutContainer);
		assertFalse(waitFor(() -> Helper.getAssignedHelper(cottage) != null, 1));
	}
}
