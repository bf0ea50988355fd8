package com.draviria.core.ui.listeners;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Told when an action it was given with has finished.
 */
public interface ActionCompleteListener {

	void onActionCompleted(Action action);
}
