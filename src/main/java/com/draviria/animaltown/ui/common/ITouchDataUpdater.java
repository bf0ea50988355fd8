package com.draviria.animaltown.ui.common;

/**
 * A widget that keeps where its touches go down (see IFlingListener#setTouchDownPosition).
 */
public interface ITouchDataUpdater {
}
