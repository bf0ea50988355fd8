package com.draviria.animaltown.util;

import com.badlogic.gdx.math.Interpolation;

/**
 * Speeds up through the first half and slows down through the second, as Android's accelerate and decelerate
 * interpolators of the factor: (2a)^(2 factor) / 2, and its mirror.
 */
public class AccelerateDecelerateInterpolatorCustom extends Interpolation {

	private final float factor;

	private AccelerateDecelerateInterpolatorCustom(float factor) {
		this.factor = factor;
	}

	public static AccelerateDecelerateInterpolatorCustom $(float factor) {
		return new AccelerateDecelerateInterpolatorCustom(factor);
	}

	@Override
	public float apply(float a) {
		if (a <= 0.5f)
			return (float) Math.pow(a * 2, factor * 2) / 2;
		return 1 - (float) Math.pow((1 - a) * 2, factor * 2) / 2;
	}
}
