/*
 * Shows a popup for finishing a placed asset that needs neighbour-helper collectables. It holds
 * the asset name, an instruction with a helper count, a neighbour helper list, a send-requests
 * button and a gold-priced complete button. Both constructors store their arguments, then build
 * the title row and the main window, which finds the asset's helper collectable, counts the
 * missing ones and prices the button from the first refill plan less helpers already sent.
 * isAllRequiredItemsExist recomputes the counts on every call and decides whether a click
 * completes the asset or buys the missing items with gold.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.social.ATKiwirStaffingNotifications;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.social.SocialNeighborHelperList;
import com.draviria.animaltown.ui.social.SocialNeighborList;
import com.draviria.animaltown.ui.social.SocialRequestNeighborHelperPopup;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.button.CompositeButton;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.SocialUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialCompleteAssetPopUp extends PopUp implements IClickListener {

	/**
	 * Static, so every instance shares it and each newly built popup replaces the previous list.
	 */
	public static SocialNeighborList neighbourList;
	protected CompositeButton mainButton;
	/**
	 * Stays null until initAnnouncementWindow; only the first plan is read, for its gold cost and
	 * its first item's quantity.
	 */
	protected List<Plan> plans = null;
	/**
	 * The first collectable of the asset's current state and level that is a social neighbour
	 * helper one; every count, purchase and request below reads it.
	 */
	AssetStateCollectable assetStateCollectable;
	PlaceableActor actor;

	/**
	 * requiredCount, currentCount and countDifference are recomputed by isAllRequiredItemsExist,
	 * while CompleteButtonCost is fixed once when the window is built.
	 */
	int requiredCount;
	int currentCount;
	int countDifference;
	int CompleteButtonCost;
	boolean isNbrHelpReq = false;
	/**
	 * Both helper counts are set only by the four-argument constructor.
	 */
	int nbrHelperAvailableCount;
	int nbrHelperRequiredCount;

	/**
	 * Both helper counts stay 0 here, so isAllRequiredItemsExist only checks the missing items
	 * for popups built this way.
	 */
	public SocialCompleteAssetPopUp(PlaceableActor actor) {
		super(UiAsset.BACKGROUND_LARGE, WidgetId.NEW_ANIMAL_HELPER_POPUP);
		this.actor = actor;
		String title = actor.userAsset.getAsset().name;
		// Counts the asset's neighbour helper entries, or 0 when that list is null.
		int neighborsNeeded = actor.userAsset.getAsset().neighborHelperList() != null ? actor.userAsset.getAsset().neighborHelperList().length : 0;
		initTitleAndCloseContainer(title, UiText.SOCIAL_NEIGHBOR_HELPER_INSTRUCTION1.getText() + neighborsNeeded + " "
				+ UiText.SOCIAL_NEIGHBOR_HELPER_INSTRUCTION2.getText(), UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H,
				LabelStyleName.NEW_ANIMAL_HELPER_POPUP_TITLE);
		initAnnouncementWindow();
	}

	/**
	 * Unlike the one-argument constructor, the instruction text shows the caller's required helper
	 * count instead of the asset's helper list length.
	 */
	public SocialCompleteAssetPopUp(PlaceableActor actor, boolean isNbrHelpReq, int nbrHelperAvailableCount, int nbrHelperRequiredCount) {
		super(UiAsset.BACKGROUND_LARGE, WidgetId.NEW_ANIMAL_HELPER_POPUP);
		this.actor = actor;
		this.isNbrHelpReq = isNbrHelpReq;
		this.nbrHelperAvailableCount = nbrHelperAvailableCount;
		this.nbrHelperRequiredCount = nbrHelperRequiredCount;
		String title = actor.userAsset.getAsset().name;
		initTitleAndCloseContainer(title, UiText.SOCIAL_NEIGHBOR_HELPER_INSTRUCTION1.getText() + this.nbrHelperRequiredCount + " "
				+ UiText.SOCIAL_NEIGHBOR_HELPER_INSTRUCTION2.getText(), UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H,
				LabelStyleName.NEW_ANIMAL_HELPER_POPUP_TITLE);
		initAnnouncementWindow();
	}

	/**
	 * Stacks the title over the instruction and left-pads both by the close button's width plus a
	 * margin, so the text sits clear of the close button on the right.
	 */
	private void initTitleAndCloseContainer(String title, String instruction, UiAsset closeButtonActive, UiAsset closeButton,
			LabelStyleName style) {
		Container titleContainer = new Container();
		titleContainer.setListener(this);
		Table labelTable = new Table();

		Cell<Label> cell = labelTable.add(new Label(title, KiwiGame.getSkin().getStyle(style)));
		labelTable.row();
		Cell<Label> instructionCell = labelTable.add(new Label(instruction, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE))).padTop(AssetConfig.scale(-10));

		titleContainer.add(labelTable).expand().padTop(AssetConfig.scale(-5));
		titleContainer.addButton(closeButtonActive, WidgetId.CLOSE_BUTTON).right().padRight(AssetConfig.scale(25)).padTop(AssetConfig.scale(10));
		// Padding is applied through the cells kept from the earlier adds, after the close button
		// exists to measure.
		cell.padLeft(closeButtonActive.getWidth() + AssetConfig.scale(15)).padTop(AssetConfig.scale(10));
		instructionCell.padLeft(closeButtonActive.getWidth() + AssetConfig.scale(20));
		add(titleContainer).expand().fillX().top();
	}

	private void initAnnouncementWindow() {
		// The plan is looked up by name, so a missing plan leaves index 0 unavailable for the cost
		// below.
		this.plans = AssetHelper.getPlansWithName("invitenbrslot_refill");
		Container innerSocialNeighbour = new Container(InsetSize.RESOURCE_SCROLL_WINDOW3, UiAsset.INSET_NINE_PATCH_IMAGE);
		Container container = new Container();
		container.setListener(this);
		container.addTextButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, WidgetId.SOCIAL_ADD_NEIGHBOR_HELPER, "SEND REQUESTS",
				KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE)).bottom().padBottom(AssetConfig.scale(15)).padRight(AssetConfig.scale(30));
		// The break keeps the first matching collectable, even if more than one qualifies.
		for (AssetStateCollectable assetStateCollactable : this.actor.userAsset.getState().getAllCollectables(this.actor.userAsset.getLevel())) {
			if(assetStateCollactable.getCollectable().isSocialNbrHelperCollectable()) {
				this.assetStateCollectable = assetStateCollactable;
				break;
			}
		}
		// For example, a quantity of 5 with 2 owned gives countDifference 3.
		requiredCount = assetStateCollectable.quantity;
		currentCount = User.getCollectableCount(assetStateCollectable.getCollectableId());
		this.countDifference = requiredCount - currentCount;

		innerSocialNeighbour.setX(AssetConfig.scale(45));
		innerSocialNeighbour.setY(AssetConfig.scale(75));

		this.addActor(innerSocialNeighbour);
		neighbourList = new SocialNeighborHelperList(this.actor.userAsset.getAsset());
		// The list is at most three tiles wide: a required count of 5 gives 3 tiles, 2 gives 2.
		int width = requiredCount > 3 ? 3 : requiredCount;
		innerSocialNeighbour.add((SocialNeighborHelperList) neighbourList).width(UiAsset.SHOP_ITEM_TILE.getWidth() * width).padTop(AssetConfig.scale(9)).padLeft(AssetConfig.scale(10));
		
		//Helpers already sent from requests for this asset reduce the completion cost
		int helpersRequested = 0;
		// Counts only pending helpers whose status is sent-from-request and whose asset id matches
		// ignoring case.
		for(PendingSocialNbrHelper pendingSocialNbrHelper : PendingSocialNbrHelper.all) {
			if(pendingSocialNbrHelper.getStatus() == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSENTFROMREQUEST && pendingSocialNbrHelper.asset_id.equalsIgnoreCase(this.actor.userAsset.getAsset().id) ) {
				helpersRequested++;
			}
		}
		// For example, 5 missing with 2 helpers already sent gives a button cost of 3 plans' gold.
		CompleteButtonCost = Math.max(0, countDifference - helpersRequested) * plans.get(0).getCostGold();
		// The button starts with the gold cost as a sub-label and routes clicks to this popup's
		// click method.
		mainButton = new CompositeButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, KiwiGame.getSkin()
				.getStyle(LabelStyleName.COMPLETE_ASSET_BUTTON_LABEL), UiAsset.COST_DISPLAY_GOLD, KiwiGame.getSkin().getStyle(
						TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL), WidgetId.COMPLETE_ASSET_BUTTON, WidgetId.LABEL_NAME, WidgetId.SUB_BUTTON,
						CompleteButtonCost +"", UiText.SOCIAL_COMPLETE_ASSET_POPUP.getText(), this);
		mainButton.setListener(this);
		mainButton.setX(AssetConfig.scale(390));
		mainButton.setY(AssetConfig.scale(13));
		container.add(mainButton).padBottom(AssetConfig.scale(15));
		this.add(container);
		// If the items are already present, this swaps the cost display for a plain label before
		// the popup is shown.
		checkAndToggleCompleteButton();

		addCategoryScrollEdge(innerSocialNeighbour);
	}

	/**
	 * Both edges use the left scroll image; the right one is mirrored and placed at the far side
	 * of the inset.
	 */
	private void addCategoryScrollEdge(Container innerSocialNeighbour) {
		/*Left Edge*/
		Image edge = new Image(UiAsset.INSET_NINE_PATCH_SCROLL_LEFT_IMAGE.getPatch());
		edge.setHeight(InsetSize.RESOURCE_SCROLL_WINDOW3.getHeight());
		edge.setX(AssetConfig.scale(0));
		edge.setY(AssetConfig.scale(0));
		innerSocialNeighbour.addActor(edge);

		/* Right Edge */
		edge = new Image(UiAsset.INSET_NINE_PATCH_SCROLL_LEFT_IMAGE.getPatch());
		edge.setHeight(InsetSize.RESOURCE_SCROLL_WINDOW3.getHeight());
		// A negative width draws the image flipped horizontally.
		edge.setWidth(edge.getWidth() * -1);
		edge.setX(AssetConfig.scale(640));
		edge.setY(AssetConfig.scale(0));
		innerSocialNeighbour.addActor(edge);
	}
	@Override
	public void focus() {
	}

	@Override
	public void unfocus() {
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	protected void enableMainButton() {
		this.mainButton.enable();
	}

	protected void disableMainButton() {
		this.mainButton.disable();
	}

	/**
	 * Returns the full price with no reduction for helpers already sent; for example, 3 missing at
	 * 10 gold each gives 30.
	 */
	protected int getTotalValue() {
		Plan completePlan = plans.get(0);
		int costPerPlan = completePlan.getCostGold();
		return (countDifference * costPerPlan);
	}

	/**
	 * Always returns the parent's result; a notification fetch happens only with a Kiwi profile
	 * and preferences, and when either the refresh flag is "true" or the refresh window has passed
	 * since the stored time.
	 */
	@Override
	public boolean activate() {
		boolean result = super.activate();
		SocialUser socialUser = (SocialUser) User.socialProfiles.get(SocialNetworkName.KIWI);
		if(socialUser != null) {
			boolean send = true;
			if(User.getUserPreferences() != null) {
				String refreshUserSocialData = User.getUserPreferences().getString("refresh_user_social_data");
				if(refreshUserSocialData != null && refreshUserSocialData.equalsIgnoreCase("true")) {
					send = true;
				}else {
					send = false;
				}
			}
			if(send==false) {
				//check timestamp
				if(User.getUserPreferences() != null) {
					long now = System.currentTimeMillis()/1000;
					// A missing stored time defaults to now, making the elapsed time 0, so the
					// fetch waits for the window; for example, a 300 second window with a last
					// refresh 400 seconds ago sends.
					long lastRefreshTime = Long.parseLong(User.getUserPreferences().getString("socialrefreshtime", now + ""));
					if((now - lastRefreshTime) < GameParameter.refreshSocialDataWindow) {
						send = false;
					}else {
						send = true;
					}
				}
			}
			// Without preferences no request is sent, even though send starts as true.
			if(User.getUserPreferences() == null || !send) {
				return result;
			}
			// The request-start hook runs before notifications are fetched.
			BaseSocialNetwork.onRequestStart();
			(new ATKiwirStaffingNotifications()).getNewSocialNotifications();
		}
		return result;
	}

	@Override
	public void click(IWidgetId widgetId) {
		switch((WidgetId)widgetId) {
			case CLOSE_BUTTON:
				this.stash(false);
				break;
			case COMPLETE_ASSET_BUTTON:
				// When everything is present, this popup closes and a completion popup opens only
				// if some collectable cost still has a positive quantity; otherwise the click just
				// closes it.
				if(isAllRequiredItemsExist()) {
					this.stash(false);
					List<AssetStateCollectable> requiredItems = actor.getCollectableCost(actor.userAsset.getState());
					if (requiredItems != null && actor != null) {
						for (AssetStateCollectable assetStateCollectable : requiredItems) {
							if (assetStateCollectable.quantity > 0) {
								PopupGroup.getInstance().addPopUp(new CompleteAssetPopup(actor, KiwiGame.getSkin(), (byte) 0));
								return;
							}
						}
					}
				}else {
					if(plans.get(0) == null) {
						return;
					}
					// Uses the helper-reduced cost; too little gold opens the shortage popup
					// instead of charging.
					int requiredValue = CompleteButtonCost;
					if (User.getResourceCount(DbResource.Resource.GOLD) < requiredValue) {
						JamPopup.show(this.actor.userAsset.getAsset(), DbResource.Resource.GOLD, requiredValue, JamPopup.JamPopupSource.COMPLETE_ASSET, "", "");
					}else {
						onSufficientResource();
					}
				}
				break;
			case SOCIAL_ADD_NEIGHBOR_HELPER:
				(new SocialRequestNeighborHelperPopup(assetStateCollectable.getCollectable(), this.actor.userAsset.getAsset())).activate();
				this.stash(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Charges the reduced gold cost but grants the first plan item's quantity times the whole
	 * countDifference, for example 1 times 3 gives 3 items; the same difference map is passed to
	 * the collectable update and then applied to resources.
	 */
	public void onSufficientResource() {
		Map<DbResource.Resource, Integer> resourceDiffMap = User.getNewResourceDifferenceMap();
		// Charges CompleteButtonCost, which is reduced by helpers already sent.
		resourceDiffMap.put(DbResource.Resource.GOLD, -CompleteButtonCost);
		Map<String, String> logMap = new HashMap<String, String>();
		logMap.put("asset_id", actor.userAsset.getAsset().id);
		logMap.put("asset_category", actor.userAsset.getAsset().assetCategory.name);
		int planItemQuantity = ((PlanItem) plans.get(0).getPlanItems().get(0)).getQuantity();
		User.addCollectableCount(ServerAction.SOCIAL_COLLECTABLE_UPDATE, assetStateCollectable.getCollectable(), (planItemQuantity * countDifference),
				resourceDiffMap, logMap);
		User.updateResourceCount(resourceDiffMap);
		this.checkAndToggleCompleteButton();
		// After a purchase, sending requests is disabled for this popup.
		this.disableButton(WidgetId.SOCIAL_ADD_NEIGHBOR_HELPER);
	}

	/**
	 * Only ever changes the button when the items are complete: it clears the cost and sub-label
	 * and enables a single label; it never disables the button.
	 */
	public void checkAndToggleCompleteButton() {
		if(isAllRequiredItemsExist()) {
			this.mainButton.clear();
			this.mainButton.addLabel(UiText.SOCIAL_COMPLETE_ASSET_POPUP.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BUTTON_VIEW_TEXT), WidgetId.LABEL_NAME, true).padBottom(AssetConfig.scale(7)).center().expand().padRight(AssetConfig.scale(6));
			this.enableMainButton();
		}
	}

	boolean isAllRequiredItemsExist() {
		// Recomputed on each call so clicks and purchases see the current inventory; for example,
		// 3 helpers required with 3 available returns true even while items are missing.
		requiredCount = assetStateCollectable.quantity;
		currentCount = User.getCollectableCount(assetStateCollectable.getCollectableId());
		this.countDifference = requiredCount - currentCount;
		// True when no items are missing, or when the available helpers meet a positive required count.
		if( this.countDifference <= 0 || (nbrHelperRequiredCount > 0 && (nbrHelperAvailableCount - nbrHelperRequiredCount)>=0)) {//All Items exist
			return true;
		}
		return false;
	}
}
