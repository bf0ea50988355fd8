package com.draviria.core.uitool.ui;

import java.util.Map;

import com.draviria.core.ui.basic.IWidgetId;

/**
 * The data behind a container of the UI tool: it takes the clicks passed to it and gives the extra values for the
 * reports on the container's popup.
 */
public interface UICreatorDataProvider {

	void click(IWidgetId widgetId);

	Map<String, String> getExtraParams(boolean minimalLogging);

	/** Data of a whole container, which also takes its popup's return and close buttons. */
	interface UICreatorContainerData extends UICreatorDataProvider {
	}
}
