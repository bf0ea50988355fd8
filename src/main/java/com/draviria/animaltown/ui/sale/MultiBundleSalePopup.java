package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.popup.ScheduledPopup;
import com.draviria.core.ui.view.label.TimerLabel;
import com.draviria.core.ui.view.label.TimerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sale of several bundles at once, the plans that its feature's extra info names (comma separated): each bundle
 * with its items, its price and a buy button, under a countdown to the sale's end (the feature's extraInfo2 is the
 * title). The purchases count towards the feature's limit, which ends the sale.
 */
public class MultiBundleSalePopup extends PopUp implements TimerListener {

	private static boolean isBundleSaleOn = false;
	private static FeaturesAndSale feature;
	private static List<Plan> plans = new ArrayList<Plan>();

	public MultiBundleSalePopup(long endTime) {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.MULTI_BUNDLE_SALE_POPUP);
		initTitleAndCloseButton(feature.extraInfo2.toUpperCase(), UiAsset.CLOSE_BUTTON_SQUARE, false);
		row();
		add(new TimerLabel(endTime, "", false, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE), this)).row();
		for (Plan plan : plans)
			add(new BundleRow(plan)).expandX().row();
	}

	public static boolean getIsBundleSaleOn() {
		return isBundleSaleOn;
	}

	public static void setIsBundleSaleOn(boolean isBundleSaleOn) {
		MultiBundleSalePopup.isBundleSaleOn = isBundleSaleOn;
	}

	/**
	 * Starts the sale of the bundles (plan ids, comma separated) until endTime: its popup is scheduled and its HUD icon
	 * added. False, with nothing started, when the sale has ended or names no plan.
	 */
	public static boolean checkandActivate(String bundles, final long endTime, FeaturesAndSale feature) {
		List<Plan> salePlans = new ArrayList<Plan>();
		for (String planId : bundles.split(","))
			salePlans.addAll(AssetHelper.getPlanByID(planId.trim(), GenericDbHelper.DbType.GAME_DB));
		if (salePlans.isEmpty() || endTime <= Utility.getCurrentEpochTimeOnServer())
			return false;
		MultiBundleSalePopup.feature = feature;
		plans = salePlans;
		PopupGroup.getInstance().schedulePopup(new ScheduledPopup() {
			@Override
			public void showPopup() {
				PopupGroup.getInstance().addPopUp(new MultiBundleSalePopup(endTime));
			}
		});
		KiwiGame.uiStage.initializeHudInUIThread(MultiBundleSaleHUDIcon.class, new Class[] { long.class, FeaturesAndSale.class },
				new Object[] { endTime, feature });
		isBundleSaleOn = true;
		return true;
	}

	/** A plan was bought: one of this sale's bundles counts towards its limit, and reaching it ends the sale. */
	public static void updatePurchaseCount(final Plan plan) {
		if (feature == null || plans.stream().noneMatch(salePlan -> salePlan.id.equals(plan.id)))
			return;
		feature.updateCount();
		if (feature.limitReached()) {
			FeaturesAndSale.updateFeatureAndSaleDb(feature, -100L);
			KiwiGame.uiStage.removeFromHudIcons(feature);
			isBundleSaleOn = false;
		}
	}

	/** Gives the player a feature's reward for buying the plan: items "id:quantity", comma separated. */
	public static void reward(String reward, FeaturesAndSale feature, Plan plan) {
		if (reward == null || reward.isEmpty())
			return;
		Map<DbResource.Resource, Integer> resources = User.getNewResourceDifferenceMap();
		Map<String, String> params = new HashMap<String, String>();
		params.put("feature_id", Integer.toString(feature.id));
		params.put("plan_id", plan.id);
		for (String item : reward.split(",")) {
			String[] idAndQuantity = item.trim().split(":");
			Plan.grantItem(AssetHelper.getIGameItem(idAndQuantity[0]), Integer.parseInt(idAndQuantity[1]), resources, params);
		}
		User.updateResourceCount(resources);
		ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resources, "collect", params, true);
	}

	@Override
	public void notifyTimerUpdate() {
	}

	@Override
	public void endTimer() {
		stash(false);
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	/** A bundle of the sale: its items, and a buy button with its price. */
	private class BundleRow extends Container {

		private final Plan plan;

		BundleRow(Plan plan) {
			this.plan = plan;
			for (PlanItem planItem : plan.getPlanItems()) {
				Object item = planItem.getItem();
				BundleItem bundleItem = null;
				if (item instanceof Asset)
					bundleItem = new BundleItem((Asset) item, planItem.getOriginalQuantity());
				else if (item instanceof DbResource)
					bundleItem = new BundleItem((DbResource) item, planItem.getOriginalQuantity());
				if (bundleItem != null && planItem.getOriginalQuantity() > 0) {
					bundleItem.init();
					add(bundleItem).space(AssetConfig.scale(25));
				}
			}
			addTextButton(UiAsset.BUTTON_BASE, WidgetId.BUY_NOW, plan.getFormattedDiscountCost(),
					KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP), false);
		}

		@Override
		public void click(IWidgetId widgetId) {
			if (widgetId != WidgetId.BUY_NOW) {
				super.click(widgetId);
				return;
			}
			if (KiwiGame.appBillingManager != null && Config.MARKET_PURCHASE_ENABLED)
				KiwiGame.appBillingManager.requestPurchase(plan.productIdentificationNumber, JamPopup.JamPopupSource.BUNDLESALE.getName() + ",,,");
			MultiBundleSalePopup.this.stash(false);
		}
	}
}
