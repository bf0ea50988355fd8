package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;

/**
 * Row of the "asset_costs" table: how much of a resource buying an asset costs, either its price
 * or, when alternate, the other price it can be bought at.
 */
@DatabaseTable(tableName = "asset_costs")
public class AssetCost {

	@DatabaseField(columnName = "asset_cost_id", id = true)
	private int id;

	@DatabaseField(columnName = "asset_id", foreign = true)
	private Asset asset;

	@DatabaseField(columnName = "resource_id", foreign = true)
	private DbResource resource;

	@DatabaseField
	public int quantity;

	@DatabaseField
	private boolean alternate;

	public DbResource.Resource getResource() {
		return resource.getResource();
	}

	public DbResource getDbResource() {
		return AssetHelper.getDbResource(resource.id);
	}

	/**
	 * The price less the asset's sale discount while an asset sale is on: 250 at 20% gives 200.
	 */
	public int getCostAfterAnyDiscount() {
		int discount = AssetHelper.getAsset(asset.id).saleDiscount;
		if (SaleSystem.isAssetSaleOn() && discount > 0)
			return quantity * (100 - discount) / 100;
		return quantity;
	}
}
