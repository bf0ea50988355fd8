package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.ui.basic.Container;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.PendingSocialNbrHelper.PendingSocialNbrHelperStatus;

/**
 * The asset's neighbour helper slots (its neighbor_helper_count list), a tile each: first the neighbours who sent a
 * helper for it (taken or still to take), by name, then an empty tile for each helper still wanted.
 */
public class SocialNeighborHelperList extends SocialNeighborList {

	public SocialNeighborHelperList(Asset asset) {
		int slots = asset.neighborHelperList() == null ? 0 : asset.neighborHelperList().length;
		for (PendingSocialNbrHelper helper : PendingSocialNbrHelper.all) {
			if (slots > 0 && helper.getStatus() != PendingSocialNbrHelperStatus.HELPERREQUEST && helper.asset_id.equals(asset.id)) {
				addTile(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE, helper.from.getNetworkUserName());
				slots--;
			}
		}
		for (; slots > 0; slots--)
			addTile(UiAsset.SOCIAL_NEIGHBOR_DEFAULT_IMAGE_2, "");
	}

	private void addTile(UiAsset picture, String name) {
		Container tile = new Container(UiAsset.SHOP_ITEM_TILE);
		tile.add(new TextureAssetImage(picture)).expand();
		tile.row();
		tile.add(new Label(name, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_DARK_BROWN)));
		add(tile);
	}
}
