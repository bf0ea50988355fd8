/*
 * Drives the popup group through adding, hiding and closing popups, and checks which one is shown
 * after each step. TestPopUp gives each popup a fixed priority and the one id allowed to replace
 * it. Each test closes popups with stash, then calls stage.act(0) so the group can react before
 * the next check. assertShown requires the popup to be visible, attached to the group, and the
 * group to be on the UI stage.
 */
package com.draviria.core.ui.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.draviria.animaltown.KiwiGame;
import com.draviria.core.ui.basic.IWidgetId;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class PopupGroupTest {

	/**
	 * setSuffix ignores its argument and returns the same constant, so ids stay comparable by
	 * identity.
	 */
	enum Id implements IWidgetId {
		SETTINGS, CHILD, SALE, LOW, HIGH, CONNECTION_ERROR;

		public String getName() {
			return name().toLowerCase();
		}

		public String getSuffix() {
			return "";
		}

		public IWidgetId setSuffix(String suffix) {
			return this;
		}
	}

	static class TestPopUp extends BasePopUp {
		final int priority;
		final IWidgetId overriddenBy;

		TestPopUp(Id id, int priority, IWidgetId overriddenBy) {
			super(id);
			this.priority = priority;
			this.overriddenBy = overriddenBy;
		}

		public int getPriority() {
			return priority;
		}

		public boolean canOverride() {
			return true;
		}

		/**
		 * Only the id given at construction may replace this popup; with null none can, since
		 * every id passed in is a non-null constant.
		 */
		public boolean canBeOverridden(IWidgetId newPopup) {
			return newPopup == overriddenBy;
		}

		public boolean isUnblocked() {
			return false;
		}

		public boolean isFullScreen() {
			return false;
		}

		public void onOuterTap() {
		}

		public void setFirstDraw(boolean firstDraw) {
		}

		protected void playSound() {
		}

		public String popupWidgetName() {
			return getName();
		}

		public Map<String, String> getExtraParams(boolean minimalLogging) {
			return Collections.emptyMap();
		}
	}

	private Stage stage;
	private PopupGroup group;

	/**
	 * Points the group from getInstance at the UI stage of a newly built Device before each test.
	 */
	@Before
	public void startGame() {
		new Device();
		stage = KiwiGame.uiStage;
		group = PopupGroup.getInstance();
		group.setUiStage(stage);
	}

	@Test
	public void popupsStackAndClosingOneShowsTheNext() {
		TestPopUp settings = new TestPopUp(Id.SETTINGS, 1, null);
		TestPopUp sale = new TestPopUp(Id.SALE, 1, null);
		group.addPopUp(settings);
		group.addPopUp(sale);
		assertShown(settings);
		assertFalse(sale.isVisible());
		assertSame(sale, group.findPopUp(Id.SALE));

		// hidden to open a child over it, it comes back when the child closes
		settings.deactivate();
		TestPopUp child = new TestPopUp(Id.CHILD, 0, null);
		group.addPopUp(child);
		assertShown(child);
		child.stash();
		// act(0) lets the close take effect with no time passing; the findPopUp check below shows
		// the child is gone.
		stage.act(0);
		assertShown(settings);
		assertNull(group.findPopUp(Id.CHILD));

		settings.stash();
		stage.act(0);
		assertShown(sale);
		sale.stash();
		stage.act(0);
		assertNull(group.findPopUp(Id.SALE));
	}

	@Test
	public void anAllowedOverrideReplacesTheShownPopupAndWaitingOnesShowByPriority() {
		TestPopUp sale = new TestPopUp(Id.SALE, 1, Id.CONNECTION_ERROR);
		TestPopUp low = new TestPopUp(Id.LOW, 1, null);
		TestPopUp high = new TestPopUp(Id.HIGH, 5, null);
		TestPopUp error = new TestPopUp(Id.CONNECTION_ERROR, 0, null);
		group.addPopUp(sale);
		group.addPopUp(low);
		group.addPopUp(high);
		assertShown(sale);
		// error's id is the one sale lets replace it, so error is shown at once, though its
		// priority of 0 is the lowest.
		group.addPopUp(error);
		assertShown(error);
		assertFalse(sale.isVisible());

		error.stash();
		stage.act(0);
		// The waiting popups then come back by priority: high (5) first, then sale, then low.
		assertShown(high);
		high.stash();
		stage.act(0);
		assertShown(sale);
		sale.stash();
		stage.act(0);
		assertShown(low);
		low.stash();
		stage.act(0);
	}

	@Test
	public void closingAPopupBringsBackTheOneItReplaced() {
		// Each popup lets the next one added replace it, so every add takes over the screen and
		// closing unwinds the chain in reverse.
		TestPopUp list = new TestPopUp(Id.SALE, 1, Id.CHILD);
		TestPopUp game = new TestPopUp(Id.CHILD, 1, Id.HIGH);
		TestPopUp jam = new TestPopUp(Id.HIGH, 1, null);
		group.addPopUp(list);
		group.addPopUp(game);
		group.addPopUp(jam);
		assertShown(jam);
		jam.stash();
		stage.act(0);
		assertShown(game);
		game.stash();
		stage.act(0);
		assertShown(list);
		list.stash();
		stage.act(0);
	}

	private void assertShown(TestPopUp popup) {
		assertTrue(popup.isVisible());
		assertSame(group, popup.getParent());
		assertSame(stage, group.getStage());
	}
}
