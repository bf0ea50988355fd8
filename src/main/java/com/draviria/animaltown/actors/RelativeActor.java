package com.draviria.animaltown.actors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A thing placed relative to the town's others; where no tile is free, the tile of one of them may be taken.
 */
public class RelativeActor extends AnimationActor {

	private static final List<WeakReference<RelativeActor>> relativeActors = new ArrayList<WeakReference<RelativeActor>>();

	public RelativeActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
		relativeActors.add(new WeakReference<RelativeActor>(this));
	}

	/** The relative actors standing in the town. */
	public static List<RelativeActor> getRelativeActorList() {
		List<RelativeActor> onMap = new ArrayList<RelativeActor>();
		for (Iterator<WeakReference<RelativeActor>> it = relativeActors.iterator(); it.hasNext();) {
			RelativeActor actor = it.next().get();
			if (actor == null)
				it.remove();
			else if (actor.getStage() != null)
				onMap.add(actor);
		}
		return onMap;
	}
}
