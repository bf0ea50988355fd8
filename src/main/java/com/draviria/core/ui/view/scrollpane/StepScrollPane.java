package com.draviria.core.ui.view.scrollpane;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.draviria.core.ui.basic.VerticalContainer;

/**
 * A scroll pane over a vertical container that also scrolls a step, the pane's height, at a time.
 */
public class StepScrollPane extends ScrollPane implements StepScrollListener {

	public StepScrollPane(VerticalContainer widget, String name) {
		super(widget);
		setName(name);
	}

	@Override
	public VerticalContainer getWidget() {
		return (VerticalContainer) super.getWidget();
	}

	@Override
	public void stepScrollUp() {
		setScrollY(getScrollY() + getHeight());
	}

	@Override
	public void stepScrollDown() {
		setScrollY(getScrollY() - getHeight());
	}
}
