package com.draviria.animaltown.ui.sale;

/**
 * The HUD icon of the lost cargo sale (SaleSystem.FeatureClass.lost_cargo).
 */
public class LostCargoSaleHudIcon {
}
