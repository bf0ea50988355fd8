package com.draviria.core.drawables;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.draviria.core.assets.SpriteAsset;

/**
 * Draws a sprite asset's frames at their place in the untrimmed frame, so frames whose transparent edges were trimmed
 * off in the pack stay aligned while the animation plays.
 */
public class SpriteOffsetDrawable extends BaseAssetDrawable {

	public SpriteOffsetDrawable(SpriteAsset asset) {
		super(asset);
		TextureRegion first = asset.getFrame(0);
		if (first instanceof AtlasRegion) {
			setMinWidth(((AtlasRegion) first).originalWidth);
			setMinHeight(((AtlasRegion) first).originalHeight);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float x, float y, float width, float height) {
		TextureRegion region = getRegion();
		if (!(region instanceof AtlasRegion)) {
			super.draw(batch, x, y, width, height);
			return;
		}
		AtlasRegion frame = (AtlasRegion) region;
		float scaleX = width / frame.originalWidth;
		float scaleY = height / frame.originalHeight;
		drawRegion(batch, frame, x + frame.offsetX * scaleX, y + frame.offsetY * scaleY, frame.packedWidth * scaleX, frame.packedHeight * scaleY);
	}
}
