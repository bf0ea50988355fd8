package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.sale.BaseSalePopUp;
import com.draviria.animaltown.user.User;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.DefaultScheduledPopup;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * The one-time sale (SaleSystem.FeatureClass.one_time_sale): while it is on, a plan whose purchase the player cancelled
 * is offered once more, worded by the definition "one_time_sale", with a buy button at the plan's price. A plan is
 * offered once until a purchase ends in another way ({@link #deletePrefs()}).
 */
public class OneTimeSalePopUp extends BaseSalePopUp {

	public static final String ONE_TIME_SALE_POPUP_ID = "one_time_sale";
	/** The id of the plan the one-time sale offered last. */
	private static final String OFFERED_PLAN_KEY = "one_time_sale_offered_plan";

	private final Plan plan;

	public OneTimeSalePopUp(PopupDefinition definition, Plan plan) {
		super(WidgetId.COMMON, definition);
		this.plan = plan;
		row();
		addTextButton(UiAsset.BUTTON_BASE, WidgetId.BUY_NOW, plan.getFormattedDiscountCost(),
				KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP), false);
	}

	public static void checkAndShow(final Plan plan) {
		final PopupDefinition definition = PopupDefinition.queryByName(ONE_TIME_SALE_POPUP_ID);
		if (!FeatureClass.one_time_sale.isFeatureOn() || definition == null || plan.id.equals(User.getPreference(OFFERED_PLAN_KEY)))
			return;
		User.setPreference(OFFERED_PLAN_KEY, plan.id);
		PopupGroup.getInstance().schedulePopup(
				new DefaultScheduledPopup(() -> new OneTimeSalePopUp(definition, plan), 0, ONE_TIME_SALE_POPUP_ID));
	}

	/** Forgets the plan offered last, so that a later cancelled purchase of it is offered again. */
	public static void deletePrefs() {
		User.setPreference(OFFERED_PLAN_KEY, "");
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId != WidgetId.BUY_NOW) {
			super.click(widgetId);
			return;
		}
		if (KiwiGame.appBillingManager != null && Config.MARKET_PURCHASE_ENABLED)
			KiwiGame.appBillingManager.requestPurchase(plan.productIdentificationNumber, ONE_TIME_SALE_POPUP_ID + ",,,");
		stash(false);
	}
}
