package com.draviria.animaltown.visit;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.user.User;

/**
 * The player's one task in a neighbour's village: boosting one of its assets or clearing one of its thickets. Once it
 * is done the village takes no more taps, until the player visits another neighbour.
 */
public class RandomNeighbor {

	private static User taskDoneFor;

	public static boolean isTaskOver() {
		return taskDoneFor != null && taskDoneFor == KiwiGame.visitingNeighbor;
	}

	/** A thicket of the neighbour's village is tapped to be cleared. */
	public static void afterExpansionStart() {
		if (KiwiGame.isNeighborVillage)
			User.logGenericEvent("neighbor_expansion_start");
	}

	public static void afterExpansion() {
		taskDoneFor = KiwiGame.visitingNeighbor;
	}

	public static void afterBoost() {
		taskDoneFor = KiwiGame.visitingNeighbor;
	}
}
