package com.draviria.animaltown.minigame.memory;

/**
 * The intro popup of the memory mini game (SaleSystem.FeatureClass.memory_mini_game).
 */
public class MemoryGameIntroPopUp {
}
