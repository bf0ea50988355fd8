package com.draviria.social;

import com.draviria.social.data.PublishData;
import com.draviria.social.data.SocialUser;

/**
 * A social network the player can sign in to and post to.
 */
public interface ISocialNetwork {

	String getName();

	boolean isLoggedIn();

	/** Signs the player in; the handler gets the network's answer about the player (its text) or the error. */
	void login(SocialNetworkRequestHandler<SocialUser> handler);

	/** Posts to the player's feed; the listener hears how it ended. */
	void publish(PublishData data, SocialNetworkEmptyResponseListener listener);

	void logout();
}
