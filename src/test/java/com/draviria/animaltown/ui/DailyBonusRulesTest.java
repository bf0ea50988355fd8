/*
 * Checks the daily bonus wheel's rules. nextDays, used by the first test, moves the last played
 * time forward by whole days and calls UserDailyBonus.start again. That test checks that free
 * spins follow the run of days played, added to the held spin collectables. The second test draws
 * the wheel's index 10000 times and checks the counts against the daily_bonus rewards' weights.
 */
package com.draviria.animaltown.ui;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.popups.DailyBonusPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserDailyBonus;

/** The daily bonus wheel's spins by the days the player comes, and its slots' odds (src/main/db/KiwiGame.sql). */
public class DailyBonusRulesTest extends StartedGame {

	@Test
	public void theFreeSpinsAreTheDaysInARowBeforeTodayUpToFiveAndTheSpinsHeldAddToThem() {
		int held = User.getCollectableCount(UserDailyBonus.SPIN_COLLECTABLE_ID);
		// Days 2 to 7, one day apart: free spins are the day minus one, capped at 5, so day 7
		// gives min(6, 5) = 5, plus the held spins.
		for (int day = 2; day <= 7; day++) {
			nextDays(1);
			assertEquals(Math.min(day - 1, 5) + held, User.userDailyBonus.getSpinCount());
		}
		// A two-day jump breaks the run, so only the held spins remain.
		nextDays(2);
		assertEquals(held, User.userDailyBonus.getSpinCount());
		User.addCollectableCountDailyBonus(AssetHelper.getCollectableById(UserDailyBonus.SPIN_COLLECTABLE_ID), 2, null, null);
		nextDays(1);
		// One day after the break gives 1 free spin, plus the held spins, plus the 2 added above.
		assertEquals(1 + held + 2, new DailyBonusPopUp(null).spinTheWheelWidget.getCurrentSpins());
		User.setPreference("bonuspopupshown", true);
		// With bonuspopupshown set and no day passed, only the held spins and the 2 added are
		// counted.
		nextDays(0);
		assertEquals(held + 2, new DailyBonusPopUp(null).spinTheWheelWidget.getCurrentSpins());
		nextDays(1);
		assertEquals(2 + held + 2, new DailyBonusPopUp(null).spinTheWheelWidget.getCurrentSpins());
	}

	@Test
	public void theSlotsAreTheDailyBonusRewardsDrawnByTheirWeights() {
		SpinTheWheelWidget wheel = new DailyBonusPopUp(null).spinTheWheelWidget;
		List<FeatureReward> rewards = AssetHelper.getFeaturedRewards("daily_bonus");
		float total = 0;
		for (FeatureReward reward : rewards)
			total += reward.probability;
		int[] drawn = new int[rewards.size()];
		// Each slot's share of 10000 draws must be within 0.02 of its weight over the total; a
		// weight of 2 out of 10, for example, expects about 2000 draws. rewardMap is keyed from 1,
		// hence i + 1.
		for (int i = 0; i < 10000; i++)
			drawn[wheel.distributionProbabilityModel.getNextIndex()]++;
		for (int i = 0; i < rewards.size(); i++) {
			assertEquals(rewards.get(i).id, wheel.rewardMap.get(i + 1).id);
			assertEquals(rewards.get(i).probability / total, drawn[i] / 10000f, 0.02);
		}
	}

	private static void nextDays(int days) {
		UserDailyBonus.lastAppPlayedTimeOnServer += days * 86400L;
		UserDailyBonus.start();
	}
}
