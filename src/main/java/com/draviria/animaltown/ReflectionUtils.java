package com.draviria.animaltown;

import java.lang.reflect.Field;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SnapshotArray;
import com.draviria.Log.Log;

/**
 * Reads the private touch state of a libGDX stage: the touch focuses (who took each touch that is down) and their fields.
 */
public class ReflectionUtils {

	/** The field of a touch focus that holds the actor whose listener took the touch. */
	public static final String LISTENER_ACTOR = "listenerActor";

	/** The stage's touch focuses, or null when they cannot be read. */
	@SuppressWarnings("unchecked")
	public static SnapshotArray<Stage.TouchFocus> getTouchFocusArr(Stage stage) {
		return (SnapshotArray<Stage.TouchFocus>) read(Stage.class, stage, "touchFocuses");
	}

	/** The named field of a touch focus, or null when it cannot be read. */
	public static Object getFocusField(Stage.TouchFocus touchFocus, String fieldName) {
		return read(Stage.TouchFocus.class, touchFocus, fieldName);
	}

	private static Object read(Class<?> type, Object object, String fieldName) {
		try {
			Field field = type.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			Log.e("ReflectionUtils", "cannot read " + fieldName + ": " + e);
			return null;
		}
	}
}
