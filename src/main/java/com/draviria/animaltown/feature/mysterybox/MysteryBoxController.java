package com.draviria.animaltown.feature.mysterybox;

/**
 * The mystery box feature (SaleSystem.FeatureClass.mystery_box).
 */
public class MysteryBoxController {
}
