package com.draviria.animaltown.ui.sale;

/**
 * The HUD icon of the golden seed sale (SaleSystem.FeatureClass.golden_seed).
 */
public class GoldenSeedSaleHUDIcon {
}
