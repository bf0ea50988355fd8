package com.draviria.animaltown.ui.sale;

/**
 * The HUD icon of the helper axe sale (SaleSystem.FeatureClass.helper_axe_sale).
 */
public class HelperAxeSaleHUDIcon {
}
