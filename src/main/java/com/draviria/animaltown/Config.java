package com.draviria.animaltown;

import java.util.HashMap;
import java.util.Map;

import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.core.utility.Size;

/**
 * The game's settings and constants: debug and feature flags, the layout of the iso map (borders, base tiles), asset
 * folders and names, skin style names, UI paddings and timings.
 */
public class Config {

	public static boolean DEBUG = false;
	public static boolean LOADING_DEBUG = false;
	public static boolean DEBUG_ISOMETRIC_RENDERING = false;
	public static boolean DEBUG_USER_EXPANSION = false;
	public static boolean isTestConsoleEnabled = false;

	public static boolean USE_USER_EXPANSION = true;
	public static final boolean FIRST_BORDER_DATA_COMPRESSED = false;
	public static final boolean BOTH_1x1_AND_2x2_BORDER_ASSETS = false;
	public static final boolean STATE_ACTIVITY_START_DATA_COMPRESSED = true;
	public static final boolean ENABLE_LOCAL_STORE_USER_DATA = true;
	public static final boolean RESET_USER_THICKET = true;
	public static boolean useNewDebrisImplementation = true;
	public static boolean MARKET_PURCHASE_ENABLED = true;
	public static boolean VIDEO_ADS_ENABLED = true;
	public static boolean HIGH_RESOLUTION = AssetConfig.isHighResolution;
	public static boolean FLUIDSTAGE_HIGH_RESOLUTION = false;

	/** The location being played; it follows the player's switches. */
	public static GameLocation CURRENT_LOCATION = GameLocation.DEFAULT;

	public static final String GAME_ID = "westbound";
	public static final String GAME_NAME = "Westbound";
	public static final String APP_PACKAGE_NAME = "com.draviria.westbound";
	public static final String PRE_PROG_NOTIFICATION_TITLE = "Sale in " + GAME_NAME + "!";
	public static final String APP_CREATION_TIME = "kiwi_creation_time_007";
	public static int MARKET_ASSET_VISIBILITY_LEVEL = 1;

	// Iso map layout: base tiles, borders and the fog around the town. A base tile's art covers 2x2 tiles, a piece of
	// thicket one tile; the land's bottom row of thicket lies on BORDER_START_ISOY, over the river's rows. The cliff row
	// below it takes no thicket (NO_BORDER_START_ISOY): the bottom corners of land cleared down to the river stand on it.
	public static final int BASETILE_ISO_SIZE = 2;
	public static short BORDER_ASSET_ISO_SIZE = 1;
	public static final int BORDER_START_ISOX = UserAssetRenderer.LEFT_EXPANSION_LIMIT;
	public static final int BORDER_START_ISOY = UserAssetRenderer.BOTTOM_EXPANSION_LIMIT + BASETILE_ISO_SIZE;
	public static final int NO_BORDER_START_ISOY = BORDER_START_ISOY - 1;
	public static final int BORDER_END_ISOY = 62;
	public static final int FINAL_BORDER_START_ISOX = BORDER_START_ISOX - 2;
	public static final int STATIC_BORDER_START_ISOX = FINAL_BORDER_START_ISOX;
	public static final int FIRST_BORDER_IMAGE_COUNT = 3;
	public static final int[] BASETILE_INDEX_LIST = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	public static final int BOTTOM_EDGE_TILES_COUNT = 10;
	public static final float SCALE = 1f;
	public static final float BASETILE_ADJUST_X = 0.01f;
	public static final float BASETILE_ADJUST_Y = 0.01f;
	public static final float BASETILE_IMAGE_WIDTH = 128;
	public static final float BASETILE_IMAGE_HEIGHT = 64;

	// Asset folders and names
	public static final String UI_ASSET_PATH_PREFIX = "ui/";
	public static final String FS_ASSET_PATH_PREFIX = "fs/";
	public static final String ANNOUNCERS_PATH = "ui/announcers/";
	public static final String ASSET_FOLDER_ACTIVITIES = "activities";
	public static final String ASSET_FOLDER_BONUS = "bonus";
	public static final String ASSET_FOLDER_DEFAULTS = "defaults";
	public static final String ASSET_FOLDER_DOOBERS = "doobers";
	public static final String ASSET_FOLDER_QUEST_INTRO = "quest_intro";
	public static final String ASSET_FOLDER_RESOURCES = "resources";
	public static final String ASSET_FOLDER_SPECIAL_ITEMS = "special_items";
	public static final String BGS_FOLDER = "bgs/";
	public static final String BGS_BORDER_FOLDER = "bgs/borders/";
	public static final String BASETILES_SPRITE_ASSET_NAME = "basetiles.txt";
	public static final String BORDER_SPRITE_ASSET_NAME = "border.txt";
	public static final String SECOND_BORDER_SPRITE_ASSET_NAME = "second-border.txt";
	public static final String STATIC_BORDER_SPRITE_ASSET_NAME = "static-border.txt";
	public static final String SECOND_BORDER_ANIMATION_LOC = "bgs/borders/second-border-fog.txt";
	public static final String LAND_BASE_TILE_NAME = "basetile";
	public static final String FIRST_BORDER_NAME = "thicket";
	public static final String STATIC_FIRST_BORDER_NAME = "static_thicket";
	public static final String SECOND_BORDER_NAME = "secondborder";
	public static final String SECOND_BORDER_FOG_NAME = "secondborder-fog";
	public static final String STATIC_BORDER_NAME = "staticborder";
	public static final String FINAL_BORDER_FOG_NAME = "finalborder-fog";
	public static final String FINAL_WATER_TILE_NAME = "finalwater";

