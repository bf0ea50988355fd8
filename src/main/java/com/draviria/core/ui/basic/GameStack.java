package com.draviria.core.ui.basic;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A container whose actors are stacked on each other, each one filling the container (as a title label, aligned
 * within the popup's width).
 */
public class GameStack extends Container {

	public GameStack(IWidgetId widgetId, int width, int height) {
		super(widgetId);
		setSize(width, height);
	}

	@Override
	public void layout() {
		for (Actor actor : getChildren())
			actor.setBounds(0, 0, getWidth(), getHeight());
	}
}
