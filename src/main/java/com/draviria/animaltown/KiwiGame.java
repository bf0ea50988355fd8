package com.draviria.animaltown;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * The game: it holds the town ({@link #gameStage}) and the HUD and popups ({@link #uiStage}), and acts and draws both
 * each frame.
 */
public class KiwiGame implements ApplicationListener {

	public static Stage gameStage;
	public static Stage uiStage;

	@Override
	public void create() {
		gameStage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		uiStage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		Gdx.input.setInputProcessor(new InputMultiplexer(uiStage, gameStage));
	}

	@Override
	public void resize(int width, int height) {
		gameStage.setViewport(width, height, true);
		uiStage.setViewport(width, height, true);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		float delta = Gdx.graphics.getDeltaTime();
		gameStage.act(delta);
		gameStage.draw();
		uiStage.act(delta);
		uiStage.draw();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		gameStage.dispose();
		uiStage.dispose();
	}
}
