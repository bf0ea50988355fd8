package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * The testers' console, opened from the settings outside production: it shows the player's pre-programmed sales and
 * when each starts. OK closes it.
 */
public class QAConsole extends InfoPopup {

	public QAConsole() {
		super(WidgetId.COMMON, "QA CONSOLE", null, SaleSystem.testPreProgram());
		addOption(WidgetId.OKAY_BUTTON, "OK");
	}
}
