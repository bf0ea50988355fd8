package com.draviria.animaltown.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.Container;

/**
 * The button over an asset whose look can be upgraded; its clicks go to the asset, which starts the upgrade.
 */
public class UpgradeContainer extends Container {

	private PlaceableActor actor;

	public UpgradeContainer() {
		super(new UiAsset(TextureAsset.get("ui/upgrade_bg.png", false)), WidgetId.UPGRADE_BG);
		addListener(getListener());
		addButton(new UiAsset(TextureAsset.get("ui/upgrade_button.png", false)), WidgetId.UPGRADE_BUTTON);
	}

	/** Stands over the actor and passes its clicks on to it. */
	public void attach(PlaceableActor actor) {
		this.actor = actor;
		setListener(actor);
		onDrag(actor);
		KiwiGame.gameStage.addCallout(this);
	}

	/** Follows the actor to where it stands now. */
	public void onDrag(PlaceableActor actor) {
		setPosition(actor.getX() + (actor.getWidth() - getWidth()) / 2, actor.getY() + actor.getHeight());
	}

	/** Leaves the town once its actor has let it go (its upgrade started). */
	@Override
	public void act(float delta) {
		if (actor.upgradeContainer != this)
			remove();
		else
			super.act(delta);
	}

	/** Takes taps only while its actor shows it. */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return actor.upgradeContainer == this && actor.getParent() != null && !KiwiGame.gameStage.editMode ? super.hit(x, y, touchable) : null;
	}
}
