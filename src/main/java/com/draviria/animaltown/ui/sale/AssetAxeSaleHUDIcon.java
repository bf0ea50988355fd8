package com.draviria.animaltown.ui.sale;

/**
 * The HUD icon of the asset axe sale (SaleSystem.FeatureClass.asset_axe_sale).
 */
public class AssetAxeSaleHUDIcon {
}
