package com.draviria.animaltown.minigame.threehats;

import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.Plan;

import java.util.List;

/**
 * The game data of a three hats popup: the rewards a hat can hide (drawn from, and put back into, during each round),
 * the plans that sell tickets, and the ticket collectable a play costs.
 */
public class ThreeHatsModel {

	private List<FeatureReward> threeHatsRewards;
	private List<Plan> threeHatsPlans;
	private Collectable threeHatsCollectable;

	public List<FeatureReward> getThreeHatsRewards() {
		return threeHatsRewards;
	}

	public void setThreeHatsRewards(List<FeatureReward> threeHatsRewards) {
		this.threeHatsRewards = threeHatsRewards;
	}

	public List<Plan> getThreeHatsPlans() {
		return threeHatsPlans;
	}

	public void setThreeHatsPlans(List<Plan> threeHatsPlans) {
		this.threeHatsPlans = threeHatsPlans;
	}

	public Collectable getThreeHatsCollectable() {
		return threeHatsCollectable;
	}

	public void setThreeHatsCollectable(Collectable threeHatsCollectable) {
		this.threeHatsCollectable = threeHatsCollectable;
	}
}
