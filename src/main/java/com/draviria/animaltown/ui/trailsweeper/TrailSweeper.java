package com.draviria.animaltown.ui.trailsweeper;

import com.draviria.animaltown.actors.AnimationActor;
import com.draviria.animaltown.actors.TrailSweeperCartActor;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;

/**
 * The trail sweeper event: while it is on and the player has its level, its cart stands in the town.
 */
public class TrailSweeper {

	private static final String CART_ASSET_ID = "wt_cart_trailsweeper";
	private static TrailSweeperCartActor cart;

	public static void checkAndPlaceCart() {
		Asset cartAsset = AssetHelper.getAsset(CART_ASSET_ID);
		if (!GameParameter.trailSweeperEnabled || User.getLevel(DbResource.Resource.XP) < GameParameter.trailSweeperMinLevel || cartAsset == null
				|| (cart != null && cart.getParent() != null))
			return;
		cart = AnimationActor.placeAsset(cartAsset, Asset.ActorClass.TRAILSWEEPERCARTACTOR);
	}
}
