/*
 * Shows a full-screen popup that offers a plan bundle at its original cost. It holds a title, a
 * description, a countdown to the plan's expiry, one tile per item with a positive original
 * quantity, a chest with the total price and a Buy Now button. The static check method scans the
 * no-discount sale plans and filters them by payer flag, level and ownership of a bound helper.
 * For the first eligible running sale it schedules this popup together with its HUD icon; for
 * expired starter packs it schedules a last-chance popup. Buying goes through the billing manager
 * when market purchases are enabled; otherwise resources are granted directly and reported to the
 * server.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.popup.DefaultScheduledPopup;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.label.TimerLabel;
import com.draviria.core.ui.view.label.TimerListener;
import com.draviria.core.utility.Utility;

import java.util.List;
import java.util.Map;

public class NoDiscountNewBundleSalePopUp extends PopUp implements TimerListener{
	
	protected Container infoWindow;
	protected PopupDefinition myDef;
	/**
	 * This public id is also used as a prefix: a plan-specific definition named prefix_planName is
	 * tried first.
	 */
	public static String BUNDLE_SALE_POPUP_ID = "no_discount_bundle_sale";
	public static String LAST_CHANCE_BUNDLE_SALE_POPUP_ID = "no_discount_last_chance_bundle_sale";
	/**
	 * These preference key prefixes get the plan id appended by getPreferenceString and
	 * getLastChancePreferenceString.
	 */
	private static String BUNDLE_SALE_SEEN = "no_discount_bundle_sale_seen";
	private static String LAST_CHANCE_BUNDLE_SALE_SEEN = "no_discount_last_chance_bundle_sale_seen";
	private long endEpochTime;
	private VerticalContainer contentContainer;
	private Plan planBundle;
	private long currentEpochTime;
	protected Container bundleItemContainer;
	protected Label titleLabel;
	private boolean isPriceSlashed = true;
	
	public NoDiscountNewBundleSalePopUp(Plan plan, long currentEpochTime, long endEpochTime){
		// For a plan named "starter_pack_1", the lookup tries
		// "no_discount_bundle_sale_starter_pack_1" and falls back to "no_discount_bundle_sale" if
		// that is absent. The inner query only tests for existence. The fallback definition must
		// exist, because initializeLayout reads myDef.title.
		this(WidgetId.NO_DISCOUNT_BUNDLE_SALE_POPUP, 
			PopupDefinition.queryByName(PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID + "_" + plan.name) == null ? BUNDLE_SALE_POPUP_ID : BUNDLE_SALE_POPUP_ID + "_" + plan.name),
			plan,
			currentEpochTime,
			endEpochTime);
		// This records when the sale was first shown. Server epoch time is stored under the plan's
		// seen key only while the stored value is missing or "0", so later constructions keep the
		// first time. A stored value that is not numeric makes parseLong throw.
		if(Long.parseLong(User.getUserPreferences().getString(getPreferenceString(planBundle), "0")) == 0){
			User.getUserPreferences().put(getPreferenceString(planBundle), ""+Utility.getMainGame().getCurrentEpochTimeOnServer());
		}
			
	}
	
	/**
	 * This boxed overload behaves the same as the one above. A null argument fails when it is
	 * unboxed into the primitive parameter or field.
	 */
	public NoDiscountNewBundleSalePopUp(Plan plan, Long currentEpoch, Long endTime){
		this(WidgetId.NO_DISCOUNT_BUNDLE_SALE_POPUP, 
			PopupDefinition.queryByName(PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID + "_" + plan.name) == null ? BUNDLE_SALE_POPUP_ID : BUNDLE_SALE_POPUP_ID + "_" + plan.name),
			plan,
			currentEpoch,
			endTime);
		if(Long.parseLong(User.getUserPreferences().getString(getPreferenceString(planBundle), "0")) == 0){
			User.getUserPreferences().put(getPreferenceString(planBundle), ""+Utility.getMainGame().getCurrentEpochTimeOnServer());
		}
	}
	
	@Override
	protected void pushRequiredTextureAssets(){
	}
	
	public static String getPreferenceString(Plan plan)
	{
		// A plan with id 7 gives the key "no_discount_bundle_sale_seen_7".
		return BUNDLE_SALE_SEEN+"_"+plan.id;
	}
	
	public static String getLastChancePreferenceString(Plan plan)
	{
		return LAST_CHANCE_BUNDLE_SALE_SEEN+"_"+plan.id;
	}
	
	/**
	 * The fields must be assigned before the two layout calls, because both of them read myDef and
	 * planBundle.
	 */
	public NoDiscountNewBundleSalePopUp(WidgetId widgetId, PopupDefinition def, Plan plan, long currentEpoch, Long endTime){
		super(UiAsset.BACKGROUND_FULLSCREEN, widgetId);
		this.myDef = def;
		this.planBundle = plan;
		this.currentEpochTime = currentEpoch;
		this.endEpochTime = endTime;
		initializeLayout();
		initializeContent();
	}
	
	/**
	 * Creates the table with the background and the title StringLabel
	 */
	protected void initializeLayout(){
		
		// The title text comes from the definition in upper case. The title actor is found in the
		// returned group by the POPUP_TITLE name and is assumed to be a Label.
		titleLabel = (Label) initTitleAndCloseButton(myDef.title.toUpperCase(), (int)AssetConfig.scale(395), (int)getWidth(), UiAsset.CLOSE_BUTTON_SQUARE,  LabelStyleName.BOLD_52_CUSTOM_WHITE, false, new boolean[]{true}).findActor(POPUP_TITLE);
		
		infoWindow = new Container(InsetSize.SHOP_SCROLL_WINDOW, UiAsset.INSET_NINE_PATCH_IMAGE);
		infoWindow.setWidth(AssetConfig.scale(700));
		infoWindow.setHeight(AssetConfig.scale(340));
		// The info window is centred: a popup 1000 wide with the 700 window at unit scale gives x
		// = 150.
		infoWindow.setX((getWidth() - infoWindow.getWidth())/2);
		infoWindow.setY((getHeight() - infoWindow.getHeight())/2);
		addActor(infoWindow);
		
		//add description and TimerLabel
		VerticalContainer descriptionContainer = new VerticalContainer();
		Label description = new Label(myDef.description, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE, true));
		description.setAlignment(4, 1);
		descriptionContainer.add(description).padLeft(AssetConfig.scale(20));
		
		Container timerBackground = new Container();
		timerBackground.setBackground(UiAsset.SALE_TIMER_LARGE);
		// The timer counts to the plan's expiry sale time, not to endEpochTime. Because this popup
		// is the timer's listener, the end of the countdown reaches endTimer below.
		TimerLabel timerLabel = new TimerLabel(planBundle.getExpirySaleTime(), "", false, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE, true), this);
		timerLabel.setTruncateSpace(false);	
		timerLabel.setShowMinutes(false);
		timerBackground.add(timerLabel).expand().center().padLeft(AssetConfig.scale(35));
		
		// The timer is added to the popup itself, not to infoWindow, and the negative top padding
		// lifts it upward by 280 scaled units.
		add(timerBackground).expand().center().padTop(-AssetConfig.scale(280));
		
		infoWindow.add(descriptionContainer).expand().left();
		
		//Buy Now button
		Cell buttonBuy = addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.BUY_NOW, UiText.BUY_NOW.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP));
		((Cell)((TransformableButton) buttonBuy.bottom().expandY().padBottom(AssetConfig.scale(12)).getWidget()).getCells().get(0))
		.padBottom(AssetConfig.scale(0)).padLeft(AssetConfig.scale(15));
		
	}
	
	/**
	 * Creates the layout for the content. This is the part that should be customized for various popups
	 */
	protected void initializeContent(){
		// The content width is the full-screen background width minus 50 scaled units, and its
		// height matches the info window.
		contentContainer = new VerticalContainer(UiAsset.BACKGROUND_FULLSCREEN.getWidth() - (int)AssetConfig.scale(50), (int)infoWindow.getHeight());
		
		infoWindow.add(contentContainer).right();
		Container imageContainer = new Container();
		
		// Only the items that actually get a tile are counted, because the count sets the row
		// padding below.
		int noOfItems = 0;
		for(PlanItem item : planBundle.getPlanItems()){
			noOfItems = noOfItems + 1;
			
			// Items with an original quantity of zero or less are skipped and uncounted; the
			// increment is undone before continuing.
			if (item.getOriginalQuantity() <= 0 ){
				noOfItems = noOfItems - 1;
				continue;
			}
				
			// Tiles show the original quantity, while purchasePlanBundle grants getQuantity
			// instead.
			BundleItem itemContainer = null;
			Object obj = item.getItem();
			if(obj instanceof Asset)
				itemContainer = new BundleItem ((Asset)obj, item.getOriginalQuantity());
			else if(obj instanceof DbResource)
				itemContainer = new BundleItem ((DbResource)obj, item.getOriginalQuantity()); 
			
			imageContainer.add(itemContainer);
			// A blank label adds a gap after each tile.
			imageContainer.add(new Label("  ", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_YELLOW.getName(), Label.LabelStyle.class)));
		}

		// The right padding is 300 minus 100 per item, in scaled units: 2 items give 100, 3 items
		// give 0, and 4 items give -100.
		contentContainer.add(imageContainer).padTop(AssetConfig.scale(60)).padRight(-(AssetConfig.scale(100)*noOfItems) + AssetConfig.scale(300));
		
		intializeCostDescription();
	}
	
	protected void intializeCostDescription(){
		
		Container chestContainer = new Container();
		// The negative left padding shifts the chest 140 scaled units to the left, under the item
		// row.
		contentContainer.add(chestContainer).bottom().padTop(0).padLeft(AssetConfig.scale(-140));
		
		Container timerLabelContainer = new Container();
		chestContainer.add(new TextureAssetImage(UiAsset.SALE_TREASURE_CHEST_LARGE)).padTop(AssetConfig.scale(5));
		chestContainer.add(timerLabelContainer).bottom().padTop(0);
		
		// The price shown is the plan's formatted original cost.
		Label costDescription = new Label("All for " +planBundle.getFormattedOriginalCost(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_28_LIGHT_YELLOW, true));
		timerLabelContainer.add(costDescription).padBottom(AssetConfig.scale(25));

	}

	@Override
	public String popupWidgetName() {
		
		if(planBundle != null)
		{
			// A plan named "starter_pack" yields "starter_pack_popup". The widget id name is used
			// only when there is no plan.
			return planBundle.name+"_popup";
		}
		return widgetId.getName();
	
	}
	

	@Override
	public void notifyTimerUpdate() {
		
	}

	@Override
	public void click(IWidgetId widgetId)
	{
		switch( (WidgetId) widgetId)
		{
			case CLOSE_BUTTON:
				stash(true);
				break;
			case BUY_NOW: 	
				// The purchase is started first, then the popup closes, whatever the outcome of
				// the purchase.
				purchasePlanBundle();
				stash(false);
				break;				
			default:
				break;
		}
		
	}

	public void purchasePlanBundle() {
		List <PlanItem> planItemList = planBundle.getPlanItems();
		boolean bHelperExists = false;
		
		// When two items share a resource, Map.put keeps only the quantity of the later item.
		Map<DbResource.Resource, Integer> resMap = User.getNewResourceDifferenceMap();
		for (PlanItem planItem : planItemList) {
			Object obj = planItem.getItem();
			if (obj instanceof DbResource) {
				resMap.put(((DbResource) (planItem.getDBResource())).getResource(), planItem.getQuantity());
			}
			if (obj instanceof Asset) {
				// The flag is set by any Asset item and is passed to onPlanPurchaseSuccess below.
				bHelperExists = true;
			}
		}
		
		// On the market path, this only requests the purchase by product id, tagged with the
		// bundle-sale source; nothing is granted here.
		if(KiwiGame.appBillingManager != null && Config.MARKET_PURCHASE_ENABLED){
			KiwiGame.appBillingManager.requestPurchase(planBundle.productIdentificationNumber, JamPopup.JamPopupSource.BUNDLESALE.getName() + ",,,");	
		}

		if (!Config.MARKET_PURCHASE_ENABLED) {
			// The server is told and the HUD is refreshed only when at least one resource item
			// exists. onPlanPurchaseSuccess runs either way.
			if (resMap.size() > 0) {
				User.updateResourceCount(resMap);
				ServerApi.takeAction(ServerAction.PURCHASE_PLAN, planBundle, "", JamPopup.JamPopupSource.BUNDLESALE.getName(), null, null, null, resMap, true);
				KiwiGame.uiStage.updateResources();
			}

			planBundle.onPlanPurchaseSuccess(bHelperExists, null, null, null, null, null);
			
			String helperName = bundleSaleBoundHelperName(planBundle);
			// If the bundle's bound helper matches the configured helper-sale id (compared
			// case-insensitively), the helper-sale HUD icon is removed too.
			if(helperName != null && helperName.compareToIgnoreCase(GameParameter.GameParam.LE_HELPER_SALE_HELPER_ID.getValue()) == 0)
				KiwiGame.uiStage.removeFromHudIcons(WidgetId.HELPER_SALE_HUD_ICON);

		}
	}

	@Override
	public void endTimer() {
		markPlanAsExpired();
	}
	
	private void markPlanAsExpired(){
		// The popup closes before the plan is marked EXPIRED; the HUD icon reads that status on
		// its next click.
		stash(false);
		planBundle.setSaleStatus(Plan.SaleStatus.EXPIRED);
	}
	
	public static void check(boolean checkTutorial, long endEpochTime)
	{
		long currentEpochTime = Utility.getMainGame().getCurrentEpochTimeOnServer();
		List <Plan> planList = Plan.getNoDiscountSalePlans(currentEpochTime);
		
		if(planList != null && planList.size() != 0)
		{
			for(Plan plan : planList)
			{
				long latestSaleTime = Long.parseLong(User.getPreference(getPreferenceString(plan), "0"));
				// Any payer_flag value other than "0" counts as a payer, and payers skip plans
				// that are not flagged isForPayer.
				String payerFlag = User.getUserPreferences().getString("payer_flag", "0");
				boolean payerTrue = payerFlag.equals("0") ? false : true;
				if( plan.isForPayer == false && payerTrue)
					continue;
				
				
				int currentLevel = User.getLevel(DbResource.Resource.XP);
				// With checkTutorial, the level must equal minLevel exactly; without it, the level
				// must be at least minLevel. A level-6 user with minLevel 5 is skipped only when
				// checkTutorial is true.
				if((checkTutorial && currentLevel != plan.minLevel) || currentLevel < plan.minLevel)
					continue;
				
				if(plan.getExpirySaleTime() > currentEpochTime)
				{
					String helperId = bundleSaleBoundHelperName(plan);
					// If the bundle's bound helper is already owned, the HUD icon is removed and
					// the whole scan stops, so later plans are not considered.
					if(helperId != null)
					{
						boolean hasHelper = false;
						List <HelperActor> helperActors = Helper.getAllHelpers();
						for(HelperActor actor : helperActors){
							if(actor.getHelperId().equals(helperId)){	
								hasHelper = true;
								break;
							}
						}
						if(hasHelper)
						{
							KiwiGame.uiStage.removeFromHudIcons(WidgetId.NO_DISCOUNT_BUNDLE_SALE_HUD_ICON);
							return;								
						}
					}
					
					// Only the first eligible running plan is scheduled. The HUD icon is built
					// from the parameter types (Plan, long), which must match the icon's
					// constructor.
					PopupGroup.getInstance().schedulePopup(new DefaultScheduledPopup(new NoDiscountNewBundleSalePopUp(plan, currentEpochTime, endEpochTime)));
					KiwiGame.uiStage.initializeHudInUIThread(NoDiscountBundleSaleHUDIcon.class, new Class<?>[]{Plan.class, long.class}, new Object[]{plan, endEpochTime});
					return;
				}
				else if(plan.name.startsWith("starter_pack"))
				{
					// Expired starter-pack plans get a last-chance popup until the seen flag is
					// set. The loop continues afterward, so several such popups can be scheduled
					// in one check.
					boolean preferenceSeen = User.getUserPreferences().getBoolean(getLastChancePreferenceString(plan));
					if(!preferenceSeen)
						PopupGroup.getInstance().schedulePopup(new DefaultScheduledPopup(new LastChanceBundleSalePopUp(plan, currentEpochTime, endEpochTime, null)));
				}
			}
		}
	}
	
	
	public Plan getPlan()
	{
		return planBundle;
	}
	
	// pick a bundle which has helper inside it. Return null on failure. 
	public static String bundleSaleBoundHelperName(Plan plan){
		// This returns the id of the first Asset item flagged as a bound helper, or null when the
		// item list is null or holds none.
		List <PlanItem> planItemList = plan.getPlanItems();
		if(planItemList != null){
			for(PlanItem p : planItemList){
				Object o = p.getItem();
				if(o instanceof Asset){
					Asset asset = (Asset)o;
					if(asset.isBoundHelper()){
						return asset.id;
					}
				}
			}
		}
		return null;
	}
	
}
