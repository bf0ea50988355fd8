package com.draviria.animaltown.ui;

/**
 * A generic popup feature with text and image (SaleSystem.FeatureClass.generic_popup_both).
 */
public class GenericPopupBoth {
}
