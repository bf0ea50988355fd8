/*
 * Checks gifts and invites on the neighbours screen. Golden acorn gifts go to chosen neighbours;
 * with three neighbours the third pick is refused and only two are sent. A neighbour's stored
 * silver gift, once accepted, credits the player and is still there after a restart. The share
 * from the invites tab signs in to Facebook as the test's account, or shows the wrong-account
 * popup when the town is already linked to another account. share, to and acornTile are the steps
 * the tests share.
 */
package com.draviria.animaltown.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.social.FBWrongAccountLoginPopUp;
import com.draviria.animaltown.ui.social.SocialGiftWidget;
import com.draviria.animaltown.user.User;
import com.draviria.core.ui.popup.PopupGroup;
import com.facebook.android.Facebook;

public class GiftsAndInvitesTest extends SocialGame {

	@Test
	public void aGiftGoesToTheChosenNeighboursAsManyAsAreLeftToday() throws Exception {
		restartWithNeighbors(3);
		device.tap("NEIGHBORS");
		// The gift tile is the SocialGiftWidget whose target is the golden acorn, and its
		// send-gift button starts the choice of neighbours.
		device.tap(acornTile().findActor("social_send_gift_button"));
		for (String neighbor : new String[] { "2", "3", "4" })
			device.tap(neighbor);
		// After the first two picks, the pick of neighbour 4 brings up the already-sent popup.
		assertNotNull("the third is refused", PopupGroup.getInstance().findPopUp(WidgetId.SOCIAL_GIFT_ALREADY_SENT));
		device.tap("OKAY");
		device.tap("SEND");
		JSONArray sent = records("send_gift", 2);
		assertEquals(2, sent.length());
		// The receivers are compared as sets, because the order of the two records is not fixed.
		assertEquals(new HashSet<String>(Arrays.asList("2", "3")), new HashSet<String>(Arrays.asList(to(sent, 0), to(sent, 1))));
		// Both of the day's gifts are used, so the tile shows none available.
		assertTrue(device.screen().contains("Label \"Available: 0\""));
	}

	@Test
	public void aNeighboursGiftAcceptedCreditsThePlayer() throws Exception {
		// The stored send_gift record, from user 2 to user 1, is the gift that the inbox lists as
		// 50 silver.
		restartWithNeighbors(1, new String[] { "send_gift", "user_id", "2", "to", "1", "gift", "1" });
		device.tap("NEIGHBORS");
		waitForTheServer(device);
		device.tap("INBOX");
		assertTrue(device.screen().contains("2 sent you 50 SILVER"));
		device.tap("ACCEPT");
		// Accepting adds the 50 silver, which brings the count to 550.
		assertEquals(550, User.getResourceCount(Resource.SILVER));
		// The call waits for the accept's record, so the server holds it before the restart.
		records("social_accept", 1);
		restartWithNeighbors(0);
		// After the restart the 550 is read back from the server.
		assertEquals("kept by the server", 550, User.getResourceCount(Resource.SILVER));
		device.tap("NEIGHBORS");
		waitForTheServer(device);
		device.tap("INBOX");
		// The accepted gift does not show again in the inbox.
		assertTrue(device.screen().contains("No news from your neighbors."));
	}

	@Test
	public void invitingFriendsPostsOnTheFeedSignedInAsThePlayer() throws Exception {
		Facebook.setAccountForTest("100", "Ann");
		share();
		// The screen dump is the failure message. The connect widget must be gone once the share
		// has signed in.
		assertNull(device.screen(), PopupGroup.getInstance().findPopUp(WidgetId.SOCIAL_CONNECT_WIDGET));
		assertEquals("Ann", User.socialProfiles.get(SocialNetworkName.FACEBOOK).getNetworkUserName());
	}

	@Test
	public void anotherAccountThanTheTownsGetsTheWrongAccountPopup() throws Exception {
		// The stored login links the town to Facebook account 100, named Ann, before the share
		// signs in as account 200.
		restartWithNeighbors(0, new String[] { "social_login", "user_id", "1", "network", "facebook", "network_user_id", "100", "name", "Ann" });
		Facebook.setAccountForTest("200", "Bob");
		share();
		assertTrue(PopupGroup.getInstance().getChildren().first() instanceof FBWrongAccountLoginPopUp);
		// The town's profile keeps account 100.
		assertEquals("100", User.socialProfiles.get(SocialNetworkName.FACEBOOK).networkUserId);
		// The server's social_login records are read back, and none of them may mention account
		// 200.
		assertFalse(post("read", "user_id", "1", "action", "social_login").contains("200"));
	}

	private void share() {
		// The waits before and after the taps let the login that follows the share reach the
		// server before the callers check it.
		waitForTheServer(device);
		device.tap("NEIGHBORS");
		device.tap("INVITES");
		device.tap("INVITE FRIENDS");
		assertTrue(device.tap("social_share_button"));
		waitForTheServer(device);
	}

	private static String to(JSONArray records, int i) throws Exception {
		return records.getJSONObject(i).getJSONObject("fields").getString("to");
	}

	private static Group acornTile() {
		// The search starts at the UI stage's root and returns the gift widget whose target is
		// named golden_acorn.
		return find(KiwiGame.uiStage.getRoot(), SocialGiftWidget.class, tile -> tile.target.name.equals("golden_acorn"));
	}
}
