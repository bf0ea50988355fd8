package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;

/**
 * The frame of the settings pages: a large popup whose content sits on a window (windowBg) under the title, filled
 * by initializeContents once the subclass has put its title in.
 */
public abstract class SettingsBasicPopUp extends PopUp {

	protected final Container windowBg;

	public SettingsBasicPopUp(WidgetId widgetId) {
		super(UiAsset.BACKGROUND_LARGE, widgetId);
		windowBg = new Container(InsetSize.SETTINGS_WINDOW_BG, UiAsset.INSET_NINE_PATCH_IMAGE);
		windowBg.setPosition((getWidth() - windowBg.getWidth()) / 2, AssetConfig.scale(20));
		addActor(windowBg);
	}

	protected abstract void initializeContents();

	@Override
	protected void pushRequiredTextureAssets() {
	}
}
