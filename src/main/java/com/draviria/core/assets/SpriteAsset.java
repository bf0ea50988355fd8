package com.draviria.core.assets;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * An animation whose frames are the images of a pack (all of them, or those of one name), in the order of their
 * index (the pack keeps them in that order). It loops unless asked not to. When the pack is missing, its one frame is the placeholder circle.
 */
public class SpriteAsset extends TiledAsset {

	private static final int DEFAULT_FRAME_RATE = 12;
	private static final Map<String, SpriteAsset> cache = new HashMap<String, SpriteAsset>();

	private final String entityName;
	private final int frameRate;
	private final boolean looping;
	/** Frames are drawn mirrored left to right. */
	public final boolean isFlipped;
	private Animation animation;

	public SpriteAsset(String packFile, int frameRate, boolean isFlipped) {
		this(packFile, null, 1, 1, frameRate, isFlipped);
	}

	/** A looping animation; a frame rate of 0 takes the default of 12 frames a second. */
	public SpriteAsset(String packFile, String entityName, int tilesX, int tilesY, int frameRate, boolean isFlipped) {
		this(packFile, entityName, tilesX, tilesY, frameRate, isFlipped, true);
	}

	private SpriteAsset(String packFile, String entityName, int tilesX, int tilesY, int frameRate, boolean isFlipped, boolean looping) {
		super(packFile, tilesX, tilesY);
		this.entityName = entityName;
		this.frameRate = frameRate > 0 ? frameRate : DEFAULT_FRAME_RATE;
		this.isFlipped = isFlipped;
		this.looping = looping;
	}

	public static SpriteAsset get(String packFile, String entityName, int tilesX, int tilesY, int frameRate, boolean isFlipped) {
		return get(packFile, entityName, tilesX, tilesY, frameRate, isFlipped, true);
	}

	/** The shared animation of these settings. */
	public static SpriteAsset get(String packFile, String entityName, int tilesX, int tilesY, int frameRate, boolean isFlipped, boolean looping) {
		String key = packFile + "|" + entityName + "|" + tilesX + "x" + tilesY + "|" + frameRate + "|" + isFlipped + "|" + looping;
		SpriteAsset asset = cache.get(key);
		if (asset == null) {
			asset = new SpriteAsset(packFile, entityName, tilesX, tilesY, frameRate, isFlipped, looping);
			cache.put(key, asset);
		}
		return asset;
	}

	@Override
	public void load() {
		super.load();
		if (animation != null)
			return;
		TextureAtlas atlas = missing ? null : PackedAsset.getAtlas(fileName);
		Array<AtlasRegion> frames = atlas == null ? null : entityName == null ? atlas.getRegions() : atlas.findRegions(entityName);
		Array<TextureRegion> keyFrames = new Array<TextureRegion>();
		if (frames == null || frames.size == 0)
			keyFrames.add(textureRegion);
		else
			keyFrames.addAll(frames);
		animation = new Animation(1f / frameRate, keyFrames, looping ? Animation.LOOP : Animation.NORMAL);
	}

	@Override
	protected TextureRegion loadRegion() {
		TextureAtlas atlas = PackedAsset.getAtlas(fileName);
		if (atlas == null || atlas.getRegions().size == 0)
			return null;
		return entityName == null ? atlas.getRegions().first() : atlas.findRegion(entityName);
	}

	@Override
	protected String getPlaceholderName() {
		return "placeholders/sprite.png";
	}

	/** The frame shown at a time since the animation started. */
	public TextureRegion getFrame(float stateTime) {
		load();
		return animation.getKeyFrame(stateTime);
	}

	public boolean isAnimationFinished(float stateTime) {
		load();
		return !looping && animation.isAnimationFinished(stateTime);
	}
}
