/*
 * Builds and removes 2x2 fog border actors at the map edge. They are created on demand through
 * create, which makes the tiles and either reuses a fog actor already there or adds a new one to
 * the stage. Fog chains extend from a block in steps of 2 along negative x or positive y, and the
 * sea helpers lay blocks and rows along the left and top edges. The fog texture is cached
 * statically with the current location's prefix until disposeOnFinish clears it.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;
import com.draviria.core.assets.PackedAsset;
import com.draviria.core.assets.TiledAsset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalBorderActor extends PlaceableActor{

	private static TiledAsset fogWaterTile;

	public static Map<Integer, List<FinalBorderActor>> finalBorderActorXPosMap = new  HashMap<Integer, List<FinalBorderActor>>();

	public FinalBorderActor(String groupName, TiledAsset asset, TiledAsset shadow, UserAsset userAsset, TileActor baseTile, boolean flipped) {
		super(groupName, asset, shadow, userAsset, baseTile, flipped);
	}
	
	public FinalBorderActor(String groupName, TiledAsset tiledAsset, TiledAsset shadow, TileActor baseTileActor, boolean invert) {
		super(groupName, tiledAsset, shadow, baseTileActor, invert,true);
	}

	public static FinalBorderActor create(int width, int height){
		// A null from createTileActors means no new tiles: the existing occupant is returned only
		// if it is a fog actor, else null, which ends createChildrenAlongPosY's walk.
		TileActor tileActor = TileActor.createTileActors(width, height, 2,2,true); 
		if(tileActor == null) {
			tileActor = TileActor.getTileActorAt(width, height, false); 
			if(tileActor!=null && tileActor.placedActor!=null && tileActor.placedActor.getName().contains(Config.FINAL_BORDER_FOG_NAME))
				return (FinalBorderActor)tileActor.placedActor;
			else
				return null;
		} else {
			String fogName = Config.FINAL_BORDER_FOG_NAME;
			TiledAsset asset =  null;
				if(FinalBorderActor.fogWaterTile==null){
					FinalBorderActor.fogWaterTile =  PackedAsset.getTiledAsset(
							Config.BGS_BORDER_FOLDER + Config.CURRENT_LOCATION.getPrefix() + Config.BORDER_SPRITE_ASSET_NAME, 
							Config.FINAL_WATER_TILE_NAME + "-fog", 2, 2);
				}
				asset = FinalBorderActor.fogWaterTile;
			String name = Config.FINAL_BORDER_FOG_NAME;
			// An empty tile gets a new fog actor added to the stage, and a fog actor already there
			// is returned as is.
			if(tileActor.placedActor==null){
				FinalBorderActor fogActor = FinalBorderActor.get(name, tileActor, asset);
				KiwiGame.gameStage.addPlaceableActor(fogActor);
				return fogActor; 
			} else if(tileActor.placedActor instanceof FinalBorderActor) {
				return (FinalBorderActor) tileActor.placedActor;
			} else {
				// Another actor occupies the border tile: optionally reset the expansion and exit
				if(GameParameter.resetFinalBorderActorIssue) {
		    		ServerApi.takeResetExpansionAction(ServerAction.RESET_USER_EXPANSION, true, null);
		    		KiwiGame.startExitThread();
	    		}
				// Thrown whether or not the reset ran, so callers of create see the failure.
				throw new IllegalStateException("FinalBorderActor needs to be present at location : " + width + "-" + height);
			}
		}
	}

	
	public void createChildrenAlongNegX(){
		// Fills every second column leftwards down to -4: from isoX 3 it creates fog at 1, -1 and
		// -3.
		for (int i = getBasePrimaryTile().isoX-2; i  >= -4; i-=2) {
			create(i, getBasePrimaryTile().isoY);
		}
	}
	
	
	public void createChildrenAlongPosY(){
		// Walks up in steps of 2 until create returns null; the Integer.MAX_VALUE-2 bound keeps
		// i+=2 from overflowing.
		for (int i = getBasePrimaryTile().isoY+2; i  <= Integer.MAX_VALUE-2; i+=2) {
			if(create(getBasePrimaryTile().isoX, i) == null) {
				break;
			}
		}
	}
	
	public void clearChildrenAlongNegX(){
		// Nulling placedActor after removal lets a later create at that tile add a fresh actor.
		for (int i = getBasePrimaryTile().isoX-2; i  >= -4; i-=2) {
			TileActor tileActor = TileActor.getTileActorAt(i, getBasePrimaryTile().isoY,false);
			if(tileActor!=null && tileActor.placedActor!=null){
				KiwiGame.gameStage.removeActor(tileActor.placedActor);
				tileActor.placedActor = null;
			}
		}
	}

	

	public void clearChildrenAlongX() {
		for (int i = getBasePrimaryTile().isoX-2; i  >= -8; i-=2) {
			TileActor tileActor = TileActor.getTileActorAt(i, getBasePrimaryTile().isoY);
			if(tileActor!=null && tileActor.placedActor!=null){
				KiwiGame.gameStage.removeActor(tileActor.placedActor);
				tileActor.placedActor = null;
			}
		}
		
	}
	
	public void clearChildrenAlongPosY() {
		for (int i = getBasePrimaryTile().isoY+2; i  <= Integer.MAX_VALUE-2; i+=2) {
			TileActor tileActor = TileActor.getTileActorAt(getBasePrimaryTile().isoX,i,false);
			if(tileActor!=null && tileActor.placedActor!=null){
				KiwiGame.gameStage.removeActor(tileActor.placedActor);
				tileActor.placedActor = null;
			}
		}
		
	}


	/**
	 * Dropping the cached texture makes the next create load it with the then-current location
	 * prefix.
	 */
	public static void disposeOnFinish(){
		FinalBorderActor.fogWaterTile = null;
		FinalBorderActor.finalBorderActorXPosMap.clear();
	}
	
	private static FinalBorderActor get(String name, TileActor baseTileActor, TiledAsset asset){
		return new FinalBorderActor(name, asset, asset, baseTileActor, false);
	}
	
	@Override
	public boolean canPlaceOn(TileActor tile) {
		if(tile!=null){
			return true;
		}
		return false;
	}

	@Override
	protected void showNextActivityCallout() {

	}
	
	@Override
	public void act(float delta) {
	}
	@Override
	protected void activateActivityStatus() {

	}
	
	@Override
	public int getTileBasedZIndex() {
		// Fixed near the maximum int and independent of the base tile's position.
		return Integer.MAX_VALUE-10;
	}
	
	public static void prepareForSea(int height, int minYPos) {
		for (int i = height; i>= minYPos; i--) {
			// A negative odd number has remainder -1 in Java, so both values select odd rows:
			// height 5 and minYPos 0 prepare rows 5, 3 and 1.
			int mod2 = i%2;
			if(mod2 == 1 || mod2 == -1){
				TileActor.createTileActors(Config.FINAL_BORDER_START_ISOX-1, i, 2,2,false); 
			}
		}
	}
	
	public static void createSeaFog(int neighborAtNegX, int maxHeight, int minYPos) {
		
			// The loop counts down from minPos to maxPos, so it runs only if minYPos+1 >=
			// maxHeight-2; minYPos -1 and maxHeight -4 give fog at rows 0, -2, -4 and -6.
			int minPos =  minYPos+1;
			int maxPos = maxHeight - 2;
		for (int i = minPos; i>= maxPos; i-=2) {
			create(-10, i);
		}
		// Code 2 adds a block at maxPos, 0 at minPos and 8 at both; other values add none.
		switch(neighborAtNegX){
			case 2: addFogBlock(Config.FINAL_BORDER_START_ISOX, maxPos); break;
			case 0: addFogBlock(Config.FINAL_BORDER_START_ISOX, minPos); break;
			case 8: addFogBlock(Config.FINAL_BORDER_START_ISOX, minPos);
					addFogBlock(Config.FINAL_BORDER_START_ISOX, maxPos); break;
		}
	}

	public static void createSeaFogTop(int neighborAtNegY, int minXPos, int maxXPos) {
		// Top-edge fog sits on row Integer.MIN_VALUE+3, from minXPos+1 to maxXPos-2 in steps of 2.
		for (int i = minXPos+1; i<= maxXPos-2; i+=2) {
			create(i, Integer.MIN_VALUE+3);
		}
		switch(neighborAtNegY){
			case 2: addFogBlockTop(maxXPos+2, Integer.MIN_VALUE); break;
			case 0: addFogBlockTop(minXPos-1, Integer.MIN_VALUE); break;
			case 8: addFogBlockTop(minXPos-1, Integer.MIN_VALUE);
					addFogBlockTop(maxXPos+2, Integer.MIN_VALUE); break;
		}
	}

	public static void addFogBlock(int width, int height) {
		// The width only gates the call; the block always starts one column left of
		// FINAL_BORDER_START_ISOX.
		if(width<=Config.FINAL_BORDER_START_ISOX) {
			FinalBorderActor fogActor =  create(Config.FINAL_BORDER_START_ISOX-1, height);
			if(fogActor!=null){
					fogActor.createChildrenAlongNegX();
			}
		}		
	}


	public static void addFogBlockTop(int width, int height) {
		// Proceeds only for exactly Integer.MIN_VALUE, as createSeaFogTop passes; the chain starts
		// at MIN_VALUE+1 and extends along positive y.
		if(height<=Integer.MIN_VALUE) {
			FinalBorderActor fogActor =  create(width, Integer.MIN_VALUE+1);
			if(fogActor!=null) {
					fogActor.createChildrenAlongPosY();
			}
		}		
	}



	
	public static void clearFogBlock(TileActor tileActor, UserAssetRenderer.NonExpansionSide side) {
		// Only odd rows with a fog-named actor qualify; LEFT clears the leftward chain before the
		// block itself, while TOP removes just the block.
		if((tileActor.isoY%2 == 1 || tileActor.isoY%2 == -1) && (tileActor.placedActor!=null && tileActor.placedActor.getName().contains(Config.FINAL_BORDER_FOG_NAME))) {
			switch(side){
			case LEFT : ((FinalBorderActor)tileActor.placedActor).clearChildrenAlongNegX();break;
			case TOP : break;
			}
			KiwiGame.gameStage.removeActor(tileActor.placedActor);
			tileActor.placedActor = null;

		}
	}


	/*******************Create Sea for expansion**********************/
	public static void createSeaInExpansion(BorderActor.TileGroup type , int side) {
	}


	public static FinalBorderActor createFinalBorderActor(Asset asset, TileActor baseTileActor) {
		UserAsset userAsset = new UserAsset(asset.getFirstState(), baseTileActor.isoX, baseTileActor.isoY);
		TiledAsset mainTiledAsset;
		

		// Outside the default location the cloud sheet path takes the location prefix; no shadow
		// is used, and the actor is linked to its new user asset before afterPlace.
		if(Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)) {
			mainTiledAsset =  PackedAsset.getTiledAsset("bgs/clouds_iso.txt", asset.id, asset.numTilesX, asset.numTilesY);
		} else {
			mainTiledAsset =  PackedAsset.getTiledAsset("bgs/"+ Config.CURRENT_LOCATION.getPrefix()+ "clouds_iso.txt", asset.id, asset.numTilesX, asset.numTilesY);
		}
		TiledAsset shadowTiledAsset = null;
		
		FinalBorderActor finalBorderActor =  new FinalBorderActor("x", mainTiledAsset, shadowTiledAsset, baseTileActor, userAsset.getFlipStatus());
		KiwiGame.gameStage.addPlaceableActor(finalBorderActor);
		userAsset.associatedActor = finalBorderActor;
		finalBorderActor.afterPlace(userAsset);
		return finalBorderActor;
	}

}
