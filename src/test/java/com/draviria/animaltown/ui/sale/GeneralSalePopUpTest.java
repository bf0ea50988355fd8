package com.draviria.animaltown.ui.sale;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.sale.SaleTown;

/** The general asset sale, which the premium asset sale (features_and_sales row 4) starts: the log cabin is 20% off. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSalePopUpTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theAssetSaleAnnouncesTheCategoryAndDiscountOnSale() throws Exception {
		SaleTown town = new SaleTown(folder.getRoot(), 20);
		for (int i = 0; i < 5 && !town.shows("GeneralSalePopUp"); i++)
			town.device.back();
		assertTrue(town.shows("\"Houses sale\""));
		assertTrue(town.shows("\"All Houses are 20% off in the market!\""));
		town.stop();
	}
}
