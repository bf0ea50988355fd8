package com.draviria.animaltown.minigame.CrystalBall;

/**
 * The popup of the crystal ball mini game (SaleSystem.FeatureClass.crystal_ball).
 */
public class CrystalBallPopup {
}
