/*
 * Checks the gold-buy button on the oak tree's completion popup. With silver short and gold to
 * spend, the shortfall is bought and the button goes away. With no gold, the JAM_POPUP opens and
 * silver stays as it was.
 */
package com.draviria.animaltown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.CompleteAssetPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.ui.popup.PopupGroup;

public class RequiredResourceTileTest extends StartedGame {

	@Test
	public void aResourceShortOnItsTileIsBoughtWithGoldOrTheJamPopupShows() {
		PlaceableActor oak = null;
		// Takes the actor of the rendered user asset whose asset id is oak_tree; if none is
		// rendered, oak stays null.
		for (UserAsset userAsset : UserAssetRenderer.userAssetIdMap.values())
			if (userAsset.getAsset().id.equals("oak_tree"))
				oak = userAsset.associatedActor;
		// Sets absolute counts, whatever the started player had.
		setCount(Resource.SILVER, 5);
		setCount(Resource.GOLD, 3);
		open(oak);
		device.tap("gold_buy_button");
		// chopping costs 10 silver; 5 short at 100 silver a gold is 1 gold
		assertEquals(10, User.getResourceCount(Resource.SILVER));
		assertEquals(2, User.getResourceCount(Resource.GOLD));
		assertNull(KiwiGame.uiStage.getRoot().findActor("gold_buy_button"));

		// Closes the first popup, so the second open builds a new CompleteAssetPopup.
		device.tap("close_button");
		setCount(Resource.SILVER, 5);
		setCount(Resource.GOLD, 0);
		open(oak);
		device.tap("gold_buy_button");
		assertNotNull(PopupGroup.getInstance().findPopUp(WidgetId.JAM_POPUP));
		// Silver is still 5: the failed purchase granted nothing.
		assertEquals(5, User.getResourceCount(Resource.SILVER));
	}

	private void open(PlaceableActor actor) {
		PopupGroup.getInstance().addPopUp(new CompleteAssetPopup(actor, KiwiGame.getSkin(), (byte) 0));
		// One frame is run so the added popup is on the stage before a tap looks for its buttons.
		device.frame();
	}

	private static void setCount(Resource resource, int count) {
		// updateResourceCount takes a change, not a total, so the difference is passed: from 12
		// silver, setCount(SILVER, 5) passes 5 - 12 = -7.
		User.updateResourceCount(resource, count - User.getResourceCount(resource));
	}
}
