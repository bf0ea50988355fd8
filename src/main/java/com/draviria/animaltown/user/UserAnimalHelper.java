package com.draviria.animaltown.user;

/**
 * One of the player's helpers, and the user asset it works on.
 */
public class UserAnimalHelper {

	public final long id;
	public long userAssetId;

	public UserAnimalHelper(long id) {
		this.id = id;
	}

	public void assign(UserAsset userAsset) {
		userAssetId = userAsset.id;
	}
}
