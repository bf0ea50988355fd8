/*
 * Rewrites the new_user_resources row of the game database through its DAO, then starts the game
 * again. The start must stop at the security breach popup with no HUD, and tapping EXIT must
 * delete every database and finish the activity.
 */
package com.draviria.animaltown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.DBSecurityBreachPopup;
import com.draviria.core.ui.popup.PopupGroup;
import com.j256.ormlite.dao.Dao;

import stubs.device.Device;

public class DbSecurityTest extends StartedGame {

	@Test
	public void aTamperedRowStopsTheNextStartAtTheBreachPopupWhoseTapClearsTheDatabaseAndExits() throws Exception {
		Dao<GameParameter, String> parameters = AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, GameParameter.class);
		// Changing the stored value and saving it is the tampering that the next start has to
		// detect.
		GameParameter resources = parameters.queryForId("new_user_resources");
		resources.value = "silver:99999,gold:99999";
		parameters.update(resources);

		Device device = start();
		assertTrue(PopupGroup.getInstance().findPopUp(WidgetId.GAME_CONNECTION_ERROR_POPUP) instanceof DBSecurityBreachPopup);
		assertNull(KiwiGame.uiStage.activeModeHud);
		device.tap("EXIT");
		// An empty databaseList means every database file was removed.
		assertEquals(0, device.activity.databaseList().length);
		assertTrue(device.activity.isFinishing());
	}
}
