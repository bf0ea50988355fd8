package com.draviria.animaltown.ui.popups;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.RequiredResourceTile;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableButton;

/**
 * Shows the collectables an asset's next activity needs, with how many the player has, and a tile for each resource
 * it costs (RequiredResourceTile), on which a shortfall can be bought with gold. Completing starts the activity (which
 * spends them); the collectables missing are bought first with gold at their purchase cost.
 */
public class CompleteAssetPopup extends InfoPopup {

	private final PlaceableActor actor;
	private final List<AssetStateCollectable> costs;
	private int goldCost;

	/** The skin and mode of the callers add nothing to this popup's look. */
	public CompleteAssetPopup(PlaceableActor actor, CustomSkin skin, byte mode) {
		this(actor, actor.getCollectableCost(actor.userAsset.getState()));
	}

	private CompleteAssetPopup(PlaceableActor actor, List<AssetStateCollectable> costs) {
		super(WidgetId.COMPLETE_BUILDING_POPUP, Utility.toUpperCase(actor.userAsset.getAsset().name), null, describe(costs));
		this.actor = actor;
		this.costs = costs;
		addOption(WidgetId.COMPLETE_ASSET_BUTTON, "COMPLETE");
		float y = AssetConfig.scale(80);
		for (AssetStateCost cost : actor.userAsset.getState().getAllCosts(actor.getLevel())) {
			RequiredResourceTile tile = new RequiredResourceTile(cost, this, actor, JamPopup.JamPopupSource.COMPLETE_ASSET);
			tile.setPosition(AssetConfig.scale(24), y);
			addActor(tile);
			y += AssetConfig.scale(90);
		}
		checkAndToggleMainButton();
	}

	/**
	 * At the start and after a tile's purchase: the gold the missing collectables take, on the main button, which is
	 * enabled only while every resource the activity costs is covered.
	 */
	@Override
	public void checkAndToggleMainButton() {
		goldCost = 0;
		for (AssetStateCollectable cost : costs)
			goldCost += missing(cost) * cost.getCollectable().getPurchaseCost();
		TransformableButton button = (TransformableButton) findActor(WidgetId.COMPLETE_ASSET_BUTTON.getName());
		((TextButton) button.getButton()).setText(goldCost == 0 ? "COMPLETE" : "COMPLETE FOR " + goldCost + " GOLD");
		boolean covered = true;
		for (AssetStateCost cost : actor.userAsset.getState().getAllCosts(actor.getLevel()))
			covered &= User.getResourceCount(cost.getDbResourceType().getResource()) >= cost.quantity;
		button.setDisabled(!covered);
	}

	private static int missing(AssetStateCollectable cost) {
		return Math.max(0, cost.quantity - User.getCollectableCount(cost.getCollectable().id));
	}

	private static String describe(List<AssetStateCollectable> costs) {
		StringBuilder text = new StringBuilder("To go on it needs:");
		for (AssetStateCollectable cost : costs) {
			if (cost.quantity > 0)
				text.append('\n').append(cost.getCollectable().name).append(": ").append(User.getCollectableCount(cost.getCollectable().id))
						.append(" / ").append(cost.quantity);
		}
		return text.toString();
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId != WidgetId.COMPLETE_ASSET_BUTTON) {
			super.click(widgetId);
			return;
		}
		stash(false);
		if (User.getResourceCount(Resource.GOLD) < goldCost) {
			JamPopup.show(actor.userAsset.getAsset(), Resource.GOLD, goldCost, JamPopup.JamPopupSource.COMPLETE_ASSET, "",
					actor.userAsset.getAssetStateActivityName());
			return;
		}
		for (AssetStateCollectable cost : costs) {
			int missing = missing(cost);
			if (missing > 0) {
				Collectable collectable = cost.getCollectable();
				Map<Resource, Integer> gold = User.getNewResourceDifferenceMap();
				gold.put(Resource.GOLD, -missing * collectable.getPurchaseCost());
				User.updateResourceCount(gold);
				Map<String, String> params = new HashMap<String, String>();
				params.put("asset_id", actor.userAsset.getAsset().id);
				User.addCollectableCount(collectable, missing, gold, params);
			}
		}
		actor.checkPreConditionsAndStartStateTransition(false);
	}
}
