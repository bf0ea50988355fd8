/*
 * Gives each label style its name in the skin and the font and colour names of its look. A
 * look-named constant is its own look; a use-named one carries its look as a WEIGHT_SIZE_COLOUR
 * string. Both name getters lower-case the look and split it at underscores. The two static
 * parsers also serve TextButtonStyleName.
 */
package com.draviria.animaltown;

import com.draviria.core.assets.utils.StringUtils;

/**
 * The label styles of the game's skin. A style is named by its look, WEIGHT_SIZE_COLOUR, or by its use, which then
 * takes the look given.
 */
public enum LabelStyleName {
	BOLD_10_WHITE, BOLD_12_WHITE, BOLD_14_DARK_BROWN, BOLD_14_WHITE, BOLD_16_CUSTOM_BROWN, BOLD_16_DARK_BROWN,
	BOLD_16_WHITE, BOLD_18_WHITE, BOLD_20_WHITE, BOLD_24_CUSTOM_BROWN, BOLD_24_WHITE, BOLD_28_LIGHT_YELLOW, BOLD_28_WHITE,
	BOLD_32_CUSTOM_BROWN, BOLD_32_CUSTOM_WHITE, BOLD_32_CUSTOM_YELLOW, BOLD_32_WHITE, BOLD_40_CUSTOM_WHITE,
	BOLD_48_CUSTOM_WHITE, BOLD_52_CUSTOM_WHITE, BOLD_52_WHITE, NORMAL_16_DARK_BROWN, NORMAL_16_WHITE, NORMAL_18_WHITE,
	NORMAL_22_WHITE, NORMAL_24_CUSTOM_BROWN, NORMAL_24_WHITE, NORMAL_26_WHITE,
	/**
	 * From here on each style is named by its use. Its look is read only as text, so the parsers
	 * below decide its font and colour.
	 */
	POPUP_TITLE("BOLD_32_WHITE"),
	ABANDON_TASK_POPUP_DESC("NORMAL_24_CUSTOM_BROWN"),
	BONUS_POPUP_DAY("BOLD_20_WHITE"),
	BONUS_POPUP_DESCRIPTION("BOLD_20_LIGHT_YELLOW"),
	BUTTON_VIEW_TEXT("BOLD_18_WHITE"),
	BUTTON_VIEW_VALUE("BOLD_20_WHITE"),
	COMPLETE_ASSET_BUTTON_LABEL("BOLD_18_WHITE"),
	CONNECTION_ERROR_POPUP_TITLE("BOLD_32_WHITE"),
	EVERYONE_BUSY_POPUP_TITLE("BOLD_32_WHITE"),
	EVERYONE_BUSY_POPUP_DESC("NORMAL_24_CUSTOM_BROWN"),
	GAME_UPDATE_POPUP_FORCED_TITLE("BOLD_32_WHITE"),
	GAME_UPDATE_POPUP_FORCED_DESC("NORMAL_24_CUSTOM_BROWN"),
	GAME_UPDATE_POPUP_OPTIONAL_TITLE("BOLD_32_WHITE"),
	GAME_UPDATE_POPUP_OPTIONAL_DESC("NORMAL_24_CUSTOM_BROWN"),
	NEW_ANIMAL_HELPER_POPUP_TITLE("BOLD_32_WHITE"),
	RATE_APP_POPUP_TITLE("BOLD_32_WHITE"),
	RATE_APP_POPUP_DESC("NORMAL_24_CUSTOM_BROWN"),
	SETTINGS_COPYRIGHT("NORMAL_16_DARK_BROWN"),
	SETTINGS_ITEM("BOLD_24_CUSTOM_BROWN"),
	SHOP_RESOURCE_TAB("BOLD_16_WHITE"),
	SHOP_RESOURCE_TAB_D("BOLD_16_DARK_BROWN"),
	SPEEDUP_POPUP_TITLE("BOLD_32_WHITE"),
	SPEEDUP_POPUP_ACTIVITY_NAME("BOLD_24_CUSTOM_BROWN"),
	SPEEDUP_POPUP_TIMER("BOLD_28_LIGHT_YELLOW"),
	SPEEDUP_POPUP_MAIN_BUTTON("BOLD_24_WHITE");

	private final String look;

	/**
	 * A style named by its look takes its own constant name as the look.
	 */
	LabelStyleName() {
		look = name();
	}

	LabelStyleName(String look) {
		this.look = look;
	}

	/** The style's name in the skin. */
	public String getName() {
		return StringUtils.toLowerCase(name());
	}

	/** The font of the look, e.g. "bold_32". */
	public String getFontName() {
		return getFontName(look);
	}

	/** The colour of the look, e.g. "custombrown". */
	public String getColorName() {
		return getColorName(look);
	}

	static String getFontName(String look) {
		// For example, "bold_32_white" splits into bold, 32 and white, and the font becomes "bold"
		// + "_" + "32". A look with fewer than two parts throws ArrayIndexOutOfBoundsException.
		String[] parts = StringUtils.toLowerCase(look).split("_");
		return parts[0] + Config.U_SEPERATOR + parts[1];
	}

	static String getColorName(String look) {
		// The limit of 3 keeps the whole colour as the third part, even when it holds underscores.
		// For example, "normal_24_custom_brown" gives "custom_brown", which becomes "custombrown".
		// A look with fewer than three parts throws.
		String[] parts = StringUtils.toLowerCase(look).split("_", 3);
		return parts[2].replace("_", "");
	}
}
