/*
 * Closes the sale bundle several times in a town and follows the game's ad flags to see when an
 * interstitial is shown, and that back dismisses it.
 */
package com.draviria.shipwrecked;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.sale.SaleTown;
import com.ironsource.mediationsdk.IronSource;

/**
 * The ad network's interstitials, asked for when the player closes a sale (AdPlacement.SALE_NONCONVERT): shown over the
 * game until the player closes it (back), then the game goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class IronSourceHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void closingASaleShowsTheInterstitialThatTheNetworkHasReady() throws Exception {
		SaleTown town = new SaleTown(folder.getRoot(), 20);
		town.closePopups();
		closeTheSpringBundle(town);
		// No interstitial is ready yet, so closing the sale does not pause for an ad.
		assertFalse(KiwiGame.adPause);
		IronSource.setInterstitialForTest(true);
		// With one ready, this close sets adPause but not fyberCall; only the next close sets
		// fyberCall and uses the interstitial up.
		closeTheSpringBundle(town);
		assertTrue(KiwiGame.adPause);
		assertFalse(KiwiGame.fyberCall);
		closeTheSpringBundle(town);
		assertTrue(KiwiGame.fyberCall);
		assertFalse(IronSource.isInterstitialReady());
		assertTrue(town.device.screen().contains("Interstitial ad (stand-in) at SALE_NONCONVERT"));
		town.device.back();
		assertFalse(town.device.screen().contains("Interstitial ad"));
		closeTheSpringBundle(town);
		town.stop();
	}

	private static void closeTheSpringBundle(SaleTown town) {
		town.device.tap("bundle_sale_hud_icon");
		assertTrue(town.shows("\"SPRING BUNDLE\""));
		town.device.tap("close_button");
		// Ten frames let the close finish before checking the bundle is gone.
		town.device.frames(10);
		assertFalse(town.shows("\"SPRING BUNDLE\""));
	}
}
