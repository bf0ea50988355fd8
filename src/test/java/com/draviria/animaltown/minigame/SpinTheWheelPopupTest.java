/*
 * Opens the spin-the-wheel popup for a player of level 1 and checks how it closes and what its
 * spin pays. A river boat is placed, a treasure chest is registered as its explored asset, and
 * collecting the boat's rewards for the state after its last one brings the wheel up. The test
 * first leaves the wheel unspun through the back key's confirmation. It then opens the wheel
 * again, takes a snapshot of every resource and of the golden acorns, and drags to spin. Last it
 * checks the wheel's resting angle, the logged resource_exchange record, the credited amount, and
 * that the popup closes by itself.
 */
package com.draviria.animaltown.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.actors.ExplorationActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleTown;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * The spin the wheel mini game that a river boat's treasure chest opens when harvested (src/main/db/KiwiGame.sql), for
 * a player of level 1, for whom no other mini game is on.
 */
@RunWith(RobolectricTestRunner.class)
public class SpinTheWheelPopupTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SaleTown town;

	@After
	public void stop() {
		town.stop();
	}

	@Test
	public void aTreasureChestOpensTheWheelWhoseSpinGivesTheRewardItTurnsToAndLeavingItAsksFirst() throws Exception {
		// Stored experience 0 keeps the player at level 1, the level of the class comment.
		town = new SaleTown(folder.getRoot(), 0);
		ExplorationActor boat = AssetHelper.getAsset("river_boat").place((TileActor) TileActor.findClosestFreeTileOnScreenCenter(2, 2,
				TileActor.TileType.LAND), null);
		// The chest is a separate UserAsset in its first state. Its id is linked to the boat
		// through the explored-asset property, and getExploredUserAsset then resolves the link
		// before rewards are collected.
		UserAsset chest = new UserAsset(AssetHelper.getAsset("treasure_chest").getFirstState(), 0, 0);
		UserAsset.addExploredAsset(chest);
		boat.userAsset.setLongProperty(Config.USER_ASSET_PROPERTY_EXPLORED_ASSET, chest.id);
		boat.getExploredUserAsset();
		// Collecting one reward for the state that follows the boat's last state is what opens the
		// wheel. The same call is repeated for the second round.
		boat.getCollectableRewards(boat.userAsset.getAsset().getLastState().getNextAssetState(), 1);
		// Two frames give the popup time to be added, so that findPopUp can return it.
		town.device.frames(2);
		SpinTheWheelPopup wheel = (SpinTheWheelPopup) PopupGroup.getInstance().findPopUp(WidgetId.MG_SPIN_THE_WHEEL_POPUP);
		town.device.back();
		// Pressing back before any spin gives the not-spun confirmation payload.
		assertEquals("confirm_close_NOT_SPUN", wheel.getEventPayloadOnClose());
		town.device.tap("NO");
		// NO dismisses only the confirmation, and the wheel stays up.
		assertTrue(wheel.isVisible());
		town.device.back();
		town.device.tap("YES");
		// After YES the payload is still the not-spun one and the popup is gone from the group.
		assertEquals("confirm_close_NOT_SPUN", wheel.getEventPayloadOnClose());
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.MG_SPIN_THE_WHEEL_POPUP));

		boat.getCollectableRewards(boat.userAsset.getAsset().getLastState().getNextAssetState(), 1);
		town.device.frames(2);
		// The earlier instance was closed, so the new wheel has to be looked up again.
		wheel = (SpinTheWheelPopup) PopupGroup.getInstance().findPopUp(WidgetId.MG_SPIN_THE_WHEEL_POPUP);
		// Every resource is snapshotted because the drawn reward may add to any of them. The
		// branch at the end then compares only the one it names.
		Map<DbResource.Resource, Integer> before = new EnumMap<DbResource.Resource, Integer>(DbResource.Resource.class);
		for (DbResource.Resource resource : DbResource.Resource.values())
			before.put(resource, User.getResourceCount(resource));
		// This is the only collectable counted before the spin, and the collectable branch below
		// compares the reward's count with it.
		int acorns = User.getCollectableCount("golden_acorn");
		// A leftward drag from x 500 to x 300 at y 200 starts the spin.
		town.device.drag(500, 200, 300, 200);
		assertEquals(0, wheel.spinCount);
		// The loop polls for at most 400 × 0.05 s = 20 s of game time, until the wheel has made
		// its doober.
		for (int i = 0; i < 400 && wheel.doober == null; i++)
			town.device.waitSeconds(0.05);
		FeatureReward reward = wheel.getFeatureReward();
		// The slots lie 45° apart, so the wheel's rotation minus 90, plus 45 times the chosen
		// index, must be a whole number of turns (within 0.01°). For example, index 0 at rotation
		// 810 gives 720, and IEEEremainder(720, 360) = 0.
		assertEquals(0, Math.IEEEremainder(wheel.wheelGrp.getRotation() - 90 + 45 * wheel.currentProbabilityIndex, 360), 0.01);
		// The call waits until the store holds at least three resource_exchange records and takes
		// the last one as the spin's.
		List<JSONObject> records = town.records("resource_exchange", 3);
		JSONObject fields = records.get(records.size() - 1).getJSONObject("fields");
		assertEquals("spin_the_wheel", fields.getString("minigame_id"));
		assertEquals("river_boat", fields.getString("minigame_source"));
		// A collectable reward is checked by its name in the collectable field. A resource reward
		// is mapped to its Resource through DbResource.findById, and its quantity is checked as
		// the string in res_<id>.
		if (reward.rewardType.equals("collectable")) {
			assertEquals(acorns + reward.quantity, User.getCollectableCount(reward.reward));
			assertEquals(reward.reward, fields.getString("collectable"));
		} else {
			DbResource.Resource resource = DbResource.findById(reward.reward).getResource();
			assertEquals(before.get(resource) + reward.quantity, User.getResourceCount(resource));
			assertEquals(reward.quantity + "", fields.getString("res_" + reward.reward));
		}
		// The popup is allowed at most 100 × 0.05 s = 5 s to close on its own after paying out.
		for (int i = 0; i < 100 && PopupGroup.getInstance().findPopUp(WidgetId.MG_SPIN_THE_WHEEL_POPUP) != null; i++)
			town.device.waitSeconds(0.05);
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.MG_SPIN_THE_WHEEL_POPUP));
	}
}
