package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.support.AssetHelper;

import java.util.List;

/**
 * Row of the "asset_categories" table: a kind of asset (houses, crops, debris...), the resource
 * its assets mainly give, the one that speeds them up, and its place in the shop.
 */
@DatabaseTable(tableName = "asset_categories")
public class AssetCategory extends BaseDaoEnabled<AssetCategory, String> {

	@DatabaseField(columnName = "asset_category_id", id = true)
	public String id;

	@DatabaseField
	public String name;

	@DatabaseField(columnName = "main_resource_id")
	private String mainResourceId;

	@DatabaseField(columnName = "sped_resource_id")
	private String spedResourceId;

	/** A category with no positive order is not shown in the shop. */
	@DatabaseField(columnName = "display_order")
	public int displayOrder;

	/** Shown in the shop under SPECIALS instead of its own tab. */
	@DatabaseField(columnName = "is_special")
	private boolean special;

	/** Helpers may walk over its assets. */
	@DatabaseField(columnName = "is_walkable")
	private boolean walkable;

	public static AssetCategory getCategory(Config.AssetCategoryName name) {
		return AssetHelper.getAssetCategory(name.getName());
	}

	public static List<Asset> getAllAssets(Config.AssetCategoryName name) {
		return AssetHelper.queryForEq(Asset.class, Asset.ASSET_CATEGORY_COLUMN, name.getName());
	}

	public DbResource.Resource getMainResource() {
		return DbResource.findByResourceId(mainResourceId);
	}

	public DbResource.Resource getSpedResource() {
		return DbResource.findByResourceId(spedResourceId);
	}

	public boolean isSpecialCategory() {
		return special;
	}

	public boolean isWalkable() {
		return walkable;
	}

	public boolean equals(Config.AssetCategoryName name, boolean ignoreCase) {
		return ignoreCase ? name.getName().equalsIgnoreCase(id) : name.getName().equals(id);
	}

	/**
	 * After a purchase, the open shop rebuilds this category's tab, so counts and limits show.
	 */
	public void checkAndRepopulateShopCategory() {
		if (KiwiGame.uiStage.market != null)
			KiwiGame.uiStage.market.repopulateCategory(this);
	}
}
