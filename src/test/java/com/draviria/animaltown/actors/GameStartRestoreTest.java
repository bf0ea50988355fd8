/*
 * Backdates a task's start times and then runs the start-up restore on it. The oak's 20 s
 * chopping, started 30 s ago, has ended, so the oak is removed and a harvest record is sent. The
 * cottage's 60 s rent, started 20 s ago, resumes with a helper assigned.
 */
package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;

/** Tasks started before the game closed, as a start finds them: the oak's chopping (20 s), the cottage's rent (60 s). */
@RunWith(RobolectricTestRunner.class)
public class GameStartRestoreTest extends TownTest {

	@Test
	public void aTaskThatRanOutWhileClosedCompletesAndOneStillRunningResumes() throws Exception {
		PlaceableActor oak = actor("oak_tree");
		startedAgo(oak.userAsset, 30);
		PlaceableActor.startActorStateTransistionAtStart(oak.userAsset);
		assertEquals(null, oak.getParent());
		assertEquals(Long.toString(oak.userAsset.id), records("harvest_and_remove", null).get(0).getString("id"));

		PlaceableActor cottage = actor("cottage");
		startedAgo(cottage.userAsset, 20);
		PlaceableActor.startActorStateTransistionAtStart(cottage.userAsset);
		assertTrue(cottage.isTransitioning);
		long left = cottage.getRemainingActivityDuration();
		// About 60 − 20 = 40 s should remain, in milliseconds, and the lower bound of 35 s allows
		// for time passing during the test.
		assertTrue(left > 35000 && left <= 40000);
		assertNotNull(Helper.getAssignedHelper(cottage));
	}

	private static void startedAgo(UserAsset userAsset, int seconds) {
		long now = Utility.getCurrentEpochTimeOnServer();
		// Sets the state's start one second before its activity's start, so the state is never
		// newer than the task inside it.
		userAsset.setStateStartTime(now - seconds - 1);
		userAsset.setActivityStartTime(now - seconds);
	}
}
