package com.draviria.animaltown.feature.raffle;

import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.ui.sale.BaseSalePopUp;

/**
 * The raffle (SaleSystem.FeatureClass.raffle_mini_game): while it is on, its popup (the definition named after the
 * feature) is shown once in each run.
 */
public class RafflePopup {

	public static void check() {
		FeatureClass feature = FeatureClass.raffle_mini_game;
		if (feature.isFeatureOn())
			BaseSalePopUp.showOncePerRun(feature.name(), feature.getStartTime(), feature.getEndTime());
	}
}
