/*
 * Holds each screen text as an enum constant whose name is its lookup key and whose field is the
 * English text; getUiText finds a constant by that exact name and getText returns the text
 * unchanged, so a screen fills in any marker itself.
 */
package com.draviria.animaltown.ui.common;

/**
 * The texts of the game's screens, in English. A "#" (or "#%", "1$") in a text is filled in by the screen that shows
 * it.
 */
public enum UiText {
	// Resources: their names and plural descriptions
	SILVER("Silver"),
	/**
	 * These constant names are the keys getUiText accepts, so renaming a constant breaks any
	 * lookup by its old name, while the texts themselves can change freely.
	 */
	GOLD("Gold"),
	SPIRIT("Spirit"),
	SWORD("Sword"),
	XP("XP"),
	COURAGE("Courage"),
	ENERGY("Energy"),

	// Common words and buttons
	AVAILABLE("Available: "),
	BUY_NOW("BUY NOW"),
	CONNECT("CONNECT"),
	DISCONNECT("DISCONNECT"),
	DAY("Day"),
	EXIT("EXIT"),
	GO("GO"),
	HARVEST("Harvest"),
	HOUR("hour"),
	HOURS("hours"),
	MIN("min"),
	MINS("mins"),
	SEC("sec"),
	SECS("secs"),
	INSTALL("INSTALL"),
	OFF("OFF"),
	ON("ON"),
	OK("OK"),
	OKAY("OKAY"),
	/**
	 * Several keys share one text: OK and THREE_HATS_EXIT_OK both read "OK", and YES1,
	 * DAILY_BONUS_CONFIRM and THREE_HATS_CONFIRM all read "YES"; they stay separate constants, so
	 * changing one leaves the others as they are.
	 */
	YES1("YES"),
	SEND("SEND"),
	SHARE("SHARE"),
	UPDATE("UPDATE"),
	ON_SALE_FOR("On sale for"),
	REMAINING("Remaining"),
	WORTH("Worth"),
	MAX_CROPS("You have planted as many crops as your farm can hold. Harvest some to plant more!"),
	UNTANGLING_HELPER("Untangling helper"),

	// Popups
	BOGO_FADE_CONTAINER_LABEL("Buy one, get one free!"),
	CAPTAIN_PASS_TITLE("PIONEER PASS"),
	CAPTAIN_PASS_SUBTITLE_1("Get the Pioneer Pass and collect rewards all month long!"),
	CAPTAIN_PASS_SUBTITLE_2("All this for only "),
	/**
	 * Holds one # marker right before a percent sign; getText returns it unreplaced.
	 */
	CAPTAIN_PASS_SUBTITLE_3_2("Plus a bonus of #% on every purchase"),
	/**
	 * Holds two markers, # and 1$, each filled in by the screen that shows it.
	 */
	CAPTAIN_PASS_SUBTITLE_3_3("Collect # every day for 1$ days"),
	DAILY_BONUS("DAILY BONUS"),
	/**
	 * Reads the same as DAY but is its own constant.
	 */
	DAILY_BONUS_TEXT("Day"),
	DAILY_BONUS_SPIN("spin"),
	BUY_SPIN("Buy # spins"),
	DAILY_BONUS_CONFIRM("YES"),
	DAILY_BONUS_CANCLE("NO"),
	EXIT_DAILY_BONUS_TEXT("You still have spins left. Do you really want to leave?"),
	EXIT_SCRATCH_THE_TICKET_TEXT2("Are you sure you want to leave?"),
	EXIT_SPIN_THE_WHEEL("LEAVE THE WHEEL?"),
	SPIN_THE_WHEEL("SPIN THE WHEEL"),
	DB_SECURITY_POPUP_TITLE("SOMETHING WENT WRONG"),
	DB_SECURITY_POPUP_TEXT("The game data on this device is damaged. Please restart the game."),
	GAME_UPDATE_FORCED_TITLE("UPDATE REQUIRED"),
	GAME_UPDATE_FORCED_DESC("A new version of the game is out. Please update to keep playing."),
	GAME_UPDATE_OPTONAL_TITLE("UPDATE AVAILABLE"),
	GAME_UPDATE_OPTIONAL_DESC("A new version of the game is out. Update now for the latest features!"),
	GAMING_BOAT_INTRO_POPUP("GAMING BOAT"),
	GAMING_BOAT_SUBTITLE("Pick a game to play!"),
	GAMING_BOAT_WELCOME_TITLE("WELCOME ABOARD"),
	GAMING_BOAT_WELCOME_TEXT("The gaming boat has docked! Play its games to win great prizes."),
	GOLD_SPEEDUP_POPUP_TITLE("FINISH NOW"),
	SPEEDUP_POPUP_TITLE("SPEED UP"),
	SPEEDUP_POPUP_BUTTON1("ABANDON"),
	SPEEDUP_POPUP_BUTTON2("FINISH"),
	RECHARGE_AXE_GENERATOR_POPUP_TITLE("RECHARGE"),
	NOTIFICATIONS_DESC("Turn on notifications to know when your crops are ready and your friends need help."),
	WANT_NOTIFICATIONS("WANT NOTIFICATIONS?"),
	INVITE_FRIENDS("INVITE FRIENDS"),
	TELL_FRIENDS("Tell your friends about #!"),
	NEWS_FEED_MESSAGE_INVITE_FRIENDS("Come and build a town with me!"),
	SOCIAL_COMPLETE_ASSET_POPUP("COMPLETE"),
	SOCIAL_GIFT_ALREADY_REQUESTED_TEXT("You have already asked this neighbor for help today."),
	SOCIAL_GIFT_ALREADY_SENT_TEXT("You have already sent this neighbor a gift today."),
	SOCIAL_GIFT_RESPONSE_EXHAUSTED_TEXT_HEADER("You have sent all the"),
	SOCIAL_GIFT_RESPONSE_EXHAUSTED_TEXT_FOOTER("gifts you can for today."),
	/**
	 * Texts such as this one and AVAILABLE keep the spaces at their ends exactly as written;
	 * getText returns them untrimmed.
	 */
	SOCIAL_NEIGHBOR_HELPER_INSTRUCTION1("Ask "),
	SOCIAL_NEIGHBOR_HELPER_INSTRUCTION2("neighbors to help you finish this."),
	SOCIAL_NEWCOLLECTABLE_DESCRIPTION_HEADER("Send"),
	SOCIAL_NEWCOLLECTABLE_DESCRIPTION_FOOTER(" to your neighbor."),
	SOCIAL_OLDCOLLECTABLE_DESCRIPTION_HEADER("Your neighbor needs "),
	SOCIAL_OLDCOLLECTABLE_DESCRIPTION_FOOTER(". Send one now!"),
	THREE_HATS_TITLE("THREE HATS"),
	THREE_HATS_WHICH_HAT_LABEL("Which hat hides the prize? Win up to 10 Pickaxe!"),
	THREE_HATS_BUTTON_TEXT("PLAY"),
	THREE_HATS_CONFIRM("YES"),
	THREE_HATS_CANCEL("NO"),
	THREE_HATS_EXIT_OK("OK"),
	THREE_HATS_CONFIRMATION_TITLE("Leave the game?"),
	THREE_HATS_CONFIRMATION_TEXT("You still have tickets. Do you really want to leave?"),
	THREE_HATS_EXIT_FIRST_MESSAGE("Leave already?"),
	THREE_HATS_FIRST_EXIT_TEXT("You can still win a prize. Do you really want to leave?"),
	THREE_HATS_EXIT_FINAL_MESSAGE("Thanks for playing!"),
	THREE_HATS_FINAL_EXIT_TEXT("Come back soon for another round."),

