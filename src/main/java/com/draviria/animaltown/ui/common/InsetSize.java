/*
 * Holds the pixel dimensions of inset and background panels as shared static InsetSize values.
 * Each value is built from a base width and height, with each passed through AssetConfig.scale and
 * truncated to int. init fills every field in one pass, and until it runs each field is null, so
 * it must be called before any UI code reads a field. Callers such as MessagePopup pass a field
 * straight into a Container together with a nine-patch image. Calling init again replaces every
 * field with a new object, so references taken earlier keep the old dimensions.
 */
package com.draviria.animaltown.ui.common;

import com.draviria.core.assets.AssetConfig;
import com.draviria.core.utility.Size;

/**
 * Adds no state or behaviour to Size; the subclass only gives this table of panel sizes its own
 * type.
 */
public class InsetSize extends Size {

	/**
	 * Passes its arguments to Size unchanged, so the numbers must already be scaled: init does
	 * that scaling, and direct callers must scale their own values.
	 */
	public InsetSize(int width, int height) {
		super(width, height);
	}

	/**
	 * Each entry scales width and height in separate calls and casts each result to int, which
	 * drops any fraction toward zero: a scaled width of 254.7 becomes 254. The assignments run in
	 * sequence with no guard, so an exception thrown by AssetConfig.scale partway through leaves
	 * the remaining fields unassigned.
	 */
	public static void init() {
		BACKGROUND_WINDOW_BROWN_MEDIUM_5				   = new InsetSize((int)AssetConfig.scale(510), (int)AssetConfig.scale(317));
		BACKGROUND_WINDOW_BROWN_SMALL                      = new InsetSize((int)AssetConfig.scale(300), (int)AssetConfig.scale(224));
		BACKGROUND_WINDOW_BROWN                            = new InsetSize((int)AssetConfig.scale(527), (int)AssetConfig.scale(337));
		BACKGROUND_WINDOW_BROWN_2                          = new InsetSize((int)AssetConfig.scale(527), (int)AssetConfig.scale(330));
		BACKGROUND_WINDOW_BROWN_MEDIUM_3_SMALL_CURVE       = new InsetSize((int)AssetConfig.scale(451), (int)AssetConfig.scale(274));	
		BACKGROUND_WINDOW_BROWN_MEDIUM_4_SMALL_CURVE   		= new InsetSize((int)AssetConfig.scale(490), (int)AssetConfig.scale(274));
		GOLEDEN_SEED_SALE_CHRISTMAS                         = new InsetSize((int)AssetConfig.scale(510), (int)AssetConfig.scale(295));		
		BACKGROUND_WINDOW_BROWN_MEDIUM_3                   = new InsetSize((int)AssetConfig.scale(475), (int)AssetConfig.scale(260));
		BACKGROUND_WINDOW_BROWN_MEDIUM_4                   = new InsetSize((int)AssetConfig.scale(458), (int)AssetConfig.scale(317));
		// This assigns the field ACKGROUND_WINDOW_BROWN_MEDIUM_5, which is separate from
		// BACKGROUND_WINDOW_BROWN_MEDIUM_5 set first in init: one holds 470 by 260 and the other
		// 510 by 317 before scaling.
		ACKGROUND_WINDOW_BROWN_MEDIUM_5                    = new InsetSize((int)AssetConfig.scale(470), (int)AssetConfig.scale(260));
		BACKGROUND_WINDOW_BROWN_MEDIUM_6                   = new InsetSize((int)AssetConfig.scale(458), (int)AssetConfig.scale(300));
		BACKGROUND_WINDOW_BROWN_MEDIUM                    = new InsetSize((int)AssetConfig.scale(436), (int)AssetConfig.scale(236));
		BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL               = new InsetSize((int)AssetConfig.scale(430), (int)AssetConfig.scale(236));
		BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL2 			   = new InsetSize((int)AssetConfig.scale(350), (int)AssetConfig.scale(236));
		BACKGROUND_WINDOW_BROWN_MEDIUM_2                   = new InsetSize((int)AssetConfig.scale(437), (int)AssetConfig.scale(285));
		BACKGROUND_FULLSCREEN_WINDOW                       = new InsetSize((int)AssetConfig.scale(745), (int)AssetConfig.scale(370));
		BACKGROUND_FULLSCREEN_WINDOW_7                     = new InsetSize((int)AssetConfig.scale(745), (int)AssetConfig.scale(360));
		// Same base size as BACKGROUND_FULLSCREEN_WINDOW but a separate object, so an identity
		// comparison between the two is false even though their dimensions match. The same holds
		// for the other holiday pairs with equal numbers: the progressive sale backgrounds and the
		// shop scroll windows.
		BACKGROUND_FULLSCREEN_WINDOW_HOLIDAY               = new InsetSize((int)AssetConfig.scale(745), (int)AssetConfig.scale(370));
		BACKGROUND_FULLSCREEN_WINDOW_3                     = new InsetSize((int)AssetConfig.scale(745), (int)AssetConfig.scale(315));
		// _3 and _4 share 745 by 315, so they give two independent objects of one size, as do
		// THREE_HAT_INSET and SALE_BALLOON_INSET at 650 by 320.
		BACKGROUND_FULLSCREEN_WINDOW_4                     = new InsetSize((int)AssetConfig.scale(745), (int)AssetConfig.scale(315));
		BACKGROUND_FULLSCREEN_WINDOW_6                     = new InsetSize((int)AssetConfig.scale(745), (int)AssetConfig.scale(335));		   
		PROGRESSIVE_SALE_BG                                = new InsetSize((int)AssetConfig.scale(660), (int)AssetConfig.scale(330));
		PROGRESSIVE_SALE_HOLIDAY_BG                        = new InsetSize((int)AssetConfig.scale(660), (int)AssetConfig.scale(330));
		BACKGROUND_FULLSCREEN_WINDOW2                      = new InsetSize((int)AssetConfig.scale(670), (int)AssetConfig.scale(350));
		BACKGROUND_FULLSCREEN_WINDOW_5                     = new InsetSize((int)AssetConfig.scale(670), (int)AssetConfig.scale(330));
		BACKGROUND_TILE_BROWN                              = new InsetSize((int)AssetConfig.scale(663), (int)AssetConfig.scale(182));
		SHOP_SCROLL_WINDOW                                 = new InsetSize((int)AssetConfig.scale(744), (int)AssetConfig.scale(309));
		// The half-size shop window uses 372 by 155, which is 744 by 309 halved with 154.5 rounded
		// up. It is scaled on its own and not computed from the scaled SHOP_SCROLL_WINDOW, so
		// editing one entry leaves the other unchanged.
		SHOP_SCROLL_WINDOW_HALF                            = new InsetSize((int)AssetConfig.scale(372), (int)AssetConfig.scale(155));
		SHOP_SCROLL_HOLIDAY_WINDOW                         = new InsetSize((int)AssetConfig.scale(744), (int)AssetConfig.scale(309));
		SHOP_SCROLL_WINDOW_MEDIUM                          = new InsetSize((int)AssetConfig.scale(744), (int)AssetConfig.scale(285));
		SHOP_SCROLL_WINDOW_SMALL                           = new InsetSize((int)AssetConfig.scale(744), (int)AssetConfig.scale(270));
		INVENTORY_SCROLL_WINDOW                            = new InsetSize((int)AssetConfig.scale(600), (int)AssetConfig.scale(309));
		SETTINGS_WINDOW_BG								   = new InsetSize((int)AssetConfig.scale(740), (int)AssetConfig.scale(373));
		BACKGROUND_WINDOW_LOST_CARGO						   = new InsetSize((int)AssetConfig.scale(527), (int)AssetConfig.scale(300));
		// The Christmas cargo window is 540 by 320, larger in both directions than the 527 by 300
		// plain cargo window, unlike the equal-sized holiday pairs.
		BACKGROUND_WINDOW_LOST_CARGO_CHRISTMAS              = new InsetSize((int)AssetConfig.scale(540), (int)AssetConfig.scale(320));
		SOCIAL_SCROLL_WINDOW							   = new InsetSize((int)AssetConfig.scale(598), (int)AssetConfig.scale(307));
		SOCIAL_SCROLL_WINDOW_SMALL							= new InsetSize((int)AssetConfig.scale(350), (int)AssetConfig.scale(160));
		RESOURCE_SCROLL_WINDOW 							   = new InsetSize((int)AssetConfig.scale(598), (int)AssetConfig.scale(323));
		RESOURCE_SCROLL_WINDOW2 						   = new InsetSize((int)AssetConfig.scale(598), (int)AssetConfig.scale(310));
		RESOURCE_SCROLL_WINDOW3 = new InsetSize((int)AssetConfig.scale(640), (int)AssetConfig.scale(305));
		LE_SCROLL_WINDOW								  = new InsetSize((int)AssetConfig.scale(720), (int)AssetConfig.scale(350));
		HAPPY_LEVEL_UP_SCROLL_WINDOW					 = new InsetSize((int)AssetConfig.scale(171), (int)AssetConfig.scale(155));
		QA_CONSOLE_WINDOW								 = new InsetSize((int)AssetConfig.scale(720), (int)AssetConfig.scale(370));
		QA_CONSOLE_SELECT_TEST_WINDOW 					 = new InsetSize((int)AssetConfig.scale(470), (int)AssetConfig.scale(155));
		THREE_HAT_INSET                 = new InsetSize((int)AssetConfig.scale(650), (int)AssetConfig.scale(320));	
		MYSTERY_BOX_IINTRO_INSET               = new InsetSize((int)AssetConfig.scale(400), (int)AssetConfig.scale(320));
		// MYSTERY_BOX_IINTRO_INSET and MYSTERY_BOX_INSET both start from 400 by 320 but are
		// separate objects.
		MYSTERY_BOX_INSET               = new InsetSize((int)AssetConfig.scale(400), (int)AssetConfig.scale(320));
		BONUS_CENTER_INSET                 = new InsetSize((int)AssetConfig.scale(620), (int)AssetConfig.scale(360));
		// Keeps the 620 width of BONUS_CENTER_INSET but is 40 units taller before scaling, 400
		// against 360.
		BONUS_CENTER_INSET_HOLIDAY                 = new InsetSize((int)AssetConfig.scale(620), (int)AssetConfig.scale(400));
		ENERGY_INSET                 = new InsetSize((int)AssetConfig.scale(680), (int)AssetConfig.scale(270));	
		PUNCH_EXIT_BACKGROUND                               = new InsetSize((int)AssetConfig.scale(450), (int)AssetConfig.scale(236));
		SALE_BALLOON_INSET                                 = new InsetSize((int)AssetConfig.scale(650), (int)AssetConfig.scale(320));
		GAME_BOAT_WELCOME_INSET                               = new InsetSize((int)AssetConfig.scale(500), (int)AssetConfig.scale(297));
	}

