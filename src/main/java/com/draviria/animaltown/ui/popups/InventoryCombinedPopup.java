package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.GameParameter.GameParam;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;

/**
 * The inventory of the player's stored assets: a button for each kind of asset stored, with its count, whose tap puts
 * one of them on the map to be placed (UserAsset.placeInventoryItem). It keeps the count of slots in use: one for each
 * kind of asset stored (UserAsset adds and frees them), of the game's initial_free_inventory_slot.
 */
public class InventoryCombinedPopup extends InfoPopup {

	public static int occupiedSlotCount;

	public InventoryCombinedPopup() {
		super(WidgetId.INVENTORY_POPUP, "INVENTORY", null, occupiedSlotCount + " of " + getSlotCount() + " slots in use");
		Container items = new Container(getWidth(), AssetConfig.scale(60));
		items.setPosition(0, AssetConfig.scale(15));
		for (final Asset asset : UserAsset.getAllAssetInInventory()) {
			TextButton button = new TextButton(asset.name + " x" + UserAsset.getAssetCountInInventory(asset), buttonStyle);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					stash(false);
					UserAsset.getInventoryUserAssetList(asset).get(0).placeInventoryItem();
				}
			});
			items.add(button).pad(0, AssetConfig.scale(10), 0, AssetConfig.scale(10));
		}
		addActor(items);
	}

	/** The slots of the inventory, each holding one kind of asset. */
	public static int getSlotCount() {
		return Integer.parseInt(AssetHelper.getGameParameter(GameParam.INITIAL_FREE_INVENTORY_SLOT.getKey()).value);
	}
}
