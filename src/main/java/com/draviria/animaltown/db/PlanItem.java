package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;

import java.sql.SQLException;

/**
 * Row of the "plan_items" table: what a plan gives, an asset, a resource or a collectable, and how
 * many; originalQuantity is the number shown before any sale.
 */
@DatabaseTable(tableName = "plan_items")
public class PlanItem {

	public static final String RESOURCE = "resourceid";
	public static final String ASSET = "assetid";

	@DatabaseField(columnName = "plan_item_id", id = true)
	private int id;

	@DatabaseField(columnName = "plan_id")
	private String planId;

	/** "resourceid", "assetid" or "collectableid". */
	@DatabaseField(columnName = "item_type")
	public String itemType;

	@DatabaseField(columnName = "item_id")
	private String itemId;

	@DatabaseField
	private int quantity;

	@DatabaseField(columnName = "original_quantity")
	private int originalQuantity;

	/** The percentage more the item gives during a sale. */
	@DatabaseField(columnName = "sale_percentage")
	private int salePercentage;

	/**
	 * The resource item with the biggest sale percentage, or null.
	 */
	public static PlanItem getBestDiscountedItem() {
		try {
			QueryBuilder<PlanItem, Integer> builder = AssetHelper.<PlanItem, Integer>getDao(GenericDbHelper.DbType.GAME_DB, PlanItem.class).queryBuilder();
			builder.where().eq("item_type", new SelectArg(RESOURCE));
			return builder.orderBy("sale_percentage", false).queryForFirst();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The Asset, DbResource or Collectable given.
	 */
	public Object getItem() {
		if (RESOURCE.equals(itemType))
			return getDBResource();
		if (ASSET.equals(itemType))
			return AssetHelper.getAsset(itemId);
		return AssetHelper.getCollectableById(itemId);
	}

	public DbResource getDBResource() {
		return AssetHelper.getDbResource(itemId);
	}

	public int getQuantity() {
		return quantity;
	}

	public int getOriginalQuantity() {
		return originalQuantity;
	}

	public int getSalePercentage() {
		return salePercentage;
	}
}
