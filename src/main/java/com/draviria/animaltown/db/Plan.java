package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.captainpass.CaptainPassModel;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.ui.sale.BundleSalePopup;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Row of the "plans" table: something sold as a whole, a store product (bundle, pass) with its
 * prices in dollars, or an in-game offer priced in a resource; its items are plan_items rows.
 */
@DatabaseTable(tableName = "plans")
public class Plan extends BaseDaoEnabled<Plan, String> {

	public enum SaleStatus {
		ACTIVE, EXPIRED, PURCHASED
	}

	@DatabaseField(columnName = "plan_id", id = true)
	public String id;

	@DatabaseField
	public String name;

	/** The store's product id. */
	@DatabaseField(columnName = "product_identification_number")
	public String productIdentificationNumber;

	/** The price of an in-game offer, in costResource. */
	@DatabaseField
	private int cost;

	@DatabaseField(columnName = "cost_resource_id")
	private String costResourceId;

	/** Store prices in dollars. */
	@DatabaseField(columnName = "original_price")
	private float originalPrice;

	@DatabaseField(columnName = "discount_price")
	private float discountPrice;

	/** A bundle sold at its full price, offered from saleStartTime to expirySaleTime. */
	@DatabaseField(columnName = "no_discount")
	private boolean noDiscount;

	@DatabaseField(columnName = "sale_start_time")
	private long saleStartTime;

	@DatabaseField(columnName = "expiry_sale_time")
	private long expirySaleTime;

	@DatabaseField(columnName = "is_for_payer")
	public boolean isForPayer;

	@DatabaseField(columnName = "min_level")
	public int minLevel;

	private SaleStatus saleStatus;
	private List<PlanItem> planItems;

	/**
	 * The no-discount bundles whose sale has started by this time (epoch seconds).
	 */
	public static List<Plan> getNoDiscountSalePlans(long currentEpochTime) {
		try {
			QueryBuilder<Plan, String> builder = AssetHelper.<Plan, String>getDao(GenericDbHelper.DbType.GAME_DB, Plan.class).queryBuilder();
			Where<Plan, String> where = builder.where();
			where.and(where.eq("no_discount", new SelectArg(true)), where.le("sale_start_time", new SelectArg(currentEpochTime)));
			return builder.query();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public List<PlanItem> getPlanItems() {
		if (planItems == null)
			planItems = AssetHelper.queryForEq(PlanItem.class, "plan_id", id);
		return planItems;
	}

	public int getCost() {
		return cost;
	}

	/** The price in gold: the cost of a plan sold for gold, or the cost's worth in gold (rounded up). */
	public int getCostGold() {
		DbResource.Resource resource = getCostResource();
		return resource == DbResource.Resource.GOLD ? cost : (int) Math.ceil(cost * resource.getGoldExchangeRate());
	}

	public DbResource.Resource getCostResource() {
		return DbResource.findByResourceId(costResourceId);
	}

	public long getExpirySaleTime() {
		return expirySaleTime;
	}

	/** For example "$4.99". */
	public String getFormattedOriginalCost() {
		return String.format(Locale.US, "$%.2f", originalPrice);
	}

	public String getFormattedDiscountCost() {
		return String.format(Locale.US, "$%.2f", discountPrice);
	}

	public SaleStatus getSaleStatus() {
		return saleStatus;
	}

	public void setSaleStatus(SaleStatus saleStatus) {
		this.saleStatus = saleStatus;
	}

	/**
	 * A purchase of this plan that the store confirmed (verified: its receipt was checked), or, while market purchases
	 * are off (Config.MARKET_PURCHASE_ENABLED), one made by the plan's popup itself. The plan is PURCHASED. The captain
	 * pass takes the purchase on itself and shows its upfront reward; any other plan gives the player its items, reports them to the game server and
	 * tells the bundle sales (BundleSalePopup.onPurchaseComplete).
	 */
	public void onPlanPurchaseSuccess(boolean verified, String orderId, String developerPayload, String receipt, String signature,
			String purchasingUserId) {
		saleStatus = SaleStatus.PURCHASED;
		if (name.startsWith(CaptainPassModel.CAPTAIN_PASS_PLAN_PREFIX)) {
			CaptainPassModel.checkOnPlanPurchaseSuccess(this, verified, orderId);
			CaptainPassModel.showUpFrontRewardPopup();
			return;
		}
		Map<DbResource.Resource, Integer> resources = User.getNewResourceDifferenceMap();
		Map<String, String> params = new HashMap<String, String>();
		params.put("plan_id", id);
		params.put("order_id", orderId);
		for (PlanItem item : getPlanItems())
			grantItem(item.getItem(), item.getQuantity(), resources, params);
		User.updateResourceCount(resources);
		ServerApi.takeAction(ServerAction.PURCHASE_PLAN, resources, "purchase", params, true);
		BundleSalePopup.onPurchaseComplete(this);
	}

	/**
	 * A purchase that the store confirmed, as the billing manager reports it: the plan sold as the product takes it on
	 * (unverified, since no receipt check runs in the game).
	 */
	public static void onPlanPurchaseSuccess(String orderId, String productId, String developerPayload, String receipt, String signature,
			String purchasingUserId, long purchaseState, long purchaseTime) {
		AssetHelper.getPlansWithProductId(productId).onPlanPurchaseSuccess(false, orderId, developerPayload, receipt, signature, purchasingUserId);
	}

	/**
	 * Gives the player an item bought or won: an asset goes into the inventory, a collectable is added (and reported
	 * with params), and a resource is added to resources, which the caller applies and reports.
	 */
	public static void grantItem(Object item, int quantity, Map<DbResource.Resource, Integer> resources, Map<String, String> params) {
		if (item instanceof DbResource)
			resources.merge(((DbResource) item).getResource(), quantity, Integer::sum);
		else if (item instanceof Asset)
			for (int i = 0; i < quantity; i++)
				((Asset) item).addToInventory();
		else
			User.addCollectableCount((Collectable) item, quantity, null, params);
	}
}
