package com.draviria.animaltown.ui.popups;

/**
 * The popup of the buy-one-get-one sale (SaleSystem.FeatureClass.bogo_sale).
 */
public class BogoPopup {
}
