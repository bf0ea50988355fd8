/*
 * Draws one animation frame for an AnimationActor at a position derived from that actor. Its own
 * draw is empty, so the owning actor must call explicitDraw, which copies the actor's color,
 * places the image by one of three placement rules, and then draws through the parent class. Hit
 * tests on the image resolve to the actor. Touch down tints the actor, and touch up restores it to
 * white.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Scaling;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.TextureAsset;

public class AnimationTextureAssetImage extends TextureAssetImage {

    private AnimationActor animationActor;
    private int xpos;
    private int ypos;


    public AnimationTextureAssetImage(TextureAsset imageAsset, String animationState, AnimationActor actor) {
        // Low-resolution assets are scaled to fit the image bounds, and other assets keep their
        // native size.
        super(imageAsset, null, true, imageAsset.isLowResAsset() ? Scaling.fit : Scaling.none, actor.getAnimationAlignment(), animationState);
        this.animationActor = actor;
        this.xpos = 0;
        this.ypos = 0;
    }

    public AnimationTextureAssetImage(TextureAsset imageAsset, String animationState, AnimationActor actor, int xpos, int ypos) {
        super(imageAsset, null, true, imageAsset.isLowResAsset() ? Scaling.fit : Scaling.none, actor.getAnimationAlignment(), animationState);
        this.animationActor = actor;
        this.xpos = xpos;
        this.ypos = ypos;
    }

    /**
     * Drawing is left empty so that the frame is rendered only through explicitDraw, after it has
     * been positioned.
     */
    @Override
    public void draw(SpriteBatch spriteBatch, float v) {}

    public void explicitDraw(SpriteBatch spriteBatch, float v) {

        this.setColor(animationActor.getColor());
        // The fixed pixel offset is used when either xpos or ypos is nonzero; if both are
        // zero, placement falls through to the alignment rules below.
        if (xpos != 0 || ypos != 0) {
            float x = animationActor.getX();
            float y = animationActor.getY();
            if (animationActor.getBackedAsset() == null) {
                animationActor.getAsset();
            }
            // When the actor is flipped, the offset is measured from the actor's right edge. For
            // example, an actor width of 100, a scaled xpos of 10 and an image width of 30 give x
            // plus 60.
            if (animationActor.isFlipped())
                x += animationActor.getWidth() - AssetConfig.scale(xpos) - getWidth();
            else
                x += AssetConfig.scale(xpos);

            y += AssetConfig.scale(ypos);

            this.setX(x);
            this.setY(y);
        } else if ((animationActor.getAlignment() & 1) !=0)  {
            TextureAsset backedAsset = animationActor.getBackedAsset();
            if (backedAsset == null) {
                backedAsset = animationActor.getAsset();
            }
            float xOffset = backedAsset.getLeftOffset();

            // A flipped frame measures its horizontal offset from the right side of the original
            // width instead of from the left offset.
            if (animationActor.isFlipped()) {
                xOffset = backedAsset.getOriginalWidth() - backedAsset.getRightOffset();
            }

            // Offsets are summed in unscaled units and then multiplied by the actor's scale.
            float x = (getOffsetX() - xOffset + animationActor.moveX) * animationActor.getScaleX();
            float y = (getOffsetY() - animationActor.getVerticalDisplacement() + animationActor.moveY) * animationActor.getScaleY();

            this.setX(animationActor.getX() + x);
            this.setY(animationActor.getY() + y);
            if(animationActor.isTransform){
                // This shifts the frame so that scaling pivots on the actor's origin. With originX
                // 50 and scaleX 2, x moves by 50 minus 100, which is minus 50.
                this.setX(this.getX() + animationActor.getOriginX() - animationActor.getOriginX() * animationActor.getScaleX());
                this.setY(this.getY() + animationActor.getOriginY() - animationActor.getOriginY() * animationActor.getScaleY());
                this.setScale(animationActor.getScaleX(), animationActor.getScaleY());
            }


        } else {
            // Fallback placement uses the unscaled difference between the two offsets plus the
            // actor's move values.
            this.setX(animationActor.getX() + getOffsetX() - animationActor.getOffsetX() + animationActor.moveX);
            this.setY(animationActor.getY() + getOffsetY() - animationActor.getOffsetY() + animationActor.moveY);
        }

        super.draw(spriteBatch, v);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor a = super.hit(x, y, touchable);

        // A hit on the image is reported as the owning actor, so listeners on the actor receive
        // the input.
        if(a == this ) {
            return animationActor;
        }

        return a;
    }

    @Override
    public boolean onTouchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.animationActor.setColor(DraggableActor.TOUCH_DOWN_COLOR);
        return super.onTouchDown(event, x, y, pointer, button);
    }

    @Override
    public void onTouchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.animationActor.setColor(Color.WHITE);
        super.onTouchUp(event, x, y, pointer, button);

    }
}
