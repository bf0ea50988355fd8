package com.draviria.animaltown;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.groups.TileGroup;

/**
 * One touch of the first-time experience for its analytics: the item touched, the stage that took it, the FUE quest
 * under way, and where it fell (in stage coordinates, and on the town's tiles as iso coordinates).
 */
public class FUEEventItem implements Cloneable {

	private String clickedItem, stageName, fueQuestId;
	private TileGroup tileGroup;
	private int x, y;

	/** Clears the touch; the quest under way and the town's tiles stay. */
	public void reset() {
		clickedItem = null;
		stageName = null;
	}

	public void setCoords(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setClickedItem(String clickedItem) {
		this.clickedItem = clickedItem;
	}

	public String getClickedItem() {
		return clickedItem;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public String getStageName() {
		return stageName;
	}

	public void setFueQuestId(String fueQuestId) {
		this.fueQuestId = fueQuestId;
	}

	public String getFueQuestId() {
		return fueQuestId;
	}

	public void setTileGroup(TileGroup tileGroup) {
		this.tileGroup = tileGroup;
	}

	/** The iso coordinates of the town's tile under the touch, or the fluid stage's default ones off the tiles. */
	public Vector2 getIsoCoords() {
		Actor tile = tileGroup == null ? null : tileGroup.hit(x, y, false);
		if (tile instanceof CoreTileActor)
			return new Vector2(((CoreTileActor) tile).isoX, ((CoreTileActor) tile).isoY);
		return new Vector2(FUEEventHandler.DEFALUT_FLUID_STAGE_ISO_X, FUEEventHandler.DEFALUT_FLUID_STAGE_ISO_Y);
	}

	@Override
	public FUEEventItem clone() {
		try {
			return (FUEEventItem) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "FUEEventItem [item=" + clickedItem + ", stage=" + stageName + ", quest=" + fueQuestId + ", at " + x + "," + y + "]";
	}
}
