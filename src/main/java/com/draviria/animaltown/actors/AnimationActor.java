package com.draviria.animaltown.actors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.TiledAsset;

/**
 * A placed thing that plays its asset's animations over its image: the animation of its current state (the one named
 * after the state) and those that play in every state (named after no state), in the look of its ui level. Most
 * things of the shop are animation actors.
 */
public class AnimationActor extends DraggableActor {

	/** Per level, the animation of each state that has one. */
	protected Map<Integer, Map<AssetState, TextureAssetImage>> stateAnimations;
	private final List<TextureAssetImage> continuousAnimations = new ArrayList<TextureAssetImage>();

	public AnimationActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	/** Places a new thing of the asset on a random free tile that fits it, ready to work; null when none fits. */
	public static <T extends PlaceableActor> T placeAsset(Asset asset, Asset.ActorClass actorClass) {
		for (CoreTileActor tile : TileActor.getRandomFreeTileList(asset.getTileType()))
			if (tile.isAvailable(asset.numTilesX, asset.numTilesY, asset.getTileType())) {
				T actor = asset.place((TileActor) tile, actorClass);
				if (actor != null)
					actor.initializeStateTransitions();
				return actor;
			}
		return null;
	}

	/** Makes the animation of the current state at the current level, if the asset has one. */
	public void initializeStateAnimations() {
		if (stateAnimations == null)
			stateAnimations = new HashMap<Integer, Map<AssetState, TextureAssetImage>>();
		Map<AssetState, TextureAssetImage> levelAnimations = stateAnimations.get(getLevel());
		if (levelAnimations == null) {
			levelAnimations = new HashMap<AssetState, TextureAssetImage>();
			stateAnimations.put(getLevel(), levelAnimations);
		}
		AssetState state = userAsset.getState();
		if (!levelAnimations.containsKey(state))
			levelAnimations.put(state, getAnimationImage(state.state));
	}

	public void initializeContinuousAnimations() {
		continuousAnimations.clear();
		for (SpriteAnimation animation : userAsset.getAsset().getAnimations(getUiLevel(), 0))
			if (animation.getActivity() == null || animation.getActivity().isEmpty())
				continuousAnimations.add(new TextureAssetImage(animation.getAsset(true)));
	}

	/** Makes the animations anew, e.g. for a new look. */
	public void resetAnimations() {
		stateAnimations = null;
		initializeStateAnimations();
		initializeContinuousAnimations();
	}

	private TextureAssetImage getAnimationImage(String stateName) {
		for (SpriteAnimation animation : userAsset.getAsset().getAnimations(getUiLevel(), 0))
			if (stateName.equals(animation.getActivity()))
				return new TextureAssetImage(animation.getAsset(true));
		return null;
	}

	private TextureAssetImage getStateAnimation() {
		Map<AssetState, TextureAssetImage> levelAnimations = stateAnimations == null ? null : stateAnimations.get(getLevel());
		return levelAnimations == null ? null : levelAnimations.get(userAsset.getState());
	}

	/** Whether the actor shows its loading image instead of its own. */
	public boolean isFallBackAssetActive() {
		return getBackedAsset() != getAsset();
	}

	@Override
	public void initializeStateTransitions() {
		super.initializeStateTransitions();
		if (userAsset != null)
			initializeStateAnimations();
	}

	@Override
	protected void afterStateTransition() {
		if (getParent() != null)
			initializeStateAnimations();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		TextureAssetImage stateAnimation = getStateAnimation();
		if (stateAnimation != null)
			stateAnimation.act(delta);
		for (TextureAssetImage animation : continuousAnimations)
			animation.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		TextureAssetImage stateAnimation = getStateAnimation();
		if (stateAnimation != null)
			drawAnimation(stateAnimation, batch, parentAlpha);
		for (TextureAssetImage animation : continuousAnimations)
			drawAnimation(animation, batch, parentAlpha);
	}

	private void drawAnimation(TextureAssetImage animation, SpriteBatch batch, float parentAlpha) {
		animation.setPosition(getX() + (getWidth() - animation.getWidth()) / 2, getY());
		animation.setColor(getColor());
		animation.draw(batch, parentAlpha);
	}
}