	// Settings and sign-in
	SETTINGS_TITLE("SETTINGS"),
	SETTINGS_MUSIC_LABEL("Music"),
	SETTINGS_SOUND_LABEL("Sound"),
	SETTINGS_NOTIFICATIONS_LABEL("Notifications"),
	SETTINGS_SOCIAL_LABEL("Social"),
	/**
	 * Reads "Harvest" like HARVEST, yet is a separate key.
	 */
	SETTINGS_HARVEST_LABEL("Harvest"),
	SETTINGS_REMINDERS_LABEL("Reminders"),
	SETTINGS_CONNECT_LABEL("CONNECT"),
	SETTINGS_MORE_GAMES("MORE GAMES"),
	SETTINGS_MORE_KIWI_GAMES("More games from us"),
	SETTINGS_ABOUT_KIWI("ABOUT US"),
	SETTINGS_HELP_AND_SUPPORT("HELP AND SUPPORT"),
	RIGHTS_RESERVED("All rights reserved."),
	GOOGLE_SIGN_IN_TITLE("Google Play Games"),
	GOOGLE_SIGN_IN_ERROR_TITLE("SIGN-IN FAILED"),
	GOOGLE_SIGN_IN_ERROR_MESSAGE("Could not sign in to Google Play Games. Please try again later."),
	GOOGLE_SIGN_IN_MESSAGE("Sign in to Google Play Games to see your achievements."),
	GOOGLE_SIGN_OUT_MESSAGE("Sign out of Google Play Games?"),
	GOOGLE_PLUS_MESSAGE("Enjoying the game? Give it a +1 and tell your friends!"),
	GOOGLE_PLUS_NOT_NOW("Not now"),
	GOOGLE_SERVICE_ERROR_TEXT("Google Play Games is not available right now."),
	SIGN_IN("SIGN IN"),
	SIGN_OUT("SIGN OUT"),
	SIGNING_IN("Signing in..."),
	/**
	 * The semicolon ends the constants; values() returns them in this declared order.
	 */
	SIGNING_OUT("Signing out...");

	/**
	 * Set once per constant by the constructor below and never changed afterwards.
	 */
	private final String text;

	/**
	 * Runs once for each constant when the enum class is first loaded.
	 */
	UiText(String text) {
		this.text = text;
	}

	/** The text named by the key, e.g. "GOLD". */
	public static UiText getUiText(String key) {
		// Enum valueOf matches the name exactly and case-sensitively: "GOLD" gives GOLD, but
		// "gold" or "Gold" throws IllegalArgumentException, and a null key throws
		// NullPointerException.
		return valueOf(key);
	}

	/**
	 * Returns the stored English text as written, with any # markers left for the caller to fill
	 * in.
	 */
	public String getText() {
		return text;
	}
}
