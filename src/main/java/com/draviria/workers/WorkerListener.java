package com.draviria.workers;

/**
 * Hears that a {@link CustomRunnable} given to the {@link WorkerPool} has run; the call comes on the game's thread.
 */
public interface WorkerListener {

	/** @param t the {@link CustomRunnable.OpType} of the work that ran */
	void finish(Object t);
}
