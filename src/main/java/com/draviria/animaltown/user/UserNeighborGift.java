package com.draviria.animaltown.user;

/**
 * A gift a neighbour left in their town for the visiting player: an asset placed with the town's own.
 */
public class UserNeighborGift extends UserAsset {

	private static final long serialVersionUID = 1L;
}
