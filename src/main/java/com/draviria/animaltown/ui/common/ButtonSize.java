/*
 * Defines ten fixed button sizes as shared constants, each scaled once when the class loads;
 * getDrawable gives the base button picture a size's scaled width and height as its minimum.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.utility.Size;

/**
 * The sizes of the game's buttons, given in the pixels of the standard art and scaled to the screen.
 */
public class ButtonSize extends Size {

	public static final ButtonSize SMALL = new ButtonSize(100, 50);
	public static final ButtonSize SMALL_MEDIUM = new ButtonSize(140, 56);
	public static final ButtonSize MEDIUM = new ButtonSize(180, 60);
	public static final ButtonSize MEDIUM_MEDIUMLARGE = new ButtonSize(200, 62);
	public static final ButtonSize MEDIUM_LARGE = new ButtonSize(220, 64);
	public static final ButtonSize MEDIUM_LARGE2 = new ButtonSize(240, 64);
	public static final ButtonSize LARGE_MEDIUM = new ButtonSize(250, 66);
	public static final ButtonSize LARGE = new ButtonSize(260, 68);
	public static final ButtonSize XLARGE = new ButtonSize(300, 72);
	public static final ButtonSize XXLARGE = new ButtonSize(340, 72);

	/**
	 * Private, so only the constants above exist; each scaled value is cast to int, which drops
	 * any fraction (a scaled 56.7 becomes 56).
	 */
	private ButtonSize(int width, int height) {
		super((int) AssetConfig.scale(width), (int) AssetConfig.scale(height));
	}

	/** The plain button image at this size. */
	public Drawable getDrawable() {
		// A new drawable on each call, so setting its minimum size leaves every other caller's
		// drawable as it was.
		TextureRegionDrawable drawable = new TextureRegionDrawable(UiAsset.BUTTON_BASE.getAsset().getTextureRegion());
		drawable.setMinWidth(getWidth());
		drawable.setMinHeight(getHeight());
		return drawable;
	}
}
