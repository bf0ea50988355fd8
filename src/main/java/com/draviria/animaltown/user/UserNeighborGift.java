package com.draviria.animaltown.user;

/**
 * A gift the visiting player left in a neighbour's town (a gift the player sent the neighbour): an asset placed with
 * the town's own.
 */
public class UserNeighborGift extends UserAsset {

	private static final long serialVersionUID = 1L;
}
