/*
 * Plays three hats from the gaming boat for a returning player of level 2 (stored experience 20).
 * The @Before closes the opening popups with back until the boat's welcome shows. The first test
 * checks the HUD icon and its countdown, opens three hats, pays silver for tickets, and picks a
 * hat until one ticket is spent. It then matches the last resource_exchange record against the
 * featured rewards and leaves through the confirmation back to the boat's intro. The second test
 * also turns on the dice game, whose tile is built later, and checks that the three hats tile
 * still opens three hats.
 */
package com.draviria.animaltown.minigame.threehats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.sale.SaleTown;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.animaltown.user.User;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.label.TimerLabel;

/** Three hats, live from level 2 in the gaming boat (src/main/db/KiwiGame.sql), for a returning player of level 2. */
@RunWith(RobolectricTestRunner.class)
public class ThreeHatsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SaleTown town;

	/** The town of a new player with the gaming boat in; the popups of the start are closed up to the boat's welcome. */
	@Before
	public void start() throws Exception {
		town = new SaleTown(folder.getRoot(), 20);
		// At most 10 back presses half a second apart. The loop stops as soon as the welcome shows
		// and otherwise moves on after 5 s.
		for (int i = 0; i < 10 && !town.shows("[mg_gaming_boat_welcome_popup]"); i++) {
			town.device.back();
			town.device.waitSeconds(0.5);
		}
	}

	@After
	public void stop() {
		town.stop();
	}

	@Test
	public void theBoatWelcomesToThreeHatsWhoseTicketsBuyPicksThatWinTheDrawnRewardAndLeavingAsksFirst() throws Exception {
		TimerLabel toTheEnd = new TimerLabel(FeatureClass.three_hats.getEndTime(), "", true, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_10_WHITE), null);
		assertTrue(town.shows("GamingBoatHudIcon [gaming_boat_hud_icon]"));
		assertTrue(town.shows("TimerLabel \"" + toTheEnd.getText() + "\""));
		town.device.tap("PLAY NOW!");
		town.device.tap("Three hats");
		ThreeHatsChoicePopup hats = (ThreeHatsChoicePopup) PopupGroup.getInstance().findPopUp(WidgetId.MG_THREE_HATS_GAME_CHOICE_POPUP);
		int silver = User.getResourceCount(DbResource.Resource.SILVER);
		// PLAY spends 50 silver and gives 3 tickets.
		town.device.tap("PLAY");
		assertEquals(3, hats.ticketCount);
		assertEquals(silver - 50, User.getResourceCount(DbResource.Resource.SILVER));
		// The tap on hat 2 is repeated every half second until a ticket is spent, for at most 40
		// tries (20 s of game time).
		for (int i = 0; i < 40 && hats.ticketCount == 3; i++) {
			town.device.waitSeconds(0.5);
			town.device.tap("three_hats_choice_2");
		}
		// Exactly one ticket is used for the pick.
		assertEquals(2, hats.ticketCount);
		// The call waits for at least five resource_exchange records and takes the last one as the
		// pick's win.
		List<JSONObject> records = town.records("resource_exchange", 5);
		JSONObject won = records.get(records.size() - 1).getJSONObject("fields");
		assertEquals("Three_hats_game", won.getString("minigame_id"));
		boolean drawn = false;
		// optString returns an empty string for an absent res_ field, so rewards of other
		// resources simply fail to match instead of throwing.
		for (FeatureReward reward : AssetHelper.getFeaturedRewards("three_hats_mini_game"))
			drawn |= (reward.quantity + "").equals(won.optString("res_" + reward.reward));
		// The message carries the whole record, which shows what was logged when no featured
		// reward matches it.
		assertTrue(won.toString(), drawn);
		town.device.back();
		town.device.tap("YES");
		// YES on the leave confirmation removes the choice popup and returns to the boat's intro
		// popup.
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.MG_THREE_HATS_GAME_CHOICE_POPUP));
		assertTrue(town.shows("GamingBoatIntroPopup [mg_gaming_boat_popup]"));
	}

	@Test
	public void withTheDiceGameAlsoInTheBoatTheThreeHatsTileStillOpensThreeHats() throws Exception {
		// The dice game's row (of another app version) goes live too, and its tile is built after the three hats'.
		FeaturesAndSale dice = AssetHelper.getFeaturesAndSale(10);
		// Row 10 is switched on over its own start and end times.
		SaleSystem.activateFeature(dice, dice.getSpecialTime(FeaturesAndSale.START_DATE), dice.getSpecialTime(FeaturesAndSale.END_DATE), true);
		// The dice game's HUD and tile are built after those of three hats, so tapping "Three
		// hats" must still find the right tile.
		GenericMiniGamePopup.initializeHUDandGamingBoatTile(FeatureClass.dice_game);
		town.device.tap("PLAY NOW!");
		town.device.tap("Three hats");
		assertTrue(town.shows("ThreeHatsChoicePopup [mg_three_hats_game_choice_popup]"));
	}
}
