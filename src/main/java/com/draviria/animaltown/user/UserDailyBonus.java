package com.draviria.animaltown.user;

import com.draviria.animaltown.actors.DailyBonusCitizenProducerActor;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.support.AssetHelper;

import java.time.Instant;
import java.time.ZoneId;
import java.util.List;

/**
 * The player's daily bonus. At the first start of a day the bonus wheel comes to the town with a free spin for each
 * day in a row before today that the player came (its mini game odd: none on a first day, at most five); the
 * spin-wheel collectables the player holds (spins bought with gold) add to them. The day and the run of days are kept
 * on the device, as is whether the day's wheel has been closed ("bonuspopupshown"): until the next day the wheel does
 * not come back, and it opens with only the bought spins not used yet.
 */
public class UserDailyBonus {

	/** The game server's time (epoch seconds) when the player's data was last read, at the start of play. */
	public static long lastAppPlayedTimeOnServer;
	public static final String SPIN_COLLECTABLE_ID = "spinwheelcollectable";
	private static final String DAY_KEY = "daily_bonus_day", DAYS_IN_A_ROW_KEY = "daily_bonus_days_in_a_row";
	private static final int MOST_FREE_SPINS = 5;

	/** Set once the day's wheel has been opened. */
	public boolean dailyBonusRewarded;
	private int miniGameOdd;
	private int spinCount;

	/** At the start of play: a new day (the player's, by the game server's clock) goes on from yesterday's run or starts one. */
	public static void start() {
		long today = Instant.ofEpochSecond(lastAppPlayedTimeOnServer).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
		long lastDay = User.getLongPreference(DAY_KEY);
		if (today != lastDay) {
			User.setPreference(DAYS_IN_A_ROW_KEY, lastDay == today - 1 ? User.getIntPreference(DAYS_IN_A_ROW_KEY) + 1 : 1);
			User.setPreference(DAY_KEY, Long.toString(today));
			User.setPreference("bonuspopupshown", false);
		}
		UserDailyBonus bonus = new UserDailyBonus();
		bonus.miniGameOdd = Math.min(User.getIntPreference(DAYS_IN_A_ROW_KEY) - 1, MOST_FREE_SPINS);
		bonus.spinCount = (User.getBooleanPreference("bonuspopupshown") ? 0 : bonus.miniGameOdd) + User.getCollectableCount(SPIN_COLLECTABLE_ID);
		User.userDailyBonus = bonus;
		if (!User.getBooleanPreference("bonuspopupshown"))
			new DailyBonusCitizenProducerActor().produceCitizen();
	}

	/** The rewards of the wheel's slots, with their odds. */
	public List<FeatureReward> getRewards() {
		return AssetHelper.getFeaturedRewards("daily_bonus");
	}

	/** The days in a row before today, which are the free spins. */
	public int getMiniGameOdd() {
		return miniGameOdd;
	}

	/** The day of the player's run of days in a row, today being one of them. */
	public int getDay() {
		return User.getIntPreference(DAYS_IN_A_ROW_KEY);
	}

	public int getSpinCount() {
		return spinCount;
	}

	public void setSpinCount(int spinCount) {
		this.spinCount = spinCount;
	}
}
