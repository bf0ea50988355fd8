package com.draviria.animaltown.minigame.memory;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.core.assets.TextureAsset;

/**
 * The images of the memory mini game's screens, which the three hats game and the gaming boat use too: each is the
 * file of its {@link MemoryGameConfig} name in the memory game's folder, e.g. "ui/memory_game/gold_button.png".
 */
public class MemoryGameUIResource {

	private static final String FOLDER = "ui/memory_game/";

	public UiAsset getUiAsset(MemoryGameConfig image) {
		return new UiAsset(TextureAsset.get(FOLDER + image.getValue() + ".png", false));
	}
}
