package com.draviria.animaltown.actors;

import java.util.HashSet;
import java.util.Set;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;
import com.draviria.core.assets.TiledAsset;

/**
 * A thing the player places. While it is being placed it follows the player's drag from tile to tile, tinted when it
 * does not fit where it stands, and it is placed for good (paid for, taken out of the inventory, or moved in edit
 * mode) once it fits.
 */
public class DraggableActor extends PlaceableActor {

	public static final Color TOUCH_DOWN_COLOR = new Color(0.7f, 0.7f, 0.7f, 1f);
	private static final Color NOT_AVAILABLE_COLOR = new Color(1f, 0.4f, 0.4f, 1f);
	/** The things held down while a guided task is forced. */
	public static final Set<PlaceableActor> touchDownPlaceableActor = new HashSet<PlaceableActor>();

	/** Where the placement came from. */
	public String source;
	/** A free placement, or one paid with the asset's alternate cost. */
	public boolean free, purchaseWithAlternateCostFlag;

	public DraggableActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	/** Stands the actor on the tile, holding its tiles only if it fits there; returns whether it fits. */
	public boolean checkAndShowAvailability(TileActor tile) {
		clearBaseTiles();
		boolean available = canPlaceOn(tile);
		if (available)
			tile.move(this);
		else
			setBasePrimaryTile(tile);
		userAsset.x = tile.isoX;
		userAsset.y = tile.isoY;
		setColor(available ? Color.WHITE : NOT_AVAILABLE_COLOR);
		KiwiGame.gameStage.placeContextMenu();
		return available;
	}

	/** Turns the actor over, which swaps the sides of its footprint. */
	public void flip() {
		isFlipped = !isFlipped;
		userAsset.setFlipStatus(isFlipped);
		checkAndShowAvailability(getBasePrimaryTile());
	}

	/** Places the actor for good where it stands (also one moved in edit mode), if it fits there; returns whether it did. */
	public boolean confirmPlacement() {
		if (!canPlaceOn(getBasePrimaryTile()))
			return false;
		Asset asset = userAsset.getAsset();
		if (userAsset.isInventoryItem()) {
			userAsset.removeAssetFromInventory();
			userAsset.setInventoryItem(false);
			asset.completePlace(this);
			ServerApi.takeAction(ServerAction.DRAG, this, null, true, null);
		} else if (!KiwiGame.gameStage.purchaseMode) {
			placeActivityStatus();
			ServerApi.takeAction(ServerAction.DRAG, this, null, true, null);
		} else if (purchaseWithAlternateCostFlag) {
			asset.completeAlternatePurchase(this, free);
		} else {
			asset.completePurchase(this);
		}
		return true;
	}

	/** An actor standing where it does not fit holds no tiles, also once its asset has loaded. */
	@Override
	protected void afterLoadAsset() {
		if (getBasePrimaryTile() != null && getAllBaseTiles().size == 0)
			checkAndShowAvailability(getBasePrimaryTile());
		else
			super.afterLoadAsset();
	}

	/** A thing is sold for its resale value. */
	public boolean canBeSold() {
		return userAsset.getAsset().getResaleVaule() > 0;
	}

	/** A thing at work cannot be put away in the inventory. */
	public boolean canBeStored() {
		return !isTransitioning;
	}

	@Override
	public void onTouchDragged(InputEvent event, float x, float y, int pointer) {
		TileActor tile = (TileActor) KiwiGame.gameStage.baseTileGroup.hit(event.getStageX(), event.getStageY(), true);
		if (tile != null && tile != getBasePrimaryTile())
			checkAndShowAvailability(tile);
	}
}
