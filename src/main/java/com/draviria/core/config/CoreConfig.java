package com.draviria.core.config;

import com.badlogic.gdx.math.Rectangle;

/**
 * Engine settings and the world's live figures: the iso extent of the map, the visible world rectangle and the frame
 * time (both kept by {@link com.draviria.core.ViewportStage}), and the physics world's step.
 */
public class CoreConfig {

	public static int mapStartX;
	public static int mapStartY;
	public static int mapEndX;
	public static int mapEndY;

	public static final Rectangle viewport = new Rectangle();
	public static float deltaTime;

	public static boolean isWorldEnabled = false;
	public static final int WORLD_VELOCITY_ITERATIONS = 6;
	public static final int WORLD_POSITION_ITERATIONS = 2;

	/** One int key for an iso coordinate: x in the high 16 bits, y in the low 16 bits. */
	public static int getUniqueCoordinate(int x, int y) {
		return (x << 16) | (y & 0xFFFF);
	}
}
