/*
 * Shows a neighbor gift as an animation actor, but only while the next activity of its user asset
 * is not automatic. While that activity is automatic, both drawing and tapping are skipped. After
 * every state transition it asks the active HUD to check the harvest timer again. It needs no
 * helper, shows no speed-up popup and reports its fallback asset as inactive.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

import java.util.Map;

public class NeighborGiftActor extends AnimationActor {

    public NeighborGiftActor(String assetName, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tile, boolean networkCall) {
        super(assetName, asset, loadingAsset, userAsset, tile,networkCall);
        setTouchable(Touchable.enabled);
    }

    @Override
    public void tap(float x, float y, int count) {
        // Uses the same check as draw, so a gift whose next activity is automatic is both hidden
        // and untappable.
        if(!userAsset.getNextActivity().isAuto()){
            super.tap(x, y, count);
        }
    }

    @Override
    public void afterStateTransition(AssetState previous, AssetState current, Map<DbResource.Resource, Integer> resourcesCollected, int experienceUsed) {
        super.afterStateTransition(previous, current, resourcesCollected, experienceUsed);
        // Runs after the inherited transition handling has finished, on every transition.
        KiwiGame.uiStage.activeModeHud.checkAndActivateHarvestTimer();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if(!userAsset.getNextActivity().isAuto()){
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public boolean helperRequired() {
        return false;
    }

    @Override
    public void showSpeedUpPopup() {
        return;
    }

    @Override
    public boolean isFallBackAssetActive() {
        return false;
    }
}
