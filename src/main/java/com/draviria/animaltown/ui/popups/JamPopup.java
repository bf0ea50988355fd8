package com.draviria.animaltown.ui.popups;

import java.util.HashMap;
import java.util.Map;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * Tells the player they lack a resource for what they tried (a speed-up, an expansion, an upgrade...) and how much
 * more is needed, and offers to make the shortfall up in gold at the resource's gold exchange rate. Lacking gold
 * itself, it offers the gold of the shop.
 */
public class JamPopup extends InfoPopup {

	/** What the player was doing when short; its name goes with the exchange to the server. */
	public enum JamPopupSource {
		AXE_GENERATOR, BUNDLESALE, CAPTAINPASS, COMPLETE_ASSET, DAILY_BONUS_SPIN_COUNT, EXPANSION, LOST_CARGO, MARKET,
		MG_THREE_HATS, SPEED_UP, UI_UPGRADE, UPGRADE_ASSET;

		public String getName() {
			return Utility.toLowerCase(name());
		}
	}

	private final Asset asset;
	private final Resource resource;
	private final int shortfall;
	private final int goldCost;
	private final JamPopupSource source;
	private final String subSource;
	private final String activity;

	private JamPopup(Asset asset, Resource resource, int shortfall, JamPopupSource source, String subSource, String activity) {
		super(WidgetId.JAM_POPUP, "NOT ENOUGH " + Utility.toUpperCase(resource.getName()), null,
				"You need " + shortfall + " more " + resource.getCamelNamePlural() + ".");
		this.asset = asset;
		this.resource = resource;
		this.shortfall = shortfall;
		this.goldCost = (int) Math.ceil(shortfall * resource.getGoldExchangeRate());
		this.source = source;
		this.subSource = subSource;
		this.activity = activity;
		addOption(WidgetId.GOLD_BUY_BUTTON, resource == Resource.GOLD ? "GET GOLD" : "BUY FOR " + goldCost + " GOLD");
	}

	/**
	 * The asset (or null) and activity the player was at, the resource and the quantity the action needs in all, and
	 * where the player was (source and subSource).
	 */
	public static void show(Asset asset, Resource resource, int required, JamPopupSource source, String subSource, String activity) {
		PopupGroup.getInstance().addPopUp(new JamPopup(asset, resource, required - User.getResourceCount(resource), source, subSource, activity));
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId != WidgetId.GOLD_BUY_BUTTON) {
			super.click(widgetId);
			return;
		}
		stash(false);
		if (resource == Resource.GOLD) {
			KiwiGame.uiStage.market.open(DbResource.getWidgetId(Resource.GOLD).getName());
		} else if (User.getResourceCount(Resource.GOLD) < goldCost) {
			show(asset, Resource.GOLD, goldCost, source, subSource, activity);
		} else {
			Map<Resource, Integer> exchange = User.getNewResourceDifferenceMap();
			exchange.put(Resource.GOLD, -goldCost);
			exchange.put(resource, shortfall);
			User.updateResourceCount(exchange);
			Map<String, String> params = new HashMap<String, String>();
			params.put("source", source.getName());
			params.put("sub_source", subSource);
			params.put("activity", activity);
			if (asset != null)
				params.put("asset_id", asset.id);
			if (KiwiGame.isNeighborVillage)
				ServerApi.takeVisitorAction("resource_exchange", exchange);
			else
				ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, exchange, "invest", params, true);
		}
	}
}
