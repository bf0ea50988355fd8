/*
 * Checks the update popups shown at game start. The first test posts a session event with app
 * version 2.1.0 to the server's events_batch path. The next start then offers an optional update,
 * which can be closed, leaving the game fully loaded, or followed to STORE_PAGE on a second start.
 * The second test adds a mandatory-versions parameter row, after which the start stops at a forced
 * update that loads no town and stays up after the back key.
 */
package com.draviria.animaltown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.DatabaseLoader;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.ui.popup.PopupGroup;

import stubs.device.Device;

public class GameUpdateTest extends StartedGame {

	private static final String STORE_PAGE = "market://details?id=com.draviria.westbound";

	@Test
	public void aNewerVersionOnTheServerOffersAnUpdateThatGoesToTheStoreOrIsDismissed() throws Exception {
		// Posted straight to the server under user 77, so the server learns of a newer app version
		// before the game starts.
		HttpURLConnection event = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/events_batch").openConnection();
		event.setDoOutput(true);
		try (OutputStream out = event.getOutputStream()) {
			out.write("user_id=77&event=session&app_version=2.1.0".getBytes(StandardCharsets.UTF_8));
		}
		// A response of 200 confirms the server took the event before start reads it.
		assertEquals(200, event.getResponseCode());

		Device device = start();
		assertTrue(PopupGroup.getInstance().findPopUp(WidgetId.GAME_UPDATE_POPUP_OPTIONAL).isVisible());
		device.tap("close_button");
		// Twelve frames let the closing popup finish before visibility and state are checked.
		device.frames(12);
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.GAME_UPDATE_POPUP_OPTIONAL));
		assertTrue(KiwiGame.uiStage.activeModeHud.isVisible());
		assertEquals(KiwiGame.GState.ALL_LOADED, KiwiGame.gState);

		// A second start shows the offer again; its UPDATE starts an activity whose data is
		// STORE_PAGE.
		device = start();
		device.tap("UPDATE");
		assertEquals(STORE_PAGE, shadowOf(device.activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void aVersionTheParametersListMustUpdateBeforeThePlayerGoesOn() throws Exception {
		GameParameter versions = new GameParameter();
		versions.id = GameParameter.GameParam.MANDATORY_FORCE_UPDATE_REQUIRED_VERSIONS.getKey();
		versions.value = "1.9, 2.0.8";
		AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, GameParameter.class).create(versions);
		DatabaseLoader.performDbSanity();

		Device device = start();
		device.frames(12);
		assertFalse(KiwiGame.uiStage.activeModeHud.isVisible());
		// No user asset has been rendered, so no town is loaded behind the forced popup.
		assertTrue(UserAssetRenderer.userAssetIdMap.isEmpty());
		device.tap("UPDATE");
		assertEquals(STORE_PAGE, shadowOf(device.activity).getNextStartedActivity().getDataString());
		// Coming back from the store leaves the forced popup visible.
		device.back();
		assertTrue(PopupGroup.getInstance().findPopUp(WidgetId.GAME_UPDATE_POPUP_FORCED).isVisible());
	}
}
