package com.draviria.animaltown.social;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.app.Activity;

import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.social.SocialNeighborHelper;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserSocialGift;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.SocialNetworkEmptyResponseListener;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.PendingSocialGift.PendingSocialGiftStatus;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.PendingSocialNbrHelper.PendingSocialNbrHelperStatus;
import com.draviria.social.data.PublishData;
import com.draviria.social.data.SocialNeighbor;
import com.draviria.social.data.SocialUser;
import com.draviria.social.facebook.FacebookLoginHandler;
import com.draviria.social.facebook.FacebookSocialNetwork;

/**
 * The game's way to the social networks and to its neighbours. On a network (Facebook) the player signs in and posts;
 * the account a town has signed in with stays its account, so signing in with another is refused. With the neighbours
 * (the players of the game server, see {@link User#userSocialData}) the player trades gifts and helpers, through the
 * game server: a gift to a neighbour, or a request for help, once a day each.
 */
public class SocialNetwork {

	private static final Map<SocialNetworkName, BaseSocialNetwork> networks = new EnumMap<SocialNetworkName, BaseSocialNetwork>(SocialNetworkName.class);

	/** The networks of the activity's build. */
	public static void initialize(Activity activity) {
		networks.put(SocialNetworkName.FACEBOOK, new FacebookSocialNetwork(activity));
	}

	/** Signs the player out of the network; the listener, if any, hears that it is done. */
	public static void logout(SocialNetworkName network, SocialNetworkEmptyResponseListener listener) {
		networks.get(network).logout();
		if (listener != null)
			listener.onComplete();
	}

	/** Posts to the player's feed on the network, signing the player in first; the listener hears how it ended. */
	public static void publish(SocialNetworkName network, final SocialNetworkEmptyResponseListener listener, final PublishData data) {
		final BaseSocialNetwork socialNetwork = networks.get(network);
		BaseSocialNetwork.onRequestStart();
		if (socialNetwork.isLoggedIn()) {
			socialNetwork.publish(data, listener);
			return;
		}
		login(network, listener, new Runnable() {
			@Override
			public void run() {
				socialNetwork.publish(data, listener);
			}
		});
	}

	/**
	 * Signs the player in to the network. The player's account there becomes the town's social user (and the game
	 * server keeps it), and onLoggedIn runs; another account than the town's, or a failure, goes to the listener's
	 * onError (another account as a DifferentUserException).
	 */
	private static void login(final SocialNetworkName name, final SocialNetworkEmptyResponseListener listener, final Runnable onLoggedIn) {
		final BaseSocialNetwork socialNetwork = networks.get(name);
		socialNetwork.login(new LoginHandler(socialNetwork) {
			@Override
			public void setResponse(SocialUser user) {
				SocialUser known = User.socialProfiles.get(name);
				if (known != null && !known.networkUserId.equals(user.networkUserId)) {
					listener.onError(new FacebookLoginHandler.DifferentUserException(socialNetwork));
					return;
				}
				User.socialProfiles.put(name, user);
				Map<String, String> fields = new HashMap<String, String>();
				fields.put("network", name.getName());
				fields.put("network_user_id", user.networkUserId);
				fields.put("name", user.getNetworkUserName());
				ServerApi.takeSocialAction("social_login", fields, null);
				onLoggedIn.run();
			}

			@Override
			public void onError(String result, Object extraData) {
				listener.onError(new Exception(name.getName() + ": " + result));
			}
		});
	}

	/** Every neighbour; those sent a gift today show as such. */
	public static List<SocialNeighbor> getEligibleNeighborsForGift(String giftName) {
		return User.userSocialData.neighbors;
	}

	/** Every neighbour; those asked today show as such. */
	public static List<SocialNeighbor> getEligibleNeighborsForRequest(Collectable collectable) {
		return User.userSocialData.neighbors;
	}

	/** Not sent a gift today. */
	public static boolean canGift(SocialNeighbor neighbor) {
		return !User.userSocialData.giftedToday.contains(neighbor.userId);
	}

	/** Not asked for help today. */
	public static boolean canRequestNbrHelp(SocialNeighbor neighbor) {
		return !User.userSocialData.askedToday.contains(neighbor.userId);
	}

	/** Sends the gift to each neighbour, counted against what the player may send of it today. */
	public static void sendGift(Set<SocialNeighbor> neighbors, SocialGift gift) {
		for (SocialNeighbor neighbor : neighbors) {
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("to", Long.toString(neighbor.userId));
			fields.put("gift", Integer.toString(gift.id));
			ServerApi.takeSocialAction("send_gift", fields, null);
			User.userSocialData.giftedToday.add(neighbor.userId);
		}
		UserSocialGift.getuserSocialGift(gift.name, gift.type).currentCount += neighbors.size();
	}

	/**
	 * Sends each neighbour the helper for the asset with the status: a request for help (HELPERREQUEST), or a helper
	 * answering one (HELPERSENTFROMREQUEST); the message goes with it. The social data is then to be read again.
	 */
	public static void neighborHelperRequest(Set<SocialNeighbor> neighbors, SocialNeighborHelper helper, String message, Asset asset, int status) {
		for (SocialNeighbor neighbor : neighbors) {
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("to", Long.toString(neighbor.userId));
			fields.put("helper", Integer.toString(helper.id));
			fields.put("asset_id", asset.id);
			fields.put("status", Integer.toString(status));
			fields.put("message", message);
			ServerApi.takeSocialAction("neighbor_helper", fields, null);
			if (status == PendingSocialNbrHelperStatus.HELPERREQUEST.value)
				User.userSocialData.askedToday.add(neighbor.userId);
		}
		User.setPreference("refresh_user_social_data", true);
	}

	/** The player takes a neighbour's gift, which credits the player. */
	public static void acceptGift(PendingSocialGift pendingGift) {
		SocialGift gift = AssetHelper.getInstance(SocialGift.class, pendingGift.giftId);
		pendingGift.status = PendingSocialGiftStatus.GIFTSENDACCEPTED;
		gift.credit(pendingGift.status);
		accept(pendingGift.from, pendingGift.recordId, gift.getResourceDiff());
	}

	/** The player takes a neighbour's helper (which credits the player), or answers a neighbour's request with one. */
	public static void acceptHelper(PendingSocialNbrHelper pendingHelper) {
		SocialNeighborHelper helper = AssetHelper.getInstance(SocialNeighborHelper.class, pendingHelper.helperId);
		if (pendingHelper.getStatus() == PendingSocialNbrHelperStatus.HELPERREQUEST) {
			neighborHelperRequest(Collections.singleton(pendingHelper.from), helper, null, AssetHelper.getAsset(pendingHelper.asset_id),
					PendingSocialNbrHelperStatus.HELPERSENTFROMREQUEST.value);
			PendingSocialNbrHelper.all.remove(pendingHelper);
		} else {
			pendingHelper.setStatus(PendingSocialNbrHelperStatus.HELPERSENDACCEPTED);
			helper.credit(pendingHelper.getStatus());
		}
		accept(pendingHelper.from, pendingHelper.recordId, null);
	}

	private static void accept(SocialNeighbor from, int recordId, Map<Resource, Integer> resources) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("from", Long.toString(from.userId));
		fields.put("record", Integer.toString(recordId));
		ServerApi.takeSocialAction("social_accept", fields, resources);
	}
}
