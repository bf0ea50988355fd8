package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.Container;

/**
 * A tile of a bundle on sale, laid out when made (and again by {@link #init()}): the item's image (an asset's market image, or a resource's
 * icon for the amount) over its quantity.
 */
public class BundleItem extends Container {

	private final TextureAsset image;
	private final int quantity;

	public BundleItem(Asset asset, int quantity) {
		this(asset.getMarketTextureAsset(), quantity);
	}

	public BundleItem(DbResource resource, int quantity) {
		this(resource.getResource().getLargeIcon(quantity), quantity);
	}

	private BundleItem(TextureAsset image, int quantity) {
		this.image = image;
		this.quantity = quantity;
		init();
	}

	/** Lays the tile out anew. */
	public void init() {
		clearChildren();
		add(new TextureAssetImage(image)).row();
		add(new Label("x" + quantity, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE, true)));
	}
}
