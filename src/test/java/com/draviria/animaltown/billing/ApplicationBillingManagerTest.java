/*
 * Runs a local game server on port 18480 whose store.json is where the player's records are read
 * back from. Each test starts a new player's game against it and drives the billing manager
 * through cancelled, paid, restored and failed purchases. The tests check the gold balance, the
 * screen and the stored records. owned() queries the billing client for purchases still held, and
 * that list is empty once a purchase has been consumed.
 */
package com.draviria.animaltown.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.user.User;

import stubs.device.Device;
import stubs.server.GameServer;

/** Buying the gold pack (plan gold_pack, product wtpn100, 50 gold) with the billing stand-in, on a new player's town. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationBillingManagerTest {

	/**
	 * The product id of the gold pack, used both for requests and for the test purchases.
	 */
	private static final String GOLD_PACK = "wtpn100";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GameServer server;
	private File store;
	private Device device;

	@Before
	public void startServer() throws Exception {
		// The store file lives in the rule's per-test temporary folder, so each test's server
		// starts with no records.
		store = new File(folder.getRoot(), "store.json");
		server = new GameServer(18480, store);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aCancelledPurchaseIsReportedAndTheOneTimeSaleOffersThePlanOnce() throws Exception {
		start();
		// No purchase is set on the billing client here, and the failure recorded below is a user
		// cancel.
		KiwiGame.appBillingManager.requestPurchase(GOLD_PACK, "market,,,");
		device.frames(3);
		assertTrue(device.screen().contains("OneTimeSalePopUp"));
		assertTrue(device.tap("$4.99"));
		device.frames(3);
		assertFalse(device.screen().contains("OneTimeSalePopUp"));
		// The call waits for at least two failure records, and the second must be the gold pack's
		// cancel, stored in lower case and tagged with the iap_v7 billing API.
		List<JSONObject> failures = records("purchase_plan_failure", 2);
		assertEquals("gold_pack", failures.get(1).getString("plan_id"));
		assertEquals("user canceled", failures.get(1).getString("reason"));
		assertEquals("iap_v7", failures.get(1).getString("billing_api"));
	}

	@Test
	public void aPaidPurchaseIsAcknowledgedGrantedAndConsumed() throws Exception {
		start();
		// The purchase is set before the request, so the request completes with it.
		BillingClient.setPurchaseForTest(purchase("GPA.1", "token1"));
		KiwiGame.appBillingManager.requestPurchase(GOLD_PACK, "market,,,");
		device.frames(2);
		// The pack's 50 gold on top of a new player's 10 gives 60, and the HUD label shows the
		// same.
		assertEquals(60, User.getResourceCount(Resource.GOLD));
		assertTrue(device.screen().contains("Label \"60\""));
		JSONObject purchase = records("purchase_plan", 1).get(0);
		assertEquals("GPA.1", purchase.getString("order_id"));
		assertEquals("50", purchase.getString("res_gold"));
		// An empty list shows the purchase was consumed after it was granted.
		assertTrue(owned().isEmpty());
	}

	@Test
	public void aPurchaseOwnedBeforeThePlayersDataIsInWaitsForTheNextRestore() throws Exception {
		// Here the purchase exists before start, so it is already owned while the player's data is
		// still loading.
		BillingClient.setPurchaseForTest(purchase("GPA.2", "token2"));
		start();
		// Gold stays at the starting 10, and the purchase is acknowledged but not yet granted or
		// consumed.
		assertEquals(10, User.getResourceCount(Resource.GOLD));
		assertTrue(owned().get(0).isAcknowledged());
		// A second onActivityCreate runs the restore, which grants the waiting purchase: 10 + 50 =
		// 60.
		KiwiGame.appBillingManager.onActivityCreate(device.activity, null);
		assertEquals(60, User.getResourceCount(Resource.GOLD));
		// a request of the test before may still reach this server: look for this order among the records
		List<JSONObject> purchases = records("purchase_plan", 1);
		// Each round asks for one more record than it holds, so records polls the store until a
		// new one arrives; this is repeated up to 40 times until GPA.2 appears.
		for (int wait = 0; wait < 40 && !purchases.toString().contains("GPA.2"); wait++)
			purchases = records("purchase_plan", purchases.size() + 1);
		assertTrue(purchases.toString().contains("\"order_id\":\"GPA.2\""));
		assertTrue(owned().isEmpty());
	}

	@Test
	public void onlyAUserCancelOffersTheOneTimeSaleAndAnyOtherFailureLetsItOfferAgain() throws Exception {
		start();
		// The reasons are given in mixed case, and offered holds the expected popup result for
		// each round. The third round shows that the sale is offered again after the Item
		// Unavailable failure.
		String[] reasons = { "User Canceled", "Item Unavailable", "User Canceled" };
		boolean[] offered = { true, false, true };
		for (int i = 0; i < reasons.length; i++) {
			KiwiGame.appBillingManager.onPurchaseFailed(GOLD_PACK, "GPA.3", reasons[i]);
			device.frames(3);
			// The reason is the assertion message, so a mismatch names its round.
			assertEquals(reasons[i], offered[i], device.screen().contains("OneTimeSalePopUp"));
			// Back dismisses what is on top before the next round.
			device.back();
		}
		// Three failures are awaited, and the second has been stored as item unavailable in lower
		// case.
		assertEquals("item unavailable", records("purchase_plan_failure", 3).get(1).getString("reason"));
	}

	/** A new player's town, loaded, as in a new process, with the one-time sale on. */
	private void start() throws InterruptedException {
		// gState is reset before the Device is built so the game loads as in a new process. The
		// loop then waits up to 200 × 0.05 s (10 s) for ALL_LOADED.
		KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
		device = new Device();
		for (int i = 0; i < 200 && KiwiGame.gState != KiwiGame.GState.ALL_LOADED; i++)
			device.waitSeconds(0.05);
		// A window from time 1 to Long.MAX_VALUE keeps the one-time sale running for the whole
		// test.
		FeatureClass.one_time_sale.setStartTime(1);
		FeatureClass.one_time_sale.setEndTime(Long.MAX_VALUE);
	}

	private static Purchase purchase(String orderId, String token) throws Exception {
		// The purchase JSON holds only the order id, the product, the token and a purchase time,
		// with a fixed signature string.
		return new Purchase(new JSONObject().put("orderId", orderId).put("productId", GOLD_PACK).put("purchaseToken", token)
				.put("purchaseTime", 1).toString(), "signature");
	}

	private List<Purchase> owned() {
		List<Purchase> owned = new ArrayList<Purchase>();
		// The list is returned right after queryPurchasesAsync, so it holds only what the listener
		// added before that call returned.
		BillingClient.newBuilder(device.activity).enablePendingPurchases().build()
				.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> owned.addAll(purchases));
		return owned;
	}

	/** The fields of the player's records of the action, once the game server has at least count of them. */
	private List<JSONObject> records(String action, int count) throws Exception {
		List<JSONObject> records = new ArrayList<JSONObject>();
		// The whole store is reread every 50 ms, up to 100 times, until count matching records
		// exist. On a timeout the method returns what it has, and the callers' index or content
		// checks then fail. The list is cleared each round so records are not counted twice.
		for (int wait = 0; wait < 100 && records.size() < count; wait++) {
			Thread.sleep(50);
			records.clear();
			// A missing store file, or no array for the client-side user id, counts as no records.
			JSONArray all = store.exists() ? new JSONObject(Files.readString(store.toPath())).optJSONArray(User.getClientSideUserId()) : null;
			for (int i = 0; all != null && i < all.length(); i++)
				if (all.getJSONObject(i).getString("action").equals(action))
					records.add(all.getJSONObject(i).getJSONObject("fields"));
		}
		return records;
	}
}
