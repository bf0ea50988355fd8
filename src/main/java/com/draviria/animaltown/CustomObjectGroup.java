/*
 * Scene group that culls its children against the viewport, keeps the list of children it last
 * drew, and owns a Box2D world that it steps each frame. drawChildren() rebuilds that list when
 * the viewport moves or when setZIndex or unsetZIndex flag a change; otherwise it redraws the
 * cached list. act() updates only the children in that list. Every child must be a BaseActor, and
 * also a ViewportCullableActor when the viewport changes, or the casts in drawChildren fail.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.draviria.core.actors.BaseActor;
import com.draviria.core.actors.CorePlaceableActor;
import com.draviria.core.actors.ViewportCullableActor;
import com.draviria.core.box2d.ObjectGroupBodyContactListener;
import com.draviria.core.config.CoreConfig;
import com.draviria.core.groups.ObjectGroup;
import com.draviria.core.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class CustomObjectGroup extends ObjectGroup {
    /**
     * Starts true so that the first non-transform draw builds drawnChildren.
     */
    boolean rePopulateChildren = true;
    public List<Actor> drawnChildren = new ArrayList<>(500);

    public CustomObjectGroup(String name) {
        super(name);

        setTouchable(Touchable.enabled);
        // Zero-gravity world with body sleeping enabled; contacts go to an
        // ObjectGroupBodyContactListener.
        world = new World(new Vector2(0, 0), true);
        world.setContactListener(new ObjectGroupBodyContactListener());
        world.setContactFilter(null);
    }

    @Override
    public void setZIndex(CorePlaceableActor actor, int zIndex, int previousZIndex) {
        // Actors that are not on a stage are left untouched, including by the base z-index update.
        if (actor.getStage() == null)
            return;

        super.setZIndex(actor, zIndex, previousZIndex);

        Rectangle placeableRectangle = actor.getBoundingRectangle();
        // Axis-aligned overlap test against the last cull bounds: an overlapping actor forces a
        // rebuild, and a non-overlapping one is hidden until the next viewport change tests it
        // again.
        if (placeableRectangle.x <= this.cullRight &&
                placeableRectangle.y <= this.cullTop &&
                placeableRectangle.x + placeableRectangle.width >= this.cullLeft &&
                placeableRectangle.y + placeableRectangle.height >= this.cullBottom) {
            rePopulateChildren = true;
        } else {
            actor.setViewportVisible(false);
        }
    }

    @Override
    public void unsetZIndex(CorePlaceableActor actor, int zIndex) {
        super.unsetZIndex(actor, zIndex);
        rePopulateChildren = true;
    }

    @Override
    public void act(float delta) {
        int childrenSize = drawnChildren.size();
        // Only children drawn in the last rebuild are updated, so culled or invisible children do
        // not act until they are drawn again.
        for (int i = 0; i < childrenSize; i++)
            drawnChildren.get(i).act(delta);

        if (frontChild != null)
            frontChild.toFront();

        if (CoreConfig.isWorldEnabled)
            world.step(delta, CoreConfig.WORLD_VELOCITY_ITERATIONS, CoreConfig.WORLD_POSITION_ITERATIONS);

        isBeingDrawn = false;
    }

    @Override
    protected void drawChildren(SpriteBatch batch, float parentAlpha) {
        // The batch tint is reset to opaque white before any child draws.
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        if (isTransform()) {
            super.drawChildren(batch, parentAlpha);
        } else {
            boolean isViewportChanged = Utility.getMainGame().getFluidStage().isViewportChanged;
            if (isViewportChanged) {
                // The cull bounds are the viewport rectangle; for example, x 0 and width 800 give
                // cullLeft 0 and cullRight 800.
                this.cullLeft = CoreConfig.viewport.x;
                this.cullRight = cullLeft + CoreConfig.viewport.width;
                this.cullBottom = CoreConfig.viewport.y;
                this.cullTop = cullBottom + CoreConfig.viewport.height;
            }
            if (isViewportChanged || rePopulateChildren) {
                rePopulateChildren = false;
                drawnChildren.clear();

                Rectangle placeableRectangle;
                SnapshotArray<Actor> children = getChildren();
                // The SnapshotArray begin/end pair lets the children change during the loop
                // without affecting this pass.
                Actor[] items = children.begin();

                //change actors position to compute draw order on group coordintes
                float oldX, oldY, oldXPlacable, oldYPlacable;
                oldX = getX();
                oldY = getY();
                // The group position is zeroed while children draw, and each child is shifted by
                // the old offset instead and then restored.
                setX(0);
                setY(0);

                float alpha = getColor().a * parentAlpha;

                int n = children.size;
                for (int i = 0; i < n; i++) {
                    Actor actor = items[i];

                    if (isViewportChanged) {    //only if viewport has changed and not if visibility is changed.
                        if (actor.getStage() == null) {
                            ((ViewportCullableActor) actor).setViewportVisible(true);
                            continue;
                        }
                        ViewportCullableActor placeable = (ViewportCullableActor) actor;
                        // Example: with cullLeft 0 and cullRight 800, a rectangle at x 790 with
                        // width 50 stays visible, while one at x -60 with width 50 ends at -10 and
                        // is hidden.
                        placeableRectangle = placeable.getBoundingRectangle();
                        ((ViewportCullableActor) actor).setViewportVisible(placeableRectangle.x <= this.cullRight &&
                                placeableRectangle.y <= this.cullTop &&
                                placeableRectangle.x + placeableRectangle.width >= this.cullLeft &&
                                placeableRectangle.y + placeableRectangle.height >= this.cullBottom);
                    }

                    if (!((BaseActor) actor).isViewportVisible || !actor.isVisible())
                        continue;

                    drawnChildren.add(actor);

                    if (oldX == 0 && oldY == 0)
                        actor.draw(batch, alpha);
                    else {
                        oldXPlacable = actor.getX();
                        oldYPlacable = actor.getY();

                        actor.setX(oldXPlacable + oldX);
                        actor.setY(oldYPlacable + oldY);

                        actor.draw(batch, alpha);

                        // The position is restored only if draw left it unchanged, so a move made
                        // during draw is kept.
                        if (actor.getX() == oldXPlacable + oldX)
                            actor.setX(oldXPlacable);
                        if (actor.getY() == oldYPlacable + oldY)
                            actor.setY(oldYPlacable);
                    }
                }

                //reset coordinates
                setX(oldX);
                setY(oldY);

                children.end();
            } else
            //no need to populate draw array just use that's, only draw those actors
            {
                float oldX, oldY, oldXActor, oldYActor;
                oldX = getX();
                oldY = getY();
                // Both branches zero the group position, and the cached list is drawn with the
                // same offset shifting as a rebuild.
                if (oldX == 0 && oldY == 0) {
                    oldX = 0;
                    oldY = 0;
                    setX(0);
                    setY(0);
                } else {
                    setX(0);
                    setY(0);
                }

                float alpha = getColor().a * parentAlpha;

                int n = drawnChildren.size();
                for (int i = 0; i < n; i++) {
                    Actor actor = drawnChildren.get(i);

                    // Only isVisible is checked here, because viewport visibility was settled when
                    // the list was built.
                    if (actor.isVisible())
                        if (oldX == 0 && oldY == 0)
                            actor.draw(batch, alpha);
                        else {
                            oldXActor = actor.getX();
                            oldYActor = actor.getY();

                            actor.setX(oldXActor + oldX);
                            actor.setY(oldYActor + oldY);

                            actor.draw(batch, alpha);

                            if (actor.getX() == oldXActor + oldX)
                                actor.setX(oldXActor);
                            if (actor.getY() == oldYActor + oldY)
                                actor.setY(oldYActor);
                        }
                }

                //reset coordinates
                setX(oldX);
                setY(oldY);
            }
        }
    }
}
