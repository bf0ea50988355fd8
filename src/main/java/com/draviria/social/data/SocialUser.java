package com.draviria.social.data;

/**
 * A person on a social network: the network's id of the person and the name it shows.
 */
public class SocialUser {

	public String networkUserId;
	private String networkUserName;

	public String getNetworkUserName() {
		return networkUserName;
	}

	public void setNetworkUserName(String networkUserName) {
		this.networkUserName = networkUserName;
	}
}
