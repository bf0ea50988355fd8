package com.draviria.animaltown.captainpass;

import java.util.HashMap;
import java.util.Map;

import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.ui.basic.IWidgetId;

/**
 * The pass holder's reward of the day: claiming gives the daily reward and records the day it was claimed (which
 * takes the pass's HUD icon away until the next reward is due). The source (hud, auto) goes with the popup's events.
 */
public class CaptainPassRewardPopup extends InfoPopup {

	private final Map<String, String> extraParams = new HashMap<String, String>();

	public CaptainPassRewardPopup(String popupSource) {
		this(new CaptainPassModel(false), popupSource);
	}

	private CaptainPassRewardPopup(CaptainPassModel model, String popupSource) {
		super(WidgetId.MG_CAPTAIN_PASS_REWARD_POPUP, UiText.CAPTAIN_PASS_TITLE.getText(), model.getRewardImage(),
				"Your reward for today: " + model.getRewardStr(false) + ".");
		extraParams.put("popup_source", popupSource);
		addOption(WidgetId.CAPTAIN_PASS_POPUP_AWESOME_BUTTON, "CLAIM");
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId != WidgetId.CAPTAIN_PASS_POPUP_AWESOME_BUTTON) {
			super.click(widgetId);
			return;
		}
		CaptainPassModel.giveRewards(false);
		CaptainPassModel.updateRewardedDate(CaptainPassModel.getDayNum());
		stash(true);
	}

	@Override
	public Map<String, String> getExtraParams(boolean minimalLogging) {
		return extraParams;
	}
}
