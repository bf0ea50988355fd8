package com.draviria.core.ui.basic;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.draviria.core.utility.Size;

/**
 * A button in a transformable container that reports its taps, with its widget id, to its listener (the container
 * that made it, see Container#addButton).
 */
public class TransformableButton extends TransformableContainer {

	private final Button button;

	/** The button is stretched to the size when one is given. */
	public TransformableButton(Button button, Size size, IWidgetId widgetId) {
		super(button, widgetId);
		this.button = button;
		if (size != null) {
			getCell(button).size(size.getWidth(), size.getHeight());
			setSize(size.getWidth(), size.getHeight());
		}
		setTouchable(Touchable.enabled);
		addListener(getListener());
	}

	public Button getButton() {
		return button;
	}

	/** A disabled button is dimmed and takes no touches. */
	public void setDisabled(boolean disabled) {
		button.setDisabled(disabled);
		setTouchable(disabled ? Touchable.disabled : Touchable.enabled);
		getColor().a = disabled ? 0.5f : 1;
	}
}
