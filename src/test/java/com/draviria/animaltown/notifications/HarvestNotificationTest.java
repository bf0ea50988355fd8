/*
 * Checks that the harvest-ready notification of a task is set when the game leaves and dropped
 * once the task ends. Harvest notifications are turned on and the bush's clearing is started by a
 * tap. Leaving then sets exactly one alarm, whose id is the player's game-play notification id for
 * the bush. After coming back and waiting until the bush has cleared, no alarm is left, and
 * leaving again sets none. The alarms are read through NotificationsTest.alarms.
 */
package com.draviria.animaltown.notifications;

import static com.draviria.animaltown.notifications.NotificationsTest.alarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserGameSettings;

/** The harvest-ready notification of a task (the bush's 5 s clearing), set on the device when the game leaves. */
@RunWith(RobolectricTestRunner.class)
public class HarvestNotificationTest extends TownTest {

	@Test
	public void aTaskSetsItsNotificationWhenTheGameLeavesAndItsEndTakesItAway() {
		UserGameSettings.setHarvestNotifications(true);
		PlaceableActor bush = actor("bush");
		// The id is taken from the bush's user asset while the bush is still on the stage. It is
		// the id the alarm's intent must carry.
		int id = User.getGamePlayNotificationId(bush.userAsset.id);
		removeNewDebris(bush);
		device.tap(bush);
		// The tap has started the task once the bush is transitioning.
		assertTrue(waitFor(() -> bush.isTransitioning, 10));
		device.leave();
		assertEquals(List.of(id), alarms());
		device.comeBack();
		// A cleared bush is removed from its parent, so this waits for the end of the task.
		assertTrue(waitFor(() -> bush.getParent() == null, 15));
		assertEquals(List.of(), alarms());
		device.leave();
		// With the task finished, a second leave schedules nothing.
		assertEquals(List.of(), alarms());
	}
}
