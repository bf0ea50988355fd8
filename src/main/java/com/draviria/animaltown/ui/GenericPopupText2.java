package com.draviria.animaltown.ui;

/**
 * A generic popup feature with text (SaleSystem.FeatureClass.generic_popup_text2).
 */
public class GenericPopupText2 {
}
