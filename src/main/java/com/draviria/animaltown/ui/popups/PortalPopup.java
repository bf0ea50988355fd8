package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.actors.MovingTrainActor;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;

/**
 * The train's timetable: a button for each place the train goes to (the home town and the other locations, but not
 * the place the player is in). Picking one keeps it as SELECTED_LOCATION and sends the train off; the game switches
 * to the place when the train has left (MovingTrainActor).
 */
public class PortalPopup extends InfoPopup {

	public static GameLocation SELECTED_LOCATION = GameLocation.DEFAULT;

	public PortalPopup() {
		super(WidgetId.COMMON, "ALL ABOARD", null, "Where shall the train take you?");
		Container places = new Container(getWidth(), AssetConfig.scale(60));
		places.setPosition(0, AssetConfig.scale(15));
		for (final GameLocation location : GameLocation.values()) {
			if (location == Config.CURRENT_LOCATION || location == GameLocation.STATIC)
				continue;
			TextButton button = new TextButton(location == GameLocation.DEFAULT ? "HOME" : Utility.toUpperCase(location.getName()),
					buttonStyle);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					travelTo(location);
				}
			});
			places.add(button).pad(0, AssetConfig.scale(15), 0, AssetConfig.scale(15));
		}
		addActor(places);
	}

	private void travelTo(GameLocation location) {
		SELECTED_LOCATION = location;
		stash(false);
		MovingTrainActor.trainActor.walkToTarget();
	}
}
