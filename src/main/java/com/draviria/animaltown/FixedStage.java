package com.draviria.animaltown;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A stage whose camera stays put, over the town (the HUD and popups). It reports the player's touches to the
 * first-time experience's analytics ({@link FUEEventHandler}) after handling them.
 */
public class FixedStage extends Stage {

	public FixedStage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean handled = super.touchDown(screenX, screenY, pointer, button);
		KiwiGame.fueEventHandler.onTouchDown(this, screenX, screenY);
		return handled;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean handled = super.touchDragged(screenX, screenY, pointer);
		KiwiGame.fueEventHandler.onTouchDrag(this, screenX, screenY);
		return handled;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean handled = super.touchUp(screenX, screenY, pointer, button);
		KiwiGame.fueEventHandler.onTouchUp(this, screenX, screenY);
		return handled;
	}
}
