package com.draviria.animaltown.ui;

/**
 * A generic popup feature with an image (SaleSystem.FeatureClass.generic_popup_image2).
 */
public class GenericPopupImage2 {
}
