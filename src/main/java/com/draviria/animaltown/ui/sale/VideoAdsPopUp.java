package com.draviria.animaltown.ui.sale;

/**
 * The popup of the video ads feature (SaleSystem.FeatureClass.video_ads).
 */
public class VideoAdsPopUp {
}
