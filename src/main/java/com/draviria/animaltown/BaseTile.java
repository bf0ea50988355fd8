/*
 * Background tile sprite for the sprite cache. Each instance holds an index and a position,
 * registers itself with the BASETILES cache list and the static tile list, and answers the cache's
 * geometry queries from Config constants. Texture regions are shared statically.
 * initializeAssets() must run first to create the land and sea-transition assets.
 * areBaseTilesTextureLoaded() then copies the loaded regions into one array, and
 * getTextureRegion() reads that array by index.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.draviria.core.assets.ISpriteCacheAsset;
import com.draviria.core.assets.PackedAsset;
import com.draviria.core.ui.basic.SpriteCacheManager;

import java.util.ArrayList;
import java.util.List;

public class BaseTile implements ISpriteCacheAsset {
    public static List<BaseTile> baseTiles = new ArrayList<>();
    private static PackedAsset baseTileTextureAssets[];
    private static PackedAsset seaTileTextureAssets[];
    /**
     * sprite regions cache array
     */
    private static TextureRegion[] spriteRegions;
    /**
     * Index into spriteRegions: land tiles occupy the first BASETILE_INDEX_LIST.length slots and
     * sea transition tiles follow them.
     */
    private int imageKey;
    private float x;
    private float y;

    public BaseTile(int imageKey, float x, float y) {
        this.imageKey = imageKey;
        this.x = x;
        this.y = y;

        SpriteCacheManager.addAssetToList(SpriteCacheManager.SpriteCacheType.BASETILES, this);
        baseTiles.add(this);
    }

    @Override
    public TextureRegion getTextureRegion() {
        // Returns null until areBaseTilesTextureLoaded has filled this slot, and throws
        // NullPointerException if initializeAssets has not run.
        return spriteRegions[imageKey];
    }

    static boolean areBaseTilesTextureLoaded() {
        // Returns true only when every asset is loaded; regions of loaded assets are packed from
        // index 0, so a slot matches its imageKey only once all earlier assets have loaded.
        boolean isLoaded = true;
        int spriteRegionIndex = 0;
        for (int i = 0; i < baseTileTextureAssets.length; i++) {
            if (baseTileTextureAssets[i].isLoaded()) {
                spriteRegions[spriteRegionIndex] = baseTileTextureAssets[i].getTextureRegion();
                spriteRegionIndex++;
            } else {
                isLoaded = false;
            }
        }
        for (int i = 0; i < seaTileTextureAssets.length; i++) {
            if (seaTileTextureAssets[i].isLoaded()) {
                spriteRegions[spriteRegionIndex] = seaTileTextureAssets[i].getTextureRegion();
                spriteRegionIndex++;
            } else {
                isLoaded = false;
            }
        }
        return isLoaded;
    }

    public static void initializeAssets() {
        baseTileTextureAssets = new PackedAsset[Config.BASETILE_INDEX_LIST.length];
        // Example: 5 entries in BASETILE_INDEX_LIST and a BOTTOM_EDGE_TILES_COUNT of 3 give 5 land
        // and 4 sea assets and a 9-slot region array, and imageKey 5 maps to basetile-transition0.
        seaTileTextureAssets = new PackedAsset[Config.BOTTOM_EDGE_TILES_COUNT + 1];
        spriteRegions = new TextureRegion[baseTileTextureAssets.length + seaTileTextureAssets.length];

        String path, entityName;
        path = Config.BGS_FOLDER + Config.CURRENT_LOCATION.getPrefix() + Config.BASETILES_SPRITE_ASSET_NAME;
        for (int i = 0; i < baseTileTextureAssets.length; i++) {
            entityName = Config.LAND_BASE_TILE_NAME + i;
            baseTileTextureAssets[i] = PackedAsset.getTiledAsset(path, entityName, 2, 2);
            baseTileTextureAssets[i].setAsBlockingAsset();
            baseTileTextureAssets[i].setAsInDisposableAsset();
            baseTileTextureAssets[i].isLoaded();
        }

        // Sea transition tiles come from the same sprite sheet path as land tiles, only under
        // different entity names.
        path = Config.BGS_FOLDER + Config.CURRENT_LOCATION.getPrefix() + Config.BASETILES_SPRITE_ASSET_NAME;
        for (int i = 0; i < seaTileTextureAssets.length; i++) {
            entityName = "basetile-transition" + i;
            seaTileTextureAssets[i] = PackedAsset.getTiledAsset(path, entityName, 2, 2);
            seaTileTextureAssets[i].setAsBlockingAsset();
            seaTileTextureAssets[i].setAsInDisposableAsset();
            seaTileTextureAssets[i].isLoaded();
        }
    }

    @Override
    public float getRotation() {
        return 0;
    }

    @Override
    public float getScaleX() {
        // Every tile shares this scale: the global SCALE plus a per-axis adjustment.
        return Config.SCALE + Config.BASETILE_ADJUST_X;
    }

    @Override
    public float getScaleY() {
        return Config.SCALE + Config.BASETILE_ADJUST_Y;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public float getWidth() {
        return Config.BASETILE_IMAGE_WIDTH;
    }

    @Override
    public float getHeight() {
        return Config.BASETILE_IMAGE_HEIGHT;
    }

    @Override
    public boolean getFlipX() {
        return false;
    }

    @Override
    public boolean getFlipY() {
        return false;
    }

    @Override
    public int getLayer() {
        return 0;
    }
}
