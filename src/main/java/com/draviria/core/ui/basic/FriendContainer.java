package com.draviria.core.ui.basic;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * One of a set of friend containers side by side, as the tabs of a bar: a tap activates it, deactivates its friends
 * (the other friend containers in the same parent) and is passed on to its listener. The style gives its background
 * in either state.
 */
public class FriendContainer extends Container {

	/** The backgrounds of a friend container while it is the active one and while it is not. */
	public static class ContainerStyle {
		public Drawable active;
		public Drawable inactive;
	}

	private final ContainerStyle style;

	public FriendContainer(ContainerStyle style, IWidgetId widgetId) {
		super(widgetId);
		this.style = style;
		setSize(style.active.getMinWidth(), style.active.getMinHeight());
		setTouchable(Touchable.enabled);
		addListener(getListener());
	}

	public void activateContainer() {
		setBackground(style.active);
	}

	public void deactivateContainer() {
		setBackground(style.inactive);
	}

	@Override
	public void click(IWidgetId widgetId) {
		for (Actor friend : getParent().getChildren()) {
			if (friend != this && friend instanceof FriendContainer)
				((FriendContainer) friend).deactivateContainer();
		}
		activateContainer();
		super.click(widgetId);
	}
}
