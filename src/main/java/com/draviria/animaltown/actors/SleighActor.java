/*
 * Places the sleigh asset on the map and makes it a tap target that switches the game to the
 * WINTER location. placeSleigh starts at the configured sleigh position and steps right while the
 * footprint is not available for RIVER placement. It then places the asset there and initializes
 * the sleigh's state transitions.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.popups.LocationOrNeighborVisitWaitPopup;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.ui.popup.PopupGroup;

public class SleighActor extends AnimationActor {

    public SleighActor(String name, TiledAsset asset0, TiledAsset asset1, UserAsset userAsset, TileActor baseTile, boolean isFlipped) {
        super(name, asset0, asset1, userAsset,  baseTile, isFlipped);
    }

    public static void placeSleigh(){
        Asset sleighAsset = AssetHelper.getAsset(Config.SLEIGH_ASSET_ID);

        int x = AssetHelper.getSleighX();
        int y = AssetHelper.getSleighY();
        TileActor tile = TileActor.getTileActorAt(x, y);
        int count =0;
        // Shift right until a free spot is found, up to 10 tries
        while(count<10){
            boolean isAvailable = tile.isAvailable(sleighAsset.numTilesX, sleighAsset.numTilesY, TileActor.TileType.RIVER);
            if(isAvailable){
                break;
            } else{
                if(!isAvailable){
                    x++;
                }
                tile = TileActor.getTileActorAt(x, y);
            }
            count++;
        }
        // After ten failed tries the tile reached is still passed to place. State transitions are
        // set up only when a sleigh actor comes back.
        SleighActor sleigh = (SleighActor) sleighAsset.place(tile, Asset.ActorClass.SLEIGHACTOR);
        if(sleigh!=null){
            sleigh.initializeStateTransitions();
        }
    }

    @Override
    public void tap(float x, float y, int pointer) {
        // Taps are ignored in edit mode, and until game assets finish loading they only show a
        // wait popup.
        if (KiwiGame.gameStage.editMode ) {
            return ;
        }
        if(!KiwiGame.gameStage.gameAssetLoadingComplete){
            PopupGroup.getInstance().addPopUp(new LocationOrNeighborVisitWaitPopup());
            return;
        }
        KiwiGame.deviceApp.switchLocation(GameLocation.WINTER);
    }

    @Override
    protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {

    }
}
