package com.draviria.animaltown.ui.popups;

/**
 * The inventory of the player's stored assets. It keeps the count of slots in use: one for each kind of asset stored
 * (UserAsset adds and frees them).
 */
public class InventoryCombinedPopup {

	public static int occupiedSlotCount;
}
