package com.draviria.core.ui.view.scrollpane;

/**
 * Scrolls by steps: up moves the content up (shows what lies below), down moves it down.
 */
public interface StepScrollListener {

	void stepScrollUp();

	void stepScrollDown();
}
