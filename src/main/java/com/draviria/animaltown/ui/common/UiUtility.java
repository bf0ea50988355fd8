/*
 * Static helpers for common widgets: a share block with two share buttons, a copied text button
 * style, a skin label style lookup and trimming a string to a length. addShareButton() builds its
 * buttons in a new container, sends their clicks to the block passed in and appends that container
 * to the block.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.social.SocialConfig;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.TransformableButton;

public class UiUtility {

    public static Container addShareButton(Container facebookShareBlock) {
        // create share button
        Container shareContainer = new Container(WidgetId.SOCIAL_SHARE_BUTTON_CONTAINER);

        Cell<TransformableButton> shareButtonCell = shareContainer.addIconButton(null, UiAsset.SOCIAL_SELECT_BUTTON, WidgetId.SOCIAL_SHARE_BUTTON,
                UiText.SHARE.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMBROWN),
                SocialNetworkName.FACEBOOK.getIconAsset(), SocialConfig.SHARE_BUTTON_ICON_SCALE, SocialConfig.SHARE_BUTTON_ICON_SCALE, false);

        // Cell 1 inside the icon button gets 5 units of bottom padding, and the second button
        // below gets the same.
        shareButtonCell.getWidget().getButton().getCells().get(1).padBottom(AssetConfig.scale(5));

        Cell<TransformableButton> shareButtonCell2 = shareContainer.addIconButton(null, UiAsset.SOCIAL_SELECT_BUTTON, WidgetId.SOCIAL_SHARE_BUTTON2,
                UiText.SHARE.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMBROWN),
                UiAsset.FBMESSENGER, SocialConfig.SHARE_BUTTON_ICON_SCALE, SocialConfig.SHARE_BUTTON_ICON_SCALE, false);

        shareButtonCell2.getWidget().getButton().getCells().get(1).padBottom(AssetConfig.scale(5));
        // Clicks on SOCIAL_SHARE_BUTTON and SOCIAL_SHARE_BUTTON2 both go to the block, which must
        // tell them apart by these ids.
        shareContainer.setListener(facebookShareBlock);
        facebookShareBlock.add(shareContainer).padBottom(AssetConfig.scale(14));
        return shareContainer;
    }

    public static TextButton.TextButtonStyle cloneTextButtonStyle(TextButton.TextButtonStyle src){
        // The font and colour fields point to the same objects as src, so changing a Color in
        // place affects both styles.
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(src);
        textButtonStyle.font = src.font;
        textButtonStyle.fontColor = src.fontColor;
        textButtonStyle.unpressedOffsetX = src.unpressedOffsetX;
        textButtonStyle.unpressedOffsetY = src.unpressedOffsetY;
        textButtonStyle.checkedFontColor = src.checkedFontColor;
        textButtonStyle.downFontColor = src.downFontColor;

        return textButtonStyle;
    }
    public static Label.LabelStyle getLabelStyle(Skin skin, String labelStyle) {
        // Skin.get throws when no LabelStyle of that name is registered, rather than returning
        // null.
        return skin.get(labelStyle, Label.LabelStyle.class);

    }

    public static String getTrimmedString(String name, int sizeLimit) {
        // Keeps at most sizeLimit characters, so ("Meadow", 4) gives "Mead"; a negative limit
        // makes substring throw.
        if(name.length() >= sizeLimit)
            return name.substring(0,sizeLimit);
        return name;
    }
}
