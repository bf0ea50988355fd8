package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.core.actors.ActionActorComponent;
import com.draviria.core.assets.SpriteAsset;
import com.draviria.core.assets.utils.StringUtils;

import java.util.List;

/**
 * Row of the "sprite_animations" table: an animation (a sprite pack) of an asset at a look level
 * and characteristic, or of a helper or a citizen doing an action.
 */
@DatabaseTable(tableName = "sprite_animations")
public class SpriteAnimation implements Cloneable {

	public enum SpriteAnimationType {
		ASSET, HELPER, CITIZEN
	}

	@DatabaseField(columnName = "sprite_animation_id", id = true)
	private int id;

	/** "asset", "helper" or "citizen". */
	@DatabaseField
	private String type;

	/** The asset's or helper's id, or the animation's own name. */
	@DatabaseField(columnName = "entity_id")
	private String entityId;

	@DatabaseField
	private String activity;

	@DatabaseField(columnName = "ui_level")
	private int uiLevel;

	@DatabaseField
	private int characteristic;

	/** The sprite pack file. */
	@DatabaseField(columnName = "sprite_path")
	public String spritePath;

	/** Frames a second; 0 for the default. */
	@DatabaseField(columnName = "frame_rate")
	private int frameRate;

	public static List<SpriteAnimation> getAnimations(Asset asset, int uiLevel, int characteristic) {
		return AssetHelper.queryForEq(SpriteAnimation.class, "type", "asset", "entity_id", asset.id, "ui_level", uiLevel, "characteristic", characteristic);
	}

	/**
	 * The helper's animation of this action, e.g. its "idle" one.
	 */
	public static SpriteAnimation getAnimation(Helper helper, ActionActorComponent.ActionType actionType) {
		return AssetHelper.getSpriteAnimation(SpriteAnimationType.HELPER, helper.id, StringUtils.toLowerCase(actionType.name()));
	}

	public String getActivity() {
		return activity;
	}

	public SpriteAsset getAsset(boolean looping) {
		return getAsset(1, 1, looping);
	}

	public SpriteAsset getAsset(int tilesX, int tilesY, boolean looping) {
		return SpriteAsset.get(spritePath, null, tilesX, tilesY, frameRate, false, looping);
	}

	@Override
	public SpriteAnimation clone() {
		try {
			return (SpriteAnimation) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
