package com.draviria.animaltown.feature.individualchallenge;

/**
 * The HUD icon of the individual challenge (SaleSystem.FeatureClass.individual_challenge).
 */
public class IndividualChallengeHudIcon {
}
