package com.draviria.core.ui.popup;

/**
 * A popup to show later: {@link PopupGroup#schedulePopup} calls {@link #showPopup()} once no popup is held and the
 * delay has passed. A named one is scheduled only once until it has shown.
 */
public abstract class ScheduledPopup {

	final long delayMillis;
	final String name;
	long dueTime;

	public ScheduledPopup() {
		this(0, null);
	}

	protected ScheduledPopup(long delayMillis, String name) {
		this.delayMillis = delayMillis;
		this.name = name;
	}

	/** Shows the popup, usually through PopupGroup#addPopUp. */
	public abstract void showPopup();
}
