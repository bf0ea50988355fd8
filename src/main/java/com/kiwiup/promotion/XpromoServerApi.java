package com.kiwiup.promotion;

import android.net.Uri;

import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.backend.ServerRequestParam;
import com.draviria.backend.ServerSyncManager;
import com.draviria.backend.ServerTask;
import com.draviria.util.CrossPromoGame;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The calls to the cross-promotion server, sent through a {@link ServerSyncManager} of their own: the campaign that it
 * promotes to a player ("xpromo_game"), and the player's answer to a promoted game's popup ("xpromo_popup_shown").
 */
public class XpromoServerApi {

	private static final long ANSWER_WAIT_SECONDS = 20;

	private static ServerSyncManager sender;

	public static void initialize(String serverUrl) {
		sender = new ServerSyncManager(serverUrl, 1, 2000);
	}

	/** Asks for the campaign of the form's player and level, and waits for it: the server's answer, or null when none came. */
	public static String getXpromoGame(Map<String, String> form) throws InterruptedException {
		final BlockingQueue<String> answer = new LinkedBlockingQueue<String>();
		sender.execute(new ServerTask(new ServerRequestParam(null, url("xpromo_game", form), new GameServerNotifier() {
			@Override
			public String updateUserAssetIdInUrl(String url) {
				return url;
			}

			@Override
			public void onGameServerResponse(GameResponse response) {
				answer.add(response.itemId);
			}

			@Override
			public void onGameServerRequestFailure() {
				answer.add("");
			}
		})));
		String body = answer.poll(ANSWER_WAIT_SECONDS, TimeUnit.SECONDS);
		return body == null || body.isEmpty() ? null : body;
	}

	/** The player's answer to the game's popup: installed (or opened) it, or closed the popup. */
	public static void xpromoAfterPopupShown(String gameId, CrossPromoGame game, String userId, String email, String deviceId, int level,
			int payerFlag, String language, boolean accepted, boolean qa) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put(XpromoUtil.getXpromoUserIdKey(), userId);
		form.put(XpromoUtil.getXpromoEmailIdKey(), email);
		form.put(XpromoUtil.getXpromoDeviceIdKey(), deviceId);
		form.put("game_id", gameId);
		form.put("xpromo_game_id", game.id);
		form.put("level", Integer.toString(level));
		form.put("payer", Integer.toString(payerFlag));
		form.put("lang", language);
		form.put("accepted", Boolean.toString(accepted));
		form.put("qa", Boolean.toString(qa));
		sender.execute(new ServerTask(new ServerRequestParam(null, url("xpromo_popup_shown", form), null)));
	}

	private static String url(String path, Map<String, String> form) {
		StringBuilder url = new StringBuilder(path);
		for (Map.Entry<String, String> field : form.entrySet())
			url.append(url.length() == path.length() ? '?' : '&').append(Uri.encode(field.getKey())).append('=')
					.append(field.getValue() == null ? "" : Uri.encode(field.getValue()));
		return url.toString();
	}
}
