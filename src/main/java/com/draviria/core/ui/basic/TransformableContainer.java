package com.draviria.core.ui.basic;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A container around one actor that draws it transformed, so that the actor can be scaled and turned about its
 * middle together with the container.
 */
public class TransformableContainer extends Container {

	public TransformableContainer(Actor actor) {
		this(actor, null);
	}

	protected TransformableContainer(Actor actor, IWidgetId widgetId) {
		super(widgetId);
		setTransform(true);
		add(actor);
		setSize(getPrefWidth(), getPrefHeight());
	}

	@Override
	public void layout() {
		super.layout();
		setOrigin(getWidth() / 2, getHeight() / 2);
	}
}
