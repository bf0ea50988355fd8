package com.draviria.animaltown.ui.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the player that the pictures of what they opened (a place, a game of the gaming boat) are still being
 * downloaded; the source (what was opened) goes with the popup's events.
 */
public class AssetsDownloadingPopup extends InfoPopup {

	private final Map<String, String> extraParams = new HashMap<String, String>();

	public AssetsDownloadingPopup(String source) {
		super(WidgetId.COMMON, "DOWNLOADING", null, "This is still being downloaded. Try again in a little while.");
		extraParams.put("popup_source", source);
		addOption(WidgetId.OKAY_BUTTON, UiText.OKAY.getText());
	}

	@Override
	public Map<String, String> getExtraParams(boolean minimalLogging) {
		return extraParams;
	}
}
