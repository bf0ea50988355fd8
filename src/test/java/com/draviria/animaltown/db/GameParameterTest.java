/*
 * Starts the activity so the shipped database is in place, then runs
 * GameParameter.initializeOnCreate again and checks that two values come from the database rows.
 */
package com.draviria.animaltown.db;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.draviria.westbound.AndroidGame;

@RunWith(RobolectricTestRunner.class)
public class GameParameterTest {

	@BeforeClass
	public static void withoutNatives() {
		GdxNativesLoader.disableNativesLoading = true;
	}

	@Test
	public void theShippedRowsReachTheParameters() {
		Robolectric.buildActivity(AndroidGame.class).setup();
		// The field is zeroed first, so the 25 checked below can only have been loaded by this
		// call.
		GameParameter.inappValidationPoolingInverval = 0;
		GameParameter.initializeOnCreate();
		assertEquals(25, GameParameter.inappValidationPoolingInverval);
		assertEquals(3, GameParameter.GameParam.INITIAL_DEBRIS_BATCH_COUNT.getIntValue(0));
	}
}
