/*
 * Lays out a set of HUD containers side by side in one row whose top-right corner sits at
 * HUD_BOTTOM_WIDTH, HUD_LEFT_HEIGHT. addRefreshAction stores the set and queues a show action with
 * this as the completion listener. When that action finishes, onActionCompleted calls refresh.
 * refresh clears the row, sizes it from the set, places it, wraps each HUD in a
 * TransformableContainer, and activates it, or deactivates it if the set is empty. slideUp and
 * slideDown move the row vertically at the right edge of the viewport.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.TransformableContainer;
import com.draviria.core.ui.listeners.ActionCompleteListener;

import java.util.Set;

public class HudContainer extends Container implements ActionCompleteListener {
    private Set<Container> hudsList;

    public HudContainer() {
        super();
        // Only the no-argument constructor installs itself as the listener and makes the container
        // touchable.
        setListener(this);
        addListener(this.getDefaultListener());
        setTouchable(Touchable.enabled);
    }

    public HudContainer(WidgetId wid) {
        super(wid);
    }

    /**
     * Width is each HUD's width plus 4 scaled units, summed, plus 6; height is the tallest HUD
     * plus 6. If scale returns its input, HUDs 100 and 80 wide give 188 + 6 = 194.
     */
    private void refresh(Set<Container> hudsList) {
        clear();
        if (hudsList.size() == 0) {
            super.deactivate();
            return;
        }
        float width = 0;
        float height = 0;
        for (Container hud : hudsList) {
            if(hud == null){
                continue;
            }
            width += hud.getWidth() + com.draviria.core.assets.AssetConfig.scale(4);
            hud.getWidth();
            if (height < hud.getHeight()) {
                height = hud.getHeight();
            }
        }


        this.setWidth(width+com.draviria.core.assets.AssetConfig.scale(6));
        this.setHeight(height + com.draviria.core.assets.AssetConfig.scale(6));

        // Subtracting the size places the right and top edges on the anchor point.
        this.setX(Config.HUD_BOTTOM_WIDTH - this.getWidth());
        this.setY(Config.HUD_LEFT_HEIGHT - this.getHeight());
        for (Object actor : hudsList.toArray()) {

            this.add(new TransformableContainer((Container)actor)).padLeft(com.draviria.core.assets.AssetConfig.scale(4)).padTop(com.draviria.core.assets.AssetConfig.scale(6));
        }
        // When the dual vertical HUD is showing, the row shifts left by that HUD's content width
        // so the two sit side by side.
        if (!((KiwiGame.uiStage.activeModeHud.dualVerticalHUD.isHidden()))) {
            this.setX(Config.HUD_BOTTOM_WIDTH - this.getWidth() - KiwiGame.uiStage.activeModeHud.dualVerticalHUD.getContentWidth());
        }
        super.activate();
    }

    public void slideUp() {
        addAction(Actions.moveTo(Config.UI_VIEWPORT_WIDTH - getWidth(), Config.UI_VIEWPORT_HEIGHT+ com.draviria.core.assets.AssetConfig.scale(50.0f), Config.HUD_HIDE_DURATION));
    }

    public void slideDown() {
        addAction(Actions.moveTo(Config.UI_VIEWPORT_WIDTH - getWidth(), Config.UI_VIEWPORT_HEIGHT - UiAsset.QUEST_ICON_BG.getHeight() - com.draviria.core.assets.AssetConfig.scale(5.0f), Config.HUD_HIDE_DURATION));

    }

    /**
     * A null set is ignored and keeps the previous set, while an empty set deactivates the
     * container on refresh.
     */
    public void addRefreshAction(Set<Container> hudsList) {
        if(hudsList == null){
            // nothing to refresh
            return;
        }
        this.hudsList = hudsList;
        this.addAction(Actions.show(), this); //this would call 'refresh' method once done
    }

    @Override
    public void onActionCompleted(Action action) {
           refresh(hudsList);
    }

    /**
     * Puts the bottom-left corner on the anchor that refresh later aligns the top-right corner to.
     */
    public void initPosition() {
        this.setX(Config.HUD_BOTTOM_WIDTH);
        this.setY(Config.HUD_LEFT_HEIGHT);
    }
}
