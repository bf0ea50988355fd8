/*
 * Gathers the game's screen images as public static constants, each holding one TextureAsset
 * fetched while the class initializes. Most constants go through the private short-name
 * constructor; the popup backgrounds give a file region instead, and outside code can wrap any
 * TextureAsset or pack region through the public constructors, all of which chain to the one that
 * stores the asset. Callers read the image through getDrawable or getPatch, which build a new
 * wrapper over the texture region on each call, or look a constant up by its field name with
 * getAssetByName. UiAssetType adds the dimmed-icon suffix to a base file name.
 */
package com.draviria.animaltown.assets;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.draviria.core.assets.BaseUiAsset;
import com.draviria.core.assets.PackedAsset;
import com.draviria.core.assets.TextureAsset;

/**
 * A UI image of the game: a file of the ui folder (or a region of a file), or a region of a pack. The images of the
 * game's screens are named here, e.g. BUTTON_BASE is "ui/button_base.png".
 */
public class UiAsset implements BaseUiAsset {

	/**
	 * Every constant from here on is built during static initialization, so all their
	 * TextureAsset.get calls run when the class is first loaded, not when an image is first drawn.
	 * In each, the file name is the field name in lower case, e.g. CLOSE_BUTTON_SMALL loads
	 * "ui/close_button_small.png"; getAssetByName matches the field names, not the file names.
	 */
	public static final UiAsset ABANDON_TASK_ANNOUNCER = new UiAsset("abandon_task_announcer");
	public static final UiAsset AXE_BUY_BUTTON = new UiAsset("axe_buy_button");
	public static final UiAsset AXE_REWARD_ICON = new UiAsset("axe_reward_icon");
	/** The popups' backgrounds are read at their size, which a missing picture's placeholder takes. */
	public static final UiAsset BACKGROUND_FULLSCREEN = new UiAsset("ui/background_fullscreen.png", 0, 0, 800, 480, false);
	/**
	 * Goes through the six-argument constructor as TextureAsset.get("ui/background_large.png", 0,
	 * 0, 780, 450, false), taking a region from offset 0, 0 rather than the short-name form;
	 * BACKGROUND_MEDIUM does the same with its own width and height.
	 */
	public static final UiAsset BACKGROUND_LARGE = new UiAsset("ui/background_large.png", 0, 0, 780, 450, false);
	public static final UiAsset BACKGROUND_MEDIUM = new UiAsset("ui/background_medium.png", 0, 0, 560, 380, false);
	public static final UiAsset BOGO_SELECTED_TILE = new UiAsset("bogo_selected_tile");
	public static final UiAsset BONUS_CHECK_MARK = new UiAsset("bonus_check_mark");
	public static final UiAsset BONUS_DAY10_PRIZE_BG = new UiAsset("bonus_day10_prize_bg");
	public static final UiAsset BONUS_POPUP_CHARACTER = new UiAsset("bonus_popup_character");
	public static final UiAsset BONUS_POPUP_SPEECH_BUBBLE = new UiAsset("bonus_popup_speech_bubble");
	public static final UiAsset BONUS_PRIZE_BG = new UiAsset("bonus_prize_bg");
	public static final UiAsset BONUS_SPIN_WHEEL = new UiAsset("bonus_spin_wheel");
	public static final UiAsset BONUS_SPIN_WHEEL_OVERLAY = new UiAsset("bonus_spin_wheel_overlay");
	public static final UiAsset BONUS_SPIN_WHEEL_SLOT_BACKGROUND = new UiAsset("bonus_spin_wheel_slot_background");
	public static final UiAsset BONUS_WHEEL_POINTER = new UiAsset("bonus_wheel_pointer");
	public static final UiAsset BOOST_PROGESSBAR_BG = new UiAsset("boost_progessbar_bg");
	public static final UiAsset BOOST_PROGESSBAR_CENTER = new UiAsset("boost_progessbar_center");
	public static final UiAsset BOOST_PROGESSBAR_LEFT = new UiAsset("boost_progessbar_left");
	public static final UiAsset BOOST_PROGESSBAR_RIGHT = new UiAsset("boost_progessbar_right");
	public static final UiAsset BUTTON_BASE = new UiAsset("button_base");
	public static final UiAsset BUTTON_MID_H = new UiAsset("button_mid_h");
	public static final UiAsset CHEER_BUTTON = new UiAsset("cheer_button");
	public static final UiAsset CHEER_REWARD_ICON = new UiAsset("cheer_reward_icon");
	public static final UiAsset CLOSE_BUTTON = new UiAsset("close_button");
	public static final UiAsset CLOSE_BUTTON_SMALL = new UiAsset("close_button_small");
	public static final UiAsset CLOSE_BUTTON_SMALL_H = new UiAsset("close_button_small_h");
	public static final UiAsset CLOSE_BUTTON_SQUARE = new UiAsset("close_button_square");
	public static final UiAsset COMPLETE_STAMP = new UiAsset("complete_stamp");
	public static final UiAsset COST_DISPLAY_AXE = new UiAsset("cost_display_axe");
	public static final UiAsset COST_DISPLAY_CHEER = new UiAsset("cost_display_cheer");
	public static final UiAsset COST_DISPLAY_GOLD = new UiAsset("cost_display_gold");
	public static final UiAsset COST_DISPLAY_GOLD_SMALL = new UiAsset("cost_display_gold_small");
	public static final UiAsset COST_DISPLAY_SILVER = new UiAsset("cost_display_silver");
	public static final UiAsset DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE = new UiAsset("dailybonus_progressbar_activity_value");
	public static final UiAsset DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_LEFT = new UiAsset("dailybonus_progressbar_activity_value_curved_left");
	public static final UiAsset DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_RIGHT = new UiAsset("dailybonus_progressbar_activity_value_curved_right");
	public static final UiAsset DAILYBONUS_PROGRESSBAR_BG_VALUE = new UiAsset("dailybonus_progressbar_bg_value");
	public static final UiAsset DAILYBONUS_PROGRESS_METER_BAR = new UiAsset("dailybonus_progress_meter_bar");
	public static final UiAsset ENERGY_BUY_BUTTON = new UiAsset("energy_buy_button");
	public static final UiAsset ENERGY_REWARD_ICON = new UiAsset("energy_reward_icon");
	public static final UiAsset EVERYONE_IS_BUSY_ANNOUNCER = new UiAsset("everyone_is_busy_announcer");
	public static final UiAsset FBMESSENGER = new UiAsset("fbmessenger");
	public static final UiAsset FLARE = new UiAsset("flare");
	public static final UiAsset FLICK_N_WIN_INSET_NINE_PATCH = new UiAsset("flick_n_win_inset_nine_patch");
	public static final UiAsset FLIP_BUTTON = new UiAsset("flip_button");
	public static final UiAsset FYBER_VIDEO_ADS_HUD = new UiAsset("fyber_video_ads_hud");
	public static final UiAsset GAME_ICON = new UiAsset("game_icon");
	public static final UiAsset GAMING_BOAT_ANNOUNCER = new UiAsset("gaming_boat_announcer");
	public static final UiAsset GAMING_BOAT_AVAILABLE_GAME_BG = new UiAsset("gaming_boat_available_game_bg");
	public static final UiAsset GAMING_BOAT_SIGN_TIMER_BG = new UiAsset("gaming_boat_sign_timer_bg");
	public static final UiAsset GAMING_BOAT_UNAVAILABLE_GAME_BG_BULL = new UiAsset("gaming_boat_unavailable_game_bg_bull");
	public static final UiAsset GAMING_BOAT_UNAVAILABLE_GAME_BG_HORSESHOE = new UiAsset("gaming_boat_unavailable_game_bg_horseshoe");
	public static final UiAsset GAMING_BOAT_UNAVAILABLE_GAME_BG_STAR = new UiAsset("gaming_boat_unavailable_game_bg_star");
	public static final UiAsset GAMING_BOAT_WELCOME_IMAGE = new UiAsset("gaming_boat_welcome_image");
	public static final UiAsset GOLD_BUTTON = new UiAsset("gold_button");
	public static final UiAsset GOLD_REWARD_ICON = new UiAsset("gold_reward_icon");
	public static final UiAsset GOLD_SMALL = new UiAsset("gold_small");
	public static final UiAsset GOOGLE_GAMES_CONTROLLER = new UiAsset("google_games_controller");
	public static final UiAsset GOOGLE_SIGN_IN = new UiAsset("google_sign_in");
	public static final UiAsset INSET_NINE_PATCH_HOLIDAY_IMAGE = new UiAsset("inset_nine_patch_holiday_image");
	public static final UiAsset INSET_NINE_PATCH_IMAGE = new UiAsset("inset_nine_patch_image");
	public static final UiAsset INSET_NINE_PATCH_SCROLL_LEFT_IMAGE = new UiAsset("inset_nine_patch_scroll_left_image");
	public static final UiAsset INSET_NINE_PATCH_SQUARE_IMAGE = new UiAsset("inset_nine_patch_square_image");
	public static final UiAsset JAM_POPUP_PURCHASE_OPTION_BACKGROUND = new UiAsset("jam_popup_purchase_option_background");
	public static final UiAsset MYSTERY_GIFT2 = new UiAsset("mystery_gift2");
	public static final UiAsset PIONEER_PASS_AXE = new UiAsset("pioneer_pass_axe");
	public static final UiAsset PIONEER_PASS_BADGE = new UiAsset("pioneer_pass_badge");
	public static final UiAsset PIONEER_PASS_CLAIM_HUD = new UiAsset("pioneer_pass_claim_hud");
	public static final UiAsset PIONEER_PASS_GET_HUD = new UiAsset("pioneer_pass_get_hud");
	public static final UiAsset PIONEER_PASS_GOLD = new UiAsset("pioneer_pass_gold");
	public static final UiAsset PIONEER_PASS_INSET = new UiAsset("pioneer_pass_inset");
	public static final UiAsset PROFILE_PIC_BACKGROUND_DEFAULT = new UiAsset("profile_pic_background_default");
	public static final UiAsset PROFILE_PIC_BACKGROUND_F = new UiAsset("profile_pic_background_f");
	public static final UiAsset PROFILE_PIC_BACKGROUND_M = new UiAsset("profile_pic_background_m");
	public static final UiAsset PROFILE_SELECT_BUTTON = new UiAsset("profile_select_button");
	public static final UiAsset QUEST_ICON_BG = new UiAsset("quest_icon_bg");
	public static final UiAsset QUEST_SCROLL_DOWN_BUTTON = new UiAsset("quest_scroll_down_button");
	public static final UiAsset QUEST_SCROLL_UP_BUTTON = new UiAsset("quest_scroll_up_button");
	public static final UiAsset QUEST_TASKS_SKIP_BG = new UiAsset("quest_tasks_skip_bg");
	public static final UiAsset RATE_APP_ANNOUNCER = new UiAsset("rate_app_announcer");
	public static final UiAsset SALE_CROSS_MARK2 = new UiAsset("sale_cross_mark2");
	public static final UiAsset SALE_TIMER = new UiAsset("sale_timer");
	public static final UiAsset SALE_TIMER_LARGE = new UiAsset("sale_timer_large");
	public static final UiAsset SALE_TREASURE_CHEST_AXE = new UiAsset("sale_treasure_chest_axe");
	public static final UiAsset SALE_TREASURE_CHEST_CHEER = new UiAsset("sale_treasure_chest_cheer");
	public static final UiAsset SALE_TREASURE_CHEST_GOLD = new UiAsset("sale_treasure_chest_gold");
	public static final UiAsset SALE_TREASURE_CHEST_LARGE = new UiAsset("sale_treasure_chest_large");
	public static final UiAsset SALE_TREASURE_CHEST_MIXED = new UiAsset("sale_treasure_chest_mixed");
	public static final UiAsset SALE_TREASURE_CHEST_SILVER = new UiAsset("sale_treasure_chest_silver");
	public static final UiAsset SALE_TREASURE_LOCKED_CHEST = new UiAsset("sale_treasure_locked_chest");
	public static final UiAsset SALE_WORTH_BANNER = new UiAsset("sale_worth_banner");
	public static final UiAsset SETTINGS_ROW = new UiAsset("settings_row");
	public static final UiAsset SHOP_ITEM_TILE = new UiAsset("shop_item_tile");
	public static final UiAsset SHOP_ITEM_TILE_LOCKED = new UiAsset("shop_item_tile_locked");
	public static final UiAsset SILVER_BUTTON = new UiAsset("silver_button");
	public static final UiAsset SILVER_REWARD_ICON = new UiAsset("silver_reward_icon");
	public static final UiAsset SLOT_AXE3 = new UiAsset("slot_axe3");
	public static final UiAsset SLOT_CHEER3 = new UiAsset("slot_cheer3");
	public static final UiAsset SLOT_ENERGY3 = new UiAsset("slot_energy3");
	public static final UiAsset SLOT_GOLD3 = new UiAsset("slot_gold3");
	public static final UiAsset SLOT_SILVER3 = new UiAsset("slot_silver3");
	public static final UiAsset SOCIAL_ICON_GIFTS = new UiAsset("social_icon_gifts");
	public static final UiAsset SOCIAL_INVITE_TILE = new UiAsset("social_invite_tile");
	public static final UiAsset SOCIAL_INVITE_TILE_SELECTED = new UiAsset("social_invite_tile_selected");
	public static final UiAsset SOCIAL_KIWI_LOGO = new UiAsset("social_kiwi_logo");
	public static final UiAsset SOCIAL_NEIGHBOR_DEFAULT_IMAGE = new UiAsset("social_neighbor_default_image");
	public static final UiAsset SOCIAL_NEIGHBOR_DEFAULT_IMAGE_2 = new UiAsset("social_neighbor_default_image_2");
	public static final UiAsset SOCIAL_REQUEST_SENT = new UiAsset("social_request_sent");
	public static final UiAsset SOCIAL_SELECT_BUTTON = new UiAsset("social_select_button");
	public static final UiAsset SOCIAL_TILE_BUTTON = new UiAsset("social_tile_button");
	/**
	 * Its file name is exactly what UiAssetType.DEACTIVATED.getFileName("social_tile_button")
	 * returns, so it pairs with SOCIAL_TILE_BUTTON as that icon's dimmed form.
	 */
	public static final UiAsset SOCIAL_TILE_BUTTON_D = new UiAsset("social_tile_button_d");
	public static final UiAsset SPECIAL_ITEM_BG = new UiAsset("special_item_bg");
	public static final UiAsset SPECIAL_ITEM_TILE = new UiAsset("special_item_tile");
	public static final UiAsset THREE_HATS_ANNOUNCER = new UiAsset("three_hats_announcer");
	public static final UiAsset THREE_HATS_AXE = new UiAsset("three_hats_axe");
	public static final UiAsset THREE_HATS_BLUE_HAT = new UiAsset("three_hats_blue_hat");
	public static final UiAsset THREE_HATS_BUTTON_PLAY = new UiAsset("three_hats_button_play");
	public static final UiAsset THREE_HATS_CHEER = new UiAsset("three_hats_cheer");
	public static final UiAsset THREE_HATS_GRAYED = new UiAsset("three_hats_grayed");
	public static final UiAsset THREE_HATS_SILVER = new UiAsset("three_hats_silver");
	public static final UiAsset THREE_HATS_TIMER_BG = new UiAsset("three_hats_timer_bg");

