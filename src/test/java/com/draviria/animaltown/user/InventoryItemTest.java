package com.draviria.animaltown.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.support.AssetHelper;

/** A wheat field given into the inventory (as a plan's item is) is put on the map and placed with the menu's OK. */
@RunWith(RobolectricTestRunner.class)
public class InventoryItemTest extends TownTest {

	@Test
	public void anInventoryItemIsPutOnTheMap() throws Exception {
		removeNewDebris();
		AssetHelper.getAsset("wheat").addToInventory();
		UserAsset item = UserAsset.getInventoryMap().values().iterator().next().get(0);
		item.placeInventoryItem();
		assertNotNull(item.associatedActor.getBasePrimaryTile());
		assertTrue(device.tap("okay_button"));
		assertEquals(0, UserAsset.getInventoryAssetCount());
		assertEquals(Long.toString(item.id), records("drag", null).get(0).getString("id"));
	}
}
