package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.ui.view.button.ContainerSelectButton;
import com.draviria.social.data.SocialNeighbor;

/**
 * A neighbour's tile to choose, with the neighbour's picture and name; a subclass lays it out
 * ({@link #initializeLayout()}, after its own fields are set) and tells what choosing it does, showing the tick
 * (selectTick) or, on a neighbour that cannot be chosen, the lock (lockedImg).
 */
public class SelectNeighborContainer extends ContainerSelectButton {

	protected final SocialNeighbor neighbor;
	protected TextureAssetImage selectTick;
	protected TextureAssetImage lockedImg;

	public SelectNeighborContainer(SocialNeighbor neighbor, WidgetId widgetId) {
		super(UiAsset.SOCIAL_INVITE_TILE, UiAsset.SOCIAL_INVITE_TILE_SELECTED, widgetId);
		this.neighbor = neighbor;
	}

	public void initializeLayout() {
		add(new TextureAssetImage(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE)).expand();
		row();
		add(new Label(neighbor.getNetworkUserName(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_DARK_BROWN))).expandX();
	}

	/** Unchoosing is always allowed; only a player of the game (not a placeholder tile) can be chosen for a gift. */
	protected boolean canTakeGiftsAction(boolean selected) {
		return !selected || neighbor.userId > 0;
	}
}
