package com.draviria.core.uitool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.BaseUiAsset;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.BasePopUp;
import com.draviria.core.uitool.ui.UICreatorContainer;

/**
 * What the UI tool takes from the game, by name: the popup that hosts a tool container, assets, fonts, styles and the
 * widget ids of its buttons.
 */
public interface IUICreatorHelper {

	/** The popup hosting the container; one per container. */
	BasePopUp getPopup(UICreatorContainer container);

	BaseUiAsset getUiAsset(String assetName, boolean isPatched);

	TextureAsset getTextureAsset(String path, boolean isPatched);

	IWidgetId getDefaultButtonWidgetId(String name);

	BitmapFont getFont(String font);

	Array<String> getAvailableFonts();

	Label.LabelStyle getLabelStyleByName(String styleName);

	TextButton.TextButtonStyle getTextButtonStyleByName(String styleName);

	TextButton.TextButtonStyle getTextButtonStyle(String styleName, Color fontColor);

	/** The image shown while the tool's assets load. */
	TextureAssetImage getLoaderImage();
}
