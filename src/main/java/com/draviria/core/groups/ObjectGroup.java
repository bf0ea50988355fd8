package com.draviria.core.groups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.draviria.core.actors.CorePlaceableActor;

/**
 * The group of the things placed on the map, kept in depth order so the ones further back are drawn first. It can
 * hold a physics world for its actors' bodies, keeps one child in front of all ({@link #frontChild}) and knows the
 * world rectangle it culls to.
 */
public class ObjectGroup extends Group {

	protected World world;
	public Actor frontChild;
	/** Set when the group is drawn; the owner clears it after acting, so it tells whether the last frame drew it. */
	public boolean isBeingDrawn;
	protected float cullLeft, cullRight, cullBottom, cullTop;

	public ObjectGroup(String name) {
		setName(name);
	}

	/** Moves the actor among the children to the place of its depth: after all whose depth is not larger. */
	public void setZIndex(CorePlaceableActor actor, int zIndex, int previousZIndex) {
		SnapshotArray<Actor> children = getChildren();
		int index = 0;
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			if (child != actor && (!(child instanceof CorePlaceableActor) || ((CorePlaceableActor) child).getTileBasedZIndex() <= zIndex))
				index++;
			else if (child != actor)
				break;
		}
		actor.setZIndex(index);
	}

	/** Takes the actor out of the depth order and the group. */
	public void unsetZIndex(CorePlaceableActor actor, int zIndex) {
		if (frontChild == actor)
			frontChild = null;
		removeActor(actor);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		isBeingDrawn = true;
		super.draw(batch, parentAlpha);
	}
}
