/*
 * Opens the progressive gold sale from its HUD icon in a SaleTown and checks that its popup and
 * message show.
 */
package com.draviria.animaltown.ui.sale;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.sale.SaleTown;

/** The progressive sale of gold (features_and_sales row 5). */
@RunWith(RobolectricTestRunner.class)
public class ProgressiveSaleHUDIconTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void itsIconOpensTheSalesPopup() throws Exception {
		SaleTown town = new SaleTown(folder.getRoot(), 20);
		// Popups from the start are closed first, so the tap reaches the HUD icon.
		town.closePopups();
		town.device.tap("progressive_sale_hud_icon");
		assertTrue(town.shows("ProgressiveSalePopUp"));
		assertTrue(town.shows("\"Gold packs are on sale in the market.\""));
		town.stop();
	}
}
