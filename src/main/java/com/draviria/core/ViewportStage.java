package com.draviria.core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.draviria.core.config.CoreConfig;

/**
 * A stage whose camera moves over the world: each frame it puts the visible world rectangle into
 * {@link CoreConfig#viewport} and flags in {@link #isViewportChanged} whether it moved since the last frame, so groups
 * cull their children only when needed. It also publishes the frame time as {@link CoreConfig#deltaTime}.
 */
public class ViewportStage extends Stage {

	public boolean isViewportChanged = true;

	public ViewportStage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
	}

	@Override
	public void act(float delta) {
		CoreConfig.deltaTime = delta;
		super.act(delta);
	}

	@Override
	public void draw() {
		OrthographicCamera camera = (OrthographicCamera) getCamera();
		camera.update();
		float width = camera.viewportWidth * camera.zoom;
		float height = camera.viewportHeight * camera.zoom;
		float x = camera.position.x - width / 2;
		float y = camera.position.y - height / 2;
		isViewportChanged = x != CoreConfig.viewport.x || y != CoreConfig.viewport.y || width != CoreConfig.viewport.width
				|| height != CoreConfig.viewport.height;
		CoreConfig.viewport.set(x, y, width, height);
		super.draw();
	}
}
