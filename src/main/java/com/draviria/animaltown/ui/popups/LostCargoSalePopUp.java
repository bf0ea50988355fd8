package com.draviria.animaltown.ui.popups;

/**
 * The popup of the lost cargo sale (SaleSystem.FeatureClass.lost_cargo).
 */
public class LostCargoSalePopUp {
}
