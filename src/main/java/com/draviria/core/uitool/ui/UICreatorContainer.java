package com.draviria.core.uitool.ui;

import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.BasePopUp;

/**
 * A container of the UI tool, with the data behind it and the popup that hosts it (set by the game's
 * IUICreatorHelper#getPopup).
 */
public class UICreatorContainer extends Container {

	private final UICreatorDataProvider data;
	private BasePopUp popup;

	public UICreatorContainer(IWidgetId widgetId, UICreatorDataProvider data) {
		super(widgetId);
		this.data = data;
	}

	public UICreatorDataProvider getData() {
		return data;
	}

	public BasePopUp getPopup() {
		return popup;
	}

	public void setPopup(BasePopUp popup) {
		this.popup = popup;
	}

	/** Hides the container; with removeResource it also lets go of its widgets. */
	public void deactivate(boolean removeResource) {
		deactivate();
		if (removeResource)
			clearChildren();
	}
}
