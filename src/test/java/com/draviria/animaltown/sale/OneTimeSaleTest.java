package com.draviria.animaltown.sale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one-time sale (a features_and_sales row of src/main/db/KiwiGame.sql) after a gold pack cancelled in the shop. */
@RunWith(RobolectricTestRunner.class)
public class OneTimeSaleTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SaleTown town;

	@After
	public void stop() {
		town.stop();
	}

	@Test
	public void aGoldPackCancelledInTheShopIsOfferedOnceMore() throws Exception {
		start();
		for (String button : new String[] { "SHOP", "GOLD", "$4.99" }) {
			town.device.tap(button);
			town.device.waitSeconds(1);
		}
		assertTrue(town.shows("Label \"50 GOLD\""));
		assertFalse(town.shows("OneTimeSalePopUp"));
		town.device.back();
		town.device.frames(3);
		assertTrue(town.shows("OneTimeSalePopUp"));
	}

	/** A player of level 2, the popups of the start closed. */
	private void start() throws Exception {
		town = new SaleTown(folder.getRoot(), 20);
		for (int i = 0; i < 3; i++) {
			town.device.waitSeconds(1);
			town.closePopups();
		}
	}
}
