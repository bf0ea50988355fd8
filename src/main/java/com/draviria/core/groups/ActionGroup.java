package com.draviria.core.groups;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.core.actors.BaseActor;
import com.draviria.core.ui.listeners.ActionCompleteListener;

/**
 * A group whose actions can tell a listener when they have finished.
 */
public class ActionGroup extends Group {

	/** Adds an action; the listener, when given, is told once it has finished. */
	public void addAction(Action action, ActionCompleteListener listener) {
		addAction(BaseActor.withListener(action, listener));
	}
}
