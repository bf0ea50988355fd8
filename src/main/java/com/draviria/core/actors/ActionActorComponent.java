package com.draviria.core.actors;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * The state machine of an actor that walks and acts on the map: its state (set at once, or at the actor's next frame
 * with {@link #asyncSetState}), whether it moves straight to its destination or tile by tile along the path that its
 * {@link PathFinder} finds, and the kinds of action sprites and the walking directions.
 */
public class ActionActorComponent {

	public enum ActionActorState {
		IDLE, WAVING, PAUSED, REACHED, RESUMED
	}

	/** The sprites of an actor's actions. */
	public enum ActionType {
		IDLE, WAVING;

		/** The sprite of a state. */
		public static ActionType valueOf(ActionActorState state) {
			return valueOf(state.name());
		}
	}

	public enum WalkDirection {
		UP, DOWN, LEFT, RIGHT, UPLEFT, UPRIGHT, DOWNLEFT, DOWNRIGHT
	}

	private ActionActorState currentState = ActionActorState.IDLE;
	private ActionActorState pendingState;
	private boolean moveInStraightLine;
	private PathFinder pathFinder;

	/** usePathFinder: the actor walks tile by tile along a found path; moveInStraightLine: it goes straight to its destination. */
	public void initConfig(boolean usePathFinder, boolean moveInStraightLine) {
		pathFinder = usePathFinder ? new PathFinder() : null;
		this.moveInStraightLine = moveInStraightLine;
	}

	public void setMoveInStriaghtLine(boolean moveInStraightLine) {
		this.moveInStraightLine = moveInStraightLine;
	}

	public boolean isMoveInStraightLine() {
		return moveInStraightLine;
	}

	public PathFinder getPathFinder() {
		return pathFinder;
	}

	public ActionActorState getCurrentState() {
		return currentState;
	}

	/** Returns whether the state changed. */
	public boolean setState(ActionActorState state) {
		if (state == currentState)
			return false;
		currentState = state;
		return true;
	}

	/** The state is taken at the actor's next frame, e.g. when it is asked for while the actor is still walking. */
	public void asyncSetState(ActionActorState state) {
		pendingState = state;
	}

	/** The state asked for with {@link #asyncSetState} since the last call, or null. */
	public ActionActorState takePendingState() {
		ActionActorState state = pendingState;
		pendingState = null;
		return state;
	}

	/**
	 * Finds the shortest path of side steps between two tiles over the tiles the walker can walk on (the destination
	 * itself may be taken), and then hands out its tiles one by one.
	 */
	public static class PathFinder {

		private static final int[][] SIDES = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

		private final Map<CoreTileActor, CoreTileActor> nextTiles = new HashMap<CoreTileActor, CoreTileActor>();

		/** Returns whether a path was found; without one the walker has no next tile. */
		public boolean findPath(CoreTileActor from, CoreTileActor to, CorePlaceableActor walker) {
			nextTiles.clear();
			Map<CoreTileActor, CoreTileActor> previousTiles = new HashMap<CoreTileActor, CoreTileActor>();
			ArrayDeque<CoreTileActor> queue = new ArrayDeque<CoreTileActor>();
			previousTiles.put(from, from);
			queue.add(from);
			while (!queue.isEmpty()) {
				CoreTileActor tile = queue.poll();
				if (tile == to) {
					for (CoreTileActor step = to; step != from; step = previousTiles.get(step))
						nextTiles.put(previousTiles.get(step), step);
					return true;
				}
				for (int[] side : SIDES) {
					CoreTileActor next = CoreTileActor.getTileActorAt(tile.isoX + side[0], tile.isoY + side[1]);
					if (next != null && !previousTiles.containsKey(next) && (next == to || next.isWalkable(walker))) {
						previousTiles.put(next, tile);
						queue.add(next);
					}
				}
			}
			return false;
		}

		/** The tile after the given one on the path, or null past its end. */
		public CoreTileActor getNextTile(CoreTileActor current) {
			return nextTiles.get(current);
		}
	}
}
