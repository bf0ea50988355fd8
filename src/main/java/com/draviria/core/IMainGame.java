package com.draviria.core;

/**
 * What the engine layer asks of the running game: the server clock, the scrolling stage and the size of the UI
 * viewport. The game registers itself through {@link com.draviria.core.utility.Utility#setMainGame(IMainGame)}.
 */
public interface IMainGame {

	long getCurrentEpochTimeOnServer();

	ViewportStage getFluidStage();

	float getUIViewPortWidth();

	float getUIViewPortHeight();
}
