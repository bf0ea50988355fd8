package com.draviria.animaltown.snl;

/**
 * The popup of the snakes-and-ladders feature (SaleSystem.FeatureClass.snl_popup).
 */
public class SNLPopup {
}
