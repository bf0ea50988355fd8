/*
 * Supplies the UI tool with game-side objects through IUICreatorHelper: popups for tool-built
 * containers, UiAsset wrappers, fonts, and label or text button styles. It is a lazily created
 * singleton. Popups are cached per container and assets per name, so repeated requests return the
 * same objects. Style lookups by name use the skin colour custombrown for labels and white for
 * buttons, and every font name passes through getFont(), which doubles the size part in high
 * resolution.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.BaseUiAsset;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.BasePopUp;
import com.draviria.core.uitool.IUICreatorHelper;
import com.draviria.core.uitool.ui.UICreatorContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UICreatorHelper implements IUICreatorHelper {
    private static UICreatorHelper instance = null;

    static final String FONT_FOLDER = "ui-layouts/fonts/";

    private static Map<UICreatorContainer, PopUp.ToolGeneratedPopup> containerPopupMap;

    private static Map<String, Label.LabelStyle> labelStyleMap = new HashMap<String, Label.LabelStyle>();
    private static Map<String, TextButton.TextButtonStyle> textButtonStyleMap = new HashMap<String, TextButton.TextButtonStyle>();

    private ObjectMap<String, UiAsset> uiAssetCache = new ObjectMap<String, UiAsset>();

    public static UICreatorHelper getInstance() {
        if (instance == null)
            instance = new UICreatorHelper();
        return instance;
    }

    /**
     * The popup map is static but created here, so it exists only once getInstance() has run.
     */
    private UICreatorHelper() {
        containerPopupMap = new HashMap<UICreatorContainer, PopUp.ToolGeneratedPopup>();
    }

    @Override
    public BasePopUp getPopup(UICreatorContainer widget) {
        // On the first request for a container, this builds a ToolGeneratedPopup, links it back
        // through setPopup() and stores it; later requests return the stored popup, matched by the
        // container's equals and hashCode.
        if (containerPopupMap.get(widget) == null) {
            PopUp.ToolGeneratedPopup popup = new PopUp.ToolGeneratedPopup(widget);
            widget.setPopup(popup);
            containerPopupMap.put(widget, popup);
        }
        return containerPopupMap.get(widget);
    }

    @Override
    public BaseUiAsset getUiAsset(String assetName, boolean isPatched) {
        // Both getUiAsset overloads share one cache keyed only by name, so the first call for a
        // name decides the asset, and later calls with other isPatched or grid values get that
        // same object.
        if (uiAssetCache.get(assetName) == null) {
            uiAssetCache.put(assetName, new UiAsset(TextureAsset.get(assetName, isPatched)));
        }
        return uiAssetCache.get(assetName);
    }

    public BaseUiAsset getUiAsset(String assetName, int priority, int row, int col, int gridSize, boolean isPatched) {
        if (uiAssetCache.get(assetName) == null)
            uiAssetCache.put(assetName, new UiAsset(assetName, priority, row, col, gridSize, isPatched));
        return uiAssetCache.get(assetName);
    }

    @Override
    public IWidgetId getDefaultButtonWidgetId(String name) {
        return WidgetId.OKAY_BUTTON.setSuffix(name);
    }

    public List<Label.LabelStyle> getAvailableLabelStyles() {
        // Copies the values into a new list, so callers may change the list without touching the
        // shared map.
        return new ArrayList<Label.LabelStyle>(labelStyleMap.values());
    }
    
    public List<String> getAvailableLabelStyleNames() {
        return new ArrayList<String>(labelStyleMap.keySet());
    }
    
    @Override
    public Label.LabelStyle getLabelStyleByName(String styleName) {
        return getLabelStyle(styleName, KiwiGame.getSkin().getColor("custombrown"));
    }
    
    public Label.LabelStyle getLabelStyle(String labelStyle, Color fontColor) {
        // Cuts at the first dot, so bold.fnt becomes bold, but a name with an earlier dot also
        // loses everything after that dot.
        if (labelStyle.endsWith(".fnt")) {
            labelStyle = labelStyle.substring(0, labelStyle.indexOf('.'));
        }
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = getFont(labelStyle);
        style.fontColor = fontColor;
        return style;
    }

    public List<TextButton.TextButtonStyle> getAvailableTextButtonStyles() {
        return new ArrayList<TextButton.TextButtonStyle>(textButtonStyleMap.values());
    }

    public List<String> getAvailableTextButtonStyleNames() {
        return new ArrayList<String>(textButtonStyleMap.keySet());
    }

    @Override
    public TextButton.TextButtonStyle getTextButtonStyleByName(String textButtonStyle) {
        return getTextButtonStyle(textButtonStyle, KiwiGame.getSkin().getColor("white"));
    }

    @Override
    public TextButton.TextButtonStyle getTextButtonStyle(String textButtonStyle, Color fontColor) {
        if (textButtonStyle.endsWith(".fnt"))
            textButtonStyle = textButtonStyle.substring(0, textButtonStyle.indexOf('.'));

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = getFont(textButtonStyle);
        style.fontColor = fontColor;
        return style;
    }

    @Override
    public BitmapFont getFont(String font) {
        // In high resolution the name is split on Config.U_SEPERATOR, and its second token is read
        // as a size and doubled, so a name whose second token is 18 asks the skin for the same
        // first token with 36. A name without a numeric second token throws.
        font = font.replace(".fnt", "");
        if (AssetConfig.isHighResolution) {
            String[] tokens = font.split(Config.U_SEPERATOR);
            int width = Integer.parseInt(tokens[1]) * 2;
            font = tokens[0] + Config.U_SEPERATOR + width;
        }
        return KiwiGame.getSkin().getFont(font);
    }

    @Override
    public TextureAsset getTextureAsset(String path, boolean isPatched) {
        return TextureAsset.get(path, isPatched);
    }

    @Override
    public Array<String> getAvailableFonts() {
        return null;
    }

    @Override
    public TextureAssetImage getLoaderImage() {
        return null;
    }
}
