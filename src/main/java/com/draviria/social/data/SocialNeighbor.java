package com.draviria.social.data;

/**
 * A neighbour of the player: another player of the game (userId, the game server's id), with the name and the id of
 * the social network the neighbour last signed in to, and a picture (the id of a game asset; "" for none).
 */
public class SocialNeighbor extends SocialUser {

	public final long userId;
	public final String picture;
	public final String networkName;

	public SocialNeighbor(long userId, String networkUserName, String picture, String networkUserId, String networkName) {
		this.userId = userId;
		this.picture = picture;
		this.networkUserId = networkUserId;
		this.networkName = networkName;
		setNetworkUserName(networkUserName);
	}
}
