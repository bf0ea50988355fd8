/*
 * Plays a town past the plus-one prompt's delay, taps its +1 button and checks that the game opens
 * its own store page.
 */
package com.draviria.games.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.sale.SaleTown;

@RunWith(RobolectricTestRunner.class)
public class PlusOneTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void afterItsDelayThePromptAsksForAPlusOneWhichOpensTheGamesPage() throws Exception {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
		SaleTown town = new SaleTown(folder.getRoot(), 20);
		try {
			// One second past the delay, so the prompt has had time to come up.
			town.device.waitSeconds(GameParameter.googlePlusDelay + 1);
			assertTrue(town.device.screen(), town.device.tap("+1"));
			// The tap must start an activity whose data is the market link for this app's own
			// package name.
			assertEquals("market://details?id=" + town.device.activity.getPackageName(),
					shadowOf(town.device.activity).getNextStartedActivity().getDataString());
		} finally {
			town.stop();
		}
	}
}
