package com.draviria.animaltown.guidedtask;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The guided tasks' layer on the UI stage. A forced task is a step the game walks the player through; while one runs
 * the town makes nothing new on its own (debris, sale popups) and the HUD may be kept from taking touches.
 */
public class GuidedTaskGroup extends Group {

	private static boolean hudActive = true;
	private String forcedTask;

	public boolean hasForcedTask() {
		return forcedTask != null;
	}

	public static boolean isHudActive() {
		return hudActive;
	}
}
