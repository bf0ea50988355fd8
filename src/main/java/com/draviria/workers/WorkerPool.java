package com.draviria.workers;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the game's thread, one piece after another, then tells its listener on the game's thread.
 */
public class WorkerPool {

	private static WorkerPool workerPool;

	private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "WorkerPool");
		thread.setDaemon(true);
		return thread;
	});

	public static synchronized WorkerPool getInstance() {
		if (workerPool == null)
			workerPool = new WorkerPool();
		return workerPool;
	}

	public void setRunnable(final CustomRunnable runnable) {
		worker.execute(() -> {
			runnable.run();
			Gdx.app.postRunnable(() -> runnable.listener.finish(runnable.opType));
		});
	}
}
