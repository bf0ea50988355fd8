package com.draviria.animaltown.ui.popups;

import java.util.HashSet;
import java.util.Set;

/**
 * The aggregate of the sales running at once (SaleSystem.FeatureClass.popup_agg): one HUD entry holding a control for
 * each sale, named by the sale's HUD icon class. A sale whose timer ends leaves it.
 */
public class PopupAgg {

	private static final Set<Class<?>> popupControls = new HashSet<Class<?>>();

	public static void removePopupControl(Class<?> popupClass) {
		popupControls.remove(popupClass);
	}
}
