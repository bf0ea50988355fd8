/*
 * Represents one cell of the isometric base grid and the static helpers that find, create and
 * classify cells by iso coordinates. A new tile gets its pixel position from its iso origin and
 * registers itself in the tile sprite cache. Walkability, availability and free-tile searches all
 * read the tile's terrain type and its placedActor. They treat LAND and GRASSTILE as one pool of
 * ground. Most helpers go through the shared KiwiGame.gameStage.baseTileGroup, so they need the
 * stage to exist; picks from free-tile lists use the shared random generator.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.assets.GameTiledAsset;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.core.actors.CorePlaceableActor;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.actors.ITileType;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.assets.TiledAssetType;
import com.draviria.core.assets.utils.RelativePosition;
import com.draviria.core.groups.TileGroup;
import com.draviria.core.ui.basic.SpriteCacheManager;
import com.draviria.el.SharedConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The base tile of the iso game grid.
 */
public class TileActor extends CoreTileActor {
	
	/**
	 * Tile terrain types, with whether each is walkable and sailable.
	 */
	public enum TileType implements ITileType {
		/**
		 * The first flag is walkability and the second is sailability: GRASSTILE is both,
		 * RIVERBANK and the river types are only sailable, and the cracked and bank edge tiles are
		 * neither.
		 */
		LAND(true, false), RIVERBANK(false, true), GRASSTILE(true, true), CRACKEDTILE(false,false), LEFTBANKTILE(false,false), BOTTOMBANKTILE(false,false),
		CORNERBANKTILE(false,false), RIVER(false,true), RIVER2(false, true), RIVER3(false,true), RIVERCLIFF(false,true);
		
		boolean isWalkable;
		boolean isSailable;
		
		private TileType(boolean isWalkable, boolean isSailable) {
			this.isWalkable = isWalkable;
			this.isSailable = isSailable;
		}
		
