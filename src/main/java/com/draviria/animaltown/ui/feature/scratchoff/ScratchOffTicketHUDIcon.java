package com.draviria.animaltown.ui.feature.scratchoff;

/**
 * The HUD icon of the scratch-off ticket sale (SaleSystem.FeatureClass.scratchoff_ticket_sale).
 */
public class ScratchOffTicketHUDIcon {
}
