package com.draviria.animaltown.feature.individualchallenge;

import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.ui.sale.BaseSalePopUp;

/**
 * The individual challenge (SaleSystem.FeatureClass.individual_challenge): while it is on, its popup (the definition
 * named after the feature) is shown once in each run.
 */
public class IndividualChallengePopUp {

	public static void check() {
		FeatureClass feature = FeatureClass.individual_challenge;
		if (feature.isFeatureOn())
			BaseSalePopUp.showOncePerRun(feature.name(), feature.getStartTime(), feature.getEndTime());
	}
}
