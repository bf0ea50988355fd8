/*
 * Lazily creates SpriteAsset objects for the loading sprite and the loading spinner and keeps them
 * in static fields, so repeated calls return the same instance. Spinner assets are cached in a
 * two-level map, keyed first by state and then by color. The location-switch screen asset is built
 * fresh on each call and is not cached. disposeOnFinish drops the cached references, so the next
 * getter call builds a new asset.
 */
package com.draviria.animaltown.assets;

import com.badlogic.gdx.graphics.Color;
import com.draviria.animaltown.Config;
import com.draviria.core.assets.SpriteAsset;

import java.util.HashMap;
import java.util.Map;

public class LoaderSpriteAsset {
    private static SpriteAsset loadingAsset;
    private static Map<Color, SpriteAsset> loadingSpinnerSpriteAssetMap = new HashMap<Color, SpriteAsset>();
    /**
     * The outer key is the state passed to getLoadingSpinnerAsset and the inner key is the color,
     * so (GREEN, 4) and (GREEN, 0) are two separate cached assets.
     */
    private static Map<Integer, Map<Color, SpriteAsset>> loadingSpinnerSpriteAssetMapByState = new HashMap<Integer, Map<Color, SpriteAsset>>();

    public static SpriteAsset getLoadingAsset() {
        if (loadingAsset == null) {
            loadingAsset = new SpriteAsset(getLoadingSpritePath(), null, 1, 1, 0, false);
        }
        return loadingAsset;
    }

    /**
     * Creates the per-state map on first use, then the asset for that color, and afterwards
     * returns the cached entry.
     */
    public static SpriteAsset getLoadingSpinnerAsset(Color color, int state) {
        Map<Color, SpriteAsset> stateMap = loadingSpinnerSpriteAssetMapByState.get(state);
        if (stateMap == null) {
            stateMap = new HashMap<Color, SpriteAsset>();
            loadingSpinnerSpriteAssetMapByState.put(state, stateMap);
        }
        if (!stateMap.containsKey(color)) {
            stateMap.put(color, new SpriteAsset(getLoadingSpinnerPath(color), null, 0, 0, state, false));
        }
        return stateMap.get(color);
    }

    public static SpriteAsset getLoadingSpinnerAsset() {
        return getLoadingSpinnerAsset(Color.GREEN, 4);
    }

    public static SpriteAsset getLoadingSpinnerAsset(Color color) {
        return getLoadingSpinnerAsset(color, 0);
    }

    private static String getLoadingSpinnerPath(Color color) {
        return "misc/loaderlogogreen.txt";
    }

    public static SpriteAsset getLocationSwitchLoadingScreenAsset() {
        // A new SpriteAsset is built on every call from the current location's pack file.
        return new SpriteAsset(Config.CURRENT_LOCATION.getLoadingScreenPackFileName(), 0, false);
    }

    public static String getLoadingSpritePath() {
        return Config.ASSET_FOLDER_DEFAULTS + "/helper_loading.txt";
    }

    /**
     * Only drops references and makes no dispose call on the cached assets; later getters rebuild
     * them from scratch.
     */
    public static void disposeOnFinish() {
        loadingSpinnerSpriteAssetMap.clear();
        loadingSpinnerSpriteAssetMapByState.clear();
        loadingAsset = null;
    }
}
