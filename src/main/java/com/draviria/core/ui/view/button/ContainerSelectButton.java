package com.draviria.core.ui.view.button;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draviria.core.assets.BaseUiAsset;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;

/**
 * A container that a tap selects or unselects, showing the selected background while selected; the tap is then
 * passed on to its listener.
 */
public class ContainerSelectButton extends Container {

	private final BaseUiAsset background;
	private final BaseUiAsset selectedBackground;
	private boolean selected;

	public ContainerSelectButton(BaseUiAsset background, BaseUiAsset selectedBackground, IWidgetId widgetId) {
		super(background, widgetId);
		this.background = background;
		this.selectedBackground = selectedBackground;
		setTouchable(Touchable.enabled);
		addListener(getListener());
	}

	public boolean isSelected() {
		return selected;
	}

	/** Returns whether the state was taken; a subclass may refuse it. */
	public boolean setSelected(boolean selected) {
		this.selected = selected;
		setBackground(selected ? selectedBackground : background);
		return true;
	}

	@Override
	public void click(IWidgetId widgetId) {
		setSelected(!selected);
		super.click(widgetId);
	}
}
