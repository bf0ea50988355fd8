/*
 * Covers three shop paths on a started game. The first is the market lists loaded during the
 * start. The second is a boost category opened from the stats popup and left again with back. The
 * third is a buy-one-get-one sale set up by hand, where picking two tiles opens a purchase popup
 * with a combined price. Text checks match lines of device.screen()'s dump of the stage.
 */
package com.draviria.animaltown.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.BogoPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.ui.popup.BasePopUp;
import com.draviria.core.ui.popup.PopupGroup;

public class ShopBoostBogoTest extends StartedGame {

	/**
	 * The popup group is one instance shared across tests, fetched once here.
	 */
	private final PopupGroup group = PopupGroup.getInstance();

	@Test
	public void theShopsListsAreLoadedInTheBackgroundAtTheStart() {
		// start() waits while updateInprogress is set, so it reads false here unless that wait ran
		// out.
		assertFalse(ShopWidgetDataUpdate.updateInprogress);
		assertNotNull(KiwiGame.uiStage.market.findActor("market_category_button_inner"));
	}

	@Test
	public void theShopShowsTheLogCabinAtThePriceItsPurchaseCharges() {
		device.tap("shop_popup");
		// The dump line includes the label's position and size, so a layout change fails this
		// check even at the same price.
		assertTrue(device.screen().contains("Label \"LOG CABIN\" @22,32 83x23\n          Label \"300 Silver\""));
	}

	@Test
	public void aBoostCategoryOfTheStatsOpensItsCollectionOverThem() {
		device.tap("game_stats_popup");
		BasePopUp stats = group.findPopUp(WidgetId.GAME_STATS_POPUP);
		assertTrue(stats.isVisible());
		// The item is built off the stage and clicked with the button's id, so no tile needs to be
		// on screen.
		new BoostCategoryItem(KiwiGame.getSkin(), Resource.SILVER, (PopUp) stats).click(WidgetId.BOOST_CATEGORY_BUTTON);
		assertTrue(group.findPopUp(WidgetId.BOOST_COLLECTION_POPUP).isVisible());
		assertFalse(stats.isVisible());
		device.back();
		assertTrue(stats.isVisible());
	}

	@Test
	public void theBogoSalesIconOpensItsTilesAndAPickOfTwoOpensThePurchaseOfThePair() throws Exception {
		// at level 3, where the log cabin unlocks
		Constructor<User.Level> level = User.Level.class.getDeclaredConstructor(int.class);
		level.setAccessible(true);
		User.currentLevelMap.put(Resource.XP, level.newInstance(3));
		GameParameter.bogocategory = "houses";
		// The sale window runs from a minute before to an hour after the server's current time, so
		// it contains the present.
		FeatureClass.bogo_sale.setStartTime(Utility.getCurrentEpochTimeOnServer() - 60);
		FeatureClass.bogo_sale.setEndTime(Utility.getCurrentEpochTimeOnServer() + 3600);
		FeatureClass.bogo_sale.setIsPayer(1);
		BogoPopup.checkandActivate();
		// Three frames give the activation time to put its HUD icon on the stage.
		device.frames(3);
		device.tap("bogo_hud_icon");
		List<Actor> tiles = new ArrayList<Actor>();
		// find collects matching tiles from the BOGO popup in child order; the first two are the
		// pair picked.
		find(group.findPopUp(WidgetId.BOGO_POPUP), "market_category_button_inner", tiles);
		device.tap(tiles.get(0));
		device.tap(tiles.get(1));
		// The sale settings are reset before the assertions, so a failing assertion cannot leave
		// them set.
		FeatureClass.bogo_sale.setStartTime(0);
		FeatureClass.bogo_sale.setEndTime(0);
		GameParameter.bogocategory = null;
		assertTrue(group.findPopUp(WidgetId.BOGO_PURCHASE_POPUP).isVisible());
		assertTrue(device.screen().contains("\"Cottage and Log Cabin for 240 Silver\""));
	}

	private static void find(Actor actor, String name, List<Actor> found) {
		// Depth-first walk by actor name, adding an actor before its children; an actor that is
		// not a Group ends that branch.
		if (name.equals(actor.getName()))
			found.add(actor);
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				find(child, name, found);
	}
}
