package com.draviria.animaltown.ui.sale;

/**
 * The HUD icon of the silver seed sale (SaleSystem.FeatureClass.silver_seed).
 */
public class SilverSeedSaleHUDIcon {
}
