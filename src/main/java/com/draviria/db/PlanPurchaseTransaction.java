package com.draviria.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of the in-app purchases not yet settled with the game server: the store's order, its product and the
 * purchase's receipt.
 */
@DatabaseTable(tableName = "plan_purchase_transactions")
public class PlanPurchaseTransaction {

	@DatabaseField(columnName = "order_id", id = true)
	private String orderId;

	@DatabaseField(columnName = "product_id")
	private String productId;

	@DatabaseField(columnName = "receipt")
	private String receipt;

	@DatabaseField(columnName = "purchase_time")
	private long purchaseTime;
}
