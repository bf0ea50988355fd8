/*
 * A HUD icon for the captain pass whose look, countdown and click target all come from the integer
 * passed to the constructor. The click handler reads CaptainPassModel.captainPassStatus when the
 * tap happens, and the timer end also clears the model's reward popup.
 */
package com.draviria.animaltown.captainpass;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

public class CaptainPassHudIcon extends SaleHUDIcon
{
	
	/**
	 * The same integer picks three things: 1 gives the get-pass art, the sale's end time and
	 * visible timers; 2 gives the claim art, the pass expiry and hidden timers; 3 gives the
	 * get-pass art and an end time of 0.
	 */
	public CaptainPassHudIcon(Integer i) {
		super(WidgetId.CAPTAIN_PASS_HUD_ICON, WidgetId.MG_CAPTAIN_PASS_POPUP, getBackgroundAsset(i), getEndTime(i),
				showTimers(i));
	}
	
	private static boolean showTimers(int i) {
		if(i == 1)
			return true;
		return false;
	}
	
	@Override
    public void click(IWidgetId widgetId)
    {
    	WidgetId id = (WidgetId)widgetId;
    	switch(id){
    	case CAPTAIN_PASS_HUD_ICON:
    		// Status is read at tap time, not construction time, so an icon built for one status
    		// opens the popup for the current one; status 1 opens the intro and stops, status 2
    		// opens the reward popup, anything else does nothing.
    		if(CaptainPassModel.captainPassStatus == 1)
    		{
    			PopupGroup.getInstance().addPopUp(new CaptainPassIntroPopup("hud"));
        		break;
    		}
    		if(CaptainPassModel.captainPassStatus == 2)
    			PopupGroup.getInstance().addPopUp(new CaptainPassRewardPopup("hud"));
    		break;
    	default:
    		break;
    }
    }

    /**
     * Runs the base timer shutdown first, then closes any reward popup that is still open for the
     * expired pass.
     */
    @Override
	public void endTimer() {
		super.endTimer();
		CaptainPassModel.removeRewardPopupIfVisible();
	}

	private static long getEndTime(int i) {
		if(i == 1)
			return SaleSystem.FeatureClass.captain_pass.getEndTime();
		else if(i == 2)
			return CaptainPassModel.getExpiryOfPassEpochTime();
		else
			return 0;
	}
    
	public static UiAsset getBackgroundAsset(int i) {
		UiAsset asset = UiAsset.PIONEER_PASS_GET_HUD;
		if(i == 1)
		{
			asset = UiAsset.PIONEER_PASS_GET_HUD;
			return asset;
		}
		if(i == 3)
		{
			asset = UiAsset.PIONEER_PASS_GET_HUD;
			return asset;
		}
		if(i == 2)
		{
			asset = UiAsset.PIONEER_PASS_CLAIM_HUD;
			return asset;
		}
		return asset;
	}



}