	/**
	 * Every field is public, static and not final, so any code can reassign one. Each field gets
	 * its value only from its own assignment in init, whatever order the declarations below are
	 * in.
	 */
	public static InsetSize ACKGROUND_WINDOW_BROWN_MEDIUM_5;
	public static InsetSize BACKGROUND_WINDOW_BROWN_SMALL;
	public static InsetSize BACKGROUND_WINDOW_BROWN;
	public static InsetSize BACKGROUND_WINDOW_BROWN_2;
	public static InsetSize BACKGROUND_WINDOW_BROWN_MEDIUM_3_SMALL_CURVE;
	public static InsetSize BACKGROUND_WINDOW_BROWN_MEDIUM_4_SMALL_CURVE;
	public static InsetSize GOLEDEN_SEED_SALE_CHRISTMAS;
	public static InsetSize BACKGROUND_WINDOW_BROWN_MEDIUM_3;
	public static InsetSize BACKGROUND_WINDOW_BROWN_MEDIUM_4;
	public static InsetSize BACKGROUND_WINDOW_BROWN_MEDIUM_5;
	public static InsetSize BACKGROUND_WINDOW_BROWN_MEDIUM_6;
	public static InsetSize BACKGROUND_WINDOW_BROWN_MEDIUM;
	public static InsetSize BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL;
	public static InsetSize BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL2;
	public static InsetSize BACKGROUND_WINDOW_BROWN_MEDIUM_2;
	public static InsetSize BACKGROUND_FULLSCREEN_WINDOW;
	public static InsetSize BACKGROUND_FULLSCREEN_WINDOW_7;
	public static InsetSize BACKGROUND_FULLSCREEN_WINDOW_HOLIDAY;
	public static InsetSize BACKGROUND_FULLSCREEN_WINDOW_3;
	public static InsetSize BACKGROUND_FULLSCREEN_WINDOW_4;
	public static InsetSize BACKGROUND_FULLSCREEN_WINDOW_6;
	public static InsetSize PROGRESSIVE_SALE_BG;
	public static InsetSize PROGRESSIVE_SALE_HOLIDAY_BG;
	public static InsetSize BACKGROUND_FULLSCREEN_WINDOW2;
	public static InsetSize BACKGROUND_FULLSCREEN_WINDOW_5;
	public static InsetSize BACKGROUND_TILE_BROWN;
	public static InsetSize SHOP_SCROLL_WINDOW;
	public static InsetSize SHOP_SCROLL_WINDOW_HALF;
	public static InsetSize SHOP_SCROLL_HOLIDAY_WINDOW;
	public static InsetSize SHOP_SCROLL_WINDOW_MEDIUM;
	public static InsetSize SHOP_SCROLL_WINDOW_SMALL;
	public static InsetSize INVENTORY_SCROLL_WINDOW;
	public static InsetSize SETTINGS_WINDOW_BG;
	public static InsetSize BACKGROUND_WINDOW_LOST_CARGO;
	public static InsetSize BACKGROUND_WINDOW_LOST_CARGO_CHRISTMAS;
	public static InsetSize SOCIAL_SCROLL_WINDOW;
	public static InsetSize SOCIAL_SCROLL_WINDOW_SMALL;
	public static InsetSize RESOURCE_SCROLL_WINDOW;
	public static InsetSize RESOURCE_SCROLL_WINDOW2;
	public static InsetSize RESOURCE_SCROLL_WINDOW3;
	public static InsetSize LE_SCROLL_WINDOW;
	public static InsetSize HAPPY_LEVEL_UP_SCROLL_WINDOW;
	public static InsetSize QA_CONSOLE_WINDOW;
	public static InsetSize QA_CONSOLE_SELECT_TEST_WINDOW;
	public static InsetSize THREE_HAT_INSET;
	public static InsetSize MYSTERY_BOX_IINTRO_INSET;
	public static InsetSize MYSTERY_BOX_INSET;
	public static InsetSize BONUS_CENTER_INSET;
	public static InsetSize BONUS_CENTER_INSET_HOLIDAY;
	public static InsetSize ENERGY_INSET;
	public static InsetSize PUNCH_EXIT_BACKGROUND;
	public static InsetSize SALE_BALLOON_INSET;
	public static InsetSize GAME_BOAT_WELCOME_INSET;
}
