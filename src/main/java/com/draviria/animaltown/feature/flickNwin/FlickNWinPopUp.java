package com.draviria.animaltown.feature.flickNwin;

/**
 * The popup of the flick-n-win mini game (SaleSystem.FeatureClass.flick_n_win_mini_game).
 */
public class FlickNWinPopUp {
}
