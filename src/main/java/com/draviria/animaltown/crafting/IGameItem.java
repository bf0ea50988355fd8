package com.draviria.animaltown.crafting;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.core.assets.TextureAsset;

import java.util.Map;

/**
 * Something the player can own, spend and be given: a resource or a collectable. Costs and rewards
 * of assets are maps of these.
 */
public interface IGameItem {

	public enum GameItemType {
		RESOURCE, COLLECTABLE
	}

	String getId();

	String getName();

	String getDescription();

	GameItemType getGameItemType();

	int getUserCurrentQuantity();

	int getPurchaseCost();

	int getAdjustedTimeCost();

	boolean isLimitReached(int quantity);

	TextureAsset getTextureAsset();

	TextureAsset getDooberTextureAsset();

	TextureAsset getDefaultDooberTextureAsset();

	TextureAsset getInventoryTextureAsset();

	TextureAsset getDefaultInventoryTextureAsset();

	Doober throwDooberAroundTileActor(TileActor tileActor, int counter);

	/** Where the item's doobers fly to on the HUD. */
	Vector2 getDooberTerminationPoint();

	Label.LabelStyle getFloatingTextLabelStyle();

	/** Gives the user this many; resources are only put in the map of resource changes. */
	Map<DbResource.Resource, Integer> addToUserGameItem(int quantity, Map<DbResource.Resource, Integer> resourceDifferenceMap, JamPopup.JamPopupSource jamPopupSource, String spentFrom);

	/** Takes this many from the user; resources are only put in the map of resource changes. */
	Map<DbResource.Resource, Integer> reduceFromUserGameItem(int quantity, Map<DbResource.Resource, Integer> resourceDifferenceMap, boolean checkLimit);

	/** Credits a doober's quantity when it reaches the HUD. */
	void addToUserGameItem(int countToGo);
}
