package com.draviria.core.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The touch hooks of the engine's actors, fed by {@link #listenerFor}: touch down and up, drags (only while
 * {@link #handleTouchDrag()} says so) and taps with their count.
 */
interface TouchHooks {

	/** Returns whether the actor takes the touch, and so its touch up and tap. */
	default boolean onTouchDown(InputEvent event, float x, float y, int pointer, int button) {
		return true;
	}

	default void onTouchUp(InputEvent event, float x, float y, int pointer, int button) {
	}

	default void onTouchDragged(InputEvent event, float x, float y, int pointer) {
	}

	default boolean handleTouchDrag() {
		return false;
	}

	default void tap(float x, float y, int count) {
	}

	static ClickListener listenerFor(final TouchHooks hooks) {
		return new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return hooks.onTouchDown(event, x, y, pointer, button) && super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				hooks.onTouchUp(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				if (hooks.handleTouchDrag())
					hooks.onTouchDragged(event, x, y, pointer);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				hooks.tap(x, y, getTapCount());
			}
		};
	}
}
