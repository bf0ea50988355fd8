package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * The news popup, whose boost tiles show no lock.
 */
public abstract class NewsPopUp extends PopUp {

	protected NewsPopUp(WidgetId widgetId) {
		super(widgetId);
	}
}
