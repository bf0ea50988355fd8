package com.draviria.core.ui.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Gets the raw touches of a container (see Container.WidgetListener#setTouchListener), in the container's coordinates.
 */
public interface ITouchListener {

	/** Returns true to take the touch itself, so that the container reports no click for it. */
	boolean onTouchDown(InputEvent event, float x, float y, int pointer, int button);

	void onTouchUp(InputEvent event, float x, float y, int pointer, int button);

	void onTouchDragged(InputEvent event, float x, float y, int pointer);

	void onTap(InputEvent event, float x, float y, int pointer);
}
