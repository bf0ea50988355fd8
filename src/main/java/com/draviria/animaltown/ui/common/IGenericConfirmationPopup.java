package com.draviria.animaltown.ui.common;

/**
 * What asked a GenericConfirmationPopup: told whether the player confirmed or cancelled.
 */
public interface IGenericConfirmationPopup {

	void onConfirm();

	void onCancel();
}
