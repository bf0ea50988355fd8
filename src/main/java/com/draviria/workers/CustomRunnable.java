package com.draviria.workers;

import com.badlogic.gdx.Gdx;

/**
 * Work for the {@link WorkerPool}, of a kind, with the listener that hears when it has run.
 */
public abstract class CustomRunnable implements Runnable {

	public enum OpType {
		PLAYER_SEGMENT
	}

	final OpType opType;
	final WorkerListener listener;

	public CustomRunnable(OpType opType, WorkerListener listener) {
		this.opType = opType;
		this.listener = listener;
	}

	/** Runs the runnable on the game's thread, before its next frame. */
	public static void setRunnable(Runnable runnable) {
		Gdx.app.postRunnable(runnable);
	}
}
