/*
 * Shows a HUD icon for a bundle sale: a chest image and a countdown to the plan's sale expiry. A
 * click is routed by the plan's sale status. Building the icon marks the shared Plan ACTIVE, and
 * the end of the timer marks it EXPIRED. Each frame, act checks for PURCHASED; on a match it
 * removes the icon and closes any open sale popup. The sale status stored on the Plan is the state
 * that the icon, its timer and the popups all read and write.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.label.TimerLabel;

public class NoDiscountBundleSaleHUDIcon extends SaleHUDIcon {
	
	private Plan planBundle;
	private long targetEpochTime, currentEpochTime;
	
	public NoDiscountBundleSaleHUDIcon(Plan planBundle, long endTime){
		super(WidgetId.NO_DISCOUNT_BUNDLE_SALE_HUD_ICON, WidgetId.NO_DISCOUNT_BUNDLE_SALE_POPUP);
		// Server time is taken once, when the icon is built, and handed to any popup opened from
		// it. A popup opened later therefore receives the creation time, not the time of the
		// click.
		this.currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		this.planBundle = planBundle;
		this.targetEpochTime = endTime;
		// The timer label counts toward planBundle.getExpirySaleTime(); the stored end time is
		// only forwarded to the popups opened in click.
		initializeView(targetEpochTime);
	}
	
	protected void initializeView(long endTime){
		TextureAssetImage saleImage;
		// The same flag also picks the vertical offsets of the timer background and the timer
		// label below, so all three branches have to be changed together.
		if(GameParameter.showDiscountInSalePopup)
			saleImage = new TextureAssetImage(UiAsset.SALE_TREASURE_CHEST_MIXED);
		else
			saleImage = new TextureAssetImage(UiAsset.SALE_TREASURE_LOCKED_CHEST);
		TextureAssetImage saleTimerBackground = new TextureAssetImage(UiAsset.SALE_TIMER);
		
		saleImage.setY(AssetConfig.scale(10));
		saleImage.setX(AssetConfig.scale(7));
		addActor(saleImage);
		
		saleTimerBackground.setX(AssetConfig.scale(-5));
		if(GameParameter.showDiscountInSalePopup)
			saleTimerBackground.setY(AssetConfig.scale(-3));
		else
			saleTimerBackground.setY(AssetConfig.scale(-10));
		
		addActor(saleTimerBackground);
		
		// This icon is handed to the label, and the end of its countdown is handled in endTimer
		// below.
		TimerLabel timerLabel = new TimerLabel(planBundle.getExpirySaleTime(), "", true, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE, true), this);		
		timerLabel.setTruncateSpace(false);	
		timerLabel.setShowMinutes(false);
		
		timerLabel.setX(AssetConfig.scale(15));
		if(GameParameter.showDiscountInSalePopup)
			timerLabel.setY(AssetConfig.scale(6));
		else
			timerLabel.setY(AssetConfig.scale(-1));
		
		addActor(timerLabel);
		// Every newly built icon resets the plan to ACTIVE, whatever status the plan had before.
		planBundle.setSaleStatus(Plan.SaleStatus.ACTIVE);
		setListener(this);
		addListener(getListener());
	}

	@Override
	public void notifyTimerUpdate() {
		
	}

	@Override
	public void click(IWidgetId widgetId) {
		switch((WidgetId)widgetId){
			case NO_DISCOUNT_BUNDLE_SALE_HUD_ICON:
						
				// ACTIVE opens the full sale popup. EXPIRED removes the icon, and plans whose name
				// starts with "starter_pack" first get a last-chance popup. PURCHASED only removes
				// the icon. Any other status does nothing.
				switch (planBundle.getSaleStatus()) {

				case ACTIVE:
					PopupGroup.getInstance().addPopUp(new NoDiscountNewBundleSalePopUp(planBundle, currentEpochTime, targetEpochTime));
					break;

				case EXPIRED:
					if(planBundle.name.startsWith("starter_pack"))
						PopupGroup.getInstance().addPopUp(new LastChanceBundleSalePopUp(planBundle, currentEpochTime, targetEpochTime, null));
					KiwiGame.uiStage.removeFromHudIcons(WidgetId.NO_DISCOUNT_BUNDLE_SALE_HUD_ICON);
					break;

				case PURCHASED:
					 KiwiGame.uiStage.removeFromHudIcons(WidgetId.NO_DISCOUNT_BUNDLE_SALE_HUD_ICON);
					 break;

				default:
					break;

				}	
				break;
			default:
			break;
		}
		
	}
	
	@Override
	public void endTimer() {
		// Only the status changes here; the icon stays on the HUD until the next click, which
		// takes the EXPIRED branch.
		planBundle.setSaleStatus(Plan.SaleStatus.EXPIRED);
	}
	
	@Override
	public void focus(){
		
	}
	
	@Override
	public void unfocus(){
		
	}
	
	public Plan getPlan(){
		return this.planBundle;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// This runs every frame, so a purchase recorded on the shared Plan removes the icon and
		// closes the sale popup without a click. Calling equals on the constant keeps a null
		// status from throwing.
		if(Plan.SaleStatus.PURCHASED.equals(planBundle.getSaleStatus())){
			KiwiGame.uiStage.removeFromHudIcons(WidgetId.NO_DISCOUNT_BUNDLE_SALE_HUD_ICON);
			PopUp saleHUDPopUp = (PopUp)PopupGroup.getInstance().findPopUp(WidgetId.NO_DISCOUNT_BUNDLE_SALE_POPUP);
			if(saleHUDPopUp != null)
				saleHUDPopUp.stash(false);
		}
	}

}
