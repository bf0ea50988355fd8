package com.draviria.animaltown.minigame.memory;

/**
 * The HUD icon of the memory mini game (SaleSystem.FeatureClass.memory_mini_game).
 */
public class MemoryGameHUDIcon {
}
