package com.draviria.animaltown.actors;

import java.util.ArrayList;
import java.util.List;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A thing placed relative to the town's others; where no tile is free, the tile of one of them may be taken.
 */
public class RelativeActor extends AnimationActor {

	private static final List<RelativeActor> relativeActors = new ArrayList<RelativeActor>();

	public RelativeActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
		relativeActors.add(this);
	}

	/** The relative actors standing in the town. */
	public static List<RelativeActor> getRelativeActorList() {
		List<RelativeActor> onMap = new ArrayList<RelativeActor>();
		for (RelativeActor actor : relativeActors)
			if (actor.getStage() != null)
				onMap.add(actor);
		return onMap;
	}
}
