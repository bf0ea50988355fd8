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
		// In the "repair" state a train is spawned before the transition. The base transition runs
		// in every state.
		if(userAsset.getState().state.equals("repair"))
			MovingTrainActor.createAndPlacedTrainActor(true);
		return super.checkPreConditionsAndStartStateTransition(forceTransition);
	}

}
