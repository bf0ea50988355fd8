package com.draviria.animaltown.social;

/**
 * The look of the game's social widgets.
 */
public class SocialConfig {

	/** The scale of a network's icon on a share button. */
	public static final float SHARE_BUTTON_ICON_SCALE = 0.6f;
}
