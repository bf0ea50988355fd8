package com.draviria.animaltown.dungeon;

/**
 * The popup of the dungeon feature (SaleSystem.FeatureClass.dungeon_feature).
 */
public class DungeonPopup {
}
