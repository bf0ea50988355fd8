package com.draviria.core.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.draviria.core.assets.BaseUiAsset;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.drawables.BaseAssetDrawable;
import com.draviria.core.ui.listeners.ActionCompleteListener;

/**
 * An image that shows a texture asset at the asset's size; when the asset's file is missing it shows the fallback
 * asset if one is given, else the asset's placeholder. Sprite assets play their animation.
 */
public class TextureAssetImage extends Image implements TouchHooks {

	private TextureAsset asset;
	private TextureAsset fallBackAsset;
	private TextureAsset backedAsset;
	private boolean delayedDraw;

	public TextureAssetImage(TextureAsset asset) {
		this(asset, null, true);
	}

	public TextureAssetImage(BaseUiAsset uiAsset) {
		this(uiAsset.getAsset());
	}

	/** With a locked aspect ratio the asset keeps its proportions inside the image's bounds, else it fills them. */
	public TextureAssetImage(TextureAsset asset, TextureAsset fallBackAsset, boolean lockAspectRatio) {
		this(asset, fallBackAsset, lockAspectRatio, lockAspectRatio ? Scaling.fit : Scaling.stretch, Align.center, null);
	}

	public TextureAssetImage(TextureAsset asset, TextureAsset fallBackAsset, boolean lockAspectRatio, Scaling scaling, int align, String name) {
		super(null, scaling, align);
		setName(name);
		addListener(TouchHooks.listenerFor(this));
		setAsset(asset, fallBackAsset);
	}

	public TextureAsset getAsset() {
		return asset;
	}

	public void setAsset(TextureAsset asset) {
		setAsset(asset, fallBackAsset);
	}

	public void setAsset(TextureAsset asset, TextureAsset fallBackAsset) {
		this.asset = asset;
		this.fallBackAsset = fallBackAsset;
		asset.load();
		TextureAsset shown = asset.isMissing() && fallBackAsset != null ? fallBackAsset : asset;
		if (shown != backedAsset) {
			backedAsset = shown;
			setDrawable(new BaseAssetDrawable(shown));
			setSize(getPrefWidth(), getPrefHeight());
		}
	}

	public TextureAsset getBackedAsset() {
		return backedAsset;
	}

	public boolean isFallBackAssetActive() {
		return backedAsset != asset;
	}

	/** The region shown now. */
	public TextureRegion getRegion() {
		Drawable drawable = getDrawable();
		return drawable instanceof BaseAssetDrawable ? ((BaseAssetDrawable) drawable).getRegion() : null;
	}

	/** Where the shown region sits in its untrimmed image, for images trimmed in a pack. */
	public float getOffsetX() {
		TextureRegion region = getRegion();
		return region instanceof AtlasRegion ? ((AtlasRegion) region).offsetX : 0;
	}

	public float getOffsetY() {
		TextureRegion region = getRegion();
		return region instanceof AtlasRegion ? ((AtlasRegion) region).offsetY : 0;
	}

	/** A marked image is first drawn on the frame after it would have been, once its container has placed it. */
	public void markForDelayedDraw(boolean delayedDraw) {
		this.delayedDraw = delayedDraw;
	}

	/** Shows the image with the given opacity. */
	public void fade(float alpha) {
		getColor().a = alpha;
	}

	public void playAnimation() {
		if (getDrawable() instanceof BaseAssetDrawable)
			((BaseAssetDrawable) getDrawable()).restart();
	}

	public boolean isAnimationOver() {
		return !(getDrawable() instanceof BaseAssetDrawable) || ((BaseAssetDrawable) getDrawable()).isAnimationOver();
	}

	/** Adds an action; the listener, when given, is told once it has finished. */
	public void addAction(Action action, ActionCompleteListener listener) {
		addAction(BaseActor.withListener(action, listener));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (getDrawable() instanceof BaseAssetDrawable)
			((BaseAssetDrawable) getDrawable()).update(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (delayedDraw) {
			delayedDraw = false;
			return;
		}
		super.draw(batch, parentAlpha);
	}
}
