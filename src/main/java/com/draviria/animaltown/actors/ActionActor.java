package com.draviria.animaltown.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.core.actors.ActionActorComponent;
import com.draviria.core.actors.ActionActorComponent.ActionActorState;
import com.draviria.core.actors.ActionActorComponent.ActionType;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.config.CoreConfig;
import com.draviria.core.assets.TiledAsset;

/**
 * A thing that walks the map and acts, such as a helper. It stands on a tile without holding it. Sent to a tile, it
 * walks there tile by tile along its path (or straight, when so configured) at its walk speed in tiles a second,
 * walking on (RESUMED) until it has REACHED the tile; where its path ends or is blocked, it goes straight on to the
 * destination. Its state shows the sprite of the state's action, or its default sprite.
 */
public abstract class ActionActor extends PlaceableActor {

	public final ActionActorComponent actionActorComponent = new ActionActorComponent();
	protected final TiledAsset defaultAsset;
	private TileActor destinationTile, nextTile;
	private float xOffset, yOffset, stepLength, stepDone;
	private final Vector2 stepStart = new Vector2(), stepEnd = new Vector2();

	public ActionActor(String name, TiledAsset asset, TiledAsset loadingAsset, TileActor tileActor) {
		super(name, asset, loadingAsset, tileActor, false);
		defaultAsset = asset;
	}

	/** The animation of an action, or null. */
	protected abstract SpriteAnimation getSpriteAnimation(ActionType actionType);

	@Override
	public boolean initializeBasePrimaryTile(TileActor tileActor, boolean disablePlaceOnFreeTile) {
		setInitialBasePrimaryTile(tileActor);
		return tileActor != null;
	}

	/** Stands the actor on the tile without holding it. */
	public void setInitialBasePrimaryTile(TileActor tileActor) {
		if (tileActor != null)
			setBasePrimaryTile(tileActor);
	}

	@Override
	public TileActor setBasePrimaryTile(CoreTileActor tileActor) {
		TileActor tile = super.setBasePrimaryTile(tileActor);
		xOffset = getX() - tile.getX();
		yOffset = getY() - tile.getY();
		return tile;
	}

	@Override
	protected void afterLoadAsset() {
		if (basePrimaryTile != null)
			setBasePrimaryTile(basePrimaryTile);
	}

	/** Where the image stands on its base tile, from the tile's corner. */
	public float getXOffset() {
		return xOffset;
	}

	public float getYOffset() {
		return yOffset;
	}

	/** Turns the tile's position into the actor's position on that tile. */
	public Vector2 updatePositionOffsets(Vector2 pos) {
		pos.x += getXOffset();
		pos.y += getYOffset();
		return pos;
	}

	/** Returns whether the state changed; the idle and waving states show their action's sprite. */
	public boolean setState(ActionActorState state) {
		if (!actionActorComponent.setState(state))
			return false;
		if (state == ActionActorState.IDLE || state == ActionActorState.WAVING) {
			SpriteAnimation animation = getSpriteAnimation(ActionType.valueOf(state));
			setAsset(animation == null ? defaultAsset : animation.getAsset(true));
		}
		return true;
	}

	/** Runs when a state asked for with asyncSetState has been taken. */
	public void postStateChange() {
	}

	public float getWalkSpeed() {
		return Config.HELPER_WALK_SPEED;
	}

	/** Turns the sprite to the walking direction, an angle in degrees. */
	public void setWalkDirectionAsset(float angle) {
		isFlipped = Math.abs(angle) > 90;
	}

	public void walkToTile(TileActor tileActor) {
		if (tileActor == null)
			return;
		destinationTile = tileActor;
		if (getBasePrimaryTile() == null || tileActor == getBasePrimaryTile()) {
			arrive(tileActor);
			return;
		}
		setState(ActionActorState.RESUMED);
		if (actionActorComponent.isMoveInStraightLine()) {
			stepTo(tileActor);
			return;
		}
		if (actionActorComponent.getPathFinder() != null)
			actionActorComponent.getPathFinder().findPath(getBasePrimaryTile(), tileActor, this);
		goOn();
	}

	/** The next tile of the path, or null. */
	public TileActor getNextTile() {
		return actionActorComponent.getPathFinder() == null ? null : (TileActor) actionActorComponent.getPathFinder().getNextTile(getBasePrimaryTile());
	}

	protected boolean canMoveToNextTile(TileActor nextBaseTile) {
		return nextBaseTile.isWalkable(this) || nextBaseTile == destinationTile;
	}

	/** The actor has come onto the next tile of its walk. */
	public void onNextTileReached() {
		setBasePrimaryTile(nextTile);
	}

	public void onDestinationTileReached() {
		destinationTile = null;
	}

	/** With no way on, the actor goes straight to its destination, arriving at a later frame as from any step. */
	public void onNextTileUnavailable() {
		stepTo(destinationTile);
	}

	private void goOn() {
		TileActor next = getNextTile();
		if (next == null || !canMoveToNextTile(next))
			onNextTileUnavailable();
		else
			stepTo(next);
	}

	private void stepTo(TileActor tile) {
		nextTile = tile;
		stepStart.set(getX(), getY());
		updatePositionOffsets(stepEnd.set(tile.getX(), tile.getY()));
		stepLength = Math.max(1, (float) Math.hypot(tile.isoX - getBasePrimaryTile().isoX, tile.isoY - getBasePrimaryTile().isoY));
		stepDone = 0;
		setWalkDirectionAsset(MathUtils.atan2(stepEnd.y - stepStart.y, stepEnd.x - stepStart.x) * MathUtils.radiansToDegrees);
	}

	private void arrive(TileActor tile) {
		nextTile = tile;
		onNextTileReached();
		nextTile = null;
		if (tile == destinationTile) {
			setState(ActionActorState.REACHED);
			onDestinationTileReached();
		} else {
			goOn();
		}
	}

	/** Stops the walk where the actor is. */
	protected void stopWalking() {
		nextTile = null;
		destinationTile = null;
	}

	private void walk(float delta) {
		stepDone += delta * getWalkSpeed();
		if (stepDone < stepLength) {
			setPosition(stepStart.x + (stepEnd.x - stepStart.x) * stepDone / stepLength, stepStart.y + (stepEnd.y - stepStart.y) * stepDone / stepLength);
			return;
		}
		arrive(nextTile);
	}

	@Override
	public void act(float delta) {
		ActionActorState state = actionActorComponent.takePendingState();
		if (state != null && setState(state))
			postStateChange();
		if (nextTile != null)
			walk(delta);
		super.act(delta);
	}

	/** Out of view the actor still walks, at the frame's pace. */
	@Override
	public void virtualAct() {
		super.virtualAct();
		if (nextTile != null)
			walk(CoreConfig.deltaTime);
	}
}
