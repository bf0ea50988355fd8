package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.actors.ExplorationActor;

/**
 * Offers to send an idle mine exploring, as BoatExplorationPopup does for the river boat.
 */
public class MineExplorationPopup extends BoatExplorationPopup {

	public MineExplorationPopup(ExplorationActor actor) {
		super(actor, "EXPLORE THE MINE");
	}
}
