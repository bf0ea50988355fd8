/*
 * Writes a level 1 campaign into the server's folder, then starts the game twice. The first start
 * closes the popup and checks that no activity was started. The second taps INSTALL and checks
 * that the store link was opened.
 */
package com.draviria.animaltown.ui.xpromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.draviria.animaltown.ui.StartedGame;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.ui.popup.PopupGroup;

/** The server's cross-promotion campaign for the player's level shows its game's popup after the start. */
public class LaunchXpromoPopUpTest extends StartedGame {

	@Test
	public void closingReturnsToTheGameAndInstallOpensTheStore() throws Exception {
		// xpromo.json goes in the same temporary folder as the server's store, written before the
		// restart that is to read it.
		Files.writeString(new File(folder.getRoot(), "xpromo.json").toPath(), new JSONArray().put(new JSONObject().put("level", 1)
				.put("id", "sea_town").put("title", "SEA TOWN").put("install_link", "market://details?id=com.draviria.seatown")).toString());
		device = start();
		// 11 s of waiting gives the popup time to appear after the start.
		device.waitSeconds(11);
		assertTrue(device.tap("close_button"));
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.XPROMO_NEW_GAME_POPUP));
		assertNull(shadowOf(device.activity).getNextStartedActivity());
		// A second start brings the popup back for the INSTALL path.
		device = start();
		device.waitSeconds(11);
		assertTrue(device.tap("INSTALL"));
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.XPROMO_NEW_GAME_POPUP));
		assertEquals("market://details?id=com.draviria.seatown", shadowOf(device.activity).getNextStartedActivity().getDataString());
	}
}
