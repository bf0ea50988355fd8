package com.draviria.animaltown.util;

import java.util.Random;

/**
 * Decides whether something happens after a count of tries: never before the minimum count, always from the maximum
 * on, and in between with a chance that grows with each try.
 */
public class MaxRangeProbabilityModel {

	private static final Random random = new Random();

	private final int min;
	private final int max;
	private int count;

	public MaxRangeProbabilityModel(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public void increment() {
		count++;
	}

	public void reset() {
		count = 0;
	}

	public boolean canExecute() {
		if (count < min)
			return false;
		return count >= max || random.nextInt(max - min + 1) <= count - min;
	}
}
