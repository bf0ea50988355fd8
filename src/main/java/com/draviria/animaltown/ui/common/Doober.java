package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.core.actors.TextureAssetImage;

/**
 * A reward on its way to the player: it pops out of an asset, rests on the ground for a moment (a tap takes it at
 * once), then flies to the item's counter on the HUD and, landing there, gives the player its quantity of the item.
 */
public class Doober extends TextureAssetImage {

	public enum DooberState {
		POPPING_UP, RESTING, FLYING, DISAPPEARING
	}

	private static final float POP_TIME = 0.4f;
	private static final float REST_TIME = 1.5f;
	private static final float FLY_TIME = 0.8f;

	public DooberState currentState;
	private final IGameItem item;
	private final int count;

	protected Doober(IGameItem item, int count) {
		super(item.getDooberTextureAsset(), item.getDefaultDooberTextureAsset(), true);
		this.item = item;
		this.count = count;
	}

	/** A doober of count of the item, on the UI stage; it starts when popped out. */
	public static Doober getDoober(IGameItem item, int count) {
		Doober doober = new Doober(item, count);
		KiwiGame.uiStage.addActor(doober);
		return doober;
	}

	/** Arcs up through center and down to finalPos (UI stage coordinates), rests there, then flies. */
	public void addActionOnPopOut(Vector2 center, Vector2 finalPos) {
		addAction(Actions.sequence(Actions.moveTo(center.x, center.y, POP_TIME / 2, Interpolation.sineOut),
				Actions.moveTo(finalPos.x, finalPos.y, POP_TIME / 2, Interpolation.sineIn),
				Actions.run(() -> currentState = DooberState.RESTING), Actions.delay(REST_TIME), Actions.run(this::collect)));
	}

	@Override
	public void tap(float x, float y, int count) {
		collect();
	}

	/** A resting doober flies to where the item's doobers land, in the coordinates of its parent. */
	protected void collect() {
		if (currentState != DooberState.RESTING)
			return;
		currentState = DooberState.FLYING;
		Vector2 target = getParent().stageToLocalCoordinates(item.getDooberTerminationPoint());
		final Action flight = Actions.moveTo(target.x, target.y, FLY_TIME, Interpolation.pow2In);
		addAction(Actions.sequence(flight, Actions.run(() -> {
			currentState = DooberState.DISAPPEARING;
			land(flight);
			remove();
		})));
	}

	protected void land(Action flight) {
		item.addToUserGameItem(count);
	}
}
