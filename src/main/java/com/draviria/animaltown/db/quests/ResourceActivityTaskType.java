package com.draviria.animaltown.db.quests;

/**
 * What a collectable task counts: collectables earned, or the count owned.
 */
public enum ResourceActivityTaskType {
	EARN, POSSESS
}
