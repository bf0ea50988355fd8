/*
 * Sizes a texture-asset image to fit inside its parent container and centres it there. The bounds
 * come from the container's size at construction. scale() shrinks the image uniformly when it
 * exceeds them, and align() rescales it and positions it. The asset may load late, so act() calls
 * align() every frame until the requested asset is the one backing the image.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.Container;

public class AssetScaledCenterAlignedImage extends TextureAssetImage {
    Container parentContainer;
    /**
     * Fixed when the image is constructed; later resizes of the parent container do not change
     * them.
     */
    float maxWidth, maxHeight;
    TextureAsset actualAsset;
    private boolean aligned = false;

    public AssetScaledCenterAlignedImage(TextureAsset actualAsset, TextureAsset fallBackAsset, boolean lockAspectRatio, Container parentContainer) {
        super(actualAsset, fallBackAsset, lockAspectRatio);
        this.parentContainer = parentContainer;
        maxWidth = parentContainer.getWidth();
        maxHeight = parentContainer.getHeight();
        this.actualAsset = actualAsset;

        scale();
        align();
    }

    public void resetAsset(TextureAsset asset) {
        // Clearing the flag makes act() keep realigning until the new asset becomes the backed
        // one.
        aligned = false;
        actualAsset = asset;
        setAsset(asset);

        scale();
        align();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    private void scale() {
        if (getBackedAsset() != null && getBackedAsset().isLoaded() && getRegion() != null) {
            //texture region dimensions not hd
            if (Config.HIGH_RESOLUTION && !Config.FLUIDSTAGE_HIGH_RESOLUTION && !getBackedAsset().getFileName().contains(Config.UI_ASSET_PATH_PREFIX)) {
                // With this config combination, width and height are replaced by the
                // AssetConfig-scaled region size, except for files whose name contains the UI
                // prefix.
                setWidth(AssetConfig.scale(getRegion().getRegionWidth()));
                setHeight(AssetConfig.scale(getRegion().getRegionHeight()));
            }

            setScale(1, 1);
            if (getWidth() > maxWidth || getHeight() > maxHeight) {
                // Example: a 200x100 image in a 100x100 container gets min(0.5, 1.0) = 0.5, so it
                // shows as 100x50.
                float scale = Math.min(maxWidth / getWidth(), maxHeight / getHeight());
                setScale(scale, scale);
            }
        }
    }

    private void align() {
        if (actualAsset == getBackedAsset()) {
            aligned = true;
        }

        scale();

        // Centering subtracts the scaled offset; with maxWidth 100, width 200, scale 0.5 and
        // offset 0, x = (100 - 100) / 2 = 0.
        setX((maxWidth - getWidth() * getScaleX()) / 2 - getOffsetX() * getScaleX());
        setY((maxHeight - getHeight() * getScaleY()) / 2 - getOffsetY() * getScaleY());
    }

    @Override
    public void act(float delta) {
        if (!aligned) {
            align();
        }
        super.act(delta);
    }
}
