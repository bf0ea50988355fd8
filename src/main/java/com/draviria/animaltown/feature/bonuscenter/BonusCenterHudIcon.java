package com.draviria.animaltown.feature.bonuscenter;

/**
 * The HUD icon of the bonus center (SaleSystem.FeatureClass.bonus_center).
 */
public class BonusCenterHudIcon {
}
