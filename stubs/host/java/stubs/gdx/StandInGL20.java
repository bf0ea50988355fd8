package stubs.gdx;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the renderer (the device's OpenGL ES 2.0): a GL20 that draws nothing. It hands out ids for textures,
 * buffers, shaders, programs and uniform locations, reports every shader compiled and every program linked, and
 * answers the rest with nothing.
 */
public final class StandInGL20 implements InvocationHandler {

	private int nextId = 1;
	private final Map<String, Integer> uniformLocations = new HashMap<>();

	public static GL20 create() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				new StandInGL20());
	}

	/** A GL10 of the platform's, as the GL thread hands it to the renderer: it does nothing. */
	public static javax.microedition.khronos.opengles.GL10 platformGL() {
		return (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(
				javax.microedition.khronos.opengles.GL10.class.getClassLoader(),
				new Class<?>[] { javax.microedition.khronos.opengles.GL10.class }, new StandInGL20());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glGenTextures":
		case "glGenBuffers":
		case "glGenFramebuffers":
		case "glGenRenderbuffers":
			IntBuffer ids = (IntBuffer) args[1];
			for (int i = 0; i < (Integer) args[0]; i++)
				ids.put(ids.position() + i, nextId++);
			return null;
		case "glCreateShader":
		case "glCreateProgram":
			return nextId++;
		case "glGetUniformLocation":
			return uniformLocations.computeIfAbsent(args[0] + ":" + args[1], name -> uniformLocations.size());
		case "glGetShaderiv":
		case "glGetProgramiv":
			int pname = (Integer) args[1];
			((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		case "glGetIntegerv":
			((IntBuffer) args[1]).put(0, 4096);
			return null;
		case "glCheckFramebufferStatus":
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		case "glGetString":
			return "stand-in";
		case "glGetShaderInfoLog":
		case "glGetProgramInfoLog":
		case "glGetActiveAttrib":
		case "glGetActiveUniform":
			return "";
		case "toString":
			return "StandInGL20";
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		default:
			Class<?> type = method.getReturnType();
			if (type == boolean.class)
				return method.getName().startsWith("glIs");
			if (type == int.class)
				return 0;
			if (type == float.class)
				return 0f;
			return null;
		}
	}
}