	// Asset ids and the parts of ids that mark a kind of asset
	public static final String SLEIGH_ASSET_ID = "wt_sleigh";
	public static final String GAMING_BOAT_ASSET_ID = "wt_gaming_boat";
	public static final String CRITTER_ASSET_ID_PREFIX = "critter_";
	public static final String HOT_BALLOON_PREFIX = "hot_balloon";
	public static final String STATIC_LOCATION_ENTRY_POINT_ASSET_PREFIX = "static_location_";
	public static final String RELATIVE_ASSET_PREFIX = "relative_";
	public static final String EXPLORATION_MINE = "mine";
	public static final String EXPLORATION_RIVER_BOAT = "river_boat";
	public static final String PIE_BAKER = "pie_baker";
	public static final String RAID_ACTOR = "raid";
	public static final String TOWER_TYPE = "tower";
	public static final String TRADE_ACTOR_SUFFIX = "_trader";
	public static final String SINKERS_SUFFIX = "sinkers";
	public static final String COLLECTABLE_SUFFIX = "collectable";
	public static final String DECORATIONS_CATEGORY_ID = AssetCategoryName.DECORATIONS.getName();
	public static final String DEFAULT_CARGO_ACTIVITY = ActivityName.BREAK.getName();
	public static final String THREE_HATS_COLLECTABLE_ID = "three_hats_ticket";
	public static final String THREE_HATS_COLLECTABLE_ID_OLD = "three_doors_ticket";
	public static final String THREE_HATS_PLAN_ID = "three_hats";
	public static final String CLOUD_ASSET_PREF_PREFIX = "cloud_asset_";
	public static final String USER_ASSET_PROPERTY_INSIDE = "inside";
	public static final String USER_ASSET_PROPERTY_EXPLORED_ASSET = "explored_asset";
	public static final String USER_ASSET_PROPERTY_IS_EXPLORED_ASSET = "is_explored_asset";
	public static final String GENERIC_POPUP_CLOSE_EVENT = "generic_popup_close";
	public static final AssetCategoryName[] CITIZEN_PRODUCER_CATEGORY = { AssetCategoryName.HOUSES };
	public static final AssetCategoryName[] FAMILY_PRODUCER_CATEGORY = { AssetCategoryName.TOWNBLDGS };
	public static final String DEFAULT_MAX_LIMIT_ON_CATEGORY_ASSETS = "50";
	public static final int DEFAULT_LAST_GAME_PLAY_DEBRIS_COUNT = 10;

	// Skin style names, fonts are named <weight><U_SEPERATOR><size>
	public static final String U_SEPERATOR = "_";
	public static final String SKIN_FLOATING_TEXT_LABEL = "floating_text";
	public static final String SKIN_POPUP_BUTTON = "popup_button";
	public static final String SKIN_SMALL_INTEGER_DESCRIPTION = "small_integer_description";
	public static final String SETTINGS_BUTTON = "settings_button";