	/**
	 * The only instance state, final and set once: every other constructor ends in the
	 * one-argument constructor through this(...), so no UiAsset is built without this assignment,
	 * and every accessor below reads this field.
	 */
	private final TextureAsset asset;

	/**
	 * Private, so only the constants above use this short form: it wraps the name as "ui/" + name
	 * + ".png", so "flare" becomes "ui/flare.png", and always passes false as TextureAsset.get's
	 * second argument.
	 */
	private UiAsset(String name) {
		this(TextureAsset.get("ui/" + name + ".png", false));
	}

	/**
	 * Wraps a TextureAsset the caller already has; UpgradeContainer builds its background and
	 * button this way from paths such as "ui/upgrade_bg.png" that have no constant here.
	 */
	public UiAsset(TextureAsset asset) {
		this.asset = asset;
	}

	/** A region of a pack of the packs folder that covers tilesX by tilesY map tiles. */
	public UiAsset(String packName, String regionName, int tilesX, int tilesY) {
		// Builds the pack path from the bare name, so a packName of "icons" reads
		// "packs/icons.txt", and hands the region name and tile counts through to
		// PackedAsset.getTiledAsset unchanged.
		this(PackedAsset.getTiledAsset("packs/" + packName + ".txt", regionName, tilesX, tilesY));
	}

