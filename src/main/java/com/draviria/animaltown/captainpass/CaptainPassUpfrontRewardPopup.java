package com.draviria.animaltown.captainpass;

import java.util.HashMap;
import java.util.Map;

import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * Thanks the player for buying the pass and shows the upfront reward it gave at once. The source goes with the
 * popup's events.
 */
public class CaptainPassUpfrontRewardPopup extends InfoPopup {

	private final Map<String, String> extraParams = new HashMap<String, String>();

	public CaptainPassUpfrontRewardPopup(String popupSource) {
		this(new CaptainPassModel(false), popupSource);
	}

	private CaptainPassUpfrontRewardPopup(CaptainPassModel model, String popupSource) {
		super(WidgetId.MG_CAPTAIN_PASS_REWARD_POPUP, UiText.CAPTAIN_PASS_TITLE.getText(), model.getRewardImage(),
				"The pass is yours! Here are " + model.getRewardStr(true) + " to start with.");
		extraParams.put("popup_source", popupSource);
		addOption(WidgetId.OKAY_BUTTON, UiText.OKAY.getText());
	}

	@Override
	public Map<String, String> getExtraParams(boolean minimalLogging) {
		return extraParams;
	}
}
