package com.draviria.core.ui.listeners;

/**
 * A container that implements it is told, by its own listener (see Container#getListener), where a touch went down and
 * of the flings on it. Both are optional: by default a fling is not taken and the position is not kept.
 */
public interface IFlingListener {

	/** A fling with the given velocity in pixels a second; returns whether it was taken. */
	default boolean fling(float velocityX, float velocityY) {
		return false;
	}

	/** Where the touch went down, in the container's coordinates. */
	default void setTouchDownPosition(float touchX, float touchY) {
	}
}
