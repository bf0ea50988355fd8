package com.draviria.core.ui.view.label;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A label that takes taps (its owner adds the listener), named so that it can be found.
 */
public class ClickLabel extends Label {

	public ClickLabel(CharSequence text, LabelStyle style, String name) {
		super(text, style);
		setName(name);
	}
}
