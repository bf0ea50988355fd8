package com.draviria.core.ui.view.button;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.utility.Size;

/**
 * Greys a button out while it is disabled: a dark shade of its background lies over it, at the button's size (or the
 * size given), and the button takes no touches.
 */
public class ButtonDisablingComponent {

	private final Container button;
	private final Size size;
	private final Image shade;

	public ButtonDisablingComponent(Container button, Size size, Drawable background) {
		this.button = button;
		this.size = size;
		shade = new Image(background);
		shade.setColor(0, 0, 0, 0.5f);
		shade.setTouchable(Touchable.disabled);
	}

	public void setDisabled(boolean disabled) {
		button.setTouchable(disabled ? Touchable.disabled : Touchable.enabled);
		if (disabled) {
			shade.setSize(size != null ? size.getWidth() : button.getWidth(), size != null ? size.getHeight() : button.getHeight());
			button.addActor(shade);
		} else {
			shade.remove();
		}
	}
}
