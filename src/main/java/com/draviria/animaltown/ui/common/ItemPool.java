package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.utils.Pool;

/**
 * A pool of list tiles, so that a long list needs only as many tiles as it shows at once.
 */
public abstract class ItemPool<T extends ItemPool.IPoolItem> extends Pool<T> {

	/** A tile that a pool keeps. */
	public interface IPoolItem {
	}

	public ItemPool(int size) {
		super(size);
	}
}
