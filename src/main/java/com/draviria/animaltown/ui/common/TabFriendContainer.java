/*
 * Builds a tab that shows an icon for a collectable, a market resource or a social network, with
 * an optional uppercased name label, and switches its look between active and inactive.
 * activateContainer() and deactivateContainer() each swap the icon asset, move the icon and label
 * sideways and pick the label style. The first three constructors end with activateContainer(), so
 * a new tab starts in the active look. The fourth takes ready-made assets and an image, adds
 * nothing to the tab and does not activate it.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.core.ui.basic.FriendContainer;
import com.draviria.core.ui.basic.IWidgetId;

public class TabFriendContainer extends FriendContainer {

    Cell<TextureAssetImage> iconCell;
    Cell<Label> text = null;
    WidgetId widgetId;

    TextureAsset icon;
    TextureAsset icon_d;
    TextureAsset defaultIcon;

    TextureAssetImage activeIcon;

    public TabFriendContainer(ContainerStyle containerStyle, Collectable collectable, WidgetId widgetId, boolean addText) {
        super(containerStyle, widgetId);
        this.widgetId = widgetId;

        icon = collectable.getDooberTextureAsset();
        // Both icon fields hold the same asset here, so switching state changes only the position
        // and label style, not the picture.
        icon_d = collectable.getDooberTextureAsset();
        defaultIcon = collectable.getDefaultDooberTextureAsset();
        activeIcon = new TextureAssetImage(icon_d,defaultIcon,true);
        activeIcon.setScale(0.8f,0.8f);
        addActor(activeIcon);

        if (addText) {
            text = add(new Label(StringUtils.toUpperCase(collectable.name), KiwiGame.getSkin().getStyle(LabelStyleName.SHOP_RESOURCE_TAB_D))).padBottom(AssetConfig.scale(7)).left().padLeft(AssetConfig.scale(65)).expand();
        }

        activateContainer();
    }

    public TabFriendContainer(ContainerStyle containerStyle, DbResource.Resource resource, WidgetId widgetId, boolean addText) {
        super(containerStyle, widgetId);
        this.widgetId = widgetId;


        // The icons and the label name come from the resource's location resource, not from the
        // resource passed in.
        DbResource.Resource r = resource.getLocationResource();
        icon = r.getMarketTabAsset(UiAsset.UiAssetType.ACTIVATED);
        icon_d = r.getMarketTabAsset(UiAsset.UiAssetType.DEACTIVATED);
        activeIcon = new TextureAssetImage(icon_d);
        addActor(activeIcon);

        if (addText) {
            text = add(new Label(StringUtils.toUpperCase(r.getCamelName()), KiwiGame.getSkin().getStyle(LabelStyleName.SHOP_RESOURCE_TAB_D))).padBottom(AssetConfig.scale(7)).left().padLeft(AssetConfig.scale(40)).expand();
        }

        activateContainer();
    }

    public TabFriendContainer(ContainerStyle containerStyle, SocialNetworkName socialNetwork, WidgetId widgetId, boolean addText) {
        super(containerStyle, widgetId);
        this.widgetId = widgetId;

        icon = UiAsset.SOCIAL_KIWI_LOGO.getAsset();
        icon_d = icon;
        activeIcon = new TextureAssetImage(icon_d,null,false, Scaling.stretch, 1,null);
        add(activeIcon).expand().center();

        if (addText) {
            text = add(new Label(StringUtils.toUpperCase(socialNetwork.getName()), KiwiGame.getSkin().getStyle(LabelStyleName.SHOP_RESOURCE_TAB_D))).padBottom(7).left().padLeft(65).expand();
        }

        activateContainer();
    }

    public TabFriendContainer(ContainerStyle containerStyle, WidgetId id, TextureAsset icon, TextureAsset iconD, TextureAssetImage activeIcon) {
        super(containerStyle, id);
        this.icon = icon;
        this.icon_d = iconD;
        this.activeIcon = activeIcon;
    }

    public void setIconImage(TextureAsset asset) {
        // Passes defaultIcon as the fallback image; only the collectable constructor sets it, so
        // other tabs pass null.
        activeIcon.setAsset(asset,defaultIcon);
    }

    @Override
    public void activateContainer() {
        super.activateContainer();

        setIconImage(icon_d);
        activeIcon.setX(AssetConfig.scale(10));
        // Centres an icon 64 units high vertically and adds 2; if scale() returned its argument, a
        // tab 100 high would give (100 - 64) / 2 + 2 = 20.
        activeIcon.setY((getHeight() - AssetConfig.scale(64)) / 2 + AssetConfig.scale(2));
        if (text != null) {
            text.padLeft(AssetConfig.scale(75));
            // The checks compare against the uppercased label text set in the constructors, so
            // only a name that uppercases to SILVER or PICKAXE gets its own style in high
            // resolution.
            if(Config.HIGH_RESOLUTION) {
                if (text.getWidget().getText().equals("SILVER")) {
                    text.getWidget().setStyle(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE));
                } else if (text.getWidget().getText().equals("PICKAXE")) {
                    text.getWidget().setStyle(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE));
                } else {
                    text.getWidget().setStyle(KiwiGame.getSkin().getStyle(LabelStyleName.SHOP_RESOURCE_TAB_D));
                }
            } else {
                text.getWidget().setStyle(KiwiGame.getSkin().getStyle(LabelStyleName.SHOP_RESOURCE_TAB_D));
            }
        } else {
            // Without a label the icon is centred as if it were 40 wide here, but 64 wide when
            // inactive; for a tab 120 wide that puts it at x = 40 when active and x = 28 when
            // inactive.
            activeIcon.setX((getWidth() - AssetConfig.scale(40)) / 2);
        }
    }

    @Override
    public void deactivateContainer() {
        super.deactivateContainer();

        setIconImage(icon);
        // Inactive tabs place the icon 12 units and the label 14 units further right than active
        // ones (22 against 10, 89 against 75).
        activeIcon.setX(AssetConfig.scale(22));
        activeIcon.setY((getHeight() - AssetConfig.scale(64)) / 2 + AssetConfig.scale(2));
        if (text != null) {
            text.padLeft(AssetConfig.scale(89));
            if(Config.HIGH_RESOLUTION && text.getWidget().getText().equals("PICKAXE"))
                text.getWidget().setStyle(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE));
            else
                text.getWidget().setStyle(KiwiGame.getSkin().getStyle(LabelStyleName.SHOP_RESOURCE_TAB));
        } else {
            activeIcon.setX((getWidth() - AssetConfig.scale(64)) / 2);
        }
    }

    @Override
    public void click(IWidgetId widgetId) {
        super.click(widgetId);
    }
}
