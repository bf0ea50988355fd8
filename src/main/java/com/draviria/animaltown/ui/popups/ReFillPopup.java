/*
 * Shows the refill offer through show, which takes the first plan of the given name and adds the
 * popup to the popup group. On YES the popup closes and the player is either sent to JamPopup for
 * lacking the resource or charged locally, gets a zero regenerate count and has the purchase
 * reported to the server.
 */
package com.draviria.animaltown.ui.popups;

import java.util.HashMap;
import java.util.Map;

import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * Offers to refill an asset whose harvests have run out (a limited harvest at its regenerate count): the plan of
 * that name sells the refill at its cost in the given resource, and a refill gives the asset all its harvests back.
 */
public class ReFillPopup extends InfoPopup {

	private final Resource resource;
	private final JamPopup.JamPopupSource source;
	private final UserAsset userAsset;
	private final Plan plan;

	private ReFillPopup(Resource resource, JamPopup.JamPopupSource source, UserAsset userAsset, UiText title, Plan plan) {
		super(WidgetId.REFILL_POPUP, title.getText(), null, userAsset.getAsset().name + " has no harvests left. Refill it for "
				+ plan.getCost() + " " + resource.getCamelNamePlural() + "?");
		this.resource = resource;
		this.source = source;
		this.userAsset = userAsset;
		this.plan = plan;
		addOption(WidgetId.YES_BUTTON, UiText.YES1.getText());
	}

	/**
	 * At least one plan must carry planName, since get(0) on an empty list throws.
	 */
	public static void show(Resource resource, JamPopup.JamPopupSource source, UserAsset userAsset, UiText title, String planName) {
		PopupGroup.getInstance().addPopUp(new ReFillPopup(resource, source, userAsset, title, AssetHelper.getPlansWithName(planName).get(0)));
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId != WidgetId.YES_BUTTON) {
			super.click(widgetId);
			return;
		}
		// Stashing comes first, so the popup closes on both the short-of-resource path and the
		// purchase path.
		stash(false);
		// For example, a cost of 10 with 7 owned goes to JamPopup with the full cost of 10.
		if (User.getResourceCount(resource) < plan.getCost()) {
			JamPopup.show(userAsset.getAsset(), resource, plan.getCost(), source, "", plan.name);
			return;
		}
		Map<Resource, Integer> cost = User.getNewResourceDifferenceMap();
		// The map holds differences, so the cost is negated; a cost of 10 becomes -10.
		cost.put(resource, -plan.getCost());
		User.updateResourceCount(cost);
		userAsset.setRegenerateCount(0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("plan_id", plan.id);
		// The same difference map goes to the server with the plan id, matching the local charge.
		ServerApi.takeAction(ServerAction.PURCHASE_PLAN, userAsset, cost, true, params);
	}
}
