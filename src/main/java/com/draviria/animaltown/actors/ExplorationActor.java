/*
 * Drives an exploration building, such as a boat or mine, that after exploring holds one explored
 * user asset and pays out its rewards on harvest. The explored asset's id is stored as a long
 * property on the building's own user asset, with 0 meaning none, so getExploredUserAsset can
 * restore it lazily after a reload. produceAsset sets that property and removeExploredAsset clears
 * it locally and on the server. Idle buildings with nothing explored open the boat or mine popup,
 * and the activity status is drawn only once showActivityStatus is set.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.minigame.MiniGameManager;
import com.draviria.animaltown.ui.popups.BoatExplorationPopup;
import com.draviria.animaltown.ui.popups.LockedMineAssetPopup;
import com.draviria.animaltown.ui.popups.MineExplorationPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.ui.popup.PopupGroup;

import java.util.List;

public class ExplorationActor extends AnimationActor {


	/**
	 * Set to true by transitions or initialisation and never reset in this class; gates
	 * drawActivityStatus.
	 */
	private boolean showActivityStatus = false;
	public ExplorationActor(String assetName, TiledAsset tiledAsset, TiledAsset shadow, UserAsset userAsset, TileActor baseTileActor, boolean flipped) {
		super(assetName, tiledAsset, shadow, userAsset, baseTileActor, flipped);
	}

	private UserAsset explorationUserasset = null;

	/**
	 * Returns false and caches null when exploring produces nothing; otherwise registers the asset
	 * and persists its id.
	 */
	public boolean produceAsset() {

		UserAsset exploredAsset = ExpansionHandler.afterExploration(this.userAsset.getAsset());
		this.explorationUserasset = exploredAsset;
		if(exploredAsset == null) {
			return false;
		} else {
			UserAsset.addExploredAsset(exploredAsset);
			setExploredAsset();
			if(Config.DEBUG)EventLogger.GENERAL.debug("Asset produced after exploring:" + this.userAsset.getAsset().id + " is " + explorationUserasset.getAsset().id);
		}
		return true;
	}

	public UserAsset getExploredUserAsset() {
		
		// Restores only when nothing is cached; an id of 0, or one that no longer resolves, leaves
		// the result null, while a successful restore writes the id and pushes properties to the
		// server again.
		if(null == this.explorationUserasset) {
			Long exploredId =  this.userAsset.getLongProperty(Config.USER_ASSET_PROPERTY_EXPLORED_ASSET, 0L);
			if(exploredId != 0L){
				this.explorationUserasset = UserAsset.getExploredUserAsset(exploredId);
				if(null!=this.explorationUserasset)
					setExploredAsset();
			}
		}
		return this.explorationUserasset;
	}
	
	private void setExploredAsset() {
		// Needs explorationUserasset to be non-null, since its id is read here.
		this.userAsset.setLongProperty(Config.USER_ASSET_PROPERTY_EXPLORED_ASSET, explorationUserasset.id);
		updatePropertiesonServer();
	}
	

	public void removeExploredAsset() {
		// With nothing cached this does nothing; otherwise the property goes back to 0 before the
		// server delete, so a reload cannot restore the deleted asset, and callout content is
		// cleared.
		if(null != this.explorationUserasset) {
			this.userAsset.setLongProperty(Config.USER_ASSET_PROPERTY_EXPLORED_ASSET, 0L);
			updatePropertiesonServer();
			ServerApi.takeAction(ServerAction.DELETE, this.explorationUserasset,null, true, null);                   
			UserAsset.removeExploredAsset(this.explorationUserasset);
			explorationUserasset = null;
			
			if (activityStatus != null) {

				if (activityStatus.calloutContainer != null) {
					activityStatus.calloutContainer.clear();
				}
			}
		}
	}
	
	@Override
	public List<AssetStateRewardCollectable> getCollectableRewards(AssetState reachedAssetState, int activityCount) {
		// Loads the explored asset first so a harvest after reload still sees it. A non-chest
		// asset returns its last state's reward collectables for a count of 1 in place of the
		// building's own. A treasure chest starts a random mini game and then still returns the
		// parent's rewards.
		getExploredUserAsset();
		if(reachedAssetState.getActivity().isHarvest() && this.explorationUserasset !=null && !this.explorationUserasset.getAsset().isTreasureChestActor()) {
			return this.explorationUserasset.getAsset().getLastState().getRewardCollectables(1);
		} 
		if(reachedAssetState.getActivity().isHarvest() && this.explorationUserasset !=null && this.explorationUserasset.getAsset().isTreasureChestActor()) {
			 MiniGameManager. showRandomMiniGame(this.userAsset.getAsset().id);
			 
		}
		return super.getCollectableRewards(reachedAssetState, activityCount);
	}
	
	@Override
	public void transistiontoNewState(AssetState fromState,AssetState newState){
		
		Asset asset = userAsset.getAsset();
		
		// Boat ids are checked before mine ids; any other id opens no popup.
		if(isIdleState() && getExploredUserAsset() == null) {
			if(asset !=null && asset.id.contains( Config.EXPLORATION_RIVER_BOAT)) {
				  PopupGroup.getInstance().addPopUp(new BoatExplorationPopup(this));
			  } else if(asset !=null && asset.id.contains(Config.EXPLORATION_MINE)) {
				PopupGroup.getInstance().addPopUp(new MineExplorationPopup(this));
			}
		}
		
		// Leaving a harvest state discards the explored asset, leaving the slot empty for the next
		// exploration.
		if(fromState.getActivity().isHarvest()){
		 removeExploredAsset();
		}
		String stateString = userAsset.getState().state;
		if (getActivityDuration() > 1 ||  stateString.equals("explore") || stateString.equals("ready1") || stateString.equals("idle")){
			showActivityStatus = true;
		}
	}
	
	@Override
	protected boolean allPreConditionsCompleted() {
		// Idle with nothing explored, or locked below the asset's level, blocks the action and opens
		// the matching popup instead; at its level the lock's activity opens it.
		if(isIdleState() && getExploredUserAsset() == null) {
			Asset asset = userAsset.getAsset();
			if(asset !=null && asset.id.contains(Config.EXPLORATION_RIVER_BOAT)) {
				  PopupGroup.getInstance().addPopUp(new BoatExplorationPopup(this));
			  } else if(asset !=null && asset.id.contains(Config.EXPLORATION_MINE)) {
				PopupGroup.getInstance().addPopUp(new MineExplorationPopup(this));
			}
			
			return false;
		} else if(isLockState() && User.getLevel(DbResource.Resource.XP) < userAsset.getAsset().minLevel) {
			PopupGroup.getInstance().addPopUp(new LockedMineAssetPopup(this));
			return false;
		} else {
			return super.allPreConditionsCompleted();
		}
	}

	private boolean isIdleState() {
		return this.userAsset.getState().state.equals("idle");
	}
	
	private boolean isLockState() {
		return this.userAsset.getState().state.equals("lock");
	}
	
	@Override
	protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {
		if (showActivityStatus) {
			super.drawActivityStatus(batch, parentAlpha);
		}
	}

	@Override
	public void initializeStateTransitions() {
		String stateString = userAsset.getState().state;
		// Same condition as in transistiontoNewState, so an actor created in explore, ready1 or
		// idle, or with an activity longer than 1, shows its status from the start.
		if (getActivityDuration() > 1 ||  stateString.equals("explore") || stateString.equals("ready1") || stateString.equals("idle")){
			showActivityStatus = true;
		} 
		super.initializeStateTransitions();
	}

	@Override
	public void initializeStateAnimations() {

		super.initializeStateAnimations();
		AssetState assetState = this.userAsset.getState();
		int currentLevel = this.getLevel();
		TextureAssetImage stateAnimationImage = null;
		// Only the current level's animation for the current state has its texture loaded here.
		if (stateAnimations != null && stateAnimations.get(currentLevel) != null) {
			stateAnimationImage = stateAnimations.get(currentLevel).get(assetState);
		}
		if (stateAnimationImage != null) {
			stateAnimationImage.getAsset().load();
			AssetState nextASsetState = assetState.getNextAssetState();
			TiledAsset nextStateTiledRsset = nextASsetState.getTiledAsset(currentLevel, getUiLevel());
			nextStateTiledRsset.isLoaded();
		}
	}
	public UserAsset getExplorationUserasset() {
		return explorationUserasset;
	}
	
	@Override
		public void focus() {
			// Focus reaches the parent only on LAND tiles; elsewhere focus() does nothing.
			if(getTileType() == TileActor.TileType.LAND)
				super.focus();
		}
	
	
}
