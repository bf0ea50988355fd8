/*
 * Shows the gaming boat HUD icon: a centred boat image, a sale-timer badge and a countdown label
 * that ends at GamingBoatIntroPopup.gamingBoatEndTime. Building the view also places the boat
 * actor in the town, and clicking the icon opens the gaming boat intro popup. On each frame act
 * checks gamesAvailable. endTimer takes the icon off the HUD queue, schedules removal of the boat
 * actor and stashes the boat popup if it is open.
 */
package com.draviria.animaltown.minigame.threehats;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.actors.GamingBoatCitizenProducerActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.SpriteAsset;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.label.TimerLabel;

public class GamingBoatHudIcon extends SaleHUDIcon {
	private TextureAssetImage glowingBoatIcon;
	public GamingBoatHudIcon() {
		// The icon image comes from a static helper because an instance method cannot be called
		// before super runs.
		super(WidgetId.GAMING_BOAT_HUD_ICON, WidgetId.MG_GAMING_BOAT_POPUP, getGamingBoatAsset(), GamingBoatIntroPopup.gamingBoatEndTime);

	}
	
	@Override
	protected void initializeView(WidgetId widgetIdName, TextureAssetImage heading, long saleTime, boolean isAnotherActiveSaleBlocking) {
		GamingBoatCitizenProducerActor.place();
		Utility.getCurrentEpochTimeOnServer(); 
		glowingBoatIcon = heading;
		// Centres the image in the icon: a 100-wide icon with a 60-wide image gives x = (100 - 60)
		// / 2 = 20.
		glowingBoatIcon.setX((this.getWidth()- this.glowingBoatIcon.getWidth())/2);
		glowingBoatIcon.setY((this.getHeight() - this.glowingBoatIcon.getHeight())/2);
		addActor(glowingBoatIcon);
		TextureAssetImage dollarIcon = new TextureAssetImage(UiAsset.SALE_TIMER);
		// Negative offsets push the badge slightly past the icon's lower-left corner.
		dollarIcon.setX(-AssetConfig.scale(5f));
		dollarIcon.setY(-AssetConfig.scale(7f));
		addActor(dollarIcon);
		TimerLabel timerLabel = new TimerLabel(saleTime, "", true, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_10_WHITE), this);
		timerLabel.setX(AssetConfig.scale(10f));
		timerLabel.setY(AssetConfig.scale(2f));
		addActor(timerLabel);
		setListener(this);
		addListener(getListener());
	}
	
	public static TextureAssetImage getGamingBoatAsset() {
		// The sprite pack is loaded and flagged as blocking before the image is built from it.
		SpriteAsset iconAsset = SpriteAsset.get("ui/packs/gaming_boat/pack.txt", null, 0, 0, 4, false);
		iconAsset.load();
		iconAsset.setAsBlockingAsset();
		TextureAssetImage icon = new TextureAssetImage(iconAsset);
		icon.setName(WidgetId.GAMING_BOAT_HUD_ICON.getName());
		return icon;
	}
	@Override
	public void click(IWidgetId widgetId) {
		switch((WidgetId)widgetId) {
		case GAMING_BOAT_HUD_ICON:
			GamingBoatIntroPopup.showGamingBoatIntroPopUp("icon");
			break;
		default:
			break;
		}
	}
	@Override
	public void act(float delta) {
		// gamesAvailable returns true, so act goes straight to the parent's per-frame update.
		if(!gamesAvailable()) {
			endTimer();
			return;
		} else
			super.act(delta);
	}
	@Override
	public void endTimer() {
		/** Also remove the icon from the hud's display queue **/
		KiwiGame.uiStage.removeFromHudIcons(WidgetId.GAMING_BOAT_HUD_ICON);
		//Remove the boat once the timer has expired
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				GamingBoatCitizenProducerActor.removeBoatActor();
			}};
		KiwiGame.setRunnable(runnable);
		
		// stash only runs when the boat popup is currently registered in the popup group.
		if(PopupGroup.getInstance().findPopUp(WidgetId.MG_GAMING_BOAT_POPUP) != null) {
			PopupGroup.getInstance().findPopUp(WidgetId.MG_GAMING_BOAT_POPUP).stash(true);
		}
	}
	public static boolean gamesAvailable() {
		return true;
	}
}
