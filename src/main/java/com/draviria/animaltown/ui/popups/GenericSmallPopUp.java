/*
 * Abstract base for small popups with an uppercased title, an optional close button, a vertical
 * content container, a character image and one confirm button. Subclasses fill announcement
 * through initializeContent, which the constructor does not call. Close and confirm both stash
 * without logging. The static get returns the popup registered under a widget id in the
 * PopupGroup, building one by reflection if none is found.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.popup.PopupGroup;

import java.lang.reflect.Constructor;

public abstract class GenericSmallPopUp extends PopUp {

    protected TextureAssetImage character;
    protected VerticalContainer announcement;

    public GenericSmallPopUp(WidgetId widgetId, String titleName, UiAsset characterUI,String yesButton) {
    	// The four-argument form always shows the close button.
    	this(widgetId,titleName,characterUI,yesButton,true);
    }
    
    public GenericSmallPopUp(WidgetId widgetId, String titleName, UiAsset characterUI,String yesButton, boolean crossButtonShow) {
        super(UiAsset.BACKGROUND_MEDIUM, widgetId);

        //Initialize title and close button.
        String titleNameFinal = titleName.toUpperCase();
        int y = (int) (getHeight() - AssetConfig.scale(63));
        int x = (int) getWidth();
        initTitleAndCloseButton(titleNameFinal, y, x, UiAsset.CLOSE_BUTTON_SMALL,crossButtonShow, LabelStyleName.RATE_APP_POPUP_TITLE, false);

        //background container for the popup content
        announcement = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL, UiAsset.INSET_NINE_PATCH_IMAGE);
        announcement.setX(AssetConfig.scale(197));
        announcement.setY(AssetConfig.scale(80));
        addActor(announcement);

        // adding character image next to text
        character = new TextureAssetImage(characterUI);
        character.setX(AssetConfig.scale(25));
        character.setY(AssetConfig.scale(20));
        character.setScale(0.8f, 0.8f);
        addActor(character);
        // The confirm button is anchored bottom-right, a scaled 20 above the bottom and 117 from
        // the right.
        addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.YES_BUTTON, yesButton, KiwiGame.getSkin().getStyle(TextButtonStyleName.RATE_APP_POPUP_BUTTON)).expand().bottom().padBottom(AssetConfig.scale(20)).right().padRight(AssetConfig.scale(117));
    }

    /**
     * Adds the popup content into announcement, the vertical container
     * for the content of the popup.
     */
    public abstract void initializeContent();

    @Override
    protected void pushRequiredTextureAssets() {
    }

    @Override
    public void click(IWidgetId widgetId) {
        WidgetId clickedId = (WidgetId) widgetId;
        switch (clickedId) {
            // Close falls through to the yes case, so both simply stash with false.
            case CLOSE_BUTTON:
            case YES_BUTTON:
                stash(false);
                break;
        }
    }

    /**
     * Returns the popup registered under the given widget id, creating it
     * through its no-argument constructor if it does not exist yet.
     */
    public static <T> T get(Class<T> cls, WidgetId widgetId){
        PopUp popUp = (PopUp) PopupGroup.getInstance().findPopUp(widgetId);
        if(popUp == null){
            try {
                // getConstructor finds only a public no-argument constructor; a class without one,
                // or a constructor that throws, ends in the catch.
                Constructor<T> constructor = cls.getConstructor();
                popUp = (PopUp)constructor.newInstance();
                PopupGroup.getInstance().addPopUp(popUp);
            } catch (Exception e) {
                e.printStackTrace();
                // Callers must handle null when construction fails.
                return null;
            }
        }
        PopupGroup.getInstance().addPopUp(popUp);
        // Unchecked cast: if cls does not match the registered popup's type, the
        // ClassCastException surfaces at the caller's assignment.
        return (T)popUp;
    }
}
