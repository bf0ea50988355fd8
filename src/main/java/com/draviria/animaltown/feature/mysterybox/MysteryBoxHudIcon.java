package com.draviria.animaltown.feature.mysterybox;

/**
 * The HUD icon of the mystery box (SaleSystem.FeatureClass.mystery_box).
 */
public class MysteryBoxHudIcon {
}
