/*
 * Image that rescales its texture asset toward given maximum dimensions, either by shrinking it
 * uniformly or by stretching each axis on its own.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.TextureAsset;

public class AssetScaledImage extends TextureAssetImage {
    int maxWidth, maxHeight;
    TextureAsset actualAsset;
    boolean scaled = false, uniformScale;

    public AssetScaledImage(TextureAsset actualAsset, TextureAsset fallBackAsset, boolean lockAspectRatio, int maxWidth, int maxHeight, boolean uniformScale) {
        super(actualAsset, fallBackAsset, lockAspectRatio);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.actualAsset = actualAsset;
        this.uniformScale = uniformScale;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The scale is computed after super.draw, so it takes effect from the next frame; it is
        // skipped while no loaded region backs the image.
        if (getBackedAsset() != null && getBackedAsset().isLoaded() && getRegion() != null) {
            if (uniformScale) {
                // Uniform mode uses the requested asset's own size, not the current region, and
                // only shrinks: 400x200 into 100x100 gives 0.25.
                if (actualAsset.getWidth() > maxWidth || actualAsset.getHeight() > maxHeight) {
                    float scale = Math.min(maxWidth / (float) actualAsset.getWidth(), maxHeight / (float) actualAsset.getHeight());
                    setScale(scale, scale);
                }
            } else {
                // Non-uniform mode stretches each axis to exactly the maximum, so it can enlarge
                // as well as shrink.
                setScaleX(maxWidth / getWidth());
                setScaleY(maxHeight / getHeight());
            }

            if (!isFallBackAssetActive()) {
                scaled = true;
            }
        }
    }
}
