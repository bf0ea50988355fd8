/*
 * A full-screen popup that offers the captain pass: it fills its text from a freshly built
 * CaptainPassModel and sends the purchase button to that model. Dismissal comes from the "No
 * Thanks!" label, its underline or the click router, and each of these stashes the popup. The
 * static checkandActivate is the entry point; once the pass status is 1 and the sale feature is
 * on, it installs the HUD icon. It also schedules this popup no more often than
 * GameParameter.saleProgressiveTimer allows, and the last time is kept in a user preference.
 * activate closes the popup again if the status changed while it sat in the queue.
 */
package com.draviria.animaltown.captainpass;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.popup.ScheduledPopup;
import com.draviria.core.ui.view.label.ClickLabel;
import com.draviria.core.utility.Utility;

import java.util.HashMap;
import java.util.Map;

public class CaptainPassIntroPopup extends PopUp{

	/**
	 * Holds this instance so the anonymous click listeners can stash the popup.
	 */
	PopUp me;
	/**
	 * Reused for each text row; every row gets a new Label, so earlier rows stay on screen.
	 */
	Label tempLabel;
	CaptainPassModel captainPassModel;
	/**
	 * Its only entry is popup_source; getExtraParams returns this same map whatever flag it is
	 * given.
	 */
	private HashMap<String, String> extraParamsMap = new HashMap<String, String>();
	String popupSource;
	
	@Override
	public Map<String, String> getExtraParams(boolean isAppsflyerTracking)
	{
		return extraParamsMap;
	}
	
