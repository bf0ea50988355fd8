package com.draviria.core.ui.view.label;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A label for translated text. fontNeeded tells that the text needs a font made for the locale (a locale whose
 * script needs TTF fonts, see IntlFontGenerator.IntlLanguages); fonts are bitmap fonts on this build, with no font
 * generation, so the label keeps its style's font.
 */
public class IntlLabel extends Label {

	public IntlLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	public IntlLabel(CharSequence text, LabelStyle style, boolean fontNeeded) {
		super(text, style);
	}

	public IntlLabel(CharSequence text, LabelStyle style, String name, boolean fontNeeded) {
		super(text, style);
		setName(name);
	}

	/** Draws the text at the brightness given, 1 being its own colour; unlike a tint, it does not add up. */
	public void darkenLabel(float brightness) {
		setColor(brightness, brightness, brightness, getColor().a);
	}
}
