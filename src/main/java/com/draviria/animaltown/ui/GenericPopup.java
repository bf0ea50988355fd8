package com.draviria.animaltown.ui;

/**
 * A generic popup feature (SaleSystem.FeatureClass.generic_popup).
 */
public class GenericPopup {
}
