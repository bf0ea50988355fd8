/*
 * Drives the settings popup with taps and drags. Flipping a row's ON/OFF button changes the
 * matching UserGameSettings value, and the reopened popup's labels show those values. The about,
 * help and more-games buttons each open a popup over the settings, and back returns from it.
 */
package com.draviria.animaltown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.popup.PopupGroup;

public class SettingsTest extends StartedGame {

	@Test
	public void theSwitchesFlipAndStayFlippedInTheNextSettings() {
		device.tap("SETTINGS");
		// One tap each: music and sound then read false and the three notification kinds true, so
		// each tap flips the value it finds.
		for (String row : new String[] { "settings_music_button", "settings_sound_button", "settings_social_button" })
			device.tap(onOff(row));
		// Drags 300 px up the list so the harvest and reminders rows can be reached.
		device.drag(500, 400, 500, 100);
		device.tap(onOff("settings_harvest_button"));
		device.tap(onOff("settings_reminders_button"));
		assertFalse(UserGameSettings.getMusic());
		assertFalse(UserGameSettings.getSound());
		assertTrue(UserGameSettings.getSocialNotifications() && UserGameSettings.getHarvestNotifications()
				&& UserGameSettings.getReminderNotifications());
		device.tap("close_button");
		device.tap("SETTINGS");
		// The labels are read from the reopened popup, so they reflect the stored settings, not
		// the buttons tapped earlier.
		assertEquals("OFF", ((TextButton) onOff("settings_music_button").getButton()).getText().toString());
		assertEquals("ON", ((TextButton) onOff("settings_reminders_button").getButton()).getText().toString());
	}

	@Test
	public void aboutHelpAndMoreGamesOpenOverTheSettings() {
		device.tap("SETTINGS");
		// Two drags of 350 px each bring the rows of the three page buttons into reach.
		device.drag(500, 400, 500, 50);
		device.drag(500, 400, 500, 50);
		// Each pair is a button's text and the WidgetId name, resolved by WidgetId.getValue, of
		// the popup it opens.
		String[][] pages = { { "ABOUT US", "about_kiwi_popup" }, { "HELP AND SUPPORT", "settings_help_and_support_button" },
				{ "MORE GAMES", "more_games_popup" } };
		for (String[] page : pages) {
			device.tap(page[0]);
			assertTrue(PopupGroup.getInstance().findPopUp(WidgetId.getValue(page[1])).isVisible());
			// Back closes only the page popup, leaving the settings visible for the next button.
			device.back();
			assertTrue(PopupGroup.getInstance().findPopUp(WidgetId.SETTINGS_POPUP).isVisible());
		}
	}

	/** The ON/OFF button of a row of the settings shown. */
	private static TransformableButton onOff(String row) {
		// Each row is a Group whose toggle child is named settings_button; a row not on the stage
		// makes findActor return null and the call throw a NullPointerException.
		return (TransformableButton) ((Group) KiwiGame.uiStage.getRoot().findActor(row)).findActor("settings_button");
	}
}
