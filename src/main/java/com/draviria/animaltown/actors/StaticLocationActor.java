/*
 * Drives a static location tile, which behaves like a normal animated activity until its user
 * asset reaches the last state or a regeneration state. From then on, state transitions are
 * skipped. The precondition check instead opens the location if its assets are downloaded, or
 * shows a download popup. Drawing adds a one-time tend callout. These actors can be neither sold
 * nor stored.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.GameEventTask;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.location.StaticLocationAssetsDownloader;
import com.draviria.animaltown.ui.ActivityStatus;
import com.draviria.animaltown.ui.common.AssetsDownloadingPopup;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.ui.popup.PopupGroup;

import java.util.Map;

public class StaticLocationActor extends AnimationActor {

	/**
	 * Set true after the first activation so the callout is obtained and placed once rather than
	 * on every draw.
	 */
	boolean isLastStateCalloutAdded = false;
	
	public StaticLocationActor(String animationName, TiledAsset customizedAsset, TiledAsset activityAsset,
			UserAsset userAsset, TileActor parent, boolean showCallout) {
		super(animationName, customizedAsset, activityAsset, userAsset, parent, showCallout);
	}

	@Override
	public void startStateTransition(Map<DbResource.Resource, Integer> collectedResources) {
		// In the last or regeneration state the collected resources are not passed on and no
		// transition starts.
		if (!userAsset.getState().isLastState() && !userAsset.getState().isRegenerationState()) {
			super.startStateTransition(collectedResources);
		}
	}
	
	@Override
	public boolean checkPreConditionsAndStartStateTransition(boolean isSpeedUpUsed) {
		if (!userAsset.getState().isLastState() && !userAsset.getState().isRegenerationState())
			return super.checkPreConditionsAndStartStateTransition(isSpeedUpUsed);
		else {
			// Final state: open the location if its assets are ready, otherwise show the download popup
			if (StaticLocationAssetsDownloader.assetsDownloaded(getLocationName())) {
				QuestTask
						.notifyAction(ActivityTaskType.GAME_EVENT, GameEventTask.TARGET, "location_map");
				KiwiGame.deviceApp.checkAndStartStaticLocation(getLocationName());
			} else {
				PopupGroup.getInstance().addPopUp(new AssetsDownloadingPopup(getLocationName()));
			}

			// Reports that no transition started, even when the location was opened.
			return false;
		}
	}
	
	public String getLocationName() {
		// Takes the third underscore-separated part of the asset id, so "a_b_c_d" gives "c"; an id
		// with fewer than three parts throws ArrayIndexOutOfBoundsException.
		return userAsset.getAsset().id.split("_")[2];
	}
	
	@Override
	protected void showNextActivityCallout() {
		super.showNextActivityCallout();
	}

	@Override
	protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {
		if (!userAsset.getState().isLastState() && !userAsset.getState().isRegenerationState())
			super.drawActivityStatus(batch, parentAlpha);
		else {
			// Runs before the parent draw so the callout set up here is drawn in the same frame.
			activateLastStateActivityStatus();
			super.drawActivityStatus(batch, parentAlpha);
		}
	}

	protected void activateLastStateActivityStatus() {
		if (!isLastStateCalloutAdded) {
			String callOutFilename = Config.ASSET_FOLDER_ACTIVITIES + "/new_callout_tend.png";
			activityStatus = ActivityStatus.obtain(this);
			activityStatus.showCallout(callOutFilename);
			placeActivityStatus();
			isLastStateCalloutAdded = true;
		}
	}
	
	@Override
	public void tap(float x, float y, int count) {
		super.tap(x, y, count);
	}
	
	@Override
	public boolean canBeSold() {
		return false;
	}
	
	@Override
	public boolean canBeStored() {
		return false;
	}
}
