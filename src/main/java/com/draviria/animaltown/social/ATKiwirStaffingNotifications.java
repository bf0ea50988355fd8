/*
 * Rebuilds the player's social state in memory from the game server's social data.
 * getNewSocialNotifications sends the request with this object as its listener, and the answer or
 * failure comes back through the GameServerNotifier callbacks. Both callbacks move their work onto
 * the game thread with KiwiGame.setRunnable. On an answer, read parses the JSON held in
 * response.itemId and replaces the neighbours, profiles, today's counts and pending gifts and
 * helpers.
 */
package com.draviria.animaltown.social;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.draviria.Log.Log;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserSocialData;
import com.draviria.animaltown.user.UserSocialGift;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.PendingSocialGift.PendingSocialGiftStatus;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.PendingSocialNbrHelper.PendingSocialNbrHelperStatus;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;

/**
 * Reads the player's social news from the game server (its social_data): the neighbours; the gifts, helpers and
 * requests for help that they sent the player (PendingSocialGift.all, PendingSocialNbrHelper.all); and from the
 * player's own records the accounts the town signed in with (User.socialProfiles, with the game's own, KIWI) and what
 * the player sent today (User.userSocialData, UserSocialGift). Then, on the game thread, the request is finished
 * (BaseSocialNetwork.onRequestFinish), and the preferences note the time of the refresh.
 */
public class ATKiwirStaffingNotifications implements GameServerNotifier {

	public void getNewSocialNotifications() {
		ServerApi.readSocialData(this);
	}

	@Override
	public void onGameServerResponse(final GameResponse response) {
		KiwiGame.setRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					read(new JSONObject(response.itemId));
				} catch (JSONException e) {
					Log.e("ATKiwirStaffingNotifications", "social data not read: " + e);
				}
				// Runs after a parsed answer and after a JSON error alike, so the request is
				// finished on either outcome.
				BaseSocialNetwork.onRequestFinish();
			}
		});
	}

	private static void read(JSONObject answer) throws JSONException {
		UserSocialData data = new UserSocialData();
		// Only giftsAccepted is carried over from the old data; every other field of the new
		// UserSocialData is filled from this answer.
		data.giftsAccepted = User.userSocialData.giftsAccepted;
		// Keyed by userId so the received records can turn their "from" id into a neighbour; a
		// sender not in this list gives a null neighbour.
		Map<Long, SocialNeighbor> neighbors = new HashMap<Long, SocialNeighbor>();
		JSONArray list = answer.getJSONArray("neighbors");
		for (int i = 0; i < list.length(); i++) {
			JSONObject neighbor = list.getJSONObject(i);
			SocialNeighbor socialNeighbor = new SocialNeighbor(neighbor.getLong("userId"), neighbor.getString("name"), "",
					neighbor.optString("networkUserId"), neighbor.optString("network"));
			neighbors.put(socialNeighbor.userId, socialNeighbor);
			data.neighbors.add(socialNeighbor);
		}
		SocialUser kiwi = new SocialUser();
		kiwi.networkUserId = User.getUserId();
		// The profiles start again with KIWI, holding the game's own user id; each social_login
		// record below adds its network, and a later record for the same network replaces an
		// earlier one.
		User.socialProfiles.clear();
		User.socialProfiles.put(SocialNetworkName.KIWI, kiwi);
		// Counts are zeroed here and then rebuilt only from gifts sent on the current server day.
		UserSocialGift.clearCounts();
		// Whole days since the epoch, in UTC. For example, 172800 s and 259199 s are both day 2,
		// while 259200 s is day 3.
		long today = TimeUnit.SECONDS.toDays(Utility.getCurrentEpochTimeOnServer());
		list = answer.getJSONArray("own");
		for (int i = 0; i < list.length(); i++) {
			String action = list.getJSONObject(i).getString("action");
			JSONObject fields = list.getJSONObject(i).getJSONObject("fields");
			boolean sentToday = TimeUnit.SECONDS.toDays(list.getJSONObject(i).getLong("time")) == today;
			if (action.equals("social_login")) {
				SocialUser user = new SocialUser();
				user.networkUserId = fields.getString("network_user_id");
				user.setNetworkUserName(fields.getString("name"));
				User.socialProfiles.put(SocialNetworkName.get(fields.getString("network")), user);
			} else if (action.equals("send_gift") && sentToday) {
				data.giftedToday.add(fields.getLong("to"));
				SocialGift gift = AssetHelper.getInstance(SocialGift.class, fields.getInt("gift"));
				// Each gift sent today adds one to the count for that gift's name and type, so
				// three sends of a gift make 3.
				UserSocialGift.getuserSocialGift(gift.name, gift.type).currentCount++;
			} else if (action.equals("neighbor_helper") && sentToday && fields.getInt("status") == PendingSocialNbrHelperStatus.HELPERREQUEST.value)
				data.askedToday.add(fields.getLong("to"));
		}
		// Both lists are cleared so the received records replace them rather than add to them.
		PendingSocialGift.all.clear();
		PendingSocialNbrHelper.all.clear();
		list = answer.getJSONArray("received");
		for (int i = 0; i < list.length(); i++) {
			JSONObject record = list.getJSONObject(i);
			JSONObject fields = record.getJSONObject("fields");
			SocialNeighbor from = neighbors.get(record.getLong("from"));
			boolean accepted = record.getBoolean("accepted");
			// Records that are not gifts are kept only when they are unaccepted or answer a
			// request. An accepted one becomes HELPERSENDACCEPTED; an unaccepted one keeps the
			// server's status, so accepted requests drop out.
			if (record.getString("action").equals("send_gift"))
				PendingSocialGift.all.add(new PendingSocialGift(from, record.getInt("id"), fields.getInt("gift"),
						accepted ? PendingSocialGiftStatus.GIFTSENDACCEPTED : PendingSocialGiftStatus.GIFTSEND));
			else if (fields.getInt("status") == PendingSocialNbrHelperStatus.HELPERSENTFROMREQUEST.value || !accepted)
				PendingSocialNbrHelper.all.add(new PendingSocialNbrHelper(from, record.getInt("id"), fields.getInt("helper"), fields.getString("asset_id"),
						accepted ? PendingSocialNbrHelperStatus.HELPERSENDACCEPTED : PendingSocialNbrHelperStatus.get(fields.getInt("status"))));
		}
		// The new data is swapped in only after every list has been read.
		User.userSocialData = data;
		// Clears the flag that SocialNetwork.neighborHelperRequest sets once a helper or request
		// is sent.
		User.setPreference("refresh_user_social_data", false);
		User.setPreference("socialrefreshtime", Long.toString(Utility.getCurrentEpochTimeOnServer()));
	}

	@Override
	public String updateUserAssetIdInUrl(String url) {
		// The url is returned unchanged.
		return url;
	}

	@Override
	public void onGameServerRequestFailure() {
		// Even with no answer, the request is finished on the game thread.
		KiwiGame.setRunnable(new Runnable() {
			@Override
			public void run() {
				BaseSocialNetwork.onRequestFinish();
			}
		});
	}
}
