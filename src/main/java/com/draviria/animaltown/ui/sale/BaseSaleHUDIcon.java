package com.draviria.animaltown.ui.sale;

/**
 * The HUD icon of the premium asset and helper sale (SaleSystem.FeatureClass.premium_asset_helper_sale).
 */
public class BaseSaleHUDIcon {
}
