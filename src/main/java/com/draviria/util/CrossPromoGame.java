package com.draviria.util;

import android.content.Context;

import com.draviria.Log.Log;
import com.kiwiup.promotion.XpromoServerApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A game that this game promotes (cross-promotion): the campaign that the cross-promotion server names for the
 * player's level, with its popup's title, offer and images (in XpromoUtil's folder), the store link or package that
 * installs or opens it, the rewards it offers, and whether the device has it. {@link #game} is the one to promote now.
 */
public class CrossPromoGame {

	/** Whether the device has the game; UNKNOWN when it was not looked for. */
	public enum XpromoGameState {
		UNKNOWN, UNINSTALLED, INSTALLED
	}

	public static CrossPromoGame game;

	private static final Map<String, String> form = new LinkedHashMap<String, String>();

	public String id, action, encodedRewards, popupTitle, offerText, announcerImage, gameNameImage, resourceImage, packageName, installLink;
	public XpromoGameState gameState = XpromoGameState.UNKNOWN;

	/**
	 * Keeps who asks for the campaigns (this game, its version, the language, the player's ids in params, a debug
	 * player, only the maker's own games) and the server that answers them.
	 */
	public static void initialize(UserPreference preference, Object context, String gameId, String language, boolean debug,
			HashMap<String, String> params, String serverUrl, boolean onlyKiwiGames) {
		form.clear();
		form.putAll(params);
		form.put("game_id", gameId);
		form.put("app_version", preference.getAppVersion());
		form.put("lang", language);
		form.put("debug", Boolean.toString(debug));
		form.put("only_kiwi_games", Boolean.toString(onlyKiwiGames));
		XpromoServerApi.initialize(serverUrl);
	}

	/**
	 * Asks the server for the campaign of the level and waits for it (off the game's thread): the game it names becomes
	 * {@link #game}, with whether the device has it when lookOnDevice; no campaign leaves no game to promote.
	 */
	public static void checkAndgetXPromoGame(int level, Object context, boolean lookOnDevice) {
		Map<String, String> fields = new LinkedHashMap<String, String>(form);
		fields.put("level", Integer.toString(level));
		game = null;
		try {
			String answer = XpromoServerApi.getXpromoGame(fields);
			JSONObject campaign = new JSONObject(answer == null ? "{}" : answer);
			if (!campaign.has("id"))
				return;
			CrossPromoGame promoted = new CrossPromoGame();
			promoted.id = campaign.getString("id");
			promoted.action = campaign.optString("action");
			promoted.encodedRewards = campaign.optString("rewards");
			promoted.popupTitle = campaign.optString("title");
			promoted.offerText = campaign.optString("offer_text");
			promoted.announcerImage = campaign.optString("announcer_image");
			promoted.gameNameImage = campaign.optString("game_name_image");
			promoted.resourceImage = campaign.optString("resource_image");
			promoted.packageName = campaign.optString("package_name");
			promoted.installLink = campaign.optString("install_link");
			if (lookOnDevice)
				promoted.gameState = ((Context) context).getPackageManager().getLaunchIntentForPackage(promoted.packageName) == null
						? XpromoGameState.UNINSTALLED : XpromoGameState.INSTALLED;
			game = promoted;
		} catch (InterruptedException | JSONException e) {
			Log.e("CrossPromoGame", "no campaign: " + e);
		}
	}
}
