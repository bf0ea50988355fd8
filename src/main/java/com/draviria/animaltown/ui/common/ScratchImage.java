/*
 * Keeps a screen-sized off-screen framebuffer for a scratch-off effect. Textures are first drawn
 * into it with normal blending. drawPattern or removeAssetFromFBO then lowers its alpha under a
 * shape, and the result is read back through getFBORegion. The framebuffer and a lazily created
 * SpriteBatch are shared by all the draw methods, and dispose releases both.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.draviria.core.assets.TextureAsset;

public class ScratchImage {
    private FrameBuffer fbo = null;
    private TextureRegion fboRegion = null;
    SpriteBatch batch = null;
    public boolean isFBOInitialized = false;
    private Matrix4 projectionMatrix = new Matrix4();
    private Texture scratchTexture;
    /**
     * Size at which the scratch pattern is stamped by drawPattern.
     */
    private float width, height; 
    public ScratchImage(Texture texture, float width, float height) {
        this.scratchTexture = texture;
        this.width = width;
        this.height = height;
        // The projection spans the screen in pixels, matching the framebuffer size, so draw
        // coordinates are screen pixels.
        projectionMatrix.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        isFBOInitialized = initializeScratchImage();
    }
    
    /**
     * Tries up to three times to create the framebuffer and returns true at once if one already
     * exists; each failure only prints its stack trace.
     */
    public boolean initializeScratchImage() {
        int tries = 0; 
        while(tries < 3) {
            tries ++;
            try {
                if(fbo == null) {
                    fbo = new FrameBuffer(Pixmap.Format.RGBA4444, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
                    fboRegion = new TextureRegion(fbo.getColorBufferTexture());
                    // The color buffer is flipped vertically because framebuffer textures come out
                    // upside down compared with a TextureRegion's default orientation.
                    fboRegion.flip(false, true);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Draws at the texture's own size with normal alpha blending; fbo must already exist, because
     * it is used without a null check.
     */
    public void addAssetInFBO(Texture texture, float x, float y) {
        if(batch == null) {
            batch = new SpriteBatch();
        }
        fbo.begin();
        batch.setProjectionMatrix(projectionMatrix);
        batch.begin();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.enableBlending();
        batch.draw(texture, x, y, texture.getWidth(), texture.getHeight());
        batch.end();
        fbo.end();
    }
    
    public TextureRegion getFBORegion() {
        return fboRegion;
    }

    public void drawPattern(float x, float y) {
        if(batch == null) {
            batch = new SpriteBatch();
        }
        if(fbo == null) {
            // With no framebuffer the call does nothing.
            return ;
        }
        fbo.begin();
        batch.setProjectionMatrix(projectionMatrix);
        batch.begin();
        // Only the alpha channel is written, so the pattern erases what is under it
        batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.enableBlending();
        // The blend multiplies the existing alpha by one minus the pattern's alpha, e.g. 0.8 under
        // a 0.5 pattern pixel becomes 0.4, and an opaque pixel clears it to 0.
        Gdx.gl.glColorMask( false, false, false, true);
        batch.draw(scratchTexture, x, y, width, height);
        // Flushing before the mask is restored matters: the batch defers drawing, so an unflushed
        // draw would run with full color writes.
        batch.flush();
        Gdx.gl.glColorMask( true, true, true, true);
        batch.disableBlending();
        batch.end();
        fbo.end();
    }

    /**
     * Erases like drawPattern but uses the asset's own size instead of the pattern size; fbo must
     * already exist.
     */
    public void removeAssetFromFBO(TextureAsset texture, float x, float y) {
        if(batch == null) {
            batch = new SpriteBatch();
        }
        fbo.begin();
        batch.setProjectionMatrix(projectionMatrix);
        batch.begin();
        batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.enableBlending();
        Gdx.gl.glColorMask( false, false, false, true);
        batch.draw(texture.getTexture(), x, y, texture.getWidth(), texture.getHeight());
        batch.flush();
        Gdx.gl.glColorMask( true, true, true, true);
        batch.disableBlending();
        batch.end();
        fbo.end();
    }

    /**
     * Nulling both fields makes a second call do nothing and makes a later drawPattern return
     * early.
     */
    public void dispose() {
        if(batch != null) {
            batch.dispose();
            batch = null;
        }
        if(fbo != null) {
            fbo.dispose();
            fbo = null;
        }
    }
}
