/*
 * Only its type differs from AnimationActor: the constructor forwards all six arguments untouched,
 * so a sinker draws and reacts just as the base actor does.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A building that takes collectables in (a sinker).
 */
public class SinkActor extends AnimationActor {

	public SinkActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
