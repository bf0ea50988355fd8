/*
 * Places the daily bonus wheel asset on the default location's map and reports the spin to the
 * server. produceCitizen checks the asset, the active location and the free grass tile count. It
 * then looks for a spot: up to ten tiles rightward from the wagon tile, then up to ten random free
 * land tiles. It sends a DAILY_BONUS_SPIN_WHEEL action whether or not an actor was placed.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;

import java.util.HashMap;
import java.util.Map;

public class DailyBonusCitizenProducerActor {

	protected DailyBonusCitizenActor producedCitizenActor;
	private Asset asset;


	/**
	 * Looks up the wheel asset by id and caches it; a null result is not cached, so the lookup
	 * repeats until it succeeds.
	 */
	public Asset getAsset() {
		if (asset == null){
			asset = AssetHelper.getAsset("wt_bonus_wheel");
		}
		return asset;		
	}
	
	public boolean produceCitizen() {
		try{
			if(getAsset() == null) {
				return false;
			}
			if(!Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)){
				return false;
			}
			
			int xCord = AssetHelper.getDailyBonusWagonX();
			int yCord = AssetHelper.getDailyBonusWagonY();
			TileActor tile = TileActor.getTileActorAt(xCord, yCord);
			int freeTileSize = TileActor.getFreeTileSize(TileActor.TileType.GRASSTILE);
			// Needs strictly more free GRASSTILE tiles than the footprint: a 2x2 asset needs at
			// least 5, so with 4 free it restores the bonus button and returns false.
			if (freeTileSize <= (getAsset().numTilesX * getAsset().numTilesY)){
				KiwiGame.uiStage.activeModeHud.addDailyBonusButton(true);
				return false;
			}
			
			// Try the wagon position first, shifting along x until the asset fits
			boolean isAssetAvailable = false;
			// Each miss moves one tile right, so from wagon x 12 the candidates are 12 through 21.
			for (int i = 0; i < 10; i++){
				isAssetAvailable = tile.isAvailable(getAsset().numTilesX, getAsset().numTilesY, TileActor.TileType.GRASSTILE) && UserAssetRenderer.getInstance().checkIfAssetCanBePlaced(getAsset().numTilesX, getAsset().numTilesY, tile);
				if (isAssetAvailable){
					break;
				}
				if (!isAssetAvailable){ 
					xCord += 1;
					tile = TileActor.getTileActorAt(xCord, yCord);
				}
					
			}
			
			// Otherwise fall back to a random free land tile
			for (int i = 0; i < 10; i++){
				// Draws random tiles only if the wagon search failed; a tile with isoX above -2
				// stops the search.
				if (!isAssetAvailable){
					tile = TileActor.getRandomFreeTile(TileActor.TileType.LAND);
				}
				if (tile.isoX > -2){
					break;
				}
			}
			if (getAsset() != null && tile != null && tile.isoX > -2){
				producedCitizenActor = null;
				// Re-checks the chosen tile, since a random land tile was not tested against the
				// grass footprint; on failure producedCitizenActor stays null, yet the spin is
				// still sent and true returned.
				if (tile.isAvailable(getAsset().numTilesX, getAsset().numTilesY, TileActor.TileType.GRASSTILE) && UserAssetRenderer.getInstance().checkIfAssetCanBePlaced(getAsset().numTilesX, getAsset().numTilesY, tile)) {
					producedCitizenActor = (DailyBonusCitizenActor)getAsset().place(tile, Asset.ActorClass.DAILYBONUSCITIZENACTOR);
					producedCitizenActor.initializeStateTransitions();
				} 
			} else {
				return false;
			}
			
			if(producedCitizenActor != null) {
				Map<String,String> map = new HashMap<String, String>();
				map.put("field_1", Integer.toString(User.userDailyBonus.getMiniGameOdd()));
				map.put("field_2", "show_asset");
				map.put("field_3", producedCitizenActor.userAsset.getAsset().id);
				ServerApi.takeAction(ServerAction.DAILY_BONUS_SPIN_WHEEL, "SpinWheelDailyBonus", null, map, true);
				activateHUDButton();
				return true;
			} else {
				Map<String,String> map = new HashMap<String, String>();
				map.put("field_1", Integer.toString(User.userDailyBonus.getMiniGameOdd()));
				map.put("field_2", "show_asset");
				ServerApi.takeAction(ServerAction.DAILY_BONUS_SPIN_WHEEL, "SpinWheelDailyBonus", null, map, true);
				activateHUDButton();
				return true;
			}
		} catch(Exception e) {
			// Any exception restores the daily bonus button and falls through to return false.
			KiwiGame.uiStage.activeModeHud.addDailyBonusButton(true);
		}
		return false;
	}
	
	private void activateHUDButton() {
		KiwiGame.uiStage.activeModeHud.addDailyBonusButton(true);
		
	}


	public static TileActor.TileType getCategoryTileType() {
		return TileActor.TileType.LAND;
	}
}
