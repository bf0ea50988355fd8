package com.draviria.animaltown.feature.raffle;

/**
 * The HUD icon of the raffle (SaleSystem.FeatureClass.raffle_mini_game).
 */
public class RaffleHUDIcon {
}
