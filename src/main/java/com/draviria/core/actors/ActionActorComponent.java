package com.draviria.core.actors;

/**
 * The state machine of an actor that walks and acts on the map; here, its states, the kinds of action sprites and the
 * walking directions.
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
}
