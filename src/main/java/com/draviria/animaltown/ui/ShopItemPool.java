package com.draviria.animaltown.ui;

import com.draviria.animaltown.ui.common.ItemPool;

/**
 * A pool of shop tiles of one kind, which the subclass makes.
 */
public abstract class ShopItemPool extends ItemPool<ShopItem> {

	public ShopItemPool(int size) {
		super(size);
	}
}
