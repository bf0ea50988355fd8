package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.ui.sale.BaseSalePopUp;

/**
 * The jackpot, which runs between the jackpot start and expiry game parameters: its popup (definition "jackpot") is
 * shown once in each run.
 */
public class JackpotRewardPopup {

	public static final String JACKPOT_POPUP_ID = "jackpot";

	public static void check() {
		BaseSalePopUp.showOncePerRun(JACKPOT_POPUP_ID, GameParameter.jackpotStartTime, GameParameter.jackpotEndTime);
	}
}
