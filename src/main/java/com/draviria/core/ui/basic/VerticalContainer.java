/*
 * Ends a table row after every actor added through add; the constructors only pass their size,
 * background and id on to Container.
 */
package com.draviria.core.ui.basic;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.core.assets.BaseUiAsset;
import com.draviria.core.utility.Size;

/**
 * A container that lays its widgets out top to bottom: each widget added takes a row of its own.
 */
public class VerticalContainer extends Container {

	public VerticalContainer() {
	}

	public VerticalContainer(IWidgetId widgetId) {
		super(widgetId);
	}

	public VerticalContainer(BaseUiAsset background) {
		super(background);
	}

	public VerticalContainer(BaseUiAsset background, IWidgetId widgetId) {
		super(background, widgetId);
	}

	public VerticalContainer(Size size, BaseUiAsset background) {
		super(size, background);
	}

	public VerticalContainer(Size size, BaseUiAsset background, IWidgetId widgetId) {
		super(size, background, widgetId);
	}

	public VerticalContainer(float width, float height) {
		super(width, height);
	}

	@Override
	public Cell add(Actor actor) {
		Cell cell = super.add(actor);
		// Ending the row after the cell, not before, keeps the first widget on the first row and
		// leaves a fresh row open for the next add.
		row();
		return cell;
	}
}
