package com.draviria.animaltown.actors;

import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.core.actors.ActionActorComponent.ActionType;
import com.draviria.core.actors.ActionActorComponent.WalkDirection;
import com.draviria.core.assets.SpriteAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.assets.utils.StringUtils;

/**
 * A townsperson (a {@link Citizen}) that a building produces. It walks the map in the sprites of its walking
 * directions, and its building keeps where it is in its rounds (its internal state, by name) and puts it back there.
 */
public abstract class CitizenActor extends ActionActor {

	/** The directions of the eight sectors of 45 degrees, counterclockwise from the right. */
	private static final WalkDirection[] DIRECTIONS = { WalkDirection.RIGHT, WalkDirection.UPRIGHT, WalkDirection.UP, WalkDirection.UPLEFT,
			WalkDirection.LEFT, WalkDirection.DOWNLEFT, WalkDirection.DOWN, WalkDirection.DOWNRIGHT };

	protected final Citizen citizen;
	private final CitizenProducerActor parentBuilding;

	public CitizenActor(Citizen citizen, SpriteAsset spriteAsset, SpriteAsset replacementAsset, TileActor basePrimaryTile,
			CitizenProducerActor parentBuilding, boolean isFlipped) {
		super(citizen.id, spriteAsset, replacementAsset, basePrimaryTile);
		this.citizen = citizen;
		this.parentBuilding = parentBuilding;
		this.isFlipped = isFlipped;
	}

	protected abstract void setInternalState(String internalState);

	protected abstract String getInternalState();

	/** Where the citizen stands at home: its building's base tile. */
	protected TileActor getParentAssociatedBaseTile() {
		return parentBuilding.getBasePrimaryTile();
	}

	/** Stands the citizen on the tile at once, ending any walk. */
	public void placeOn(TileActor tileActor) {
		stopWalking();
		setBasePrimaryTile(tileActor);
	}

	/** The direction of a walk at that angle, in degrees counterclockwise from the right. */
	protected WalkDirection getDirectionFromAngle(float angle) {
		return DIRECTIONS[(Math.round(angle / 45) % 8 + 8) % 8];
	}

	/** Its sprite of walking that way, or its default sprite. */
	protected TiledAsset getAsset(WalkDirection direction) {
		SpriteAnimation animation = citizen.getAnimation(StringUtils.toLowerCase(direction.name()));
		return animation == null ? defaultAsset : animation.getAsset(true);
	}

	@Override
	protected SpriteAnimation getSpriteAnimation(ActionType actionType) {
		return citizen.getAnimation(StringUtils.toLowerCase(actionType.name()));
	}
}
