package com.draviria.animaltown.actors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.assets.TiledAsset;

/**
 * A placed thing that plays its asset's animations over its image: the animation of its current state (the one named
 * after the state) and those that play in every state (named after no state), in the look of its ui level. Most
 * things of the shop are animation actors. The animations are layers ({@link AnimationTextureAssetImage}) that it
 * draws itself, laid over its image by the images' trimmed offsets and scaled with it.
 */
public class AnimationActor extends DraggableActor {

	/** Per level, the animation of each state that has one. */
	protected Map<Integer, Map<AssetState, AnimationTextureAssetImage>> stateAnimations;
	private final List<AnimationTextureAssetImage> continuousAnimations = new ArrayList<AnimationTextureAssetImage>();
	/** A shift of the image off its place, which the animations follow. */
	public float moveX, moveY;
	/** Whether the actor is scaled about its origin now (by its tap action); the animations are scaled with it. */
	public boolean isTransform;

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
			stateAnimations = new HashMap<Integer, Map<AssetState, AnimationTextureAssetImage>>();
		Map<AssetState, AnimationTextureAssetImage> levelAnimations = stateAnimations.get(getLevel());
		if (levelAnimations == null) {
			levelAnimations = new HashMap<AssetState, AnimationTextureAssetImage>();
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
				continuousAnimations.add(new AnimationTextureAssetImage(animation.getAsset(true), null, this));
	}

	/** Makes the animations anew, e.g. for a new look. */
	public void resetAnimations() {
		stateAnimations = null;
		initializeStateAnimations();
		initializeContinuousAnimations();
	}

	private AnimationTextureAssetImage getAnimationImage(String stateName) {
		for (SpriteAnimation animation : userAsset.getAsset().getAnimations(getUiLevel(), 0))
			if (stateName.equals(animation.getActivity()))
				return new AnimationTextureAssetImage(animation.getAsset(true), stateName, this);
		return null;
	}

	private AnimationTextureAssetImage getStateAnimation() {
		Map<AssetState, AnimationTextureAssetImage> levelAnimations = stateAnimations == null ? null : stateAnimations.get(getLevel());
		return levelAnimations == null ? null : levelAnimations.get(userAsset.getState());
	}

	/** The image stands centred on the front corner of its tiles. */
	public int getAlignment() {
		return Align.center;
	}

	/** A frame of an animation lies in its layer from the bottom left, as the frames were trimmed. */
	public int getAnimationAlignment() {
		return Align.bottom | Align.left;
	}

	/** Where the shown image lies in its untrimmed frame, for images trimmed in a pack. */
	public float getOffsetX() {
		return getBackedAsset() == null ? 0 : getBackedAsset().getLeftOffset();
	}

	public float getOffsetY() {
		return getVerticalDisplacement();
	}

	/** How far the shown image is raised in its untrimmed frame. */
	public float getVerticalDisplacement() {
		TextureRegion region = getBackedAsset() == null ? null : getBackedAsset().getTextureRegion();
		return region instanceof AtlasRegion ? ((AtlasRegion) region).offsetY : 0;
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
		isTransform = getScaleX() != 1 || getScaleY() != 1;
		AnimationTextureAssetImage stateAnimation = getStateAnimation();
		if (stateAnimation != null)
			stateAnimation.act(delta);
		for (AnimationTextureAssetImage animation : continuousAnimations)
			animation.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		AnimationTextureAssetImage stateAnimation = getStateAnimation();
		if (stateAnimation != null)
			stateAnimation.explicitDraw(batch, parentAlpha);
		for (AnimationTextureAssetImage animation : continuousAnimations)
			animation.explicitDraw(batch, parentAlpha);
	}
}
