package com.draviria.core.actors;

import com.badlogic.gdx.math.Rectangle;

/**
 * An actor that its group draws only while its bounds meet the visible world.
 */
public interface ViewportCullableActor {

	Rectangle getBoundingRectangle();

	void setViewportVisible(boolean visible);
}
