/*
 * Holds one cost row, a resource and its quantity at a level; getRequiredGameItems wraps that pair
 * in a one-entry map keyed by the full DbResource as an IGameItem.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.support.AssetHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Row of the "asset_state_costs" table: how much of a resource starting the activity of a state
 * costs, at a level.
 */
@DatabaseTable(tableName = "asset_state_costs")
public class AssetStateCost {

	@DatabaseField(columnName = "asset_state_cost_id", id = true)
	private int id;

	@DatabaseField(columnName = "asset_state_id")
	private short assetStateId;

	@DatabaseField
	private int level;

	@DatabaseField(columnName = "resource_id", foreign = true)
	public DbResource resource;

	@DatabaseField
	public int quantity;

	public DbResource.Resource getResource() {
		return resource.getResource();
	}

	public DbResource getDbResourceType() {
		// A foreign ORMLite field that is not auto-refreshed holds only the id, so the full row is
		// looked up by it.
		return AssetHelper.getDbResource(resource.id);
	}

	public Map<IGameItem, Integer> getRequiredGameItems() {
		Map<IGameItem, Integer> items = new HashMap<IGameItem, Integer>();
		// For example, a cost of 50 yields a map with that one resource mapped to 50.
		items.put(getDbResourceType(), quantity);
		return items;
	}
}
