package com.draviria.animaltown.ui.sale;

/**
 * The HUD icon of the video ads feature (SaleSystem.FeatureClass.video_ads).
 */
public class VideoAdsHudIcon {
}
