package com.draviria.animaltown.visit;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.Container;

/**
 * The boost button over an asset of a neighbour's village; its click goes to the asset, which takes the boost.
 */
public class BoostContainer extends Container {

	private PlaceableActor actor;

	public BoostContainer() {
		super(new UiAsset(TextureAsset.get("ui/boost_button.png", false)), WidgetId.BOOST);
		addListener(getListener());
		setTouchable(Touchable.enabled);
	}

	/** Stands over the actor and passes its click on to it. */
	public void attach(PlaceableActor actor) {
		this.actor = actor;
		setListener(actor);
		setPosition(actor.getX() + (actor.getWidth() - getWidth()) / 2, actor.getY() + actor.getHeight());
		KiwiGame.gameStage.addCallout(this);
	}

	/** Takes taps only while its actor shows it. */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return actor.boostContainer == this && actor.getParent() != null && !RandomNeighbor.isTaskOver() ? super.hit(x, y, touchable) : null;
	}
}
