package com.draviria.animaltown.ui.sale;

/**
 * The popup of the helper axe sale (SaleSystem.FeatureClass.helper_axe_sale).
 */
public class HelperAxeSalePopup {
}
