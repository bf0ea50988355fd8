package com.draviria.core.drawables;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.draviria.core.assets.SpriteAsset;
import com.draviria.core.assets.TextureAsset;

/**
 * Draws a texture asset stretched to the size asked for; a sprite asset is drawn at its frame for the time since the
 * drawable started (see {@link #update(float)}). flip() mirrors the drawing until it is called again.
 */
public class BaseAssetDrawable extends BaseDrawable {

	protected final TextureAsset asset;
	private float stateTime;
	private boolean flipX, flipY;

	public BaseAssetDrawable(TextureAsset asset) {
		this.asset = asset;
		setMinWidth(asset.getWidth());
		setMinHeight(asset.getHeight());
	}

	/** The region shown now. */
	public TextureRegion getRegion() {
		return asset instanceof SpriteAsset ? ((SpriteAsset) asset).getFrame(stateTime) : asset.getTextureRegion();
	}

	public void update(float delta) {
		stateTime += delta;
	}

	/** Starts a sprite asset's animation again from its first frame. */
	public void restart() {
		stateTime = 0;
	}

	/** True once an animation that does not loop has shown its last frame, and always for a still image. */
	public boolean isAnimationOver() {
		return !(asset instanceof SpriteAsset) || ((SpriteAsset) asset).isAnimationFinished(stateTime);
	}

	public void flip(boolean x, boolean y) {
		flipX ^= x;
		flipY ^= y;
	}

	@Override
	public void draw(SpriteBatch batch, float x, float y, float width, float height) {
		drawRegion(batch, getRegion(), x, y, width, height);
	}

	protected void drawRegion(SpriteBatch batch, TextureRegion region, float x, float y, float width, float height) {
		boolean mirrored = flipX ^ (asset instanceof SpriteAsset && ((SpriteAsset) asset).isFlipped);
		batch.draw(region, mirrored ? x + width : x, flipY ? y + height : y, mirrored ? -width : width, flipY ? -height : height);
	}
}
