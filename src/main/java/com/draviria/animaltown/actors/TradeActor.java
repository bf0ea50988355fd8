package com.draviria.animaltown.actors;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.LoaderSpriteAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.FamilyCitizen;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A trade building. Its ship ({@link ShipActor}, the citizen of the building's family) lies at home while the building
 * rests in a state without work; a tap then sends it out on the building's contract (its ZCONTRACT state, whose cost is
 * the cargo), and when the contract's time is up it sails home with the goods (the state's rewards). At a start the ship
 * is put where the trade stands.
 */
public class TradeActor extends CitizenProducerActor {

	private ShipActor ship;

	public TradeActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	/** Makes the ship, if the building has one and it is not made yet: at sea while the building works, else at home. */
	public void checkAndProduceShip() {
		List<Citizen> citizens = ship == null ? FamilyCitizen.getCitizens(userAsset.getAsset().id) : null;
		if (citizens == null)
			return;
		Citizen citizen = citizens.get(0);
		ship = new ShipActor(citizen, citizen.getAnimation("idle").getAsset(true), LoaderSpriteAsset.getLoadingAsset(), getBasePrimaryTile(), this, isFlipped);
		KiwiGame.gameStage.addPlaceableActor(ship);
		if (isTransitioning)
			ship.placeAtDestination();
		else
			ship.updateBaseTile();
	}

	/** The building's contracts by id (that of its contract state), each with the journeys it can start now. */
	public Map<Integer, Integer> getAvailableContractCountMap() {
		boolean shipAtHome = ship != null && ShipActor.InternalState.AT_HOME.getName().equals(ship.getInternalState());
		return Collections.singletonMap((int) userAsset.getAsset().getZContractState().id, !canTransition && shipAtHome ? 1 : 0);
	}

	/** With the ship at home and the building at rest, a tap starts the contract, if the player can pay its cargo. */
	@Override
	public void tap(float x, float y, int count) {
		AssetState contract = userAsset.getAsset().getZContractState();
		if (!KiwiGame.gameStage.editMode && getAvailableContractCountMap().get((int) contract.id) > 0) {
			if (canPayCosts(contract))
				checkAndStartSpecifiedStateTransition(contract, new HashMap<IGameItem, Integer>());
		} else
			super.tap(x, y, count);
	}

	@Override
	public void startStateTransition(Map<Resource, Integer> resourceDifferenceMap) {
		super.startStateTransition(resourceDifferenceMap);
		if (!isTransitioning)
			return;
		if (ship == null)
			checkAndProduceShip();
		else
			ship.moveAwayFromHome();
		if (ship == null)
			return;
		String destination = ship.getDestination((int) userAsset.getAsset().getZContractState().id);
		if (Config.DEBUG)
			EventLogger.GENERAL.debug("trade ship of " + userAsset.id + " sails to " + destination);
	}

	/** After a restart with the ship out, the ship is put back where its state says. */
	@Override
	public void startStateTransitionAtGameStart() {
		super.startStateTransitionAtGameStart();
		if (ship != null)
			ship.resume();
	}

	/** At rest (its ship home) the building has no activity to call out: a tap on it starts the contract. */
	@Override
	protected void showNextActivityCallout() {
		if (canTransition)
			super.showNextActivityCallout();
		else
			deactivateActivityStatus();
	}

	/** The work is done: the ship comes home (with the goods). */
	@Override
	protected void afterStateTransition() {
		super.afterStateTransition();
		if (ship == null)
			checkAndProduceShip();
		else
			ship.moveToHome();
		if (ship != null)
			ship.postProcessContractCompletion((int) userAsset.getAsset().getZContractState().id);
	}
}
