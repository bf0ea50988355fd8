package com.draviria.animaltown.minigame.dicegame;

/**
 * The popup of the dice mini game (SaleSystem.FeatureClass.dice_game).
 */
public class DiceGamePopup {
}
