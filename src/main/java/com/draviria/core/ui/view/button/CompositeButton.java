package com.draviria.core.ui.view.button;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.core.assets.BaseUiAsset;
import com.draviria.core.drawables.BaseAssetDrawable;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.utility.Size;

/**
 * A button made of a main label and a sub button that shows a value (a cost) on its icon. A tap anywhere on it is
 * reported to its listener with the button's id; the label and the sub button are named after their ids.
 */
public class CompositeButton extends Container {

	private Cell mainLabelCell;
	private final Cell subButtonCell;
	private final ButtonDisablingComponent disablingComponent;

	public CompositeButton(Size size, BaseUiAsset background, Label.LabelStyle labelStyle, BaseUiAsset subButtonAsset, TextButton.TextButtonStyle subButtonStyle,
			IWidgetId widgetId, IWidgetId labelId, String value, String text, IClickListener listener) {
		this(size, background, labelStyle, subButtonAsset, subButtonStyle, widgetId, labelId, null, value, text, listener);
	}

	public CompositeButton(Size size, BaseUiAsset background, Label.LabelStyle labelStyle, BaseUiAsset subButtonAsset, TextButton.TextButtonStyle subButtonStyle,
			IWidgetId widgetId, IWidgetId labelId, IWidgetId subButtonId, String value, String text, IClickListener listener) {
		super(size, background, widgetId);
		setListener(listener);
		setTouchable(Touchable.enabled);
		addListener(getListener());
		disablingComponent = new ButtonDisablingComponent(this, size, getBackground());
		addLabel(text, labelStyle, labelId, false);
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(subButtonStyle);
		style.up = new BaseAssetDrawable(subButtonAsset.getAsset());
		TextButton subButton = new TextButton(value, style);
		if (subButtonId != null)
			subButton.setName(subButtonId.getName());
		subButtonCell = add(subButton);
	}

	/** Empties the button of its label and sub button, for others; it stays a button, its listener kept. */
	@Override
	public void clear() {
		clearActions();
		clearChildren();
	}

	/** A label named after the id; it becomes the main label. */
	public Cell addLabel(String text, Label.LabelStyle style, IWidgetId labelId, boolean fontNeeded) {
		mainLabelCell = addLabel(text, style, fontNeeded);
		((Label) mainLabelCell.getWidget()).setName(labelId.getName());
		return mainLabelCell;
	}

	public Cell getMainLabelCell() {
		return mainLabelCell;
	}

	public Cell getSubButtonCell() {
		return subButtonCell;
	}

	/** The sub button shows that icon now. */
	public void setSubButtonAsset(BaseUiAsset subButtonAsset) {
		((TextButton) subButtonCell.getWidget()).getStyle().up = new BaseAssetDrawable(subButtonAsset.getAsset());
	}

	public void updateValueLabel(String value) {
		((TextButton) subButtonCell.getWidget()).setText(value);
	}

	public void enable() {
		disablingComponent.setDisabled(false);
	}

	public void disable() {
		disablingComponent.setDisabled(true);
	}
}
