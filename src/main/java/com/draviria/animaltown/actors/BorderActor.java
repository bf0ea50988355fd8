/*
 * Manages the border tiles that fence the playable land. A first tap on a border actor selects it,
 * a second tap starts its clearing transition, and a transition that ends with no next state opens
 * the 2x2 block under it as land. TileGroup models that block: it binds every BorderActor and
 * SecondBorderActor on its four tiles to itself and decides from neighbouring blocks whether the
 * block may be expanded. During expansion it swaps the surrounding second borders for new
 * BorderActors and collects them in the owning actor's addedInExpansion list, which is why
 * expandGameArea creates its lists and claims ownership before the neighbour pass. Two static
 * values coordinate the rest: selectedForExpansion for selection, and cloudExpansionGoing for the
 * nested expansion that runs when exactly two outside clouds touch the opened block. Depending on
 * Config.USE_USER_EXPANSION, the expansion is reported through UserExpansion.afterExpansion or
 * through a single ServerAction.EXPANSION call.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.JamPopup.JamPopupSource;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.user.UserExpansion;
import com.draviria.animaltown.visit.RandomNeighbor;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.assets.TiledAsset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BorderActor extends PlaceableActorWithoutStatus implements Cloneable {

	/**
	 * Side codes stored in borderSide and passed to addBorderActor. The four straight sides come
	 * from the edge scan in initializeNeighbourTiles and the four corners from its corner scan.
	 * NONE is what getExpansionSide returns when neither its top probe nor its bottom probe finds
	 * a second border.
	 */
	public static final int RIGHT = 1;
	public static final int LEFT = 3;
	public static final int TOP = 0;
	public static final int BOTTOM = 2;
	public static final int TOPLEFT = 4;
	public static final int TOPRIGHT = 5;
	public static final int BOTTOMRIGHT = 6;
	public static final int BOTTOMLEFT = 7;
	public static final int NONE = 8;

	/**
	 * The side of the opened block on which this actor was added, set by TileGroup.addBorderActor.
	 * The neighbour pass hands it to UserAssetRenderer.addSecondBorderNeighbours for every added
	 * actor.
	 */
	public int borderSide;

	/**
	 * Both lists are recreated by each expandGameArea call. The deleted list holds only this
	 * actor; the added list only grows and must be non-null before TileGroup.addBorderActor
	 * appends to it.
	 */
	public List<BorderActor> deletedInExpansion;
	public List<BorderActor> addedInExpansion;

	/**
	 * The one actor that has taken its first tap and is waiting for a confirming tap. Selecting
	 * another actor deselects this one, and delete clears it when it is this actor.
	 */
	public static BorderActor selectedForExpansion;
	/**
	 * True only while checkAndInlcludeCloudActorInsideGame runs its nested expandGameArea, which
	 * then skips ExpansionHandler.afterExpansion.
	 */
	public static boolean cloudExpansionGoing = false;

	/**
	 * Parity offsets for TileGroup alignment: with 1-tile borders, a block starts on a tile whose
	 * isoX + gameAreaStartX and isoY + gameAreaStartY are both even.
	 */
	public static int gameAreaStartX = -2;
	public static int gameAreaStartY = 0;

	/**
	 * Radius of the square window that findNearestBorderActor searches; 3 gives a 7x7 window of 48
	 * tiles around the centre.
	 */
	private static int SPIRAL_ORDER = 3;

	/**
	 * Reset to null by both dispose methods; no other code in this class reads it.
	 */
	public static List<AssetState> firstBorderAssetStates;

	/**
	 * The 2x2 block this actor belongs to. Building any TileGroup over this actor's tile rebinds
	 * this field, so it can change without this actor doing anything.
	 */
	private TileGroup tileGroup = null;

	public BorderActor(String name, TiledAsset asset, TiledAsset destructAsset, UserAsset userAsset, TileActor tileActor,
			boolean flipped) {
		super(name, asset, destructAsset, userAsset, tileActor, flipped);
	}

	/**
	 * Undoes a started expansion. The in-progress flag is cleared before deselecting because
	 * deselectForExpansion does nothing while that flag is set. The block is then unlocked, the
	 * refund difference is credited, and the actor returns to this class's offset z-index.
	 */
	@Override
	public void cancelStateTransition(Map<Resource, Integer> costMap) {
		super.cancelStateTransition(costMap);
		isBeingRemovedInExpansion = false;
		disableLastSelectedExpansion();
		deselectForExpansion();
		tileGroup.setUnLockedForExpansion();
		User.updateResourceCount(userAsset.getAsset().getResourcesDifferenceForRefund());
		super.setNewZIndex(getTileBasedZIndex());
	}

	@Override
	public void afterStateTransition(AssetState oldState, AssetState newState, Map<Resource, Integer> costMap, int cost) {
		// A transition that ends with no next state means the border is cleared, so the block is
		// opened. The stage cache is refreshed only once the game state is ALL_LOADED.
		if (newState == null) {
			expandGameArea(oldState);
			if (KiwiGame.gState == KiwiGame.GState.ALL_LOADED) {
				KiwiGame.gameStage.updateCache();
			}
		}
	}

	/**
	 * Builds the block from the base primary tile lazily, or rebuilds it when initialize is true,
	 * and makes this actor the new group's owner. Without a base primary tile it returns the
	 * current value, which may be null.
	 */
	public TileGroup getTileGroup(boolean initialize) {
		if ((tileGroup == null || initialize) && getBasePrimaryTile() != null) {
			tileGroup = new TileGroup(getBasePrimaryTile());
			tileGroup.setInExpansionBorderActor(this);
		}
		return tileGroup;
	}

	public void setTileGroup(TileGroup tpTileGroup) {
		tileGroup = tpTileGroup;
	}

	/**
	 * With 2-tile border assets every actor counts as expandable and no group is needed. Otherwise
	 * a missing group means not expandable, and the group's own rules decide.
	 */
	public boolean isExpandable() {
		if (Config.BORDER_ASSET_ISO_SIZE == 2) {
			return true;
		}
		TileGroup tpTileGroup = getTileGroup(false);
		if (tpTileGroup == null) {
			return false;
		}
		return tpTileGroup.isExpandable();
	}

	@Override
	public boolean canTransition() {
		return isExpandable();
	}

	/**
	 * Clears the global selection, deselecting the held actor first; with nothing selected it only
	 * resets the field.
	 */
	public static void disableLastSelectedExpansion() {
		if (selectedForExpansion != null) {
			selectedForExpansion.deselectForExpansion();
		}
		selectedForExpansion = null;
	}

	/**
	 * Hands the single selection to this actor and shows its activity status. It uses the
	 * superclass getTileBasedZIndex rather than this class's offset override, so a selected actor
	 * sorts apart from idle ones until deselectForExpansion or cancelStateTransition moves it
	 * back.
	 */
	protected void selectForExpansion() {
		if (selectedForExpansion != null) {
			selectedForExpansion.deselectForExpansion();
		}
		initializeStateTransitions(false);
		isUserActive = true;
		selectedForExpansion = this;
		activateActivityStatus();
		super.setNewZIndex(super.getTileBasedZIndex());
	}

	@Override
	public void startStateTransition(Map<Resource, Integer> costMap) {
		super.startStateTransition(costMap);
		// A running transition keeps the superclass z-index, as a selected actor does.
		super.setNewZIndex(super.getTileBasedZIndex());
	}

	protected void deselectForExpansion() {
		// Skipped while the block is being cleared, so the actor running the clearing keeps its
		// status display and z-index.
		if (!isBeingRemovedInExpansion) {
			deactivateActivityStatus();
			super.setNewZIndex(getTileBasedZIndex());
		}
	}

	@Override
	public void delete() {
		// Drops the global selection when it points at this actor, so a later selection does not
		// call deselectForExpansion on a deleted actor.
		if (selectedForExpansion == this) {
			selectedForExpansion = null;
		}
		super.delete();
	}

	@Override
	public void tap(float x, float y, int count) {
		// The steps run in order. The tap is ignored in edit mode and on a neighbour visit whose
		// task is over. Inside a block being cleared, it is forwarded to the block's owner. A
		// lacking resource opens JamPopup, and a block that is not expandable ignores the tap.
		// Otherwise the first tap selects and the second charges and prepares the transition
		// before the superclass handles the tap.
		if (KiwiGame.gameStage.editMode) {
			return;
		}
		if (KiwiGame.isNeighborVillage && RandomNeighbor.isTaskOver()) {
			return;
		}

		// All actors of a block being cleared share one group, so a tap on any member goes to the
		// actor that started the clearing. The owner itself passes the remaining checks and
		// reaches the superclass tap.
		if (isBeingRemovedInExpansion) {
			BorderActor inExpansionBorderActor = getTileGroup(false).inExpansionBorderActor;
			if (inExpansionBorderActor == null) {
				return;
			}
			if (this != inExpansionBorderActor) {
				Gdx.app.debug(this.getClass().getSimpleName(), "Tapped on some other border actor in the group : " + this);
				inExpansionBorderActor.tap(x, y, count);
				return;
			}
		}

		Resource lackingResource = userAsset.getAsset().getLackingResource();
		int lackingQuantity = userAsset.getAsset().getResourceQuantity(lackingResource);

		if (lackingResource != null) {
			JamPopup.show(userAsset.getAsset(), lackingResource, lackingQuantity, JamPopupSource.EXPANSION, "", "");
			return;
		}

		if (!isExpandable()) {
			return;
		}

		if (!isBeingRemovedInExpansion) {
			// When another member of this block is the selected one, this tap is treated as that
			// member's confirming tap, so a tap anywhere on a selected block starts it.
			if (BorderActor.selectedForExpansion != this) {
				for (TileActor tileActor : getTileGroup(false).members) {
					PlaceableActor placeableActor = (PlaceableActor) tileActor.placedActor;
					if (placeableActor != null && BorderActor.selectedForExpansion == placeableActor) {
						placeableActor.tap(x, y, count);
						return;
					}
				}
			}

			// A tap on an unselected block only selects it; the next tap on the same block
			// confirms it.
			if (BorderActor.selectedForExpansion != this) {
				selectForExpansion();
				return;
			}

			// The cost is deducted up front only when a helper is free; cancelStateTransition
			// credits it back through getResourcesDifferenceForRefund.
			HelperActor helper = Helper.getNearestFreeHelper(getBasePrimaryTile());
			if (helper != null) {
				User.updateResourceCount(userAsset.getAsset().getResourcesDifferenceForCost());
			}

			// Rebuilds the group from the current tiles so its counts and actor bindings are fresh
			// before the transitions are initialised.
			tileGroup = getTileGroup(true);
			tileGroup.setInExpansionBorderActor(this);

			initializeStateTransitions();

		}
		super.tap(x, y, count);
	}

	/**
	 * Follows the same select-then-confirm path as tap, but without the neighbour-visit check, the
	 * JamPopup for a lacking resource, or the forwarding to an already selected member. Forwarding
	 * inside a block being cleared stays on this method.
	 */
	public void tapFreeSimulated(float x, float y, int count) {
		if (KiwiGame.gameStage.editMode) {
			return;
		}
		if (isBeingRemovedInExpansion) {
			BorderActor inExpansionBorderActor = getTileGroup(false).inExpansionBorderActor;
			if (inExpansionBorderActor == null) {
				return;
			}
			if (this != inExpansionBorderActor) {
				Gdx.app.debug(this.getClass().getSimpleName(), "Tapped on some other border actor in the group : " + this);
				inExpansionBorderActor.tapFreeSimulated(x, y, count);
				return;
			}
		}

		if (!isExpandable()) {
			return;
		}

		if (!isBeingRemovedInExpansion) {
			if (BorderActor.selectedForExpansion != this) {
				selectForExpansion();
				return;
			}

			HelperActor helper = Helper.getNearestFreeHelper(getBasePrimaryTile());
			if (helper != null) {
				User.updateResourceCount(userAsset.getAsset().getResourcesDifferenceForCost());
			}

			tileGroup = getTileGroup(true);
			tileGroup.setInExpansionBorderActor(this);

			initializeStateTransitions();

		}
		super.tap(x, y, count);
	}

	@Override
	protected void onActivityStatusCalloutClick() {
		// The status callout acts as a tap on this actor. The coordinates are fixed at 0,0 because
		// tap only forwards them to other taps.
		tap(0, 0, 1);
	}

	/**
	 * Opens this actor's block. It settles resources and reports through UserExpansion, turns the
	 * member tiles into base tiles, and rebuilds the surrounding borders. When UserExpansion is
	 * off it reports one EXPANSION action, and it finishes by looking for clouds.
	 * checkAndInlcludeCloudActorInsideGame calls it with null, which skips the cost handling.
	 */
	public void expandGameArea(AssetState oldState) {
		// Recreated before anything else, because TileGroup.addBorderActor, reached through
		// initializeNeighbourTiles, appends to addedInExpansion of the group's owner.
		deletedInExpansion = new ArrayList<BorderActor>();
		addedInExpansion = new ArrayList<BorderActor>();
		Map<Resource, Integer> resourcesMapForBuying = User.getNewResourceDifferenceMap();

		// Handling for doober
		if (!KiwiGame.isNeighborVillage) {
			// In the own village the doober work supplies the starting resource map; on a
			// neighbour visit it stays the map from User.getNewResourceDifferenceMap.
			resourcesMapForBuying = doDoobersWork(oldState, 1);
		}

		if (Config.USE_USER_EXPANSION) {
			if (oldState != null) {
				if (!KiwiGame.isNeighborVillage) {
					// In the own village the cost and the doober result are merged into one map,
					// which is handed to UserExpansion.
					Map<Resource, Integer> resourcesForCost = userAsset.getAsset().getResourcesDifferenceForCost(User.getNewResourceDifferenceMap());
					resourcesMapForBuying = User.combineResourceDifferenceMaps(resourcesForCost, resourcesMapForBuying);
				} else {
					// the visitor paid the neighbour's thicket at the tap: the cost goes to the visitor's own records
					ServerApi.takeVisitorAction("neighbor_expansion_cost", userAsset.getAsset().getResourcesDifferenceForCost(User.getNewResourceDifferenceMap()));
				}
				UserExpansion.afterExpansion(tileGroup, resourcesMapForBuying, this);
			}
			else {
				// With no old state the expansion is recorded with a null resource map.
				UserExpansion.afterExpansion(tileGroup, null, this);
			}
		}

		// Re-fetches the group and claims its ownership, so the neighbour pass below adds its
		// actors to this actor's lists.
		tileGroup = getTileGroup(false);
		tileGroup.setInExpansionBorderActor(this);

		if (tileGroup != null) {
			deletedInExpansion.add(this);
			// Set when any member's actor has its base primary tile on row
			// Config.NO_BORDER_START_ISOY, or on that row plus one when both border sizes are in
			// use. Such a block also receives static background tiles.
			boolean isThatRightSiteOfBaseTiles = false;
			for (TileActor tpTile : tileGroup.members) {
				PlaceableActor tpPlaceableActorWIthoutStatus = (PlaceableActor) tpTile.placedActor;
				if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
					if (tpPlaceableActorWIthoutStatus != null
							&& tpPlaceableActorWIthoutStatus.getBasePrimaryTile().isoY == Config.NO_BORDER_START_ISOY + 1) {
						isThatRightSiteOfBaseTiles = true;
					}
				}
				else {
					if (tpPlaceableActorWIthoutStatus != null
							&& tpPlaceableActorWIthoutStatus.getBasePrimaryTile().isoY == Config.NO_BORDER_START_ISOY) {
						isThatRightSiteOfBaseTiles = true;
					}
				}
				// Every member tile goes through checkAddToBaseTiles. With 1-tile borders each
				// member's actor leaves the stage; with 2-tile borders only this actor is removed,
				// after the loop. The primary tile is registered with the tile type derived from
				// its isoY.
				UserAssetRenderer.checkAddToBaseTiles(tpTile);
				if (Config.BORDER_ASSET_ISO_SIZE != 2) {
					if (tpPlaceableActorWIthoutStatus != null) {
						KiwiGame.gameStage.removeActor(tpPlaceableActorWIthoutStatus);
					}
				}
				if (tpTile == tileGroup.basePrimaryTile) {
					UserAssetRenderer.addToBaseTiles(TileActor.getTileTypeFromY(tpTile.isoY),
							new Short[] { tpTile.isoX, tpTile.isoY });
				}
			}
			if (Config.BORDER_ASSET_ISO_SIZE == 2) {
				KiwiGame.gameStage.removeActor(this);
			}

			// Replaces the surrounding second borders with BorderActors. It must run after the
			// members are cleared and while this actor owns the group.
			tileGroup.initializeNeighbourTiles();
			if (isThatRightSiteOfBaseTiles) {
				short borderAssetIsoXSize = Config.BORDER_ASSET_ISO_SIZE;
				if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
					UserAssetRenderer.placeStaticBackGroundOnExpansion(tileGroup.basePrimaryTile);
				}
				else {
					// The static strip starts at base isoX plus four times the border size: with
					// size 1 and base isoX 10 it starts at 14.
					UserAssetRenderer.addStaticBaseTilesBottom(tileGroup.basePrimaryTile.isoX + borderAssetIsoXSize * 4);
				}
			}
		}
		// Without UserExpansion the cost is merged here, and the whole change goes out as one
		// EXPANSION action: this actor deleted and the new border actors added.
		if (!Config.USE_USER_EXPANSION) {
			Map<Resource, Integer> resourcesForCost = userAsset.getAsset().getResourcesDifferenceForCost(User.getNewResourceDifferenceMap());
			resourcesMapForBuying = User.combineResourceDifferenceMaps(resourcesForCost, resourcesMapForBuying);
			ServerApi.takeAction(ServerAction.EXPANSION, this, addedInExpansion, deletedInExpansion, resourcesMapForBuying, true);
		}

		// Skipped during the nested cloud expansion; the outer call has already run it for its own
		// block.
		if (!cloudExpansionGoing) {
			ExpansionHandler.afterExpansion(tileGroup.basePrimaryTile);
		}
		// Re-enables the sending that TileGroup.setLockedForExpansion turned off when the block
		// was locked.
		ServerApi.enableSendingAbsResources();
		if (Config.USE_USER_EXPANSION && Config.DEBUG_USER_EXPANSION) {
			UserExpansion.debugThings();
		}

		// Runs after the neighbour pass, which has already recorded cloud tiles on their cloud
		// actors through addborderActorTile.
		checkAndInlcludeCloudActorInsideGame();
	}

	/**
	 * Brings a cloud into the board when exactly two of this block's edge tiles hold cloud actors
	 * that are still outside it. Border actors are added on both tiles, and the last one is
	 * expanded in a nested call flagged by cloudExpansionGoing. The reference cloud, taken from
	 * the first tile, is then placed back on its saved primary tile, given a 2x2 tile group,
	 * marked inside, run through an immediate start and completion of its transition, and sent to
	 * the server.
	 */
	public void checkAndInlcludeCloudActorInsideGame() {
		List<TileActor> edgeTiles = tileGroup.getEdgeNeigbourTileActors();
		List<TileActor> cloudOutSideList = new ArrayList<TileActor>();
		for (TileActor tpTile : edgeTiles) {
			if (tpTile != null && tpTile.placedActor != null && tpTile.placedActor instanceof CloudAssetActor) {
				CloudAssetActor tpCloudAssetActor = (CloudAssetActor) tpTile.placedActor;
				if (!tpCloudAssetActor.isInsideGameBoard()) {
					cloudOutSideList.add(tpTile);
				}
			}
		}
		// Any count other than two leaves the clouds alone; with two, the loop below runs twice,
		// so tpBorderActor is never null afterwards.
		if (cloudOutSideList.size() == 2) {
			CloudAssetActor referenceCloudActor = (CloudAssetActor) cloudOutSideList.get(0).placedActor;
			// The primary tile is saved before the base and border tiles are cleared, because the
			// cloud is placed again on it afterwards.
			TileActor primaryTileForCloud = referenceCloudActor.getBasePrimaryTile();
			referenceCloudActor.clearBaseTiles();
			referenceCloudActor.clearBorderActorTiles();
			BorderActor tpBorderActor = null;
			for (TileActor tpTileActor : cloudOutSideList) {
				tpBorderActor = tileGroup.addBorderActor(tpTileActor, getExpansionSide());
			}
			// Builds the new actor's own group, owned by that actor, before the nested expansion
			// uses it.
			tpBorderActor.getTileGroup(false);
			cloudExpansionGoing = true;
			tpBorderActor.expandGameArea(null);
			cloudExpansionGoing = false;
			referenceCloudActor.setBasePrimaryTile(primaryTileForCloud);
			referenceCloudActor.placeAndSetBasePrimaryTile(primaryTileForCloud);
			TileActor.create2x2TileActorGroup(primaryTileForCloud.isoX, primaryTileForCloud.isoY);
			referenceCloudActor.setInsideGameBoard();
			referenceCloudActor.startStateTransition(null);
			referenceCloudActor.completeStateTransition();
			referenceCloudActor.updatePropertiesonServer();
		}
	}

	/**
	 * Probes this actor's corner fields. A second border at (leftCornerIsoX, leftCornerIsoY) gives
	 * TOP, one at (leftCornerIsoX, rightCornerIsoY - 1) gives BOTTOM, and anything else gives
	 * NONE.
	 */
	private int getExpansionSide() {
		TileActor bottomLeftMostActor = TileActor.getTileActorAt(leftCornerIsoX, leftCornerIsoY, false);
		if (bottomLeftMostActor != null && bottomLeftMostActor.placedActor != null
				&& bottomLeftMostActor.isPlacedActorSecondBorder()) {
			return TOP;
		}
		bottomLeftMostActor = TileActor.getTileActorAt(leftCornerIsoX, rightCornerIsoY - 1, false);
		if (bottomLeftMostActor != null && bottomLeftMostActor.placedActor != null
				&& bottomLeftMostActor.isPlacedActorSecondBorder()) {
			return BOTTOM;
		}
		return NONE;
	}

	@Override
	public void fade() {
		// Fading this actor locks its whole block instead. fadeIn only makes the block touchable
		// again and leaves colour and flags to setUnLockedForExpansion.
		getTileGroup(false).setLockedForExpansion();
	}

	@Override
	public void fadeIn() {
		getTileGroup(false).setTouchableTrue();
	}

	/**
	 * A deferred addition for initializeNeighbourTiles: the tile that gets a BorderActor and its
	 * side. When the replaced second border belonged to a block already being cleared, setLocked
	 * is true and the new actor joins that block's group.
	 */
	public static class BorderActorWrapper {
		public TileActor basePrimaryTile;
		public int borderSide;
		public boolean setLocked;
		public TileGroup neighbourTileGroup;

		public BorderActorWrapper(TileActor tpTileActor, int tpBorderSide, boolean setLockedNeigbourTile,
				TileGroup tpNeighbourTileGroup) {
			basePrimaryTile = tpTileActor;
			borderSide = tpBorderSide;
			setLocked = setLockedNeigbourTile;
			neighbourTileGroup = tpNeighbourTileGroup;
		}
	}

	/**
	 * Returns the first expandable BorderActor in the search order. If none is expandable, the
	 * last BorderActor met is returned anyway, and null when the window holds none.
	 */
	public static BorderActor findNearestBorderActor(PlaceableActor tpPlaceableActor) {
		BorderActor nearestBorderActor = null;
		for (TileActor tpTileActor : spiralSearchTileActors((int) tpPlaceableActor.getBasePrimaryTile().isoX,
				(int) tpPlaceableActor.getBasePrimaryTile().isoY, SPIRAL_ORDER)) {
			if (tpTileActor == null) {
				continue;
			}
			if (tpTileActor.placedActor instanceof BorderActor) {
				nearestBorderActor = (BorderActor) tpTileActor.placedActor;
				if (nearestBorderActor.isExpandable()) {
					break;
				}
			}
		}
		return nearestBorderActor;
	}

	/**
	 * The order is not by distance. It covers the row through the centre from -order to +order,
	 * then the column, then every off-axis tile with x outer and y inner, skipping the centre each
	 * time. For order 3 that is 6 + 6 + 36 = 48 entries, any of which may be null.
	 */
	private static List<TileActor> spiralSearchTileActors(int tpIsoX, int tpIsoY, int order) {
		List<TileActor> tiles = new ArrayList<TileActor>();

		// Check for x-axis
		for (int k = -order; k <= order; k++) {
			if (k == 0)
				continue;
			tiles.add(TileActor.getTileActorAt(tpIsoX + k, tpIsoY));
		}

		// Check for y-axis
		for (int k = -order; k <= order; k++) {
			if (k == 0)
				continue;
			tiles.add(TileActor.getTileActorAt(tpIsoX, tpIsoY + k));
		}

		// Check for diagonal cub tiles
		for (int i = -order; i <= order; i++) {
			if (i == 0)
				continue;
			for (int j = -order; j <= order; j++) {
				if (j == 0)
					continue;
				tiles.add(TileActor.getTileActorAt(tpIsoX + i, tpIsoY + j));
			}
		}
		return tiles;
	}

	/**
	 * When a saved transition is restored at game start, the cost difference is charged locally
	 * before the superclass restores the state.
	 */
	@Override
	public void completeStateTransitionAtGameStart() {
		User.updateResourceCount(userAsset.getAsset().getResourcesDifferenceForCost());
		super.completeStateTransitionAtGameStart();
	}

	/**
	 * Same local charge as the completion variant, plus the superclass z-index that a live start
	 * uses.
	 */
	@Override
	public void startStateTransitionAtGameStart() {
		User.updateResourceCount(userAsset.getAsset().getResourcesDifferenceForCost());
		super.startStateTransitionAtGameStart();
		super.setNewZIndex(super.getTileBasedZIndex());
	}

	@Override
	public void sendActvityStartEventToServer(Map<Resource, Integer> costMap) {
		// Per-activity server events go out only when neither Config.USE_USER_EXPANSION nor
		// Config.FIRST_BORDER_DATA_COMPRESSED is set. The finished expansion is reported from
		// expandGameArea in either case.
		if (!Config.USE_USER_EXPANSION && !Config.FIRST_BORDER_DATA_COMPRESSED) {
			super.sendActvityStartEventToServer(costMap);
		}
	}

	@Override
	protected void syncStateChange(AssetState state, Map<Resource, Integer> resourcesMapForBuying) {
		// Same rule as the activity-start event.
		if (!Config.USE_USER_EXPANSION && !Config.FIRST_BORDER_DATA_COMPRESSED) {
			super.syncStateChange(state, resourcesMapForBuying);
		}
	}

	@Override
	protected void sendCancelActivityEventToServer(Map<Resource, Integer> costMap) {
		if (!Config.USE_USER_EXPANSION && !Config.FIRST_BORDER_DATA_COMPRESSED) {
			super.sendCancelActivityEventToServer(costMap);
		}
	}

	@Override
	protected void sendHelperActorEventToServer(HelperActor freeHelper) {
		if (!Config.USE_USER_EXPANSION && !Config.FIRST_BORDER_DATA_COMPRESSED) {
			super.sendHelperActorEventToServer(freeHelper);
		}
	}

	public static void disposeOnVisitingLocation() {
		firstBorderAssetStates = null;
	}

	public static void disposeOnFinish() {
		firstBorderAssetStates = null;
	}

	@Override
	public int getTileBasedZIndex() {
		// Offset override used by deselection and cancellation. Selection, transition start and
		// the game-start restore use the superclass version instead.
		return getAbsoluteZIndex() - 2400000;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Public wrapper around the protected clone.
	 */
	public Object copy() throws CloneNotSupportedException {
		return this.clone();
	}

	@Override
	public boolean isValidForFUE() {
		return true;
	}

	/**
	 * One aligned 2x2 block of tiles. Construction picks the block that contains a given tile,
	 * binds the border and second-border actors on it to this group, and fixes the corner
	 * coordinates that all neighbour probes use.
	 */
	public static class TileGroup {

		/**
		 * Block edge length in tiles. It also bounds the per-side loops, which step by
		 * Config.BORDER_ASSET_ISO_SIZE: two probes per side for size 1, one for size 2.
		 */
		public static final int GROUPSIZE = 2;
		/**
		 * Four tiles in fixed order: base, base plus one y, base plus one x, and base plus one in
		 * both.
		 */
		public List<TileActor> members;
		public TileActor basePrimaryTile;
		/**
		 * Owner of a running clearing. Taps on other members are forwarded to it, and
		 * addBorderActor appends to its addedInExpansion list.
		 */
		private BorderActor inExpansionBorderActor;
		public TileActor currentTile;
		public int leftCornerIsoX;
		public int rightCornerIsoX;
		public int leftCornerIsoY;
		public int rightCornerIsoY;
		/**
		 * hasSecondBorderActors is set when any member holds a SecondBorderActor. The counter
		 * rises once per member tile holding a BorderActor, so a full border block counts 4.
		 */
		private boolean hasSecondBorderActors = false;
		private int numberOfBorderActorsInGroup = 0;

		public TileGroup(TileActor tpTileActor) {
			currentTile = tpTileActor;
			initializeMemberTiles();
			setCornerIsoCoordinates();
		}

		public void setInExpansionBorderActor(BorderActor borderActor) {
			Gdx.app.debug(this.getClass().getSimpleName(), "Setting the target expansion border actor : " + borderActor);
			inExpansionBorderActor = borderActor;
		}

		/**
		 * With 1-tile borders the block is aligned by parity. With gameAreaStartX -2, a tile at
		 * isoX 5 gives (5 - 2) % 2 = 1, so the block starts at 4, while isoX 6 starts at 6. With
		 * gameAreaStartY 0, an isoY of 7 starts at 6. Java's negative remainder is also non-zero
		 * for odd sums, so those tiles step back one as well. With 2-tile borders the tile itself
		 * is the base.
		 */
		private void initializeMemberTiles() {
			members = new ArrayList<TileActor>();
			int basePrimaryTileIsoX;
			int basePrimaryTileIsoY;
			if (Config.BORDER_ASSET_ISO_SIZE == 2) {
				basePrimaryTileIsoX = (int) currentTile.isoX;
				basePrimaryTileIsoY = (int) currentTile.isoY;
			}
			else {
				if ((currentTile.isoX + gameAreaStartX) % 2 == 0) {
					basePrimaryTileIsoX = (int) currentTile.isoX;
				}
				else {
					basePrimaryTileIsoX = (int) currentTile.isoX - 1;
				}
				if ((currentTile.isoY + gameAreaStartY) % 2 == 0) {
					basePrimaryTileIsoY = (int) currentTile.isoY;
				}
				else {
					basePrimaryTileIsoY = (int) currentTile.isoY - 1;
				}
			}
			TileActor tpBasePrimaryTile = TileActor.getTileActorAt(basePrimaryTileIsoX, basePrimaryTileIsoY, true);
			basePrimaryTile = tpBasePrimaryTile;
			members.add(tpBasePrimaryTile);
			members.add(TileActor.getTileActorAt(basePrimaryTileIsoX, basePrimaryTileIsoY + 1, true));
			members.add(TileActor.getTileActorAt(basePrimaryTileIsoX + 1, basePrimaryTileIsoY, true));
			members.add(TileActor.getTileActorAt(basePrimaryTileIsoX + 1, basePrimaryTileIsoY + 1, true));
			initializeMemberActors();
		}

		/**
		 * Counters are only ever increased here, so calling this twice on one group counts its
		 * actors twice.
		 */
		public void initializeMemberActors() {
			for (TileActor tpMember : members) {
				if (tpMember.placedActor instanceof BorderActor) {
					// a block's running expansion keeps its owner in a group rebuilt over it
					if (inExpansionBorderActor == null && ((BorderActor) tpMember.placedActor).tileGroup != null) {
						inExpansionBorderActor = ((BorderActor) tpMember.placedActor).tileGroup.inExpansionBorderActor;
					}
					((BorderActor) tpMember.placedActor).setTileGroup(this);
					numberOfBorderActorsInGroup++;
				}
				else if (tpMember.placedActor instanceof SecondBorderActor) {
					((SecondBorderActor) tpMember.placedActor).setTileGroup(this);
					hasSecondBorderActors = true;
				}
			}
		}

		/**
		 * A group needs at least two BorderActors. It is refused only when it also holds
		 * second-border actors and some side faces a full block of four borders (on the right, a block
		 * without second border).
		 */
		public boolean isExpandable() {
			if (numberOfBorderActorsInGroup > 1) {
				// hasFourConsecutiveBorderAsNeighbours is evaluated first, so its rebinding side
				// effects happen even for groups without second borders.
				if (hasFourConsecutiveBorderAsNeighbours() && hasSecondBorderActors) {
					return false;
				}
				else {
					return true;
				}
			}
			return false;
		}

		/**
		 * A side counts only if both of its adjacent tiles hold BorderActors and the block behind
		 * them is made up of four BorderActors (on the right, holds no second border).
		 */
		public boolean hasFourConsecutiveBorderAsNeighbours() {
			// TOP
			TileActor tpNeigbourActor = TileActor.getTileActorAt(leftCornerIsoX, leftCornerIsoY, false);
			// With base (4,6) the corners are (4,8) and (6,6). TOP probes (4,8) and (5,8), LEFT
			// (3,7) and (3,6), RIGHT (6,6) and (6,7), and BOTTOM (5,5) and (4,5), all just outside
			// the block spanning (4..5, 6..7). Each neighbouring block is built from the second
			// probe of its side.
			int numOfBorderCount = 0;
			if (tpNeigbourActor != null && tpNeigbourActor.placedActor instanceof BorderActor) {
				numOfBorderCount++;
			}
			tpNeigbourActor = TileActor.getTileActorAt(leftCornerIsoX + 1, leftCornerIsoY, false);
			if (tpNeigbourActor != null && tpNeigbourActor.placedActor instanceof BorderActor) {
				numOfBorderCount++;
			}
			// The count reaches 2 only when both probes hold BorderActors.
			if (numOfBorderCount >= 2) {
				// Constructing this temporary group rebinds the tile group of every border actor
				// in that neighbouring block to the temporary instance, which keeps the block's
				// expansion owner.
				TileGroup tpBorderTileGroup = new TileGroup(tpNeigbourActor);
				if (tpBorderTileGroup.numberOfBorderActorsInGroup == 4) {
					return true;
				}
			}

			// LEFT
			numOfBorderCount = 0;
			tpNeigbourActor = TileActor.getTileActorAt(leftCornerIsoX - 1, leftCornerIsoY - 1, false);
			if (tpNeigbourActor != null && tpNeigbourActor.placedActor instanceof BorderActor) {
				numOfBorderCount++;
			}
			tpNeigbourActor = TileActor.getTileActorAt(leftCornerIsoX - 1, leftCornerIsoY - 2, false);
			if (tpNeigbourActor != null && tpNeigbourActor.placedActor instanceof BorderActor) {
				numOfBorderCount++;
			}
			if (numOfBorderCount >= 2) {
				TileGroup tpBorderTileGroup = new TileGroup(tpNeigbourActor);
				if (tpBorderTileGroup.numberOfBorderActorsInGroup == 4) {
					return true;
				}
			}

			// RIGHT
			numOfBorderCount = 0;
			tpNeigbourActor = TileActor.getTileActorAt(rightCornerIsoX, rightCornerIsoY, false);
			if (tpNeigbourActor != null && tpNeigbourActor.placedActor instanceof BorderActor) {
				numOfBorderCount++;
			}
			tpNeigbourActor = TileActor.getTileActorAt(rightCornerIsoX, rightCornerIsoY + 1, false);
			if (tpNeigbourActor != null && tpNeigbourActor.placedActor instanceof BorderActor) {
				numOfBorderCount++;
			}
			if (numOfBorderCount >= 2) {
				TileGroup tpBorderTileGroup = new TileGroup(tpNeigbourActor);
				// the land's first left column's blocks are thicket and land: clearing this group would wall their thicket in
				if (!tpBorderTileGroup.hasSecondBorderActors) {
					return true;
				}
			}

			// Bottom
			numOfBorderCount = 0;
			tpNeigbourActor = TileActor.getTileActorAt(rightCornerIsoX - 1, rightCornerIsoY - 1, false);
			if (tpNeigbourActor != null && tpNeigbourActor.placedActor instanceof BorderActor) {
				numOfBorderCount++;
			}
			tpNeigbourActor = TileActor.getTileActorAt(rightCornerIsoX - 2, rightCornerIsoY - 1, false);
			if (tpNeigbourActor != null && tpNeigbourActor.placedActor instanceof BorderActor) {
				numOfBorderCount++;
			}
			if (numOfBorderCount >= 2) {
				TileGroup tpBorderTileGroup = new TileGroup(tpNeigbourActor);
				if (tpBorderTileGroup.numberOfBorderActorsInGroup == 4) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Re-enables touch for every actor on the block; setUnLockedForExpansion does not restore
		 * touch itself.
		 */
		public void setTouchableTrue() {
			for (TileActor tpTileActor : members) {
				if (tpTileActor.placedActor != null) {
					tpTileActor.placedActor.setTouchable(Touchable.enabled);
				}
			}
		}

		/**
		 * Marks every member actor as being cleared: tinted (with a different tint on
		 * GameLocation.DEFAULT), faded to 0.9 alpha and made untouchable. Absolute-resource
		 * sending stays off until setUnLockedForExpansion or the end of expandGameArea turns it
		 * back on.
		 */
		public void setLockedForExpansion() {
			Color fadingColor = new Color(0.3f, 0.3f, 0.3f, 1f);
			if (Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)) {
				fadingColor = new Color(0.4f, 0.2f, 0f, 1f);
			}
			for (TileActor tpTileActor : members) {
				if (tpTileActor.placedActor != null) {
					tpTileActor.placedActor.setColor(fadingColor);
					tpTileActor.placedActor.addAction(Actions.alpha(0.9f, 0.05f, Interpolation.fade), null);
					tpTileActor.placedActor.setTouchable(Touchable.disabled);
					((PlaceableActor) tpTileActor.placedActor).isBeingRemovedInExpansion = true;
				}
			}
			ServerApi.disableSendingAbsResources();
		}

		public void setUnLockedForExpansion() {
			for (TileActor tpTileActor : members) {
				if (tpTileActor.placedActor != null) {
					tpTileActor.placedActor.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a);
					((PlaceableActor) tpTileActor.placedActor).isBeingRemovedInExpansion = false;
				}
			}
			ServerApi.enableSendingAbsResources();
		}

		/**
		 * The left corner is (base.x, base.y + 2) and the right corner is (base.x + 2, base.y);
		 * all side and corner probes are offsets from these two points.
		 */
		private void setCornerIsoCoordinates() {
			leftCornerIsoX = (int) basePrimaryTile.isoX;
			rightCornerIsoX = (int) basePrimaryTile.isoX + GROUPSIZE;
			leftCornerIsoY = (int) basePrimaryTile.isoY + GROUPSIZE;
			rightCornerIsoY = (int) basePrimaryTile.isoY;
		}

		/**
		 * Scans the ring of tiles around the block, edges first and then the four corners. Each
		 * second border is queued for replacement, and each cloud met has the tile recorded. All
		 * queued removals happen before any addition. The removed actors' base tiles go into
		 * SecondBorderActor.listOfTileActorsSecondBorderDeleted, which is emptied at the end so
		 * nothing carries into the next expansion. For size 1 and base (4,6) the corners checked
		 * are (3,8), (6,8), (6,5) and (3,5).
		 */
		public void initializeNeighbourTiles() {
			List<PlaceableActor> actorsToRemove = new ArrayList<PlaceableActor>();
			List<BorderActorWrapper> borderActorsToAdd = new ArrayList<BorderActorWrapper>();

			for (int i = 0; i < GROUPSIZE; i += Config.BORDER_ASSET_ISO_SIZE) {
				removeSecondBorderActorAndAddBorderActor(TileActor.getTileActorAt(leftCornerIsoX + i, leftCornerIsoY, false),
						TOP, actorsToRemove, borderActorsToAdd);
				removeSecondBorderActorAndAddBorderActor(
						TileActor.getTileActorAt(leftCornerIsoX - Config.BORDER_ASSET_ISO_SIZE, leftCornerIsoY
								- (Config.BORDER_ASSET_ISO_SIZE * (i + 1)), false), LEFT, actorsToRemove, borderActorsToAdd);
				removeSecondBorderActorAndAddBorderActor(
						TileActor.getTileActorAt(rightCornerIsoX, rightCornerIsoY + i, false), RIGHT, actorsToRemove,
						borderActorsToAdd);
				removeSecondBorderActorAndAddBorderActor(
						TileActor.getTileActorAt(rightCornerIsoX - (Config.BORDER_ASSET_ISO_SIZE * (i + 1)), rightCornerIsoY
								- Config.BORDER_ASSET_ISO_SIZE, false), BOTTOM, actorsToRemove, borderActorsToAdd);
			}

			removeSecondBorderActorAndAddBorderActor((TileActor) KiwiGame.gameStage.baseTileGroup.getTileAt(
					(short) (leftCornerIsoX - Config.BORDER_ASSET_ISO_SIZE), (short) leftCornerIsoY, false), TOPLEFT,
					actorsToRemove, borderActorsToAdd);
			removeSecondBorderActorAndAddBorderActor((TileActor) KiwiGame.gameStage.baseTileGroup
					.getTileAt((short) (leftCornerIsoX + 2), (short) leftCornerIsoY, false), TOPRIGHT, actorsToRemove,
					borderActorsToAdd);
			removeSecondBorderActorAndAddBorderActor((TileActor) KiwiGame.gameStage.baseTileGroup.getTileAt(
					(short) rightCornerIsoX, (short) (rightCornerIsoY - Config.BORDER_ASSET_ISO_SIZE), false), BOTTOMRIGHT,
					actorsToRemove, borderActorsToAdd);
			removeSecondBorderActorAndAddBorderActor((TileActor) KiwiGame.gameStage.baseTileGroup.getTileAt(
					(short) (rightCornerIsoX - (Config.BORDER_ASSET_ISO_SIZE + 2)), (short) (rightCornerIsoY
							- Config.BORDER_ASSET_ISO_SIZE), false), BOTTOMLEFT, actorsToRemove, borderActorsToAdd);

			for (PlaceableActor tpActorToRemove : actorsToRemove) {
				for (CoreTileActor baseActors : tpActorToRemove.getAllBaseTiles()) {
					SecondBorderActor.listOfTileActorsSecondBorderDeleted.add((TileActor) baseActors);
				}
				KiwiGame.gameStage.removeActor(tpActorToRemove);
			}
			// A replaced second border that belonged to a block being cleared yields a BorderActor
			// at half alpha, untouchable, flagged and bound to that block's group, so it is
			// cleared along with that block.
			for (BorderActorWrapper borderActor : borderActorsToAdd) {
				BorderActor addedBorderActor = addBorderActor(borderActor.basePrimaryTile, borderActor.borderSide);
				if (borderActor.setLocked && addedBorderActor != null) {
					addedBorderActor.addAction(Actions.alpha(0.5f, 0.05f), null);
					addedBorderActor.setTouchable(Touchable.disabled);
					addedBorderActor.isBeingRemovedInExpansion = true;
					addedBorderActor.setTileGroup(borderActor.neighbourTileGroup);
				}
			}
			// Every actor added in this expansion, corner ones included, gets its second-border
			// neighbours and boundary border actors. The list is read from the owner, so the owner
			// must be set.
			for (BorderActor borderActor : inExpansionBorderActor.addedInExpansion) {
				List<SecondBorderActor> boundAsset = UserAssetRenderer.addSecondBorderNeighbours(borderActor, borderActor.borderSide, true);
				UserAssetRenderer.addFinalBorderActorOnBoundries(boundAsset);
			}
			SecondBorderActor.listOfTileActorsSecondBorderDeleted.clear();
		}

		private void removeSecondBorderActor(TileActor basePrimaryTile, int tpBorderSide) {
			if (basePrimaryTile != null && basePrimaryTile.placedActor != null
					&& basePrimaryTile.placedActor.getName().contains(Config.SECOND_BORDER_NAME)) {
				TileGroup borderActorGroup = null;
				boolean isToBeRemoved = false;
				if (((PlaceableActor) basePrimaryTile.placedActor).isBeingRemovedInExpansion) {
					borderActorGroup = ((SecondBorderActor) basePrimaryTile.placedActor).getTileGroup();
					isToBeRemoved = true;
				}
				KiwiGame.gameStage.removeActor(basePrimaryTile.placedActor);
				BorderActor addedBorderActor = addBorderActor(basePrimaryTile, tpBorderSide);
				if (isToBeRemoved) {
					addedBorderActor.addAction(Actions.alpha(0.5f, 0.05f));
					addedBorderActor.setTouchable(Touchable.disabled);
					addedBorderActor.isBeingRemovedInExpansion = true;
					addedBorderActor.setTileGroup(borderActorGroup);
				}
			}
		}

		private boolean checkSecondBorderAsset(TileActor basePrimaryTile) {
			if (basePrimaryTile == null) {
				return false;
			}
			if (basePrimaryTile.placedActor != null) {
				if (basePrimaryTile.placedActor instanceof SecondBorderActor) {
					return true;
				}
				else {
					return false;
				}
			}
			return false;
		}

		/**
		 * The same edge positions that initializeNeighbourTiles probes, in the same order; entries
		 * may be null.
		 */
		public List<TileActor> getEdgeNeigbourTileActors() {
			List<TileActor> actorsToSetLocked = new ArrayList<TileActor>();
			for (int i = 0; i < GROUPSIZE; i += Config.BORDER_ASSET_ISO_SIZE) {
				actorsToSetLocked.add(TileActor.getTileActorAt(leftCornerIsoX + i, leftCornerIsoY, false));
				actorsToSetLocked.add(TileActor.getTileActorAt(leftCornerIsoX - Config.BORDER_ASSET_ISO_SIZE, leftCornerIsoY
						- (Config.BORDER_ASSET_ISO_SIZE * (i + 1)), false));
				actorsToSetLocked.add(TileActor.getTileActorAt(rightCornerIsoX, rightCornerIsoY + i, false));
				actorsToSetLocked
						.add(TileActor.getTileActorAt(rightCornerIsoX - (Config.BORDER_ASSET_ISO_SIZE * (i + 1)),
								rightCornerIsoY - Config.BORDER_ASSET_ISO_SIZE, false));
			}
			return actorsToSetLocked;
		}

		/**
		 * The four corner positions that initializeNeighbourTiles probes, in its order.
		 */
		public List<TileActor> getCornerNeigbourTileActors() {
			List<TileActor> cornerBaseTiles = new ArrayList<TileActor>();

			cornerBaseTiles.add(TileActor.getTileActorAt(leftCornerIsoX - Config.BORDER_ASSET_ISO_SIZE, leftCornerIsoY, true));
			cornerBaseTiles.add(TileActor.getTileActorAt(leftCornerIsoX + 2, leftCornerIsoY, true));
			cornerBaseTiles.add(TileActor.getTileActorAt(rightCornerIsoX, rightCornerIsoY - Config.BORDER_ASSET_ISO_SIZE, true));
			cornerBaseTiles.add(TileActor.getTileActorAt(rightCornerIsoX - (Config.BORDER_ASSET_ISO_SIZE + 2), rightCornerIsoY
					- Config.BORDER_ASSET_ISO_SIZE, true));

			return cornerBaseTiles;
		}

		private void removeSecondBorderActorAndAddBorderActor(TileActor basePrimaryTile, int tpBorderSide,
				List<PlaceableActor> actorsToRemove, List<BorderActorWrapper> borderActorsToAdd) {
			// Only second borders are queued. A cloud actor just has the tile recorded through
			// addborderActorTile, and any other actor is left in place.
			if (basePrimaryTile != null && basePrimaryTile.placedActor != null) {
				if (basePrimaryTile.isPlacedActorSecondBorder()) {
					boolean setLocked = false;
					TileGroup borderActorGroup = null;
					// A second border already locked with another block passes that block's group
					// into the wrapper, so the replacement joins the same clearing.
					if (((PlaceableActor) basePrimaryTile.placedActor).isBeingRemovedInExpansion) {
						borderActorGroup = ((SecondBorderActor) basePrimaryTile.placedActor).getTileGroup();
						setLocked = true;
					}
					actorsToRemove.add((PlaceableActor) basePrimaryTile.placedActor);
					borderActorsToAdd.add(new BorderActorWrapper(basePrimaryTile, tpBorderSide, setLocked, borderActorGroup));
				}
				else if (basePrimaryTile.placedActor != null && basePrimaryTile.placedActor instanceof CloudAssetActor) {
					CloudAssetActor tpCloudActor = (CloudAssetActor) basePrimaryTile.placedActor;
					tpCloudActor.addborderActorTile(basePrimaryTile);
				}
			}
		}

		/**
		 * Tiles at or beyond Config.STATIC_BORDER_START_ISOX get a regular border asset and those
		 * before it a static one. The new actor is appended to the owner's addedInExpansion, so
		 * the owner and its list must exist; expandGameArea sets both up before the neighbour
		 * pass.
		 */
		private BorderActor addBorderActor(TileActor basePrimaryTile, int borderSide) {
			BorderActor addedBorderActor = null;
			if (basePrimaryTile.isoX >= Config.STATIC_BORDER_START_ISOX) {
				addedBorderActor = UserAssetRenderer.createBorderAsset(basePrimaryTile);
			}
			else {
				addedBorderActor = UserAssetRenderer.createStaticBorderAsset(basePrimaryTile);
			}
			addedBorderActor.borderSide = borderSide;
			inExpansionBorderActor.addedInExpansion.add(addedBorderActor);
			return addedBorderActor;
		}
	}
}
