package com.draviria.animaltown.dungeon;

/**
 * The HUD icon of the dungeon feature (SaleSystem.FeatureClass.dungeon_feature).
 */
public class DungeonHud {
}
