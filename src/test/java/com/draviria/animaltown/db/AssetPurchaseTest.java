package com.draviria.animaltown.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.DbResource.Resource;

/** The log cabin (300 silver; building it takes 6 golden acorns, 12 gold for a new player) from the shop. */
@RunWith(RobolectricTestRunner.class)
public class AssetPurchaseTest extends TownTest {

	/** Closes the game, so that the class's next test loads a clean town. */
	@After
	public void closeGame() {
		device.close();
		device.frame();
	}

	@Test
	public void anAssetBoughtInTheShopIsPlacedAndItsCollectableCostAsksForCompletion() throws Exception {
		assertTrue(device.tap("SHOP"));
		assertTrue(device.tap("LOG CABIN"));
		assertTrue(KiwiGame.gameStage.purchaseMode);
		assertTrue(device.tap("okay_button"));
		assertEquals(200, count(Resource.SILVER));
		assertEquals("3", records("purchase", null).get(0).getString("asId"));

		assertTrue(device.tap("cabin"));
		assertTrue(device.screen().contains("\"COMPLETE FOR 12 GOLD\""));
		assertTrue(device.tap("complete_asset_button"));
		assertTrue(device.screen().contains("\"NOT ENOUGH GOLD\""));
	}

	@Test
	public void theShopListsOnlyWhatTheTownCanPlace() throws Exception {
		// the other locations' oak trees are not sold in the town: a tap on its one oak tree places it
		assertTrue(device.tap("SHOP"));
		assertTrue(device.tap("TREES"));
		assertEquals(1, device.screen().split("\"OAK TREE\"", -1).length - 1);
		assertTrue(device.tap("OAK TREE"));
		assertTrue(KiwiGame.gameStage.purchaseMode);
	}
}
