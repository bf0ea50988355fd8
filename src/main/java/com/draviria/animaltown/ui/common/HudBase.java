/*
 * Moves a HUD panel to a fixed X and one of two Y positions. slideDown passes this as the
 * completion listener, so the panel is deactivated once it reaches HUD_BASE_MINUSY. slideUp
 * reactivates the panel and moves it to HUD_BASE_Y with no completion callback.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.guidedtask.GuidedTaskGroup;
import com.draviria.core.ui.listeners.ActionCompleteListener;

public class HudBase extends com.draviria.core.ui.basic.Container implements ActionCompleteListener {
    public HudBase(int width, int height) {
        super(width, height);
    }

    public void slideDown(float duration){
        addAction(Actions.moveTo(com.draviria.core.assets.AssetConfig.scale(Config.HUD_BASE_X), com.draviria.core.assets.AssetConfig.scale(Config.HUD_BASE_MINUSY), duration), this);
    }

    public void slideDown(){
        slideDown(Config.HUD_HIDE_DURATION);
    }

    public void slideUp(float duration){
        // Clearing actions cancels a slideDown still in progress, so its completion cannot
        // deactivate the panel after it comes back.
        getActions().clear();
        activate();
        // The panel stays untouchable unless the guided task HUD is active.
        if (!GuidedTaskGroup.isHudActive()) {
            setTouchable(Touchable.disabled);
        }
        addAction(Actions.moveTo(com.draviria.core.assets.AssetConfig.scale(Config.HUD_BASE_X), com.draviria.core.assets.AssetConfig.scale(Config.HUD_BASE_Y), duration), null);

    }

    public void slideUp(){
        slideUp(Config.HUD_HIDE_DURATION);
    }

    @Override
    public void onActionCompleted(Action action) {
        this.deactivate();
    }
}
