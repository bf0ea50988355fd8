package com.draviria.animaltown.util;

import java.util.List;

/**
 * A weighted draw without repeats: each drawn index leaves the model, so the next draw indexes the shortened list,
 * until the drawn weights are given back (appended at the end).
 */
public class UniqueDistributedProbabilityModel extends DistributedProbabilityModel {

	public UniqueDistributedProbabilityModel(List<Float> weights, boolean relative) {
		super(weights, relative);
	}

	@Override
	public int getNextIndex() {
		int index = super.getNextIndex();
		if (index >= 0)
			weights.remove(index);
		return index;
	}

	public void addProbabilitiesBackToDpmUsingFloatList(List<Float> drawnWeights) {
		weights.addAll(drawnWeights);
	}
}
