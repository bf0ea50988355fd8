package com.draviria.core.actors;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draviria.core.ui.listeners.ActionCompleteListener;

/**
 * The engine's base for the things of the world: it takes touches through the {@link TouchHooks} and is drawn by its
 * group only while {@link #isViewportVisible}.
 */
public abstract class BaseActor extends Actor implements ViewportCullableActor, TouchHooks {

	public boolean isViewportVisible = true;

	public BaseActor() {
		addListener(TouchHooks.listenerFor(this));
	}

	public boolean isViewportVisible() {
		return isViewportVisible;
	}

	@Override
	public void setViewportVisible(boolean visible) {
		isViewportVisible = visible;
	}

	@Override
	public Rectangle getBoundingRectangle() {
		return new Rectangle(getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
	}

	/** Adds an action; the listener, when given, is told once it has finished. */
	public void addAction(Action action, ActionCompleteListener listener) {
		addAction(withListener(action, listener));
	}

	/** The action, followed by telling the listener when there is one. */
	public static Action withListener(final Action action, final ActionCompleteListener listener) {
		return listener == null ? action : Actions.sequence(action, Actions.run(() -> listener.onActionCompleted(action)));
	}
}
