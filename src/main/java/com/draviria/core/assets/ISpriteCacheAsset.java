package com.draviria.core.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A static image that is drawn through a sprite cache: its region, where and how it is drawn, and its cache layer.
 */
public interface ISpriteCacheAsset {

	TextureRegion getTextureRegion();

	float getX();

	float getY();

	float getWidth();

	float getHeight();

	float getRotation();

	float getScaleX();

	float getScaleY();

	boolean getFlipX();

	boolean getFlipY();

	int getLayer();
}
