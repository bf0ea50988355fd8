package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.core.ui.listeners.ActionCompleteListener;

/**
 * The doober of a prize won in a popup (a spin of the wheel, a hat): it shows where the prize was won, pulses, and
 * flies from the popup to the item's HUD counter. The popup has already given the prize, so its landing only tells
 * the listener.
 */
public class PopUpDoober extends Doober {

	private final ActionCompleteListener listener;
	private final float waitTime;

	private PopUpDoober(IGameItem item, int count, ActionCompleteListener listener, float waitTime) {
		super(item, count);
		this.listener = listener;
		this.waitTime = waitTime;
	}

	/** A doober in the popup, hidden until {@link #setInitialPosition}; it waits waitTime seconds before it flies. */
	public static PopUpDoober getDoober(IGameItem item, int count, PopUp popup, ActionCompleteListener listener, float waitTime) {
		PopUpDoober doober = new PopUpDoober(item, count, listener, waitTime);
		doober.setVisible(false);
		popup.addActor(doober);
		return doober;
	}

	/** The look of a doober in a popup: larger, scaled about its middle. */
	public void setPopupDooberProperty() {
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScale(Config.POPUP_DOOBER_SCALE);
	}

	/** Shows the doober at (x, y) in the popup: it pulses, waits, then flies. */
	public void setInitialPosition(int x, int y) {
		setPosition(x, y);
		setVisible(true);
		currentState = DooberState.RESTING;
		addAction(Actions.sequence(
				Actions.scaleTo(Config.POPUP_IDLE_DOOBER_SCALEX, Config.POPUP_IDLE_DOOBER_SCALEY, Config.POPUP_IDLE_DOOBER_SCALE_TIME),
				Actions.scaleTo(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE_TIME),
				Actions.delay(waitTime), Actions.run(this::collect)));
	}

	@Override
	protected void land(Action flight) {
		listener.onActionCompleted(flight);
	}
}
