package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

public class TrackActor extends AnimationActor {

	public TrackActor(String tag, TiledAsset asset1, TiledAsset asset2,
			UserAsset userAsset, TileActor tileActor, boolean isPreviewActor) {
		super(tag, asset1, asset2, userAsset, tileActor, isPreviewActor);
	}
	
	@Override
	protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {
		// The status callout is drawn and clickable only in the "repair" state.
		if(userAsset.getState().state.equals("repair"))
			super.drawActivityStatus(batch, parentAlpha);
	}
	
	@Override
	protected void onActivityStatusCalloutClick() {
		if(userAsset.getState().state.equals("repair"))
			checkPreConditionsAndStartStateTransition(true);
	}
	
	@Override
	public boolean checkPreConditionsAndStartStateTransition(boolean forceTransition) {
		// In the "repair" state a train is spawned once the repair starts (its helper sent, or the
		// transition running). The base transition runs in every state.
		boolean repair = userAsset.getState().state.equals("repair") && !isTransitioning;
		boolean started = super.checkPreConditionsAndStartStateTransition(forceTransition);
		if(repair && (started || isTransitioning))
			MovingTrainActor.createAndPlacedTrainActor(true);
		return started;
	}

}
