package com.draviria.core.ui.popup;

import java.util.Map;

import com.draviria.core.assets.BaseUiAsset;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;

/**
 * A popup: a container that {@link PopupGroup} shows on the UI stage, one at a time. {@link #activate()} shows it (the
 * popup shown before waits), {@link #deactivate()} hides it while PopupGroup keeps it to show again, and
 * {@link #stash()} closes it, so that the next waiting popup shows. Subclasses give the rules PopupGroup follows
 * (priority, override) and take the back key and the taps beside the popup.
 */
public abstract class BasePopUp extends Container {

	public BasePopUp(IWidgetId widgetId) {
		this(null, widgetId);
	}

	public BasePopUp(BaseUiAsset background, IWidgetId widgetId) {
		super(background, widgetId);
		setVisible(false);
	}

	/** Shows the popup on top of the UI stage, placed by {@link #setPosition()}, with its sound. */
	@Override
	public boolean activate() {
		PopupGroup.getInstance().show(this);
		super.activate();
		setPosition();
		setFirstDraw(true);
		playSound();
		return true;
	}

	/** Hides the popup; PopupGroup keeps it and shows it again when it is the next one. */
	@Override
	public void deactivate() {
		PopupGroup.getInstance().hide(this);
		super.deactivate();
	}

	/** Hides the popup; with stash, it also leaves PopupGroup. */
	public void deactivate(boolean stash) {
		if (stash)
			PopupGroup.getInstance().release(this);
		deactivate();
	}

	/** Closes the popup. */
	public void stash() {
		deactivate(true);
	}

	/** Closes the popup; shouldCallback: whether the close is reported (subclasses log it). */
	public void stash(boolean shouldCallback) {
		stash();
	}

	/** Centres the popup on the UI stage. */
	protected void setPosition() {
		setPosition((getParent().getWidth() - getWidth()) / 2, (getParent().getHeight() - getHeight()) / 2);
	}

	/** The back key closes the popup. */
	public void onBackPressed() {
		stash();
	}

	public void onBackSpacePressed() {
		onBackPressed();
	}

	/** A tap on the UI stage beside the popup while it blocks the screen (see {@link #isUnblocked()}). */
	public abstract void onOuterTap();

	/** Waiting popups show highest priority first. */
	public abstract int getPriority();

	/** Whether the popup may replace the one shown when it is added. */
	public abstract boolean canOverride();

	/** Whether the popup, while shown, lets the new popup with that id replace it. */
	public abstract boolean canBeOverridden(IWidgetId newPopup);

	/** An unblocked popup leaves the rest of the screen to take touches; other popups block it. */
	public abstract boolean isUnblocked();

	/** Whether the popup covers the UI viewport. */
	public abstract boolean isFullScreen();

	/** Told, when the popup shows, that its next draw is the first since. */
	public abstract void setFirstDraw(boolean firstDraw);

	protected abstract void playSound();

	/** The popup's name in reports. */
	public abstract String popupWidgetName();

	/** Extra values for the reports on the popup; minimalLogging asks for the fewest. */
	public abstract Map<String, String> getExtraParams(boolean minimalLogging);
}
