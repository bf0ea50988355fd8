package com.draviria.core.assets.utils;

/**
 * Where something sits relative to another thing.
 */
public enum RelativePosition {
	TOP, BOTTOM, LEFT, RIGHT, CENTER
}
