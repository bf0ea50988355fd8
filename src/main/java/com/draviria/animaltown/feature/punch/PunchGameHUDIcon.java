package com.draviria.animaltown.feature.punch;

/**
 * The HUD icon of the punch mini game (SaleSystem.FeatureClass.punch_mini_game).
 */
public class PunchGameHUDIcon {
}
