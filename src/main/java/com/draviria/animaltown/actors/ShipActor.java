/*
 * Moves the ship that belongs to a TradeActor between a berth tile by the trade building and a
 * destination tile on the ship's row, two columns in from the map's start X. InternalState records
 * where the ship is. moveToHome, moveAwayFromHome and placeAtDestination set it, and
 * onDestinationTileReached turns MOVE_IN into AT_HOME and MOVE_AWAY into AT_DESTINATION. After a
 * reload, resume rebuilds position and motion from the state, which round-trips through the string
 * accessors. Taps are forwarded to the trade building, and each contract id is given a trade
 * destination name from a shared list parsed from game parameters.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.actors.ActionActorComponent;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.SpriteAsset;
import com.draviria.core.config.CoreConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShipActor extends CitizenActor {

	/**
	 * Filled lazily by getAllTradeDestinations and shared by every ship until disposeOnFinish.
	 */
	private static List<String> tradeDestinations = new ArrayList<String>();

	public static String TRADE_JOURNEY_DESTINATIONS_KEY = "trade_journey_destinations";
	/**
	 * Maps contract id to its assigned destination; postProcessContractCompletion removes the
	 * entry.
	 */
	public Map<Integer, String> contractDestinations = new HashMap<Integer, String>();

	public enum InternalState {
		MOVE_IN,
		MOVE_AWAY,
		AT_HOME,
		AT_DESTINATION;

		/**
		 * The lower-case name is what getInternalState stores; setInternalState upper-cases it
		 * back, so "move_in" round-trips to MOVE_IN.
		 */
		public String getName() {
			return Utility.toLowerCase(this.name());
		}
	}

	private InternalState internalState = InternalState.AT_HOME;

	private TradeActor associatedActor;
		
	public ShipActor(Citizen citizen, SpriteAsset spriteAsset, SpriteAsset replacementAsset, TileActor basePrimaryTile, CitizenProducerActor parentBuilding, boolean _isFlipped) {
		super(citizen, spriteAsset, replacementAsset, basePrimaryTile, parentBuilding, _isFlipped);		
		// The parent building must be a TradeActor, otherwise this cast throws.
		associatedActor = (TradeActor) parentBuilding;
		this.setState(ActionActorComponent.ActionActorState.WAVING);
		this.setTouchable(Touchable.enabled); 
		actionActorComponent.initConfig(true, false);
	}


	@Override
	public void resume() {
		super.resume();
		// A ship that was mid-trip is placed on the trip's target tile before walkToTile is called
		// for it. Resting states only place the ship.
		switch(internalState){
			case MOVE_IN:
				this.associatedActor.fade();
	            placeOn(getParentAssociatedBaseTile()); 
	            walkToTile(getParentAssociatedBaseTile());	
	            break;
	
			case MOVE_AWAY:
				placeOn(getDestinationTargetForShip());
				walkToTile(getDestinationTargetForShip());		
	
				break;
	
			case AT_HOME:
				placeOn(getParentAssociatedBaseTile());
				break;
	
			case AT_DESTINATION:
				placeOn(getDestinationTargetForShip());
				break;
		}
	}

	@Override
	protected void setInternalState(String internalState) {
		// valueOf throws IllegalArgumentException for a name that matches no constant.
		this.internalState = InternalState.valueOf(Utility.toUpperCase(internalState));
	}

	@Override
	protected String getInternalState() {
		return this.internalState.getName();
	}
		
	@Override
	public boolean isWalkable() {
		return true;
	}
		
	@Override
	public TileActor getNextTile(){
		if(actionActorComponent.getPathFinder() != null){
			return (TileActor)actionActorComponent.getPathFinder().getNextTile(getBasePrimaryTile());	
		}
		return null;
	}
	
	@Override
    public float getWalkSpeed() {
        return AssetConfig.scale(75);
    }

	@Override
	public void tap(float x, float y, int pointer) {
		associatedActor.tap(x, y, pointer);
	}	

	@Override
	public void postStateChange() {
		// Entering WAVING resets the flip and restores the default asset.
		switch (actionActorComponent.getCurrentState()) {
		case WAVING:
			isFlipped = false;
			setAsset(defaultAsset);
			break;
		}
	}

	@Override
	public void onDestinationTileReached() {
		// Arriving at the berth brings the trade building back with fadeIn and shows its next
		// callout. Arriving at the destination fades the ship out over 0.25 s. In every case the
		// superclass handler runs afterwards.
		if(InternalState.MOVE_IN.equals(internalState)){
			associatedActor.fadeIn();
            actionActorComponent.asyncSetState(ActionActorComponent.ActionActorState.WAVING);
			internalState = InternalState.AT_HOME;
			associatedActor.showNextActivityCallout();
		} else if(InternalState.MOVE_AWAY.equals(internalState)) {
			this.addAction(Actions.fadeOut(.25f), null);
			actionActorComponent.asyncSetState(ActionActorComponent.ActionActorState.IDLE);
			internalState = InternalState.AT_DESTINATION;
		}
		super.onDestinationTileReached();
	}

	private static int BORDER_SEARCH_LIMIT = 4;
	/**
	 * Walks the FINAL_BORDER_START_ISOX column from randomTileOffsetY up to BORDER_SEARCH_LIMIT
	 * rows in each direction. Each direction stops at the first tile whose actor name contains the
	 * fog name. It returns the last fog-free row on the positive side, then on the negative side.
	 * For example, offset 10 with fog at row 12 and none below gives [11, 6], and a side that
	 * meets fog on row 10 itself stays 0.
	 */
	public static List<Integer> getAreaBorders(int randomTileOffsetY){
		List<Integer> areaBordersList = new ArrayList<Integer>();
		int xBorderVertexPos = 0;
		int yBorderVertexNeg = 0;
		boolean borderPosFound = false;
		boolean borderNegFound = false;
		for(int i= randomTileOffsetY ;i<=randomTileOffsetY+BORDER_SEARCH_LIMIT; i++){
			if(!borderPosFound) {
				TileActor tile = TileActor.getTileActorAt(Config.FINAL_BORDER_START_ISOX, i, false);
				boolean isBorderFxActor = (tile.placedActor != null && (tile.placedActor == null || tile.placedActor.getName().contains(Config.FINAL_BORDER_FOG_NAME)));
				if(!isBorderFxActor) {
					xBorderVertexPos = i;
				} else {
					borderPosFound = true;
				}
			}
			if(!borderNegFound) {
				TileActor tileNeg = TileActor.getTileActorAt(Config.FINAL_BORDER_START_ISOX, randomTileOffsetY - (i - randomTileOffsetY), false);
				boolean isBorderFxActor = (tileNeg.placedActor != null && (tileNeg.placedActor == null || tileNeg.placedActor.getName().contains(Config.FINAL_BORDER_FOG_NAME)));
				if (!isBorderFxActor) {
					yBorderVertexNeg = randomTileOffsetY - (i - randomTileOffsetY);
				} else if(isBorderFxActor){
					borderNegFound = true;
				}
			}
		}
		 
		areaBordersList.add(xBorderVertexPos);
		areaBordersList.add(yBorderVertexNeg);
		return areaBordersList;
	}


	@Override
	protected TileActor getParentAssociatedBaseTile() {
		TileActor baseTile = null;
		if( associatedActor.getBasePrimaryTile() != null){
			baseTile = TileActor.getTileActorAt(associatedActor.getBasePrimaryTile().isoX, associatedActor.getBasePrimaryTile().isoY-1);
			if(baseTile == null || baseTile.placedActor != null) {
				baseTile = TileActor.getTileActorAt(associatedActor.getBasePrimaryTile().isoX, associatedActor.getBasePrimaryTile().isoY+associatedActor.getTilesY());
			}
			if(baseTile == null || baseTile.placedActor != null) {
				baseTile = TileActor.getTileActorAt(associatedActor.getBasePrimaryTile().isoX, associatedActor.getBasePrimaryTile().isoY);
			}
		}
		return baseTile;
	}
	@Override
	public void setWalkDirectionAsset(float angle) {
		// Any diagonal direction shows the UPLEFT asset; other directions leave the asset as it
		// is.
		ActionActorComponent.WalkDirection directionFromAngle = getDirectionFromAngle(angle);
		switch (directionFromAngle) {
		case UPRIGHT:
		case UPLEFT:
		case DOWNRIGHT:
		case DOWNLEFT:
			this.setAsset(getAsset(ActionActorComponent.WalkDirection.UPLEFT));
			break;				
		default:
			break;
		}
	}
	
	/**
	 * Starts from the destination tile, fades in over 0.25 s and walks to the berth. The trade
	 * building is faded now and faded back in on arrival.
	 */
	public void moveToHome(){
		associatedActor.fade();
		placeOn(getDestinationTargetForShip());
		this.addAction(Actions.fadeIn(.25f), null);
		walkToTile(getParentAssociatedBaseTile());
		setInternalState(InternalState.MOVE_IN.getName());
	}
	
	public void moveAwayFromHome(){
		// Only a ship that is AT_HOME departs; calls in other states do nothing.
		if (InternalState.AT_HOME.getName().equals(getInternalState())) {
			walkToTile(getDestinationTargetForShip());
			setInternalState(InternalState.MOVE_AWAY.getName());
		}
	}

	public void updateBaseTile(){
		if (InternalState.AT_HOME.getName().equals(getInternalState())) {
			placeOn(getParentAssociatedBaseTile());
		}
	}

	public TileActor getDestinationTargetForShip() {
		// Depends on the ship's current row, so the ship must have a base tile.
		return TileActor.getTileActorAt(CoreConfig.mapStartX + 2, getBasePrimaryTile().isoY);
	}

	public void placeAtDestination() {
		placeOn(getDestinationTargetForShip());
		// A zero-length fade hides the ship at once.
		this.addAction(Actions.fadeOut(0f), null);
		setInternalState(InternalState.AT_DESTINATION.getName());
	}

	/**
	 * Picks a destination once per contract and returns the stored one afterwards. The index is
	 * ((id + 11) * (31 + count)) % size, where count is the building's value for that id, e.g. id
	 * 1, count 2 and 5 destinations gives 396 % 5 = 1. When there are fewer contract entries than
	 * destinations, names already held by other contracts are dropped first.
	 */
	public String getDestination(int contractId){
		if(!contractDestinations.containsKey(contractId)) {
			List<String> list = null;
			if (associatedActor.getAvailableContractCountMap().size() >= getAllTradeDestinations().size()) {
				int index = (((contractId + 11) * (31 + ((Integer) associatedActor.getAvailableContractCountMap().get(contractId)).intValue())) % getAllTradeDestinations().size());
				contractDestinations.put(contractId, getAllTradeDestinations().get(index));
			} else {
				// Leave out destinations already taken by other contracts
				list = new ArrayList<String>(getAllTradeDestinations());
				for (Integer i : contractDestinations.keySet()) {
					list.remove(contractDestinations.get(i));
				}
				int index = (((contractId + 11) * (31 + ((Integer) associatedActor.getAvailableContractCountMap().get(contractId)).intValue())) % list.size());
				contractDestinations.put(contractId, list.get(index));
			}
		}
		return contractDestinations.get(contractId);
	}

	public void postProcessContractCompletion(int contractId){
		contractDestinations.remove(contractId);
	}

	public static List<String> getAllTradeDestinations(){
		// Each matching parameter's comma-separated value is split and appended in order, e.g.
		// "a,b" adds "a" then "b".
		if(tradeDestinations.size()==0){
			List<GameParameter> list = AssetHelper.getGameParameterWithPattern(TRADE_JOURNEY_DESTINATIONS_KEY);
			for(GameParameter parameter : list){
				String value = parameter.value;
				String [] valuesJ = value.split(",");
				tradeDestinations.addAll(Arrays.asList(valuesJ));
			}
		}
		return tradeDestinations;
	}

	public static void disposeOnFinish(){
		// The next getAllTradeDestinations call then parses the parameters again.
		tradeDestinations.clear();
	}


}
