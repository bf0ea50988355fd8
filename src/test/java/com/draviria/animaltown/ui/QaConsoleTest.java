package com.draviria.animaltown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.backend.ServerSyncServiceTest;

/** The QA console from the settings turns the test console on and starts the sync load test (one thread). */
public class QaConsoleTest extends StartedGame {

	@Test
	public void theQaConsoleTurnsTheTestConsoleOnAndStartsTheLoadTestOnce() {
		for (int i = 0; i < 2; i++) {
			device.tap("SETTINGS");
			device.drag(500, 400, 500, 50);
			device.drag(500, 400, 500, 50);
			device.tap("QA Console");
			device.tap("OK");
		}
		assertTrue(Config.isTestConsoleEnabled);
		assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ServerSyncServiceTest")).count());
		ServerSyncServiceTest.performTest = false;
	}
}
