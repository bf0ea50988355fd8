package com.draviria.animaltown.minigame.CrystalBall;

/**
 * The HUD icon of the crystal ball mini game (SaleSystem.FeatureClass.crystal_ball).
 */
public class CrystalBallHUDIcon {
}
