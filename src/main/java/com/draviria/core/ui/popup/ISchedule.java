package com.draviria.core.ui.popup;

/**
 * Makes a scheduled popup when its turn comes (see {@link DefaultScheduledPopup}).
 */
public interface ISchedule {

	BasePopUp getPopupInstance();
}
