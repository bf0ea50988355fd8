package com.draviria.el;

/**
 * Settings shared by the engine layer and the game: the map's initial iso height, and the sound manager that the game
 * sets at start.
 */
public class SharedConfig {

	public static final int MAP_INITIAL_DEFAULT_SIZE_Y = 64;

	public static SoundManager soundManager;

	/** Plays the sound that belongs to an activity of an asset category. */
	public interface SoundManager {
		void resolveAndPlaySound(String assetCategoryId, String activityId);
	}
}
