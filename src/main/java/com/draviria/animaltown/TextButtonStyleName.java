package com.draviria.animaltown;

import com.draviria.core.assets.utils.StringUtils;

/**
 * The text button styles of the game's skin (the text of a button; its image comes with the button). A style is named
 * by its look, WEIGHT_SIZE_COLOUR, or by its use, which then takes the look given.
 */
public enum TextButtonStyleName {
	BOLD_18_WHITE, BOLD_24_CUSTOMBROWN, BOLD_24_CUSTOMWHITE, BOLD_24_WHITE,
	ABANDON_TASK_POPUP_BUTTON("BOLD_24_WHITE"),
	BONUS_CONFIRM_POPUP_BUTTON("BOLD_24_WHITE"),
	COMPLETE_ASSET_SUB_BUTTON_LABEL("BOLD_18_WHITE"),
	GAME_UPDATE_FORCED_POPUP_BUTTON("BOLD_24_WHITE"),
	GAME_UPDATE_OPTIONAL_POPUP_BUTTON("BOLD_24_WHITE"),
	LOST_CONNECTION_BUTTON("BOLD_24_WHITE"),
	RATE_APP_POPUP_BUTTON("BOLD_24_WHITE"),
	SALE_TO_SHOP("BOLD_24_WHITE"),
	SPEEDUP_POPUP_CONFIRM_SUB_BUTTON("BOLD_18_WHITE"),
	XPROMO_BUTTON("BOLD_24_WHITE");

	private final String look;

	TextButtonStyleName() {
		look = name();
	}

	TextButtonStyleName(String look) {
		this.look = look;
	}

	/** The style's name in the skin. */
	public String getName() {
		return StringUtils.toLowerCase(name());
	}

	public String getFontName() {
		return LabelStyleName.getFontName(look);
	}

	public String getColorName() {
		return LabelStyleName.getColorName(look);
	}
}
