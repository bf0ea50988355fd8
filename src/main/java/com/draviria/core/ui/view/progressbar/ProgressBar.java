package com.draviria.core.ui.view.progressbar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.core.assets.BaseUiAsset;
import com.draviria.core.drawables.BaseAssetDrawable;

/**
 * A bar on its background asset, filled from the left in proportion to its value between min and max: the fill is
 * its left end, its middle stretched and its right end, inside the background less the padding.
 */
public class ProgressBar extends Actor {

	private final BaseAssetDrawable background, center, left, right;
	private final long min;
	private long max, value;
	private float padTop, padLeft, padBottom, padRight;

	public ProgressBar(BaseUiAsset background, BaseUiAsset center, BaseUiAsset left, BaseUiAsset right, long min, long max, long value) {
		this.background = new BaseAssetDrawable(background.getAsset());
		this.center = new BaseAssetDrawable(center.getAsset());
		this.left = new BaseAssetDrawable(left.getAsset());
		this.right = new BaseAssetDrawable(right.getAsset());
		this.min = min;
		this.max = max;
		this.value = value;
		setSize(this.background.getMinWidth(), this.background.getMinHeight());
	}

	/** The bar now shows that value, between its min and that max. */
	public void setMaxAndValue(long max, long value) {
		this.max = max;
		this.value = value;
	}

	public void addPad(int top, int left, int bottom, int right) {
		padTop += top;
		padLeft += left;
		padBottom += bottom;
		padRight += right;
	}

	public void addTopPad(int top) {
		addPad(top, 0, 0, 0);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		background.draw(batch, getX(), getY(), getWidth(), getHeight());
		float fraction = max > min ? Math.min(1, Math.max(0, (float) (value - min) / (max - min))) : 0;
		float width = fraction * (getWidth() - padLeft - padRight);
		float height = getHeight() - padTop - padBottom;
		if (width <= 0)
			return;
		float ends = left.getMinWidth() + right.getMinWidth();
		float endScale = Math.min(1, width / ends);
		float x = getX() + padLeft;
		float y = getY() + padBottom;
		left.draw(batch, x, y, left.getMinWidth() * endScale, height);
		center.draw(batch, x + left.getMinWidth() * endScale, y, width - ends * endScale, height);
		right.draw(batch, x + width - right.getMinWidth() * endScale, y, right.getMinWidth() * endScale, height);
	}
}
