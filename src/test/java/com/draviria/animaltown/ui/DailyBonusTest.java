/*
 * Walks a new player through the daily bonus wheel. The player opens it from the citizen in town,
 * buys three spins, spins once, and the test checks the rest angle, the reward given and the
 * records the game server writes to store.json. It then buys until the jam popup appears, backs
 * out, first refuses and then accepts leaving with spins left, and reopens the wheel to see those
 * spins kept. lastRecord reads the store file directly and polls it until a matching record is
 * there.
 */
package com.draviria.animaltown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.DailyBonusCitizenActor;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.DailyBonusPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserDailyBonus;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.core.ui.popup.PopupGroup;

/** The daily bonus wheel (src/main/db/KiwiGame.sql: daily_bonus rewards, the spin_wheel plan) of a new player. */
public class DailyBonusTest extends StartedGame {

	@Test
	public void theWheelInTownSellsSpinsTurnsToTheRewardItDrawsAndGivesItAndLeavingWithSpinsLeftAsksFirstAndKeepsThem() throws Exception {
		// Taps each daily bonus citizen among the placeables; that opens the wheel popup looked up
		// next.
		for (Actor actor : ((Group) KiwiGame.gameStage.getRoot().findActor("placeables")).getChildren())
			if (actor instanceof DailyBonusCitizenActor)
				device.tap(actor);
		SpinTheWheelWidget wheel = ((DailyBonusPopUp) PopupGroup.getInstance().findPopUp(WidgetId.DAILY_BONUS_POPUP)).spinTheWheelWidget;
		assertEquals(0, wheel.getCurrentSpins());
		// After the purchase, gold stands at 5 and the exchange record for the spin collectable
		// shows -5 gold.
		device.tap("Buy 3 spins");
		assertEquals(3, wheel.getCurrentSpins());
		assertEquals(5, User.getResourceCount(DbResource.Resource.GOLD));
		assertEquals("-5", lastRecord("resource_exchange", "collectable", UserDailyBonus.SPIN_COLLECTABLE_ID).getString("res_gold"));
		// Every resource count is taken before the spin, so a resource reward can be measured as a
		// difference.
		Map<DbResource.Resource, Integer> before = new EnumMap<DbResource.Resource, Integer>(DbResource.Resource.class);
		for (DbResource.Resource resource : DbResource.Resource.values())
			before.put(resource, User.getResourceCount(resource));
		device.tap("spin_wheel_widget_container");
		// Waits up to 20 seconds (400 × 0.05) for the spin to end, which is when the wheel has a
		// doober.
		for (int i = 0; i < 400 && wheel.doober == null; i++)
			device.waitSeconds(0.05);
		int index = wheel.getCurrentProbIndex();
		// rewardMap is keyed from 1, so slot index 0 is key 1.
		FeatureReward reward = wheel.rewardMap.get(index + 1);
		assertEquals(2, wheel.getCurrentSpins());
		assertEquals(2, User.getCollectableCount(UserDailyBonus.SPIN_COLLECTABLE_ID));
		// At 45 degrees a slot, rotation + deltaAngle − 90 + 45 × index must be a whole turn;
		// index 2, for example, adds 90. Java's % keeps the sign, so the remainder may land near 0
		// or near ±360.
		float offSlot = (wheel.wheelGrp.getRotation() + wheel.deltaAngle - 90 + 45 * index) % 360;
		assertTrue(offSlot + "", Math.abs(offSlot) < 0.01 || Math.abs(Math.abs(offSlot) - 360) < 0.01);
		// A collectable reward is checked in the exchange record. A resource reward is checked by
		// the count difference and in the daily_bonus_update field named res_ plus the lower-cased
		// resource name, such as res_silver.
		if (reward.rewardType.equals("collectable")) {
			assertEquals(reward.quantity + "", lastRecord("resource_exchange", "collectable", reward.reward).getString("collectable_diff"));
		} else {
			DbResource.Resource resource = DbResource.findById(reward.reward).getResource();
			String field = "res_" + StringUtils.toLowerCase(resource.name());
			assertEquals(reward.quantity, User.getResourceCount(resource) - before.get(resource));
			assertEquals(reward.quantity + "", lastRecord("daily_bonus_update", field, null).getString(field));
			// a new player's first day of the run
			assertEquals("1", lastRecord("daily_bonus_update", field, null).getString("day"));
		}
		// Up to three more purchases, half a second apart, stop as soon as the jam popup appears;
		// the checks after require gold below 5 and the popup visible.
		for (int i = 0; i < 3 && PopupGroup.getInstance().findPopUp(WidgetId.JAM_POPUP) == null; i++) {
			device.waitSeconds(0.5);
			device.tap("Buy 3 spins");
		}
		assertTrue(User.getResourceCount(DbResource.Resource.GOLD) < 5);
		assertTrue(PopupGroup.getInstance().findPopUp(WidgetId.JAM_POPUP).isVisible());
		// Two back presses and then NO must leave the wheel open; one more back press and YES
		// close the popup while spins are left.
		device.back();
		device.back();
		device.tap("NO");
		assertTrue(wheel.isVisible());
		device.back();
		device.tap("YES");
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.DAILY_BONUS_POPUP));
		// The 2 spins left after the spin, plus at least one more purchase of 3, give 5 or more
		// held spins.
		int held = User.getCollectableCount(UserDailyBonus.SPIN_COLLECTABLE_ID);
		assertTrue(held >= 5);
		// Reopening from the HUD must show exactly the held spins.
		device.tap("DAILY BONUS");
		assertEquals(held, ((DailyBonusPopUp) PopupGroup.getInstance().findPopUp(WidgetId.DAILY_BONUS_POPUP)).spinTheWheelWidget.getCurrentSpins());
	}

	/** The fields of the player's last record of the action with that field (of that value, if given) at the game server, once it has one. */
	private JSONObject lastRecord(String action, String field, String value) throws Exception {
		// Polls up to 100 times, 50 ms apart, reading the whole store each time. User 1's records
		// are searched newest first, and the field's value is matched only when value is given.
		for (int wait = 0; wait < 100; wait++) {
			JSONArray records = new JSONObject(Files.readString(new File(folder.getRoot(), "store.json").toPath())).getJSONArray("1");
			for (int i = records.length() - 1; i >= 0; i--)
				if (records.getJSONObject(i).getString("action").equals(action) && records.getJSONObject(i).getJSONObject("fields").has(field)
						&& (value == null || value.equals(records.getJSONObject(i).getJSONObject("fields").getString(field))))
					return records.getJSONObject(i).getJSONObject("fields");
			Thread.sleep(50);
		}
		// Reached only when no matching record appears within about five seconds.
		throw new AssertionError("no " + action);
	}
}