	/** A region of an image file; a width of 0 takes the whole image. */
	public UiAsset(String fileName, int x, int y, int width, int height, boolean isPatched) {
		// All six arguments go to TextureAsset.get unchanged; the three backgrounds above are the
		// only constants made this way, each with isPatched false.
		this(TextureAsset.get(fileName, x, y, width, height, isPatched));
	}

	/** The image named here by that name, e.g. "GOLD_BUTTON", or null when there is none. */
	public static UiAsset getAssetByName(String name) {
		// getField sees only public fields, and every public field of this class is a UiAsset
		// constant, so the cast holds for any name it finds; get(null) works because those fields
		// are static. The match is exact and case-sensitive: "GOLD_BUTTON" finds the constant,
		// "gold_button" does not.
		try {
			return (UiAsset) UiAsset.class.getField(name).get(null);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	@Override
	public TextureAsset getAsset() {
		return asset;
	}

	/**
	 * A new TextureRegionDrawable on every call, wrapping the region as the TextureAsset gives it
	 * at that moment; nothing is cached here.
	 */
	public Drawable getDrawable() {
		return new TextureRegionDrawable(asset.getTextureRegion());
	}

	/** The image as a nine-patch whose corners are a third of its width and height. */
	public NinePatch getPatch() {
		// Integer division sets the insets: an image 100 wide and 50 high gets left and right
		// insets of 33 and top and bottom insets of 16, leaving a middle of 34 by 18 that
		// stretches. Below 3 pixels on a side, that side's insets round to 0.
		int x = getWidth() / 3, y = getHeight() / 3;
		return new NinePatch(asset.getTextureRegion(), x, x, y, y);
	}

	/**
	 * Sizes come straight from the TextureAsset; getPatch depends on them to place its insets.
	 */
	public int getWidth() {
		return asset.getWidth();
	}

	public int getHeight() {
		return asset.getHeight();
	}

	/** The images of a resource's HUD and shop icons: the active one, and the dimmed one that ends in "_d". */
	public enum UiAssetType {
		/**
		 * ACTIVATED's empty suffix leaves the base name unchanged, so getFileName returns the name
		 * exactly as given.
		 */
		ACTIVATED(""), DEACTIVATED("_d");

		private final String suffix;

		UiAssetType(String suffix) {
			this.suffix = suffix;
		}

		/**
		 * Appends the suffix only, with no folder or extension:
		 * DEACTIVATED.getFileName("social_tile_button") gives "social_tile_button_d", the file
		 * name behind SOCIAL_TILE_BUTTON_D above.
		 */
		public String getFileName(String name) {
			return name + suffix;
		}
	}
}
