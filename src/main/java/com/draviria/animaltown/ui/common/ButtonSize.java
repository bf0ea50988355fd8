package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.core.assets.AssetConfig;

/**
 * The sizes of the game's buttons, in the pixels of the standard art.
 */
public enum ButtonSize {
	SMALL(100, 50), SMALL_MEDIUM(140, 56), MEDIUM(180, 60), MEDIUM_MEDIUMLARGE(200, 62), MEDIUM_LARGE(220, 64),
	MEDIUM_LARGE2(240, 64), LARGE_MEDIUM(250, 66), LARGE(260, 68), XLARGE(300, 72), XXLARGE(340, 72);

	private final int width;
	private final int height;

	ButtonSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return AssetConfig.scale(width);
	}

	public float getHeight() {
		return AssetConfig.scale(height);
	}

	/** The plain button image at this size. */
	public Drawable getDrawable() {
		TextureRegionDrawable drawable = new TextureRegionDrawable(UiAsset.BUTTON_BASE.getAsset().getTextureRegion());
		drawable.setMinWidth(getWidth());
		drawable.setMinHeight(getHeight());
		return drawable;
	}
}
