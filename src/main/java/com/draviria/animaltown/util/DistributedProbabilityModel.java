package com.draviria.animaltown.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws an index from a list of weights, each index as likely as its weight. Relative weights always give an index;
 * otherwise the weights are percentages, and a draw past their sum gives -1 (nothing).
 */
public class DistributedProbabilityModel {

	private static final Random random = new Random();

	protected final List<Float> weights;
	private final boolean relative;

	public DistributedProbabilityModel(List<Float> weights, boolean relative) {
		this.weights = new ArrayList<Float>(weights);
		this.relative = relative;
	}

	public int getNextIndex() {
		float total = 0;
		for (Float weight : weights)
			total += weight;
		float draw = random.nextFloat() * (relative ? total : 100f);
		for (int i = 0; i < weights.size(); i++) {
			draw -= weights.get(i);
			if (draw < 0)
				return i;
		}
		return -1;
	}

	public List<Float> getProbabilityDist() {
		return weights;
	}
}
