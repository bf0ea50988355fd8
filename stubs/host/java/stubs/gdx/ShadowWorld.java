package stubs.gdx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.physics.box2d.World;

/**
 * Stand-in for the native Box2D world of libGDX (the natives are never loaded): a world can be made and take its
 * contact filter, which is all the town's object group does with its world while physics is off.
 */
@Implements(World.class)
public class ShadowWorld {

	@Implementation
	protected long newWorld(float gravityX, float gravityY, boolean doSleep) {
		return 1;
	}

	@Implementation
	protected void setUseDefaultContactFilter(boolean use) {
	}
}
