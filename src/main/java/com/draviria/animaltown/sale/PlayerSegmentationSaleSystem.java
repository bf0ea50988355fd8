package com.draviria.animaltown.sale;

import com.draviria.animaltown.EventLogger;

/**
 * The player's segment for the sales, worked out by {@link #check()} before the sales are activated: pre-program
 * while the pre-programmed sales' period after the trigger level lasts (see SaleSystem.isPreProgramUser()), live ops
 * otherwise. A pre-program player gets no live-ops-only sale.
 */
public class PlayerSegmentationSaleSystem {

	public enum UserState {
		PRE_PROGRAM, LIVE_OPS
	}

	private static UserState userState = UserState.LIVE_OPS;

	public static void check() {
		userState = SaleSystem.isPreProgramUser() ? UserState.PRE_PROGRAM : UserState.LIVE_OPS;
		EventLogger.PLAYER_SEGMENTATION.info("player segment: " + userState);
	}

	public static UserState getUserState() {
		return userState;
	}
}
