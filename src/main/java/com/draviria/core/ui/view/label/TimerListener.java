package com.draviria.core.ui.view.label;

/**
 * Told by a {@link TimerLabel} of its countdown.
 */
public interface TimerListener {

	/** The time shown changed. */
	void notifyTimerUpdate();

	/** The end time was reached; told once. */
	void endTimer();
}
