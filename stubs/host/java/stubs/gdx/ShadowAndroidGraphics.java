package stubs.gdx;

import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import android.util.DisplayMetrics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Part of the renderer stand-in: the device offers OpenGL ES 2.0 without asking its EGL (the platform's EGL is native),
 * and a new surface gets the {@link StandInGL20}, then reloads the managed meshes, textures, shaders and frame buffers
 * as libGDX does. The activity's pause and finish reach the game without waiting for another GL thread.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@RealObject
	private AndroidGraphics graphics;

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	public void onSurfaceCreated(GL10 platformGL, EGLConfig config) {
		GL20 gl = StandInGL20.create();
		set("gl20", gl);
		set("gl", gl);
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		Application app = Gdx.app;
		Mesh.invalidateAllMeshes(app);
		Texture.invalidateAllTextures(app);
		ShaderProgram.invalidateAllShaderPrograms(app);
		FrameBuffer.invalidateAllFrameBuffers(app);
		DisplayMetrics display = ((android.app.Activity) app).getResources().getDisplayMetrics();
		set("width", display.widthPixels);
		set("height", display.heightPixels);
	}

	/** The activity pauses: the GL thread, which the device plays on the calling thread, pauses the game at once. */
	@Implementation
	protected void pause() {
		set("running", false);
		set("pause", true);
		graphics.onDrawFrame(StandInGL20.platformGL());
	}

	/** The activity finishes: likewise the game is disposed of at once. */
	@Implementation
	protected void destroy() {
		set("running", false);
		set("destroy", true);
		graphics.onDrawFrame(StandInGL20.platformGL());
	}

	private void set(String field, Object value) {
		try {
			Field f = AndroidGraphics.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(graphics, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
