package com.draviria.animaltown.guidedtask;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.assets.utils.RelativePosition;

/**
 * An arrow that shows the player what to tap: attached to an actor, it stands on the given side of it (in stage
 * coordinates) and points at it.
 */
public class GuidedTaskDirectedPointer extends TextureAssetImage {

	private static final TextureAsset ARROW = TextureAsset.get("ui/guided_task_pointer.png", false);

	private final RelativePosition relativePosition;
	private final Vector2 position = new Vector2();

	public GuidedTaskDirectedPointer(RelativePosition relativePosition) {
		this(relativePosition, WidgetId.GUIDED_TASK_DIRECTED_POINTER);
	}

	/** The arrow image points down, so it turns to face the actor from each side. */
	public GuidedTaskDirectedPointer(RelativePosition relativePosition, WidgetId widgetId) {
		super(ARROW, null, true, Scaling.fit, Align.center, widgetId.getName());
		this.relativePosition = relativePosition;
		setOrigin(getWidth() / 2, getHeight() / 2);
		switch (relativePosition) {
		case BOTTOM:
			setRotation(180);
			break;
		case LEFT:
			setRotation(90);
			break;
		case RIGHT:
			setRotation(-90);
			break;
		default:
			break;
		}
	}

	public void attach(Actor actor) {
		actor.localToStageCoordinates(position.set(0, 0));
		float x = position.x + (actor.getWidth() - getWidth()) / 2;
		float y = position.y + (actor.getHeight() - getHeight()) / 2;
		switch (relativePosition) {
		case TOP:
			y = position.y + actor.getHeight();
			break;
		case BOTTOM:
			y = position.y - getHeight();
			break;
		case LEFT:
			x = position.x - getWidth();
			break;
		case RIGHT:
			x = position.x + actor.getWidth();
			break;
		default:
			break;
		}
		setPosition(x, y);
	}

	public void activate() {
		setVisible(true);
	}

	public void deactivate() {
		setVisible(false);
	}
}
