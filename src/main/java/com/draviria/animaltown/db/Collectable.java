package com.draviria.animaltown.db;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.social.SocialNeighborHelper;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.utility.Utility;

import java.util.List;
import java.util.Map;

/**
 * Row of the "collectables" table: an item the player collects (a reward, a quest or mini-game
 * item), up to maxCount of it, with its images by id.
 */
@DatabaseTable(tableName = "collectables")
public class Collectable extends BaseDaoEnabled<Collectable, String> implements IGameItem {

	@DatabaseField(columnName = "collectable_id", id = true)
	public String id;

	@DatabaseField
	public String name;

	@DatabaseField
	private String description;

	/** The most a player can own. */
	@DatabaseField(columnName = "max_count")
	public int maxCount;

	/** Its price in gold. */
	@DatabaseField(columnName = "purchase_cost")
	private int purchaseCost;

	public static Collectable findById(String id) {
		return AssetHelper.getCollectableById(id);
	}

	/**
	 * The doober that pops these collectables out of the tile; the user gets them when it lands
	 * (addToUserGameItem(int)).
	 */
	public Doober throwAround(TileActor tileActor, int quantity) {
		return Doober.getDoober(this, quantity);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public GameItemType getGameItemType() {
		return GameItemType.COLLECTABLE;
	}

	@Override
	public int getUserCurrentQuantity() {
		return User.getCollectableCount(id);
	}

	@Override
	public int getPurchaseCost() {
		return purchaseCost;
	}

	@Override
	public int getAdjustedTimeCost() {
		return 0;
	}

	@Override
	public boolean isLimitReached(int quantity) {
		return getUserCurrentQuantity() + quantity > maxCount;
	}

	@Override
	public TextureAsset getTextureAsset() {
		return getInventoryTextureAsset();
	}

	@Override
	public TextureAsset getDooberTextureAsset() {
		return TextureAsset.get(Config.ASSET_FOLDER_DOOBERS + "/" + id + ".png", Config.ASSET_FOLDER_DOOBERS + "/placeholder_last.png", 0, 0, 64, 64, true);
	}

	@Override
	public TextureAsset getDefaultDooberTextureAsset() {
		return TextureAsset.get(Config.ASSET_FOLDER_DOOBERS + "/placeholder_last.png", 0, 0, 64, 64, true);
	}

	@Override
	public TextureAsset getInventoryTextureAsset() {
		return TextureAsset.get(Config.ASSET_FOLDER_SPECIAL_ITEMS + "/" + id + "_inventory.png", Config.ASSET_FOLDER_SPECIAL_ITEMS + "/placeholder_last.png", false);
	}

	/** Its picture as a special item, e.g. on a gift's tile. */
	public TextureAsset getSpecialItemAsset() {
		return TextureAsset.get(Config.ASSET_FOLDER_SPECIAL_ITEMS + "/" + id + ".png", Config.ASSET_FOLDER_SPECIAL_ITEMS + "/placeholder_last.png", false);
	}

	/** Whether neighbours bring it as their help: a social_nbr_helpers row names it. */
	public boolean isSocialNbrHelperCollectable() {
		return getSocialNbrHelperCollectable() != null;
	}

	/** The neighbour helper (social_nbr_helpers row) that brings it, or null. */
	public SocialNeighborHelper getSocialNbrHelperCollectable() {
		List<SocialNeighborHelper> helpers = AssetHelper.queryForEq(SocialNeighborHelper.class, "name", id);
		return helpers.isEmpty() ? null : helpers.get(0);
	}

	@Override
	public TextureAsset getDefaultInventoryTextureAsset() {
		return TextureAsset.get(Config.ASSET_FOLDER_SPECIAL_ITEMS + "/loading_collectable_market.png", 0, 0, 256, 256, false);
	}

	@Override
	public Doober throwDooberAroundTileActor(TileActor tileActor, int counter) {
		return throwAround(tileActor, counter);
	}

	/**
	 * Collectables have no HUD counter: their doobers fly off the top of the screen.
	 */
	@Override
	public Vector2 getDooberTerminationPoint() {
		return new Vector2(Utility.getMainGame().getUIViewPortWidth() / 2, Utility.getMainGame().getUIViewPortHeight());
	}

	@Override
	public Label.LabelStyle getFloatingTextLabelStyle() {
		return KiwiGame.getSkin().get(Config.SKIN_FLOATING_TEXT_LABEL + "_collectable", Label.LabelStyle.class);
	}

	@Override
	public Map<DbResource.Resource, Integer> addToUserGameItem(int quantity, Map<DbResource.Resource, Integer> resourceDifferenceMap, JamPopup.JamPopupSource jamPopupSource, String spentFrom) {
		User.addCollectableCount(this, quantity, null, null);
		return resourceDifferenceMap;
	}

	@Override
	public Map<DbResource.Resource, Integer> reduceFromUserGameItem(int quantity, Map<DbResource.Resource, Integer> resourceDifferenceMap, boolean checkLimit) {
		try {
			User.reduceCollectableCount(this, quantity, null, checkLimit, null);
		} catch (User.NegativeCountException e) {
			EventLogger.GENERAL.error("not enough " + id + " to take " + quantity, e);
		}
		return resourceDifferenceMap;
	}

	@Override
	public void addToUserGameItem(int countToGo) {
		User.addCollectableCount(this, countToGo, null, null);
	}
}