	// Screen and UI layout, in the pixels of the standard art
	public static float viewportWidth = 800;
	public static float viewportHeight = 480;
	public static float UI_VIEWPORT_WIDTH = 800;
	public static float UI_VIEWPORT_HEIGHT = 480;
	public static final float DEFAULT_ZOOM = 1f;
	public static final float MIN_ZOOM = 0.5f;
	public static final float HUD_BASE_X = 0;
	public static final float HUD_BASE_Y = 0;
	public static final float HUD_BASE_MINUSY = -100;
	public static final float HUD_HIDE_DURATION = 0.3f;
	public static float HUD_BOTTOM_WIDTH = 800;
	public static float HUD_LEFT_HEIGHT = 480;
	public static final int MARKET_ITEM_IMAGE_WIDTH = 128;
	public static final int MARKET_ITEM_IMAGE_HEIGHT = 128;
	public static final int RESOURCE_ICON_WIDTH = 64;
	public static final int RESOURCE_ICON_HEIGHT = 64;
	public static final Map<DbResource.Resource, Size> RESOURCE_ICON_DIMENSIONS = new HashMap<DbResource.Resource, Size>();
	public static final float DEFAULT_SOCIAL_GIFT_WIDTH = 100;
	public static final int DOOBER_DROP_MIN_SPACING = 30;
	public static final int POPUP_CLOSE_BUTTON_RIGHT_PADDING = 10;
	public static final int POPUP_CLOSE_BUTTON_TOP_PADDING = 10;
	public static final int POPUP_CLOSE_BUTTON_RIGHT_PADDING_MEDIUM = 15;
	public static final int POPUP_CLOSE_BUTTON_TOP_PADDING_MEDIUM = 15;
	public static final int POPUP_CLOSE_BUTTON_RIGHT_PADDING_LARGE = 20;
	public static final int POPUP_CLOSE_BUTTON_TOP_PADDING_LARGE = 20;
	public static final int POPUP_CLOSE_BUTTON_RIGHT_PADDING_FULLSCREEN = 25;
	public static final int POPUP_CLOSE_BUTTON_TOP_PADDING_FULLSCREEN = 25;
	public static final int SETTINGS_ITEM_LEFT_PADDING = 20;
	public static final int SETTINGS_ITEM_BUTTON_RIGHT_PADDING = 20;
	public static final int SETTINGS_ITEM_BOTTOM_PADDING = 10;
	public static final int SETTINGS_ITEM_BOTTOM_PADDING1 = 15;
	public static final int SETTINGS_ITEM_BOTTOM_PADDING2 = 5;

	// Timings and animations
	public static final long AUTO_ACTIVITY_STATUS_SHOW_TIME = 3000;
	public static final float HELPER_WALK_SPEED = 1.5f;
	public static final float POPUP_DOOBER_SCALE = 1.2f;
	public static final float POPUP_DOOBER_SCALE_TIME = 0.15f;
	public static final float POPUP_IDLE_DOOBER_SCALEX = 1.1f;
	public static final float POPUP_IDLE_DOOBER_SCALEY = 0.9f;
	public static final float POPUP_IDLE_DOOBER_SCALE_TIME = 0.3f;
	public static final float POPUP_IDLE_DOOBER_WAIT_TIME = 0.5f;

	static {
		for (DbResource.Resource resource : DbResource.Resource.values())
			RESOURCE_ICON_DIMENSIONS.put(resource, new Size(RESOURCE_ICON_WIDTH, RESOURCE_ICON_HEIGHT));
	}

	/** A layout figure given for the standard art, in the pixels of the art in use. */
	public static int scale(int value) {
		return (int) AssetConfig.scale(value);
	}

	/** A figure of the scrolling stage (speeds, distances), scaled only when that stage uses high resolution art. */
	public static float scaleFS(float value) {
		return FLUIDSTAGE_HIGH_RESOLUTION ? AssetConfig.scale(value) : value;
	}

	/**
	 * The tile to centre on when the screen centre is no place for an asset isoSizeX wide: the land just inside the
	 * first border for land, else the ground by the bottom edge, left of the fog by the asset's width.
	 */
	public static int[] getDefaultGameCenterCoords(TileActor.TileType tileType, int isoSizeX) {
		if (tileType == TileActor.TileType.LAND)
			return new int[] { BORDER_START_ISOX + 2 * BASETILE_ISO_SIZE, BORDER_START_ISOY + 2 * BASETILE_ISO_SIZE };
		return new int[] { FINAL_BORDER_START_ISOX - isoSizeX, NO_BORDER_START_ISOY };
	}

	/** The activities of asset states; the name is the activity's id. */
	public enum ActivityName {
		BREAK, HARVEST, START, UPGRADE, ZCONTRACT;

		public String getName() {
			return StringUtils.toLowerCase(name());
		}
	}

	/** The market's asset categories; the name is the category's id. */
	public enum AssetCategoryName {
		DUMMY, BOOSTBUILDINGS, BOUNDHELPERS, CRAFTBUILDINGS, CRITTERS, CROPS, DEBRIS, DECORATIONS, EPICBUILDINGS,
		EPICDEBRIS, FEATUREDS, FIXEDDECORS, GENERATORS, HOUSES, LOSTCARGOS, NEIGHBOR_GIFTS, RUINS, SLOTS, SPECIALS,
		SPECIAL_DEBRIS, THICKETS, TOWNBLDGS, TREES;

		public String getName() {
			return StringUtils.toLowerCase(name());
		}
	}

	/** The Google Play games services that an event is meant for. */
	public enum GoogleServiceTarget {
		ACHIEVEMENTS, LEADERBOARD
	}
}
