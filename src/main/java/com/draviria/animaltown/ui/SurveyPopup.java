package com.draviria.animaltown.ui;

/**
 * The survey feature (SaleSystem.FeatureClass.survey_popup).
 */
public class SurveyPopup {
}
