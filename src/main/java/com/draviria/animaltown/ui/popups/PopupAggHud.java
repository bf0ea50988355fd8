package com.draviria.animaltown.ui.popups;

/**
 * The HUD icon of the popup aggregate (SaleSystem.FeatureClass.popup_agg).
 */
public class PopupAggHud {
}
