package com.draviria.core.ui.popup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.TimeUtils;
import com.draviria.core.ui.basic.IWidgetId;

/**
 * The one manager of the popups, a group on the UI stage that the game gives it at start ({@link #setUiStage}). It
 * holds the popups added: one shows, the others wait. A popup added while none shows shows at once; added while
 * another shows, it replaces that one if it may override it and the shown one may be overridden by it (the replaced
 * one waits), or else it waits. Once no popup shows, the waiting one of highest priority (of equal ones, the one
 * replaced last, else the earliest) shows on the next frame. Scheduled popups are shown one at a time, after their
 * delay, while no popup is held. The back key goes to the shown popup, and so does a tap beside it while it blocks the
 * screen; while it blocks it, no tap reaches the town.
 */
public class PopupGroup extends Group {

	private static PopupGroup instance;

	private final List<BasePopUp> popups = new ArrayList<BasePopUp>();
	private final List<ScheduledPopup> scheduledPopups = new ArrayList<ScheduledPopup>();
	private BasePopUp shown;

	private final InputListener inputListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if (shown == null || shown.isUnblocked())
				return false;
			if (event.getTarget() == PopupGroup.this)
				shown.onOuterTap();
			return true;
		}

		@Override
		public boolean keyDown(InputEvent event, int keycode) {
			if (shown == null || keycode != Keys.BACK && keycode != Keys.BACKSPACE)
				return false;
			if (keycode == Keys.BACK)
				shown.onBackPressed();
			else
				shown.onBackSpacePressed();
			return true;
		}
	};

	public static PopupGroup getInstance() {
		if (instance == null)
			instance = new PopupGroup();
		return instance;
	}

	private PopupGroup() {
		setTouchable(Touchable.childrenOnly);
	}

	/** Puts the popups on the stage, over what it shows, and lets them take its back key. */
	public void setUiStage(Stage stage) {
		stage.addActor(this);
		stage.addListener(inputListener);
		setSize(stage.getWidth(), stage.getHeight());
	}

	public void addPopUp(BasePopUp popup) {
		if (popups.contains(popup))
			return;
		hold(popup, false);
		if (shown == null || popup.canOverride() && shown.canBeOverridden(popup.getWidgetId()))
			popup.activate();
	}

	/** The popup with that id, shown or waiting; null if none is held. */
	public BasePopUp findPopUp(IWidgetId widgetId) {
		for (BasePopUp popup : popups) {
			if (popup.getWidgetId().equals(widgetId))
				return popup;
		}
		return null;
	}

	public void schedulePopup(ScheduledPopup scheduledPopup) {
		for (ScheduledPopup waiting : scheduledPopups) {
			if (scheduledPopup.name != null && scheduledPopup.name.equals(waiting.name))
				return;
		}
		scheduledPopup.dueTime = TimeUtils.millis() + scheduledPopup.delayMillis;
		scheduledPopups.add(scheduledPopup);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		setSize(getStage().getWidth(), getStage().getHeight());
		if (shown == null && !popups.isEmpty())
			popups.get(0).activate();
		else if (popups.isEmpty())
			showDueScheduledPopup();
	}

	private void showDueScheduledPopup() {
		for (Iterator<ScheduledPopup> iterator = scheduledPopups.iterator(); iterator.hasNext();) {
			ScheduledPopup scheduledPopup = iterator.next();
			if (scheduledPopup.dueTime <= TimeUtils.millis()) {
				iterator.remove();
				scheduledPopup.showPopup();
				return;
			}
		}
	}

	/** Makes the popup the shown one (holding it if it is not yet held); the one shown before is hidden and waits. */
	void show(BasePopUp popup) {
		if (!popups.contains(popup))
			hold(popup, false);
		BasePopUp hidden = shown;
		if (hidden != null && hidden != popup) {
			hidden.deactivate();
			if (popups.remove(hidden))
				hold(hidden, true);
		}
		shown = popup;
		addActor(popup);
		toFront();
		setTouchable(popup.isUnblocked() ? Touchable.childrenOnly : Touchable.enabled);
	}

	void hide(BasePopUp popup) {
		if (shown == popup) {
			shown = null;
			setTouchable(Touchable.childrenOnly);
		}
		popup.remove();
	}

	void release(BasePopUp popup) {
		popups.remove(popup);
	}

	/** After the held popups of higher priority, and after (first: before) those of the same. */
	private void hold(BasePopUp popup, boolean first) {
		int index = 0;
		while (index < popups.size() && (popups.get(index).getPriority() > popup.getPriority()
				|| !first && popups.get(index).getPriority() == popup.getPriority()))
			index++;
		popups.add(index, popup);
	}
}
