package com.draviria.animaltown.minigame.memory;

/**
 * The settings of the memory mini game, which the three hats game shares: the ids of the four resources its plays
 * are paid and won in, and the images (in {@link MemoryGameUIResource}) of their buttons, plain and highlighted.
 */
public enum MemoryGameConfig {
	RESOURCE_1_NAME("gold"), RESOURCE_2_NAME("cheer"), RESOURCE_3_NAME("silver"), RESOURCE_4_NAME("axe"),
	RESOURCE1_BUTTON("gold_button"), RESOURCE1_BUTTON_H("gold_button_h"),
	RESOURCE2_BUTTON("cheer_button"), RESOURCE2_BUTTON_H("cheer_button_h"),
	RESOURCE3_BUTTON("silver_button"), RESOURCE3_BUTTON_H("silver_button_h"),
	RESOURCE4_BUTTON("axe_button"), RESOURCE4_BUTTON_H("axe_button_h");

	private final String value;

	MemoryGameConfig(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
