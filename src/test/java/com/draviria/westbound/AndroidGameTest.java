package com.draviria.westbound;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.draviria.animaltown.KiwiGame;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class AndroidGameTest {

	@Test
	public void theActivityStartsTheGameAndFramesRender() {
		Device device = new Device();
		device.frames(3);
		assertNotNull(KiwiGame.gameStage);
		assertNotNull(KiwiGame.uiStage);
		assertTrue(Gdx.graphics.getFramesPerSecond() >= 0);
		assertTrue(device.screen().contains("gameStage"));
	}
}
