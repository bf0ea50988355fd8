package com.draviria.animaltown.ui.feature.scratchoff;

import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.ui.sale.BaseSalePopUp;

/**
 * The scratch-off ticket sale (SaleSystem.FeatureClass.scratchoff_ticket_sale): while it is on, its popup (the
 * definition named after the feature) is shown once in each run.
 */
public class ScratchOffTicketPopup {

	public static void checkandActivate() {
		FeatureClass feature = FeatureClass.scratchoff_ticket_sale;
		if (feature.isFeatureOn())
			BaseSalePopUp.showOncePerRun(feature.name(), feature.getStartTime(), feature.getEndTime());
	}
}
