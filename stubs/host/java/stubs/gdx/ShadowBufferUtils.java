package stubs.gdx;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.utils.BufferUtils;

/**
 * Stand-in for libGDX's native BufferUtils methods (the natives are never loaded): direct buffers come from the JVM and
 * copies go through the buffers' own absolute puts. Offsets are in bytes from the start of the buffer, as in the
 * natives.
 */
@Implements(BufferUtils.class)
public class ShadowBufferUtils {

	@Implementation
	protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
		return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
	}

	@Implementation
	protected static void freeMemory(ByteBuffer buffer) {
		// the JVM frees direct buffers itself
	}

	@Implementation
	protected static long getBufferAddress(Buffer buffer) {
		// An identity hash takes the place of the address here, so the value is not a memory
		// address and two live buffers may share it; the natives return the buffer's real native
		// address.
		return System.identityHashCode(buffer);
	}

	@Implementation
	public static void clear(ByteBuffer buffer, int numBytes) {
		write(ByteBuffer.allocate(numBytes), buffer, 0);
	}

	@Implementation
	protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
		write(bytes(src, offset * 4, numFloats * 4), dst, 0);
	}

	@Implementation
	protected static void copyJni(byte[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		write(bytes(src, srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(char[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		write(bytes(src, srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(short[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		write(bytes(src, srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(int[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		write(bytes(src, srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(long[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		write(bytes(src, srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(float[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		write(bytes(src, srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(double[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		write(bytes(src, srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(Buffer src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		write(bytes(src, srcOffset, numBytes), dst, dstOffset);
	}

	/** The bytes of an array or buffer, in native order, from a byte offset. */
	private static ByteBuffer bytes(Object src, int byteOffset, int numBytes) {
		ByteBuffer all = ByteBuffer.allocate(byteOffset + numBytes).order(ByteOrder.nativeOrder());
		if (src instanceof byte[])
			all.put((byte[]) src, 0, Math.min(((byte[]) src).length, all.capacity()));
		else if (src instanceof char[])
			all.asCharBuffer().put((char[]) src, 0, Math.min(((char[]) src).length, all.capacity() / 2));
		else if (src instanceof short[])
			all.asShortBuffer().put((short[]) src, 0, Math.min(((short[]) src).length, all.capacity() / 2));
		else if (src instanceof int[])
			all.asIntBuffer().put((int[]) src, 0, Math.min(((int[]) src).length, all.capacity() / 4));
		else if (src instanceof long[])
			all.asLongBuffer().put((long[]) src, 0, Math.min(((long[]) src).length, all.capacity() / 8));
		else if (src instanceof float[])
			all.asFloatBuffer().put((float[]) src, 0, Math.min(((float[]) src).length, all.capacity() / 4));
		else if (src instanceof double[])
			all.asDoubleBuffer().put((double[]) src, 0, Math.min(((double[]) src).length, all.capacity() / 8));
		else
			for (int i = 0; i < all.capacity(); i++)
				all.put(i, byteAt((Buffer) src, i));
		all.position(byteOffset);
		return all.slice().order(ByteOrder.nativeOrder());
	}

	private static byte byteAt(Buffer buffer, int byteIndex) {
		if (buffer instanceof ByteBuffer)
			return ((ByteBuffer) buffer).get(byteIndex);
		ByteBuffer element = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
		int size;
		if (buffer instanceof ShortBuffer) {
			element.putShort(((ShortBuffer) buffer).get(byteIndex / (size = 2)));
		} else if (buffer instanceof CharBuffer) {
			element.putChar(((CharBuffer) buffer).get(byteIndex / (size = 2)));
		} else if (buffer instanceof IntBuffer) {
			element.putInt(((IntBuffer) buffer).get(byteIndex / (size = 4)));
		} else if (buffer instanceof FloatBuffer) {
			element.putFloat(((FloatBuffer) buffer).get(byteIndex / (size = 4)));
		} else if (buffer instanceof LongBuffer) {
			element.putLong(((LongBuffer) buffer).get(byteIndex / (size = 8)));
		} else {
			element.putDouble(((DoubleBuffer) buffer).get(byteIndex / (size = 8)));
		}
		return element.get(byteIndex % size);
	}

	/** As the natives, whatever the destination's position and limit (which are left as they were). */
	private static void write(ByteBuffer bytes, Buffer dst, int dstOffset) {
		int n = bytes.remaining();
		int limit = dst.limit();
		dst.limit(dst.capacity());
		// For element buffers the byte offset is divided down to whole elements and only whole
		// elements are copied, so an offset or byte count that is not a multiple of the element
		// size loses its remainder, whereas the natives copy bytes at any byte offset.
		if (dst instanceof ByteBuffer) {
			for (int i = 0; i < n; i++)
				((ByteBuffer) dst).put(dstOffset + i, bytes.get(i));
		} else if (dst instanceof FloatBuffer) {
			for (int i = 0; i < n / 4; i++)
				((FloatBuffer) dst).put(dstOffset / 4 + i, bytes.getFloat(i * 4));
		} else if (dst instanceof ShortBuffer) {
			for (int i = 0; i < n / 2; i++)
				((ShortBuffer) dst).put(dstOffset / 2 + i, bytes.getShort(i * 2));
		} else if (dst instanceof CharBuffer) {
			for (int i = 0; i < n / 2; i++)
				((CharBuffer) dst).put(dstOffset / 2 + i, bytes.getChar(i * 2));
		} else if (dst instanceof IntBuffer) {
			for (int i = 0; i < n / 4; i++)
				((IntBuffer) dst).put(dstOffset / 4 + i, bytes.getInt(i * 4));
		} else if (dst instanceof LongBuffer) {
			for (int i = 0; i < n / 8; i++)
				((LongBuffer) dst).put(dstOffset / 8 + i, bytes.getLong(i * 8));
		} else {
			for (int i = 0; i < n / 8; i++)
				((DoubleBuffer) dst).put(dstOffset / 8 + i, bytes.getDouble(i * 8));
		}
		dst.limit(limit);
	}
}
