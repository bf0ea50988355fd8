package com.draviria.animaltown.feature.saleballoon;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.sale.SaleSystem.FeatureClass;

import java.util.List;

/**
 * The sale balloon (SaleSystem.FeatureClass.sale_balloon): while it is on, the bundle of the plan its extra info names
 * is on sale from its HUD icon.
 */
public class SaleBalloonController {

	public static void checkAndShowHUDIcon() {
		FeaturesAndSale balloon = FeaturesAndSale.getActiveFeaturesAndSale(FeatureClass.sale_balloon.name());
		if (balloon == null)
			return;
		List<Plan> plans = AssetHelper.getPlanByID(balloon.extraInfo, GenericDbHelper.DbType.GAME_DB);
		if (!plans.isEmpty())
			KiwiGame.uiStage.initializeHudInUIThread(SaleBalloonHudIcon.class, new Class[] { Plan.class, FeaturesAndSale.class },
					new Object[] { plans.get(0), balloon });
	}
}
