package com.draviria.animaltown.actors;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAnimalHelper;
import com.draviria.core.actors.ActionActorComponent.ActionActorState;
import com.draviria.core.actors.ActionActorComponent.ActionType;
import com.draviria.core.assets.SpriteAsset;

/**
 * An animal helper of the town (a {@link Helper} kind, with the player's record of it). Sent to an asset, it walks to
 * the walkable tile beside the asset nearest to it and, on reaching it, lets the asset start its activity, which it
 * then works at: it plays its animation of the activity, or else waves, until it is freed and idles again. Taps go
 * through it to what lies beneath.
 */
public class HelperActor extends ActionActor {

	private final Helper helper;
	private UserAnimalHelper userAnimalHelper;
	private PlaceableActor workTarget;

	public HelperActor(Helper helper, SpriteAsset asset, SpriteAsset loadingAsset, TileActor tileActor, boolean secondary) {
		super(helper.id, asset, loadingAsset, tileActor);
		this.helper = helper;
		userAnimalHelper = new UserAnimalHelper(User.getNextUserAssetOrHelperId());
		actionActorComponent.initConfig(true, false);
		setTouchable(Touchable.disabled);
	}

	public Helper getHelper() {
		return helper;
	}

	public String getHelperId() {
		return helper.id;
	}

	public UserAnimalHelper getUserAnimalHelper() {
		return userAnimalHelper;
	}

	public void setUserAnimalHelper(UserAnimalHelper userAnimalHelper) {
		this.userAnimalHelper = userAnimalHelper;
	}

	@Override
	protected SpriteAnimation getSpriteAnimation(ActionType actionType) {
		return SpriteAnimation.getAnimation(helper, actionType);
	}

	/** Walks to the asset; once there, the asset's activity starts. */
	public void moveTo(PlaceableActor target) {
		workTarget = target;
		walkToTile(getWorkTile(target));
	}

	/** Stands at the asset at once. */
	public void teleportTo(PlaceableActor target) {
		stopWalking();
		setBasePrimaryTile(getWorkTile(target));
	}

	public void startActivity(Activity activity) {
		setState(ActionActorState.WAVING);
		SpriteAnimation animation = AssetHelper.getSpriteAnimation(SpriteAnimation.SpriteAnimationType.HELPER, helper.id, activity.id);
		if (animation != null)
			setAsset(animation.getAsset(true));
	}

	@Override
	public boolean setState(ActionActorState state) {
		boolean changed = super.setState(state);
		if (state == ActionActorState.REACHED && workTarget != null) {
			PlaceableActor target = workTarget;
			workTarget = null;
			target.helperReached(this, null);
		}
		return changed;
	}

	/** The walkable tile around the asset's footprint nearest to the helper, or else the asset's own tile. */
	private TileActor getWorkTile(PlaceableActor target) {
		TileActor base = target.getBasePrimaryTile(), workTile = base;
		float nearest = Float.MAX_VALUE;
		for (int x = -1; x <= target.getTilesX(); x++)
			for (int y = -1; y <= target.getTilesY(); y++) {
				TileActor tile = TileActor.getTileActorAt(base.isoX + x, base.isoY + y);
				boolean onFootprint = x >= 0 && x < target.getTilesX() && y >= 0 && y < target.getTilesY();
				if (!onFootprint && tile != null && tile.isWalkable(this) && distanceFrom(tile) < nearest) {
					workTile = tile;
					nearest = distanceFrom(tile);
				}
			}
		return workTile;
	}
}
