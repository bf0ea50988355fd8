package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

import java.util.HashMap;
import java.util.Map;

/**
 * The last offer of a no-discount bundle whose sale has ended (a starter pack): the bundle popup worded by the
 * last-chance definition, shown once per plan. It stays open past the plan's expiry; its source (or else "hud" or
 * "auto") is reported as the sub type.
 */
public class LastChanceBundleSalePopUp extends NoDiscountNewBundleSalePopUp {

	private final String source;

	public LastChanceBundleSalePopUp(Plan plan, long currentEpochTime, long endEpochTime, String source) {
		super(WidgetId.NO_DISCOUNT_BUNDLE_SALE_POPUP, PopupDefinition.queryByName(LAST_CHANCE_BUNDLE_SALE_POPUP_ID), plan, currentEpochTime,
				endEpochTime);
		this.source = source;
	}

	@Override
	public boolean activate() {
		User.setPreference(getLastChancePreferenceString(getPlan()), true);
		return super.activate();
	}

	@Override
	public void endTimer() {
		getPlan().setSaleStatus(Plan.SaleStatus.EXPIRED);
	}

	@Override
	public Map<String, String> getExtraParams(boolean minimalLogging) {
		Map<String, String> extraParams = new HashMap<String, String>();
		extraParams.put("sub_type", source != null ? source : getIsHudClicked() ? "hud" : "auto");
		return extraParams;
	}
}
