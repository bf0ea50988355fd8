package com.draviria.animaltown.feature.bonuscenter;

import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.ui.sale.BaseSalePopUp;

/**
 * The bonus center (SaleSystem.FeatureClass.bonus_center): while it is on, its popup (the definition named after the
 * feature) is shown once in each run.
 */
public class BonusCenterPopUp {

	public static void check() {
		FeatureClass feature = FeatureClass.bonus_center;
		if (feature.isFeatureOn())
			BaseSalePopUp.showOncePerRun(feature.name(), feature.getStartTime(), feature.getEndTime());
	}
}
