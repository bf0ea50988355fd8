package com.draviria.intl;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.draviria.core.assets.AssetConfig;

/**
 * The game's skin. Its fonts are bitmap fonts; a font asked for by a name it lacks is the default font, kept under
 * that name. It also names the sizes, weights and colours of the fonts made for labels.
 */
public class KiwiSkin extends Skin {

	@Override
	public BitmapFont getFont(String name) {
		if (!has(name, BitmapFont.class))
			add(name, new BitmapFont());
		return super.getFont(name);
	}

	public enum FontSize {
		SMALL(24), MEDIUM(32), LARGE(40);

		public final int size;

		FontSize(int size) {
			this.size = size;
		}

		/** The size for a text as wide as given: small below 400 (scaled), medium below 600, else large. */
		public static FontSize getSize(int width) {
			if (width < AssetConfig.scale(400))
				return SMALL;
			return width < AssetConfig.scale(600) ? MEDIUM : LARGE;
		}
	}

	public enum FontWeight {
		BOLD
	}

	public enum FontColor {
		WHITE(Color.WHITE);

		public final Color color;

		FontColor(Color color) {
			this.color = color;
		}
	}
}
