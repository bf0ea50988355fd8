package com.draviria.animaltown.ui.sale;

/**
 * The popup of the asset axe sale (SaleSystem.FeatureClass.asset_axe_sale).
 */
public class AssetAxeSalePopup {
}