	/**
	 * The model has to exist before initializelayout runs, because the layout reads the reward
	 * image, reward strings and plan cost from it.
	 */
	public CaptainPassIntroPopup(String popupSource) {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.MG_CAPTAIN_PASS_POPUP);
		addListener(getListener());
    	getListener().setClickListener(this);
    	this.popupSource = popupSource;
		extraParamsMap.put("popup_source", popupSource);
    	me = this;
    	captainPassModel = new CaptainPassModel(true);
    	initializelayout();
	}
	
	private void initializelayout() {
        addLabel(UiText.CAPTAIN_PASS_TITLE.getText(),KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_52_WHITE)).expandY().top();
        
        Container pioneerInsetContainer = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW_7, UiAsset.PIONEER_PASS_INSET);
        // Centers the inset horizontally: a 1000-wide popup with an 800-wide inset gives x = (1000
        // - 800) / 2 = 100.
        pioneerInsetContainer.setX((me.getWidth()-pioneerInsetContainer.getWidth())/2);
        pioneerInsetContainer.setY(AssetConfig.scale(55));
        addActor(pioneerInsetContainer);
        
        Container pioneerBadgeContainer = new Container(UiAsset.PIONEER_PASS_BADGE);
        pioneerBadgeContainer.setX(AssetConfig.scale(40));
        pioneerBadgeContainer.setY(AssetConfig.scale(70));
        addActor(pioneerBadgeContainer);
        
        Container textMessageContainer = new Container(AssetConfig.scale(500), AssetConfig.scale(360));
        textMessageContainer.setX(AssetConfig.scale(260));
        textMessageContainer.setY(AssetConfig.scale(60));
        addActor(textMessageContainer);
        
        TextureAssetImage rewardImage = captainPassModel.getRewardImage();
        rewardImage.setX(AssetConfig.scale(30));
        rewardImage.setY(AssetConfig.scale(100));
        pioneerBadgeContainer.addActor(rewardImage);
        
        String rewardString = UiText.CAPTAIN_PASS_SUBTITLE_3_3.getText();
        // The "#" marker becomes the short reward text, and "1$" becomes the pass frequency from
        // the game parameters.
        rewardString = rewardString.replace("#", ""+captainPassModel.getRewardStr(false));
        rewardString = rewardString.replace("1$", ""+GameParameter.captainPassFrequency);
        tempLabel = new Label(rewardString, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BROWN));
        // centered label and line alignment
        tempLabel.setAlignment(1,1);
        textMessageContainer.add(tempLabel).expandX().center().expandY().top().padTop(AssetConfig.scale(40));
        
        textMessageContainer.row();
        tempLabel = new Label(UiText.CAPTAIN_PASS_SUBTITLE_2.getText() + captainPassModel.getActualCostOfPlan(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BROWN));
        textMessageContainer.add(tempLabel).expandX().center().expandY().top().padTop(AssetConfig.scale(-10));
        
        textMessageContainer.row();
        rewardString = UiText.CAPTAIN_PASS_SUBTITLE_3_2.getText();
        // This template uses the "#%" marker, which is filled with the reward text built with the
        // flag set to true.
        rewardString = rewardString.replace("#%", captainPassModel.getRewardStr(true));
        tempLabel = new Label(rewardString, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BROWN));
        tempLabel.setAlignment(1,1);
        textMessageContainer.add(tempLabel).expandX().center().expandY().top().padTop(AssetConfig.scale(-5));
        
        textMessageContainer.row();
        tempLabel = new Label(UiText.CAPTAIN_PASS_SUBTITLE_1.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BROWN));
        textMessageContainer.add(tempLabel).expandX().center().expandY().top().padTop(AssetConfig.scale(-10));
        
        
        textMessageContainer.row();
        Container footer = new Container(getWidth(), AssetConfig.scale(60));
        // The button carries the awesome-button id, and it reaches click() through the footer
        // listener registered below.
        footer.addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE,  WidgetId.CAPTAIN_PASS_POPUP_AWESOME_BUTTON, "Go for it!", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMBROWN) ).expandX().center().padLeft(AssetConfig.scale(40));
        ClickLabel noThanks = new ClickLabel("No Thanks!", KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_26_WHITE), WidgetId.CAPTAIN_PASS_NO_THANKS_LABEL.getName() );
        // Clicking the label stashes the popup directly through its own listener, whatever the
        // click() router does.
        noThanks.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				me.stash(true);
			}
        });
        footer.add(noThanks).expandX().center().padLeft(AssetConfig.scale(-200));
        // A row of underscores placed absolutely under "No Thanks!" acts as an underline, and it
        // also stashes the popup when tapped.
        ClickLabel under = new ClickLabel("___________", KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_26_WHITE), WidgetId.CAPTAIN_PASS_NO_THANKS_LABEL.getName() );
        under.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				me.stash(true);
			}
        });
        under.setX(AssetConfig.scale(485));
        under.setY(AssetConfig.scale(5));
        footer.addActor(under);
        footer.setX(0);
        // Unlike the other offsets, this y value is a raw 8 and does not pass through
        // AssetConfig.scale.
        footer.setY(8);
        footer.addListener(getListener());
        footer.getListener().setClickListener(this);
        addActor(footer);
	}

	@Override
	public void click(IWidgetId id) {
		WidgetId widgetId = (WidgetId)id;
		switch(widgetId){
		case CAPTAIN_PASS_POPUP_AWESOME_BUTTON:
			// Purchase is handed to the model along with where the popup came from ("hud" or
			// "auto"); the popup itself stays open.
			captainPassModel.checkAndPurchasePass(popupSource);
			break;
			
		case CAPTAIN_PASS_NO_THANKS_LABEL:
			me.stash(true);
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * Returns early unless the status is 1 and the captain pass sale feature is on. Past those
	 * checks, it installs the HUD icon on every call, passing the status as its Integer argument,
	 * before any throttling. The popup is scheduled only when the server time reaches the last
	 * shown time plus saleProgressiveTimer: a last time of 1000 and a timer of 3600 allow it from
	 * 4600 on. A missing preference reads as 0.
	 */
	public static void checkandActivate()
	{
		long currentTime = Utility.getMainGame().getCurrentEpochTimeOnServer();
		if(CaptainPassModel.captainPassStatus != 1 )
			return;
		
		if(!SaleSystem.FeatureClass.captain_pass.isFeatureOn())
			return;
		
		long lastShownTime = Long.parseLong(User.getPreference("captain_pass_popup_shown", "0"));
		//Captain Pass HUD Display
		KiwiGame.uiStage.initializeHudInUIThread(CaptainPassHudIcon.class, new Class[]{Integer.class} ,new Object[]{CaptainPassModel.captainPassStatus} );
		
		if( currentTime >= (lastShownTime + GameParameter.saleProgressiveTimer) && CaptainPassModel.captainPassStatus == 1  )
		{
			PopupGroup.getInstance().schedulePopup(new ScheduledPopup() {
                @Override
                public void showPopup() {
                	PopupGroup.getInstance().addPopUp(new CaptainPassIntroPopup("auto"));
                }
            });
			// The timestamp is saved when the popup is queued, not when it actually appears, so a
			// queued popup still starts the next wait.
			User.setPreference("captain_pass_popup_shown", Long.toString(currentTime));
		}
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
		
	}
	/**
	 * A popup queued while the status was 1 closes itself here if the status has changed since,
	 * for example after a purchase; the base activate result is returned either way.
	 */
	@Override
	public boolean activate() {
		boolean activate = super.activate();
		if(CaptainPassModel.captainPassStatus != 1)
			stash(true);
		return activate;
	}
	
	/**
	 * Delegates straight to the model's static cleanup and keeps no state of its own.
	 */
	public static void disposeOnFinish(Boolean finished) {
		CaptainPassModel.disposeOnFinish(finished);
	}
}
