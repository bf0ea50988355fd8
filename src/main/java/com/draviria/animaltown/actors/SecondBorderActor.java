/*
 * Builds and stages the decorative border pieces around the playable map in up to three stacked
 * layers, all made through the static createSecondBorderActor factory. The factory picks a sprite
 * sheet and frame name from the current location, the layer and the tile's iso position. It caches
 * each loaded TiledAsset in a static map keyed by full path, so repeated pieces share one asset.
 * It only constructs an actor when the footprint is free LAND, and otherwise removes the empty
 * tiles it would have covered. The instance and static getTilesX methods apply the same layer rule
 * and must stay in step; disposeOnFinish empties the shared cache.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.utils.Scaling;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.user.User;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.PackedAsset;
import com.draviria.core.assets.SpriteAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.config.CoreConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SecondBorderActor extends PlaceableActorWithoutStatus {

	/**
	 * Cache of border sheets keyed by folder path plus frame name. It is static, so entries
	 * outlive the actors until disposeOnFinish clears it.
	 */
	private static Map<String,TiledAsset> secondBorderAssets = new HashMap<String, TiledAsset>();
	public static List<TileActor> listOfTileActorsSecondBorderDeleted = new ArrayList<TileActor>();
	protected TextureAssetImage animationImage;
	/**
	 * Layer codes passed to the superclass as a byte. createSecondBorderActor returns null for any
	 * other value, and lastLayer reports THIRD_LAYER as the highest.
	 */
	public static final int FIRST_LAYER	= 1;
	public static final int SECOND_LAYER	= 2;
	public static final int THIRD_LAYER	= 3;
	private BorderActor.TileGroup tileGroup;

	/**
	 * Holds the most recent non-null base tile, because setBasePrimaryTile(null) leaves it
	 * unchanged.
	 */
	private TileActor lastBasePrimaryTile;

	/**
	 * Once the superclass has placed the unflipped actor, each base tile it covers is passed to
	 * UserAssetRenderer.checkAddToBaseTiles.
	 */
	public SecondBorderActor(String name, TiledAsset _spriteAsset, TiledAsset _spriteAssetReplacementImage, TileActor basePrimaryTile, int _layer) {
		super(name, _spriteAsset, _spriteAssetReplacementImage, basePrimaryTile, false, (byte)_layer);
		for (CoreTileActor baseTile : getAllBaseTiles()) {
			UserAssetRenderer.getInstance();
			UserAssetRenderer.checkAddToBaseTiles((TileActor)baseTile);
		}
	}

	@Override
	public TileActor.TileType getTileType() {
		return TileActor.TileType.LAND;
	}

	@Override
	public int getTilesX() {
		// This must give the same answer as the static getTilesX(int), which the factory uses for
		// the availability check before the actor exists.
		if(Config.BOTH_1x1_AND_2x2_BORDER_ASSETS)
		{
			if (layer == SECOND_LAYER || layer == THIRD_LAYER) {
				return 2;
			}
			return 1;
		}
		return Config.BORDER_ASSET_ISO_SIZE;
	}
	@Override
	public int getTilesY() {
		return getTilesX();
	}
	

	/**
	 * Adds a FinalBorderActor fog piece two tiles beyond the border edge when this piece lies on
	 * it. On the start column this happens for even isoY within the map's Y range, and on the end
	 * row for odd isoX within the map's X range. The -1 test catches negative odd x, because
	 * Java's % keeps the dividend's sign, e.g. -3 % 2 == -1.
	 */
	public void checkAndAddSeaFogBorder(){
		if(getBasePrimaryTile().isoX == Config.BORDER_START_ISOX && (getBasePrimaryTile().isoY % 2) == 0 && getBasePrimaryTile().isoY <= CoreConfig.mapEndY && getBasePrimaryTile().isoY >= CoreConfig.mapStartY){
			FinalBorderActor.create(Config.BORDER_START_ISOX - 2 , getBasePrimaryTile().isoY);
		}
		if(getBasePrimaryTile().isoY == Config.BORDER_END_ISOY && ((getBasePrimaryTile().isoX % 2) == -1 || (getBasePrimaryTile().isoX % 2) == 1) && getBasePrimaryTile().isoX <= CoreConfig.mapEndX && getBasePrimaryTile().isoX >= CoreConfig.mapStartX){
			FinalBorderActor.create(getBasePrimaryTile().isoX , Config.BORDER_END_ISOY + 2);
		}
	}

	public void setTileGroup(BorderActor.TileGroup tileGroup) {
		this.tileGroup = tileGroup;

	}

	public BorderActor.TileGroup getTileGroup() {
		return tileGroup;
	}
	
	/**
	 * Maps a side index to an orientation name: 0, 3, 4 and 5 give "top", 1 gives "right", and 2,
	 * 6 and 7 give "bottom". Any other value, e.g. 8 or -1, keeps "default".
	 */
	public static String getOrientation(int i){
		String orientation = "default";
		
		switch (i){
		case 0:
		case 3:
		case 4:
		case 5:
			orientation = "top";
			break;
		case 1:
			orientation = "right";
			break;
		case 2:
		case 6:
		case 7:
			orientation = "bottom";
			break;
		}
		return orientation;
	}
	
	/**
	 * Loads the forest fog animation from SECOND_BORDER_ANIMATION_LOC into animationImage. It then
	 * advances the image by a random time in [0, 1), so each border starts its animation at its
	 * own offset.
	 */
	public void initializeAnimations() {
		SpriteAnimation spriteAnimation = AssetHelper.getSpriteAnimation(SpriteAnimation.SpriteAnimationType.ASSET, "secondborder-forest-fog", "");
		spriteAnimation.spritePath = Config.SECOND_BORDER_ANIMATION_LOC;
		SpriteAsset asset = spriteAnimation.getAsset(true);
		animationImage =  new TextureAssetImage(asset, null, true, Scaling.none, 4 , getName()+" : "+spriteAnimation.getActivity());
		Random r = new Random();
		animationImage.act(r.nextFloat());
	}
	
	@Override
	public int getTileBasedZIndex() {
		// Pieces left of STATIC_BORDER_START_ISOX are lifted 2400000 above their absolute z index,
		// unless their sheet is wt-border.txt. All other pieces are pushed 2400000 below it.
		int zIndexOffset = 0;
		if(getBasePrimaryTile().isoX < Config.STATIC_BORDER_START_ISOX && !getAsset().getFileName().contains("wt-border.txt")){
			zIndexOffset = 2400000;
		} else {
			zIndexOffset = -2400000;
		}
		return getAbsoluteZIndex() + zIndexOffset;
	}


	public static int lastLayer(){
		return THIRD_LAYER;
	}
	
	/**
	 * Returns null for a null tile, an unknown layer or a footprint that is not free LAND. Any
	 * FinalBorderActor on the tile is removed first. The starting frame index comes from
	 * User.secondBorderActorPositionModel for the tile's position.
	 */
	public static SecondBorderActor createSecondBorderActor(TileActor availableTile, int unneededVariable,int layer) {
		if(availableTile == null) return null;
		if(availableTile.placedActor instanceof FinalBorderActor) {
			availableTile.placedActor.remove();
		}
		int index = User.secondBorderActorPositionModel.getIndexForPosition(availableTile.isoX, availableTile.isoY);
		// Non-default locations start from the second-border sheet and the default location from
		// the plain border sheet. Either may be swapped for the static sheet below.
		String bgFilePath = Config.BGS_BORDER_FOLDER + Config.CURRENT_LOCATION.getPrefix() + Config.SECOND_BORDER_SPRITE_ASSET_NAME;	
		if(Config.CURRENT_LOCATION == GameLocation.DEFAULT){
			bgFilePath = Config.BGS_BORDER_FOLDER + Config.CURRENT_LOCATION.getPrefix() + Config.BORDER_SPRITE_ASSET_NAME;
		}
		String spriteFileName;

		switch (layer){
		case FIRST_LAYER:
			// First layer: tiles more than one column left of the static start use the static
			// sheet. Their frame is 0 when isoY is a multiple of 4 and 1 otherwise, e.g. isoY 8
			// gives "-layer1-0" and isoY 6 gives "-layer1-1".
			index = locationBasedFirstLayerIndex(index);
			if(Config.STATIC_BORDER_START_ISOX-1 > availableTile.isoX) {
				bgFilePath = Config.BGS_BORDER_FOLDER + Config.CURRENT_LOCATION.getPrefix() + Config.STATIC_BORDER_SPRITE_ASSET_NAME;
				if(availableTile.isoY%4 != 0) {
					spriteFileName = Config.STATIC_BORDER_NAME+"-layer"+layer+"-"+1;
				} else {
					spriteFileName = Config.STATIC_BORDER_NAME+"-layer"+layer+"-"+0;
				}
			} else {
				spriteFileName = Config.SECOND_BORDER_NAME +"-layer"+layer+"-"+index;
			}
			break;
		case SECOND_LAYER:
			// Second layer ignores the position index and takes a random frame from 0 to 2. The
			// static sheet applies only to tiles more than two columns left of the static start.
			index = locationBasedSecondLayerIndex(UserAssetRenderer.random.nextInt(3));
			if(Config.STATIC_BORDER_START_ISOX-2 > availableTile.isoX) {
				bgFilePath = Config.BGS_BORDER_FOLDER + Config.CURRENT_LOCATION.getPrefix() + Config.STATIC_BORDER_SPRITE_ASSET_NAME;
				spriteFileName = Config.STATIC_BORDER_NAME +"-layer"+layer+"-"+index;
			} else {
				spriteFileName = Config.SECOND_BORDER_NAME +"-layer"+layer+"-"+index;
			}
			break;
		case THIRD_LAYER:
			// Third layer keeps the position index and switches to the static sheet for any tile
			// left of the static start column.
			if(Config.STATIC_BORDER_START_ISOX > availableTile.isoX) {
				bgFilePath = Config.BGS_BORDER_FOLDER + Config.CURRENT_LOCATION.getPrefix() + Config.STATIC_BORDER_SPRITE_ASSET_NAME;
				spriteFileName = Config.STATIC_BORDER_NAME + "-layer" + layer+"-"+index;
			} else {
				spriteFileName = Config.SECOND_BORDER_NAME +"-layer"+layer+"-"+index;
			}
			break;
		default:
			return null;
		}
		String bgFile = bgFilePath + spriteFileName;
		TiledAsset baseTile = null;
		if(secondBorderAssets.containsKey(bgFile)){
			baseTile = secondBorderAssets.get(bgFile);
		} else {
			// The sheet is always cut at BORDER_ASSET_ISO_SIZE square, whatever footprint the
			// layer uses.
			baseTile = PackedAsset.getTiledAsset(bgFilePath, spriteFileName, Config.BORDER_ASSET_ISO_SIZE, Config.BORDER_ASSET_ISO_SIZE);
			secondBorderAssets.put(bgFile, baseTile);
		}

		SecondBorderActor place = null;

		// Uses the static footprint because the actor does not exist yet.
		if(availableTile.isAvailable(getTilesX(layer), getTilesY(layer) , TileActor.TileType.LAND)){
			place=  new SecondBorderActor(Config.SECOND_BORDER_NAME, baseTile, null, availableTile, layer);
		}

		if( place == null || place.getBasePrimaryTile() == null){
			// Placement failed: drop the empty tiles this border would have covered
			TileActor leftTileActor = TileActor.getTileActorAt(availableTile.isoX + 1, availableTile.isoY);
			if(leftTileActor != null && leftTileActor.placedActor == null){
				TileActor.removeTileActorAt(leftTileActor.isoX, leftTileActor.isoY);
			}

			TileActor bottomTileActor = TileActor.getTileActorAt(availableTile.isoX, availableTile.isoY+1);
			if(bottomTileActor != null && bottomTileActor.placedActor == null){
				TileActor.removeTileActorAt(bottomTileActor.isoX, bottomTileActor.isoY);
			}

			TileActor bottomleftTileActor = TileActor.getTileActorAt(availableTile.isoX+1, availableTile.isoY+1);
			if(bottomleftTileActor != null && bottomleftTileActor.placedActor == null) {
				TileActor.removeTileActorAt(bottomleftTileActor.isoX, bottomleftTileActor.isoY);
			}
			
			if(availableTile != null && availableTile.placedActor ==null){
				TileActor.removeTileActorAt(availableTile.isoX, availableTile.isoY);
			}	
			return null;
		} else {
			
			// Only a successfully placed piece is added to the stage.
			KiwiGame.gameStage.addPlaceableActor(place);
		}
		return place;
	}

	/**
	 * In DORADO the index is replaced by a random value from 0 to 3; in other locations the passed
	 * index is returned.
	 */
	static int locationBasedFirstLayerIndex(int index){
		if(Config.CURRENT_LOCATION == GameLocation.DORADO) {
			return UserAssetRenderer.random.nextInt(4);
		} else {
			return index;
		}
	}
	/**
	 * In DORADO a fresh random value from 0 to 2 replaces the argument; in other locations the
	 * argument is returned.
	 */
	static int locationBasedSecondLayerIndex(int index){
		if(Config.CURRENT_LOCATION == GameLocation.DORADO) {
			return UserAssetRenderer.random.nextInt(3);
		} else {
			return index;
		}
	}

	public static boolean isSecondLayer(PlaceableActor placeableActor) {
		if(placeableActor instanceof SecondBorderActor){
			if(((SecondBorderActor)placeableActor).layer == SECOND_LAYER){
				return true;
			}
		}
		return false;
	}


	/**
	 * Later calls to createSecondBorderActor then load their sheets afresh.
	 */
	public static void disposeOnFinish(){
		secondBorderAssets.clear();
	}

	public TileActor setBasePrimaryTile(TileActor basePrimaryTile) {
		if(basePrimaryTile != null){
			lastBasePrimaryTile = basePrimaryTile;
		}
		return super.setBasePrimaryTile(basePrimaryTile);
	}

	//Second and third layers use 2x2 tiles, the first 1x1, when both sizes are enabled
	public static int getTilesX(int layer) {
		if(Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
			if (layer == SECOND_LAYER || layer == THIRD_LAYER) {
				return 2;
			}
			return 1;
		}
		return Config.BORDER_ASSET_ISO_SIZE;
	}
	public static int getTilesY(int layer) {
		return getTilesX(layer);
	}
	
}
