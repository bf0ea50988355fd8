package com.draviria.animaltown.ui.popups;

/**
 * The popup of the golden seed sale (SaleSystem.FeatureClass.golden_seed).
 */
public class GoldenSeedSalePopup {
}