		/**
		 * Similarity is not symmetric: GRASSTILE.areSimilar(LAND) is true but
		 * LAND.areSimilar(GRASSTILE) is false. Any two non-LAND types count as similar, so RIVER
		 * against CRACKEDTILE gives true. other must be non-null, because the later branches call
		 * other.equals.
		 */
		@Override
		public boolean areSimilar(ITileType other) {
			if (this.equals(other)) {
				return true;
			} else if ( this.equals(TileType.GRASSTILE) && other.equals(TileType.LAND)) {
				return true;
			} else if (!this.equals(TileType.LAND) && !other.equals(TileType.LAND)) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Snaps a tile to the 2x2 block that holds it, with blocks aligned so that the iso coordinate
	 * plus the game-area start is even.
	 */
	public static class TileGroup2x2 {
		public static final int GROUPSIZE = 2;
		public TileActor basePrimaryTile;
		public List<TileActor> members;
		public TileActor currentTile;
		
		public TileGroup2x2(TileActor tile) {
			currentTile = tile;
			initializeMemberTiles();
		}
		
		private void initializeMemberTiles() {
			members = new ArrayList<TileActor>();
			int tileTopLeftX, tileTopLeftY;
			// With gameAreaStartX 1 and isoX 4, (4+1)%2 is 1, so the block's left column is 3;
			// isoX 3 gives an even sum and stays 3.
			if ((currentTile.isoX + BorderActor.gameAreaStartX) % 2 == 0 ) {
				tileTopLeftX = currentTile.isoX;
			} else {
				tileTopLeftX = currentTile.isoX - 1 ;
			}
			if ((currentTile.isoY + BorderActor.gameAreaStartY) % 2 == 0) {
				tileTopLeftY = currentTile.isoY;
			} else {
				tileTopLeftY = currentTile.isoY - 1;
			}
			
			// The trailing true is the same flag that getTileActorAt passes as
			// createNewTileIfNotExist.
			basePrimaryTile = (TileActor) KiwiGame.gameStage.baseTileGroup.getTileAt((short)tileTopLeftX, (short) tileTopLeftY, true);
			// The base tile is always at index 0, followed by (x, y+1), (x+1, y) and (x+1, y+1).
			members.add(basePrimaryTile);
			members.add((TileActor) KiwiGame.gameStage.baseTileGroup.getTileAt((short)tileTopLeftX, (short) (tileTopLeftY + 1), true));
			members.add((TileActor) KiwiGame.gameStage.baseTileGroup.getTileAt((short)(tileTopLeftX + 1), (short) (tileTopLeftY), true));
			members.add((TileActor) KiwiGame.gameStage.baseTileGroup.getTileAt((short)(tileTopLeftX + 1), (short) (tileTopLeftY + 1), true));
		}
		
		/**
		 * Uses the same parity rule as initializeMemberTiles but only computes the corner, without
		 * looking up any tile.
		 */
		public static Vector2 getBaseTileCoordinates(int isoX, int isoY) {
			int tileTopLeftX, tileTopLeftY;
			if ((isoX + BorderActor.gameAreaStartX) % 2 == 0 ) {
				tileTopLeftX = isoX;
			} else {
				tileTopLeftX = isoX - 1 ;
			}
			if ((isoY + BorderActor.gameAreaStartY) % 2 == 0) {
				tileTopLeftY = isoY;
			} else {
				tileTopLeftY = isoY - 1;
			}
			return new Vector2(tileTopLeftX, tileTopLeftY);
		}
	}

	/**
	 * Not to be confused with enum Tiletype. this is just a helper class to identify a X & Y iso position.
	 */
	public static class Coordinate {
		public int x;
		public int y;
		
		public Coordinate(int x2, int y2) {
			x = x2;
			y = y2;
		}
	}
	

	/**
	 * The iso origin is narrowed to short for the core class, so callers must keep coordinates
	 * within short range.
	 */
	public TileActor(int isoOriginX, int isoOriginY, ITileType type) {
		super((short)isoOriginX, (short)isoOriginY,type);
		// The default map height is passed as the map size, and the tile size is 1, so no
		// horizontal shift is applied.
		Vector2 pixelMapCoords = getMapCoordinatesFromIsoCoordinates(isoOriginX, isoOriginY, SharedConfig.MAP_INITIAL_DEFAULT_SIZE_Y, new Vector2());
		x = pixelMapCoords.x;
		y = pixelMapCoords.y;
		// Every constructed tile is added to the TILEACTORS sprite cache list.
		SpriteCacheManager.addAssetToList(SpriteCacheManager.SpriteCacheType.TILEACTORS, this);
	}
	
	public void doHelperAction(HelperActor helper) {
		helper.walkToTile(this);
		return;
	}
	
	/**
	 * Only LAND and GRASSTILE tiles can be walkable, either when their own 1x1 cell is available
	 * for their type or when the actor placed on them reports itself walkable, such as a path.
	 */
	@Override
	public boolean isWalkable() {
		if (getTileType().equals(TileType.LAND)) {
			if (this.isAvailable(1, 1, TileType.LAND) || (placedActor !=null && placedActor.isWalkable())) {
				return true;
			}
		} else if (this.getTileType().equals(TileType.GRASSTILE)){
			if (this.isAvailable(1, 1, TileType.GRASSTILE) || (placedActor !=null && placedActor.isWalkable())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * LAND and GRASSTILE stand in for each other, while other requested types must match exactly.
	 * The result still comes from isWalkable(), which is false for every non-ground tile, so a
	 * RIVER tile asked about RIVER returns false.
	 */
	@Override
	public boolean isWalkable(ITileType tileType) {
		if (TileType.LAND.equals(tileType) || TileType.GRASSTILE.equals(tileType)) {
			if (!this.getTileType().equals(TileType.LAND)
					&& !this.getTileType().equals(TileType.GRASSTILE)) {
				return false;
			}
		} else if (!this.getTileType().equals(tileType)){
			return false;
		}
		
		return isWalkable() ; 
	}
	
	@Override
	public boolean isWalkable(CorePlaceableActor actor) {
		// A moving train may cross any tile, whatever its terrain or occupant.
		if (actor instanceof MovingTrainActor) {
			return true;
		} else {
			return isWalkable();
		}
	}

	public boolean hasPath() {
		return placedActor != null && placedActor.isPath();
	}
	
	/**
	 * Returns the cached 1x1 base tiled asset.
	 */
	public static TiledAsset getTileAsset() {
		return TiledAsset.getCached(TiledAssetType.BASE,1,1);
	}
	
	/**
	 * Checks if a tile of isoSize isoX,isoY is available. if orderIsRandom is true, it will pick a random free tile and check if it has enough space
	 * @param orderIsRandom
	 * @param isoSizeX
	 * @param isoSizeY
	 */
	public static boolean isAvailable(boolean orderIsRandom, int isoSizeX, int isoSizeY) {
		
		// getFreeTileList merges GRASSTILE into the LAND pool. The first free tile with room for
		// the footprint decides, and an empty pool gives false.
		List<CoreTileActor> freeTiles = orderIsRandom? getRandomFreeTileList(TileType.LAND): getFreeTileList(TileType.LAND);
		for(CoreTileActor tile: freeTiles) {
			if( tile.isAvailable(isoSizeX, isoSizeY) ) {
				return true;
			}
		} 
		return false;
	}
	
	public static boolean isAvailableExcludingHelper(int isoSizeX, int isoSizeY) {
		// The candidate list is always shuffled and has helper base tiles removed, so a footprint
		// covering only a helper's tile is not found.
		List<CoreTileActor> freeTiles = getAllFreeTilesExcludingHelpers(TileType.LAND);
		for(CoreTileActor tile: freeTiles) {
			if( tile.isAvailable(isoSizeX, isoSizeY) ) {
				return true;
			}
		} 
		return false;
	}
	
	@Override
	public boolean isAvailable(CorePlaceableActor actor) {
		// The actor must be a PlaceableActor, since its terrain type is read through that cast.
		// The footprint comes from the actor's own tile counts.
		return super.isAvailable(actor, actor.getTilesX(), actor.getTilesY(), ((PlaceableActor) actor).getTileType());
	}
	
	@Override
	public boolean checkPreConditionforAvailability(int isoSizeX, int isoSizeY, ITileType tileType) {
		// Only the terrain is compared here; the footprint sizes are ignored. A GRASSTILE tile
		// accepts a LAND request, but a LAND tile rejects a GRASSTILE request.
		if (this.getTileType().areSimilar(tileType)) {
			return true;
		} 
		return false;
	}
		
	public static TileActor getRandomFreeTile(TileType type) {
		// Without the relative fallback this returns null when no tile of the type is free.
		return getRandomFreeTile(type, false);
	}
	
	public static TileActor getRandomRelativeActorTile() {
		List<RelativeActor> actors = RelativeActor.getRelativeActorList();
		// Returns null when no relative actors exist.
		return actors.size() > 0 ? actors.get(random.nextInt(actors.size())).getBasePrimaryTile() : null;
	}
	
	
	public static TileActor getScreenCenterTileActor() {
		// The viewport centre is converted to stage coordinates and hit-tested against the base
		// tile group. The result is null when no tile lies under the centre.
		float x = Config.viewportWidth / 2;
		float y = Config.viewportHeight / 2;
		Vector2 pos = new Vector2();
		pos.set(x, y);
		KiwiGame.gameStage.screenToStageCoordinates(pos);
		return (TileActor) KiwiGame.gameStage.baseTileGroup.hit(pos.x, pos.y, true);
	}
	
	@Override
	public void tap(float x, float y, int count) {
		// The base handling always runs first. A tap on a tile holding anything other than a path
		// stops there.
		super.tap(x, y, count);
		if (placedActor != null && !placedActor.isPath()) {
			return;
		}
		// This reads the enum's walkable flag, not isWalkable(), so an occupied-path GRASSTILE or
		// LAND tile still summons the nearest free helper outside edit mode.
		if (!KiwiGame.gameStage.editMode && ((TileType)getTileType()).isWalkable) {
			Helper.actWithNearestFreeHelper(this);
		}
		if (!KiwiGame.gameStage.purchaseMode &&  KiwiGame.gameStage.editMode) {
			KiwiGame.gameStage.removeContextActor();
		}
		BorderActor.disableLastSelectedExpansion();
	}

	@Override
	public boolean hasSameCategoryPlaced(CoreTileActor tileWithRoad) {
		// Both tiles need a placed actor. The comparison casts both to PlaceableActor and compares
		// their user assets.
		if (this.placedActor == null || tileWithRoad == null || tileWithRoad.placedActor == null) {
			return false;
		}

		return  ((PlaceableActor) placedActor).userAsset.hasSameAsset(((PlaceableActor) tileWithRoad.placedActor).userAsset);
	}
	
	/**
	 * Picks a start tile, moves it onto a free spot that fits the footprint, and pans the camera
	 * to it.
	 */
	public static CoreTileActor findClosestFreeTileOnScreenCenter(int isoSizeX, int isoSizeY, TileType tileType) {
		CoreTileActor screeenCenterTile= TileActor.getScreenCenterTileActor();
		if (screeenCenterTile == null) {
			// No tile lies under the screen centre, so the location's default centre for this type
			// and width is used.
			int[] coords = Config.getDefaultGameCenterCoords(tileType, isoSizeX);
			screeenCenterTile = getTileActorAt(coords[0],coords[1]);
		} else {
			switch (tileType) {
			case RIVER:
			case RIVERBANK:
			case RIVERCLIFF:
			case GRASSTILE:
				// For these types a centre whose isoX is past FINAL_BORDER_START_ISOX minus the
				// width is replaced by the default. With a width of 3, a centre at
				// FINAL_BORDER_START_ISOX - 2 is moved.
				if ( screeenCenterTile.isoX > Config.FINAL_BORDER_START_ISOX - isoSizeX ) {
					//this is to make sure that ground level assets are not placed in border fog. 
					int[] coords = Config.getDefaultGameCenterCoords(tileType, isoSizeX);
					screeenCenterTile = getTileActorAt(coords[0],coords[1]);	
				} 
				break;
			case LAND:
				// LAND is reset when the centre is at or before the final border column, or at or
				// before the border start row. Types not listed keep the screen centre.
				if ( screeenCenterTile.isoX <= Config.FINAL_BORDER_START_ISOX || screeenCenterTile.isoY <= Config.BORDER_START_ISOY) {
					int[] coords = Config.getDefaultGameCenterCoords(tileType, isoSizeX);
					screeenCenterTile = getTileActorAt(coords[0],coords[1]);	
				}
				break;
			}
		}
		//fall back to a random free tile if no center tile was found.
		if (screeenCenterTile == null) {
			screeenCenterTile = getRandomFreeTile(tileType);
		}
		// The nearest-fit search starts at distance 0 and runs only while some tile of the type is
		// free.
		if (screeenCenterTile != null && !getFreeTileList(tileType).isEmpty()) {
			screeenCenterTile = findClosestFreeTileWithDimension(screeenCenterTile, 0, isoSizeX, isoSizeY, tileType);
		}
		
		KiwiGame.gameStage.panToTileActor(screeenCenterTile, 0, RelativePosition.CENTER);
		return screeenCenterTile;
	}
	
	public boolean makePlaceForSecondBorderForest() {
		// Only the name is matched, so any placed actor whose name contains the fog name is
		// removed.
		if (placedActor != null && placedActor.getName().contains(Config.SECOND_BORDER_FOG_NAME)) {
			KiwiGame.gameStage.removeActor(placedActor);
			placedActor = null;
			return true;
		} else 
			return false;
	}
	
	public boolean makePlaceForSecondBorderForest(int gameAreaForest) {
		// A tile already recorded as deleted counts as cleared when both border sizes are enabled.
		// Otherwise only a SecondBorderActor on a deeper layer is removed: with gameAreaForest 2,
		// layer 3 goes and layer 2 stays.
		if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS && SecondBorderActor.listOfTileActorsSecondBorderDeleted.contains(this)) {
			return true;
		} else if (placedActor != null && placedActor instanceof SecondBorderActor && gameAreaForest < ((SecondBorderActor )placedActor).layer) {
			KiwiGame.gameStage.removeActor(placedActor);
			placedActor = null;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Clears this tile and its neighbours at (x, y+1), (x+1, y) and (x+1, y+1). All three
	 * neighbours must already exist, since they are looked up without creation.
	 */
	public void makePlacefor2x2Tiles() {
		this.removePlaceActor();
		TileActor topLeft = getTileActorAt((int) this.isoX, ( int) this.isoY+1);
		topLeft.removePlaceActor();
		TileActor topRight = getTileActorAt((int) this.isoX+1, ( int) this.isoY);
		topRight.removePlaceActor();
		TileActor bottomRight = getTileActorAt((int) this.isoX+1, ( int) this.isoY+1);
		bottomRight.removePlaceActor();
	}
	
	public void removePlaceActor() {
		if (placedActor != null  ) {
			KiwiGame.gameStage.removeActor(placedActor);
			placedActor = null;
		}
	}
	
	public boolean makePlaceForFirstLandFogBorder() {
		// Concatenation appends the digit 1 to the fog name, so only names containing that longer
		// string match.
		if (placedActor != null && placedActor.getName().contains(Config.SECOND_BORDER_FOG_NAME+1)) {
			KiwiGame.gameStage.removeActor(placedActor);
			placedActor = null;
			return true;
		} else 
			return false;
	}
	
	private boolean checkAndValidateIfCoastAsset(int isoSizeX, ITileType tileType) {
		return true;
	}
	
	/**
	 * True only when no tile exists yet anywhere in the rectangle; zero sizes give true.
	 */
	public static boolean isFreeForNewTiles(int isoX,int isoY,int isoSizeX, int isoSizeY) {
		for (int x =0; x < isoSizeX; x++) {
			for (int y = 0; y < isoSizeY; y++) {
				if ( getTileActorAt(isoX + x, isoY + y) != null ) {
					return false;
				}
			}
		}
		return true;
	}
	
	public static TileActor create2x2TileActorGroup(int isoX, int isoY) {
		// Runs without the pre-check, so the tiles that are missing get created.
		return createTileActors(isoX, isoY, 2, 2, false);
	}
	
	public boolean isPlacedActorSecondBorder() {
		// Treats a tile as second-border when the actor has that class or carries the fog name.
		if (placedActor != null && (placedActor instanceof SecondBorderActor || placedActor.getName().contains(Config.SECOND_BORDER_FOG_NAME))) {
			return true;
		} else 
			return false;
	}
	/**
	 * creates a tile actor grid iso kind of grid with base width and base number of tiles
	 * @param isoOriginX
	 * @param isoOriginY
	 * @param nodeMapDimensionX
	 * @param nodeMapDimensionY
	 * @param doCheckWhileBuilding
	 */
	public static TileActor createTileActors(int isoOriginX, int isoOriginY, int nodeMapDimensionX, int nodeMapDimensionY, boolean doCheckWhileBuilding) {
		// With the check on, one existing tile in the rectangle aborts the build and returns null.
		// Each missing tile gets its terrain from its row through getTileTypeFromY. The origin
		// tile is returned.
		if (doCheckWhileBuilding && !isFreeForNewTiles(isoOriginX, isoOriginY, nodeMapDimensionX, nodeMapDimensionY)) {
			return null;
		} else {
			for (int i =0; i < nodeMapDimensionX; i++) 
				for (int j = 0; j < nodeMapDimensionY; j++) 
					TileActor.getTileActorAt(isoOriginX + i ,isoOriginY + j, true);
		}
		return (TileActor) CoreTileActor.getTileActorAt(isoOriginX,isoOriginY);
	}
	
	public static Vector2 getMapCoordinatesFromIsoCoordinates(int isoX,int isoY, int isoMapSize, Vector2 vectorRef) {
		return getMapCoordinatesFromIsoCoordinatesIsoSize(isoX,isoY,isoMapSize,1,vectorRef);
	}
	
	public static Vector2 getMapCoordinatesFromIsoCoordinatesIsoSize(int isoX,int isoY, int isoMapSize, int tileSize, Vector2 vectorRef) {
		Vector2 vector = CoreTileActor.getMapCoordsFromIsoCoords(isoX, isoY, vectorRef);
		// Shifts larger assets left by half a tile width per extra tile, with integer division. A
		// tile width of 64 and tileSize 2 gives -32, and tileSize 1 gives 0.
		final int textureX = -( TiledAsset.getTileWidth()/2 * (tileSize - 1));
		vector.x +=  textureX;
		return vector;
	}
	
	/**
	 * Returns 0 when the footprint runs off the grid, 1 when a tile holds an actor other than the
	 * given one, and 2 when free. A null actor makes any placed actor block. Terrain is not
	 * checked.
	 */
	public int isAvailableDebug(PlaceableActor actor, int isoSizeX, int isoSizeY) {
		CoreTileActor tile = this ;
		
		for (int x =0; x < isoSizeX; x++ ){
			if (tile == null) {
				return 0;
			}
			CoreTileActor yTile = tile;
			for (int y = 0; y < isoSizeY; y++) {
				//for out of bounds. 
				if (yTile == null) {
					return 0;
				}
				
				if (yTile.placedActor != null && (actor == null || yTile.placedActor != actor)) {
					return 1;
				}
				yTile = yTile.getNextTileActorOnYAxis();
			}
			tile = tile.getNextTileActorOnXAxis();
		}
		return 2;
	}
	
	public static TileType getTileTypeFromY(int isoY){
		GameLocation currentLocation = Config.CURRENT_LOCATION;
		TileType type;
		// Rows are banded by BOTTOM_EXPANSION_LIMIT (B) and BASETILE_ISO_SIZE (S). With B 10 and S
		// 4, row 16 is LAND, 14 GRASSTILE, 12 RIVERCLIFF, 8 RIVERBANK and 3 RIVER.
		if(isoY >= UserAssetRenderer.BOTTOM_EXPANSION_LIMIT+Config.BASETILE_ISO_SIZE+2)
			type = TileType.LAND;
		else if(isoY >= UserAssetRenderer.BOTTOM_EXPANSION_LIMIT+Config.BASETILE_ISO_SIZE)
			type = TileType.GRASSTILE;
		else if(isoY >= UserAssetRenderer.BOTTOM_EXPANSION_LIMIT)
			type = TileType.RIVERCLIFF;
		else if(isoY >= UserAssetRenderer.BOTTOM_EXPANSION_LIMIT-(Config.BASETILE_ISO_SIZE))
			type = TileType.RIVERBANK;
		else if(isoY >= UserAssetRenderer.BOTTOM_EXPANSION_LIMIT-(Config.BASETILE_ISO_SIZE*2))
			type = TileType.RIVER;
		else if(isoY >= UserAssetRenderer.BOTTOM_EXPANSION_LIMIT-(Config.BASETILE_ISO_SIZE*3)){
			// Rows below B-2S use RIVER2 in the SNOW and WINTER locations and RIVER elsewhere; the
			// two lowest bands give the same result.
			if(currentLocation.equals(GameLocation.DEFAULT))
				type = TileType.RIVER;
			else if(currentLocation.equals(GameLocation.SNOW) || currentLocation.equals(GameLocation.WINTER))
				type = TileType.RIVER2;
			else
				type = TileType.RIVER;
		}
		else{
			if(currentLocation.equals(GameLocation.DEFAULT))
				type = TileType.RIVER;
			else if(currentLocation.equals(GameLocation.SNOW) || currentLocation.equals(GameLocation.WINTER))
				type = TileType.RIVER2;
			else
				type = TileType.RIVER;
		}
		
		return type;
	}
	
	public void showTileType() {
		// Adds a label with the tile's iso position and type at the tile centre, directly on the
		// stage.
		Label label = new Label("X: "+(int)isoX+" Y: "+(int)isoY+"="+this.getTileType(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_10_WHITE));            
		label.setX(this.getX()+ this.getWidth()/2);
		label.setY(this.getY() +this.getHeight()/2);
		KiwiGame.gameStage.addActor(label);
	}

	public boolean occupiedByHelper() {
		// check all helpers to see if current tile is in use. 
		for (HelperActor helper : Helper.getAllHelpers()) {
			// Tiles are matched by pixel position, not identity, against each helper's base tile.
			if (helper.getBasePrimaryTile()!= null && helper.getBasePrimaryTile().getX() ==this.getX() && helper.getBasePrimaryTile().getY() == this.getY() ) {
				return true;
			}
		}
		return false;
	}
	
	public static TileActor getTileActorAt(int isoX, int isoY) {
		return (TileActor) CoreTileActor.getTileActorAt(isoX, isoY);
	}
	
	public static TileActor getTileActorAt(int isoX, int isoY, boolean createNewTileIfNotExist) {
		// A type is computed only when a missing tile may be created.
		TileType type = createNewTileIfNotExist ? getTileTypeFromY(isoY) : null;
		return (TileActor)KiwiGame.gameStage.baseTileGroup.getTileAt((short) isoX, (short) isoY, createNewTileIfNotExist,  type);
	}
	
	public static TileActor getTileActorAt(int isoX, int isoY, ITileType type, boolean createNewTileIfNotExist) {
		return (TileActor)KiwiGame.gameStage.baseTileGroup.getTileAt(isoX, isoY, createNewTileIfNotExist,  type );
	}
	
	
	public static List<CoreTileActor> getAllFreeTilesExcludingHelpers(TileType type) {
		// The list is shuffled before helper base tiles are removed, so callers get a random
		// order.
		List<CoreTileActor> tiles = getRandomFreeTileList(type);
		List<TileActor> helperOccupiedTiles = Helper.getAllHelperBaseTiles();
		for(TileActor tile: helperOccupiedTiles) {
			if (tiles.contains(tile)) {
				tiles.remove(tile);
			}
		}
		return tiles;
	}
	
	public static List<CoreTileActor> getFreeTileList(ITileType tileType) {
		// Free LAND tiles come first, followed by free GRASSTILE tiles.
		if (tileType.equals(TileType.LAND) || tileType.equals(TileType.GRASSTILE)) {
			List<CoreTileActor> freeLandTiles = KiwiGame.gameStage.baseTileGroup.getFreeTileAsArrayList(TileType.LAND);
			freeLandTiles.addAll(KiwiGame.gameStage.baseTileGroup.getFreeTileAsArrayList(TileType.GRASSTILE));
			return freeLandTiles;
		} else 
			return KiwiGame.gameStage.baseTileGroup.getFreeTileAsArrayList(tileType);
	}
	
	/**
	 * Land and grass tiles are counted together.
	 */
	public static int getFreeTileSize(ITileType tileType) {
		if (tileType.equals(TileType.LAND) || tileType.equals(TileType.GRASSTILE)) {
			return KiwiGame.gameStage.baseTileGroup.getFreeTileSize(TileType.LAND) + KiwiGame.gameStage.baseTileGroup.getFreeTileSize(TileType.GRASSTILE);
		} else 
			return KiwiGame.gameStage.baseTileGroup.getFreeTileSize(tileType);
	}
	
	public static TileActor getRandomFreeTile(ITileType tileType, boolean pickRelative) {
		List<CoreTileActor> freeTiles = getFreeTileList(tileType);
		// Picks uniformly from the free list. When pickRelative is set and nothing is free, a
		// relative actor's base tile is used instead, and that may still be null.
		CoreTileActor freeTile = (freeTiles.size() > 0  ) ? freeTiles.get(random.nextInt(freeTiles.size())) : null;
		if ( pickRelative ) {
			if (freeTile == null ) {
				freeTile = getRandomRelativeActorTile();
			}
		}
		return (TileActor) freeTile;
	}
	
	public static List<CoreTileActor> getRandomFreeTileList(ITileType tileType) {
		List<CoreTileActor> freeTiles = getFreeTileList(tileType);
		// Shuffles the list returned by getFreeTileList in place.
		Collections.shuffle(freeTiles);
		return freeTiles;
	}
	@Override
	protected TileGroup getParentTileGroup() {
		return KiwiGame.gameStage.baseTileGroup;
	}
	/**
	 * Initializes a GameTiledAsset that has a preloader. We assure that GameTiledAsset is initialized and loaded.
	 */
	public static boolean isTileActorTextureLoaded() {
		// Initialises the shared tiled assets on first use; getTextureRegion, getWidth and
		// getHeight all read BASE_BORDER_TILE, so it must be set first.
		if (GameTiledAsset.BASE_BORDER_TILE == null) {
			GameTiledAsset.initialize();
		}
		return GameTiledAsset.BASE_BORDER_TILE.isLoaded();
	}

	@Override
	public TextureRegion getTextureRegion() {
		return GameTiledAsset.BASE_BORDER_TILE.getTextureRegion();
	}

	@Override
	public float getWidth() {
		return GameTiledAsset.BASE_BORDER_TILE.getWidth();
	}

	@Override
	public float getHeight() {
		return GameTiledAsset.BASE_BORDER_TILE.getHeight();
	}
	
	@Override
	public boolean isAvailable(int isoSizeX, int isoSizeY, ITileType tileType) {
		// While game assets are still loading, the renderer must also confirm the footprint fits;
		// after loading only the core check counts.
		boolean available = super.isAvailable(isoSizeX, isoSizeY, tileType);
		// while assets are still loading, also ask the renderer whether the asset fits. 
		
		if (available && !KiwiGame.gameStage.gameAssetLoadingComplete ) {
			if (available && UserAssetRenderer.getInstance().checkIfAssetCanBePlaced(isoSizeX, isoSizeY, this)) {
				available = true;
			} else {
				available = false;
			}
		}
		return available;
	}
	@Override
	public boolean isAvailable(int isoSizeX, int isoSizeY) {
		// This applies the same loading-time renderer check for the overload without a type.
		boolean available = super.isAvailable(isoSizeX, isoSizeY);
		// while assets are still loading, also ask the renderer whether the asset fits. 
		
		if (available  && !KiwiGame.gameStage.gameAssetLoadingComplete) {
			if (available && UserAssetRenderer.getInstance().checkIfAssetCanBePlaced(isoSizeX, isoSizeY, this)) {
				available = true;
			} else {
				available = false;
			}
		}
		return available;
	}

	/**
	 * Every tile is drawn with a fixed transform: no flip, layer 0, no rotation and unit scale.
	 */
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
	/**
	 * Tiles never consume a touch drag.
	 */
	public boolean handleTouchDrag() {
		return false;
	}
	@Override
	public float getRotation() {
		return 0;
	}

	@Override
	public float getScaleX() {
		return 1;
	}

	@Override
	public float getScaleY() {
		return 1;
	}
}
