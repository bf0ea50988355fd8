package com.draviria.gms;

import com.draviria.animaltown.ui.common.WidgetId;

/**
 * The player's Google Play Games account as the game's settings see it: whether the player is signed in, and the
 * settings' Google buttons (sign in, sign out, achievements), which a platform's helper carries out.
 */
public abstract class GoogleServiceHelper {

	public abstract boolean isSignedIn();

	public abstract void onClick(WidgetId widgetId);
}
