package com.draviria.core.ui.popup;

/**
 * Schedules the adding of a popup: one made now, or one the schedule makes when its turn comes.
 */
public class DefaultScheduledPopup extends ScheduledPopup {

	private final ISchedule schedule;

	/** Named after the popup's widget. */
	public DefaultScheduledPopup(final BasePopUp popup) {
		this(() -> popup, 0, popup.getName());
	}

	/** The popup is made no sooner than delayMillis after scheduling; name as in {@link ScheduledPopup}. */
	public DefaultScheduledPopup(ISchedule schedule, long delayMillis, String name) {
		super(delayMillis, name);
		this.schedule = schedule;
	}

	@Override
	public void showPopup() {
		PopupGroup.getInstance().addPopUp(schedule.getPopupInstance());
	}
}
