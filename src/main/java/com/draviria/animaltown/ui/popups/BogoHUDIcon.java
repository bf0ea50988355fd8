package com.draviria.animaltown.ui.popups;

/**
 * The HUD icon of the buy-one-get-one sale (SaleSystem.FeatureClass.bogo_sale).
 */
public class BogoHUDIcon {
}
