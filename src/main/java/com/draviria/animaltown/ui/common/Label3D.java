/*
 * Draws text with an offset shadow by placing two labels with the same text in adjacent cells of a
 * Table. The front cell gets negative padding so that it overlaps the back label. setText and
 * setStyle change both labels together and then call updatePadding, because the overlap depends on
 * the back label's current preferred width.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.core.assets.AssetConfig;

public class Label3D extends Table{

	private static final int DEFAULT_HORIZONTAL_SHIFT = -5;
	private static final int DEFAULT_VERTICAL_SHIFT = -5;

	private Label frontLabel;
	private Label backLabel;

	private int horizontalShift;
	private int verticalShift;

	Cell cell;

	public Label3D(String text, Label.LabelStyle frontStyle, Label.LabelStyle backStyle, String name) {
		// Uses the default shift of -5 on both axes, scaled by AssetConfig and truncated to int.
		this(text, frontStyle, backStyle, name, (int) AssetConfig.scale(DEFAULT_HORIZONTAL_SHIFT), (int) AssetConfig.scale(DEFAULT_VERTICAL_SHIFT));
	}

	/** Builds a 3D label whose back label uses the front style drawn in black, so it serves as the shadow.
	 *
	 * @param text
	 * @param frontStyle
	 */

	public Label3D(String text, Label.LabelStyle frontStyle, String name) {
		setName(name);
		frontLabel = new Label(text, frontStyle);
		backLabel = new Label(text, frontStyle);
		backLabel.setColor(Color.BLACK);
		horizontalShift = (int) AssetConfig.scale(DEFAULT_HORIZONTAL_SHIFT);
		verticalShift = (int) AssetConfig.scale(DEFAULT_VERTICAL_SHIFT);
		backLabel.setX(horizontalShift);
		backLabel.setY(verticalShift);
		this.add(backLabel);
		// The left pad is minus the back width minus the shift: with a 100-wide back label and a
		// shift of -5 it is -105, which pulls the front cell over the back one. The top pad is the
		// negated vertical shift, 5 for -5.
		cell = this.add(frontLabel).padLeft(((int)backLabel.getPrefWidth() - horizontalShift) * -1).padTop(verticalShift * -1);
	}

	public Label3D(String text, Label.LabelStyle frontStyle, Label.LabelStyle backStyle, String name, int horizontalShift, int verticalShift) {
		setName(name);
		frontLabel = new Label(text, frontStyle);
		backLabel = new Label(text, backStyle);
		this.horizontalShift = horizontalShift;
		this.verticalShift = verticalShift;
		backLabel.setX(horizontalShift);
		backLabel.setY(verticalShift);
		this.add(backLabel);
		cell = this.add(frontLabel).padLeft(((int)backLabel.getPrefWidth() - horizontalShift) * -1).padTop(verticalShift * -1);
	}

	public void setText(String text) {
		frontLabel.setText(text);
		backLabel.setText(text);
		updatePadding();
	}

	public float getWidth() {
		return this.frontLabel.getWidth();
	}

	public void setStyle(Label.LabelStyle style) {
		frontLabel.setStyle(style);
		backLabel.setStyle(style);
		// Re-tints the back label black after the shared style is applied, so a back label built
		// with its own backStyle also turns black here.
		backLabel.setColor(Color.BLACK);
		updatePadding();
	}

	public void updatePadding () {
		// Must run after any change to the back label's text or style, since the overlap is
		// derived from its preferred width.
		cell.padLeft(((int)backLabel.getPrefWidth() - horizontalShift) * -1).padTop(verticalShift * -1);
	}

	public Label getFrontlLabel() {
		return frontLabel;
	}

	public Color getFrontLabelColor () {
		return frontLabel.getColor();
	}

	public Label getBackLabel() {
		return backLabel;
	}

	public void setAlignment(int horizontalAlignment, int verticalAlignment) {
		frontLabel.setAlignment(horizontalAlignment, verticalAlignment);
		backLabel.setAlignment(horizontalAlignment, verticalAlignment);

		// The table itself is aligned with the horizontal value only.
		this.align(horizontalAlignment);
	}
}
