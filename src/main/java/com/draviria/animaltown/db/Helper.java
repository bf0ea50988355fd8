package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.LoaderSpriteAsset;
import com.draviria.core.actors.ActionActorComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row of the "helpers" table: a kind of animal helper (its id is also the id of the asset that
 * buys it). The class also keeps the helpers walking in the town and which asset each one works
 * on: a helper is free while it works on none.
 */
@DatabaseTable(tableName = "helpers")
public class Helper extends BaseDaoEnabled<Helper, String> {

	/** No helper is free. */
	public static class HelperUnavailableException extends Exception {
	}

	private static final List<HelperActor> helperActors = new ArrayList<HelperActor>();
	private static final Map<PlaceableActor, HelperActor> assignedHelpers = new HashMap<PlaceableActor, HelperActor>();

	@DatabaseField(columnName = "helper_id", id = true)
	public String id;

	@DatabaseField
	public String name;

	@DatabaseField
	public String description;

	/**
	 * Puts a helper of this kind on the tile, standing idle, and counts it among the town's
	 * helpers.
	 */
	public HelperActor initialize(TileActor tileActor, boolean secondary) {
		SpriteAnimation idle = SpriteAnimation.getAnimation(this, ActionActorComponent.ActionType.IDLE);
		HelperActor helperActor = new HelperActor(this, idle.getAsset(true), LoaderSpriteAsset.getLoadingAsset(), tileActor, secondary);
		KiwiGame.gameStage.addPlaceableActor(helperActor);
		helperActors.add(helperActor);
		return helperActor;
	}

	public static List<HelperActor> getAllHelpers() {
		return helperActors;
	}

	public static List<TileActor> getAllHelperBaseTiles() {
		List<TileActor> tiles = new ArrayList<TileActor>();
		for (HelperActor helperActor : helperActors)
			if (helperActor.getBasePrimaryTile() != null)
				tiles.add((TileActor) helperActor.getBasePrimaryTile());
		return tiles;
	}

	public static HelperActor getFreeHelper() {
		for (HelperActor helperActor : helperActors)
			if (!assignedHelpers.containsValue(helperActor))
				return helperActor;
		return null;
	}

	/**
	 * The free helper fewest tiles away (by iso steps) from the tile, or null.
	 */
	public static HelperActor getNearestFreeHelper(TileActor tileActor) {
		HelperActor nearest = null;
		int nearestDistance = Integer.MAX_VALUE;
		for (HelperActor helperActor : helperActors) {
			if (assignedHelpers.containsValue(helperActor) || helperActor.getBasePrimaryTile() == null)
				continue;
			int distance = Math.abs(helperActor.getBasePrimaryTile().isoX - tileActor.isoX) + Math.abs(helperActor.getBasePrimaryTile().isoY - tileActor.isoY);
			if (distance < nearestDistance) {
				nearest = helperActor;
				nearestDistance = distance;
			}
		}
		return nearest;
	}

	public static HelperActor getAssignedHelper(PlaceableActor actor) {
		return assignedHelpers.get(actor);
	}

	/**
	 * The helper that worked on the actor stops and is free again.
	 */
	public static void freeAssignedHelper(PlaceableActor actor) {
		HelperActor helperActor = assignedHelpers.remove(actor);
		if (helperActor != null)
			helperActor.setState(ActionActorComponent.ActionActorState.IDLE);
	}

	public static void actWithNearestFreeHelper(PlaceableActor actor) throws HelperUnavailableException {
		actWithNearestFreeHelper(actor, false);
	}

	/**
	 * Sends the free helper nearest to the actor to work on it; a repeater helper is there at once.
	 */
	public static void actWithNearestFreeHelper(PlaceableActor actor, boolean repeaterHelper) throws HelperUnavailableException {
		HelperActor helperActor = getNearestFreeHelper(actor.getBasePrimaryTile());
		if (helperActor == null)
			throw new HelperUnavailableException();
		assignedHelpers.put(actor, helperActor);
		actor.doHelperAction(helperActor, repeaterHelper);
	}

	/**
	 * Walks the free helper nearest to the tile there, if any.
	 */
	public static void actWithNearestFreeHelper(TileActor tileActor) {
		HelperActor helperActor = getNearestFreeHelper(tileActor);
		if (helperActor != null)
			tileActor.doHelperAction(helperActor);
	}
}
