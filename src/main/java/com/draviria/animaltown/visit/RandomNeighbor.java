package com.draviria.animaltown.visit;

import java.util.Map;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.LocationOrNeighborVisitWaitPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * The player's one task in a neighbour's village: boosting one of its assets or clearing one of its thickets. Once it
 * is done the village takes no more taps, until the player visits another neighbour.
 */
public class RandomNeighbor {

	private static final String VISIT_COUNT_KEY = "visit_count", VISIT_ROLLOVER_START_KEY = "visit_rollover_start";
	private static User taskDoneFor;

	/**
	 * Visits the neighbour's village: only once the town has loaded (else the player is asked to wait), and at most
	 * visitMax visits in visitRollover seconds from the first.
	 */
	public static void visit(long neighborUserId) {
		if (KiwiGame.gState != KiwiGame.GState.ALL_LOADED) {
			PopupGroup.getInstance().addPopUp(new LocationOrNeighborVisitWaitPopup());
			return;
		}
		long now = Utility.getCurrentEpochTimeOnServer();
		if (now - User.getLongPreference(VISIT_ROLLOVER_START_KEY) >= GameParameter.visitRollover) {
			User.setPreference(VISIT_ROLLOVER_START_KEY, Long.toString(now));
			User.setPreference(VISIT_COUNT_KEY, 0);
		}
		int visits = User.getIntPreference(VISIT_COUNT_KEY);
		if (visits >= GameParameter.visitMax) {
			showPopup(WidgetId.COMMON, "NO MORE VISITS", "You have visited " + visits + " neighbors today. Come back tomorrow.");
			return;
		}
		User.setPreference(VISIT_COUNT_KEY, visits + 1);
		User neighbor = new User();
		neighbor.userId = Long.toString(neighborUserId);
		KiwiGame.switchVillage(neighbor);
	}

	/** Home again from the neighbour's village. */
	public static void returnHome() {
		KiwiGame.gState = KiwiGame.GState.RETURN_HOME_PROCESSING;
		KiwiGame.switchVillage(null);
	}

	public static boolean isTaskOver() {
		return taskDoneFor != null && taskDoneFor == KiwiGame.visitingNeighbor;
	}

	/** A thicket of the neighbour's village is tapped to be cleared. */
	public static void afterExpansionStart() {
		if (KiwiGame.isNeighborVillage)
			User.logGenericEvent("neighbor_expansion_start");
	}

	public static void afterExpansion() {
		afterTask();
	}

	public static void afterBoost() {
		afterTask();
	}

	/** The task is done: the player gets the neighbour_task_reward ("silver:50,xp:5"), kept in the player's records. */
	private static void afterTask() {
		taskDoneFor = KiwiGame.visitingNeighbor;
		Map<Resource, Integer> reward = User.getNewResourceDifferenceMap();
		StringBuilder text = new StringBuilder();
		for (String entry : AssetHelper.getGameParameter("neighbor_task_reward").value.split(",")) {
			String[] nameAndCount = entry.split(":");
			reward.put(DbResource.findByResourceId(nameAndCount[0]), Integer.parseInt(nameAndCount[1]));
			text.append(text.length() == 0 ? "" : " and ").append(nameAndCount[1]).append(' ').append(Utility.toUpperCase(nameAndCount[0]));
		}
		User.updateResourceCount(reward);
		ServerApi.takeVisitorAction("neighbor_task_reward", reward);
		showPopup(WidgetId.NEIGHBOR_TASK_REWARD_RESOURCE, "THANK YOU", "Your neighbor thanks you: you earned " + text + ".");
	}

	private static void showPopup(WidgetId widgetId, String title, String message) {
		PopupGroup.getInstance().addPopUp(new InfoPopup(widgetId, title, null, message) {
			{
				addOption(WidgetId.OKAY_BUTTON, UiText.OKAY.getText());
			}
		});
	}
}
