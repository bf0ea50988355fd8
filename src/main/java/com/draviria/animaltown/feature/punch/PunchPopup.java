package com.draviria.animaltown.feature.punch;

/**
 * The popup of the punch mini game (SaleSystem.FeatureClass.punch_mini_game).
 */
public class PunchPopup {
}
