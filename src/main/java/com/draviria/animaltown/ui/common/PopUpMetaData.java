package com.draviria.animaltown.ui.common;

import java.util.EnumSet;
import java.util.Set;

import com.draviria.core.ui.basic.IWidgetId;

/**
 * The rules the game's popups are shown by. A popup that answers the player within another popup (a jam, a
 * confirmation) replaces the one shown, which waits to come back; a blocking popup (a lost connection, a forced
 * update) comes first, covers the game and stays until it is dealt with. Any other popup waits its turn.
 */
class PopUpMetaData {

	private static final Set<WidgetId> BLOCKING = EnumSet.of(WidgetId.GAME_CONNECTION_ERROR_POPUP, WidgetId.GAME_UPDATE_POPUP_FORCED);
	private static final Set<WidgetId> OVERRIDING = EnumSet.of(WidgetId.GAME_CONNECTION_ERROR_POPUP, WidgetId.JAM_POPUP, WidgetId.MAX_LIMIT_POPUP,
			WidgetId.CONFIRMATION_POPUP, WidgetId.SPIN_WHEEL_MINIGAME_CONFIRMATION_POPUP, WidgetId.MG_THREE_HATS_EXIT_POPUP,
			WidgetId.THREE_HATS_REWARD_PROBABILITY_POPUP, WidgetId.MG_THREE_HATS_GAME_CHOICE_POPUP,
			WidgetId.SOCIAL_GIFT_ALREADY_SENT, WidgetId.SOCIAL_GIFT_ALREADY_REQUESTED);

	static int getPriority(IWidgetId widgetId) {
		return BLOCKING.contains(widgetId) ? 10 : 1;
	}

	static boolean getCanOverride(IWidgetId widgetId) {
		return OVERRIDING.contains(widgetId);
	}

	static boolean getCanBeOverridden(IWidgetId widgetId) {
		return !BLOCKING.contains(widgetId);
	}
}
