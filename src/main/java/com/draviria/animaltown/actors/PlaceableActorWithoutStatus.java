package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.groups.ObjectGroup;

/**
 * A placed thing whose activity status shows only while the player has picked it ({@link #isUserActive}) or while it
 * is being worked on, e.g. a thicket or debris; putting the status away drops the pick.
 */
public class PlaceableActorWithoutStatus extends PlaceableActor {

	public boolean isUserActive;

	public PlaceableActorWithoutStatus(String name, TiledAsset asset, TiledAsset loadingAsset, TileActor tileActor, boolean isFlipped, byte layer) {
		super(name, asset, loadingAsset, tileActor, isFlipped, layer);
	}

	public PlaceableActorWithoutStatus(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	public PlaceableActorWithoutStatus(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped,
			boolean isNotAlwaysSquare) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped, isNotAlwaysSquare);
	}

	/** Readies the transitions; an automatic activity starts at once only when startAutoActivity is set. */
	public void initializeStateTransitions(boolean startAutoActivity) {
		if (startAutoActivity)
			initializeStateTransitions();
		else
			setCanTransition(true);
	}

	/** Moves the actor among the others of its group to the given depth. */
	protected void setNewZIndex(int zIndex) {
		if (getParent() instanceof ObjectGroup)
			((ObjectGroup) getParent()).setZIndex(this, zIndex, getTileBasedZIndex());
	}

	@Override
	protected boolean toShowActivityStatus() {
		return (isUserActive || isTransitioning) && super.toShowActivityStatus();
	}

	@Override
	protected void deactivateActivityStatus() {
		isUserActive = false;
		super.deactivateActivityStatus();
	}
}
