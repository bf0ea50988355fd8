package com.draviria.core.ui.basic;

/**
 * Told of the touches on the widgets it listens to: a touch going down on one (focus) and being released (unfocus),
 * and taps, each with the id of the widget tapped.
 */
public interface IClickListener {

	void click(IWidgetId widgetId);

	void focus();

	void unfocus();

	/** A second tap that quickly followed a click on the same widget; ignored unless a listener wants it. */
	default void doubleClick(IWidgetId widgetId) {
	}
}
