package stubs.gdx;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

/**
 * Stand-in for libGDX's native Gdx2DPixmap methods (the natives are never loaded): PNG and JPEG decoding through
 * javax.imageio, and the pixmap operations in Java on a direct buffer in the Gdx2D pixel formats. Colours are RGBA8888
 * ints; blending (source over) and scaling (nearest or linear) follow the global settings, as in gdx2d.c.
 */
@Implements(Gdx2DPixmap.class)
public class ShadowGdx2DPixmap {

	private static final int[] BYTES_PER_PIXEL = { 0, 1, 2, 3, 4, 2, 2 };
	private static final Map<Long, Pixels> pixmaps = new HashMap<Long, Pixels>();
	private static long nextId = 1;
	private static int blend = Gdx2DPixmap.GDX2D_BLEND_SRC_OVER;
	private static int scale = Gdx2DPixmap.GDX2D_SCALE_NEAREST;

	/** A pixmap: its size, format and pixel rows, top row first. */
	private static class Pixels {
		final int width, height, format;
		final ByteBuffer buffer;

		Pixels(int width, int height, int format) {
			this.width = width;
			this.height = height;
			this.format = format;
			buffer = ByteBuffer.allocateDirect(width * height * BYTES_PER_PIXEL[format]).order(ByteOrder.nativeOrder());
		}

		int get(int x, int y) {
			if (x < 0 || y < 0 || x >= width || y >= height)
				return 0;
			int bpp = BYTES_PER_PIXEL[format], at = (y * width + x) * bpp, value = 0;
			if (isShortFormat())
				return toRGBA8888(format, buffer.getShort(at) & 0xffff);
			for (int i = 0; i < bpp; i++)
				value = value << 8 | buffer.get(at + i) & 0xff;
			return toRGBA8888(format, value);
		}

		void set(int x, int y, int color) {
			if (x < 0 || y < 0 || x >= width || y >= height)
				return;
			int bpp = BYTES_PER_PIXEL[format], at = (y * width + x) * bpp, value = toFormat(format, color);
			if (isShortFormat()) {
				buffer.putShort(at, (short) value);
				return;
			}
			for (int i = bpp - 1; i >= 0; i--, value >>>= 8)
				buffer.put(at + i, (byte) value);
		}

		/** RGB565 and RGBA4444 pixels are 16 bit words in native order; the other formats are bytes in RGBA order. */
		private boolean isShortFormat() {
			return format == Gdx2DPixmap.GDX2D_FORMAT_RGB565 || format == Gdx2DPixmap.GDX2D_FORMAT_RGBA4444;
		}

		void blendPixel(int x, int y, int color) {
			set(x, y, blend == Gdx2DPixmap.GDX2D_BLEND_NONE ? color : sourceOver(color, get(x, y)));
		}
	}

	@Implementation
	protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
		if (image == null)
			return null;
		int components = image.getColorModel() instanceof IndexColorModel ? (image.getColorModel().hasAlpha() ? 4 : 3)
				: image.getColorModel().getNumComponents();
		Pixels pixels = register(nativeData, image.getWidth(), image.getHeight(), requestedFormat != 0 ? requestedFormat : components);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				int argb = image.getRGB(x, y);
				pixels.set(x, y, argb << 8 | argb >>> 24);
			}
		return pixels.buffer;
	}

	@Implementation
	protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
		return register(nativeData, width, height, format).buffer;
	}

	@Implementation
	protected static void free(long pixmap) {
		// This only drops the handle: the buffer the Pixmap holds stays readable, since the JVM
		// owns its memory, whereas the natives release that memory.
		pixmaps.remove(pixmap);
	}

	@Implementation
	protected static void clear(long pixmap, int color) {
		Pixels pixels = pixmaps.get(pixmap);
		for (int y = 0; y < pixels.height; y++)
			for (int x = 0; x < pixels.width; x++)
				pixels.set(x, y, color);
	}

	@Implementation
	protected static void setPixel(long pixmap, int x, int y, int color) {
		pixmaps.get(pixmap).blendPixel(x, y, color);
	}

	@Implementation
	protected static int getPixel(long pixmap, int x, int y) {
		return pixmaps.get(pixmap).get(x, y);
	}

	@Implementation
	protected static void drawRect(long pixmap, int x, int y, int width, int height, int color) {
		fillRect(pixmap, x, y, width, 1, color);
		fillRect(pixmap, x, y + height - 1, width, 1, color);
		fillRect(pixmap, x, y, 1, height, color);
		fillRect(pixmap, x + width - 1, y, 1, height, color);
	}

	@Implementation
	protected static void fillRect(long pixmap, int x, int y, int width, int height, int color) {
		Pixels pixels = pixmaps.get(pixmap);
		for (int j = Math.max(y, 0); j < Math.min(y + height, pixels.height); j++)
			for (int i = Math.max(x, 0); i < Math.min(x + width, pixels.width); i++)
				pixels.blendPixel(i, j, color);
	}

	@Implementation
	protected static void drawPixmap(long src, long dst, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth,
			int dstHeight) {
		Pixels from = pixmaps.get(src), to = pixmaps.get(dst);
		for (int j = 0; j < dstHeight; j++)
			for (int i = 0; i < dstWidth; i++) {
				float u = srcX + (i + 0.5f) * srcWidth / dstWidth - 0.5f, v = srcY + (j + 0.5f) * srcHeight / dstHeight - 0.5f;
				int color = scale == Gdx2DPixmap.GDX2D_SCALE_LINEAR ? bilinear(from, u, v) : from.get(Math.round(u), Math.round(v));
				to.blendPixel(dstX + i, dstY + j, color);
			}
	}

	@Implementation
	public static void setBlend(int blending) {
		blend = blending;
	}

	@Implementation
	public static void setScale(int scaling) {
		scale = scaling;
	}

	@Implementation
	public static String getFailureReason() {
		// The same message whatever went wrong, unlike the natives, which return the image
		// decoder's own reason for the last failure.
		return "the image could not be decoded";
	}

	private static Pixels register(long[] nativeData, int width, int height, int format) {
		Pixels pixels = new Pixels(width, height, format);
		// The handle is a running count, not the native pixmap pointer that libGDX keeps in
		// nativeData[0], so it only serves as a key into this map.
		long id = nextId++;
		pixmaps.put(id, pixels);
		nativeData[0] = id;
		nativeData[1] = width;
		nativeData[2] = height;
		nativeData[3] = format;
		return pixels;
	}

	private static int bilinear(Pixels pixels, float u, float v) {
		int x = (int) Math.floor(u), y = (int) Math.floor(v);
		float fx = u - x, fy = v - y;
		int c00 = pixels.get(x, y), c10 = pixels.get(x + 1, y), c01 = pixels.get(x, y + 1), c11 = pixels.get(x + 1, y + 1);
		int result = 0;
		for (int shift = 24; shift >= 0; shift -= 8) {
			float top = (c00 >>> shift & 0xff) * (1 - fx) + (c10 >>> shift & 0xff) * fx;
			float bottom = (c01 >>> shift & 0xff) * (1 - fx) + (c11 >>> shift & 0xff) * fx;
			result |= Math.round(top * (1 - fy) + bottom * fy) << shift;
		}
		return result;
	}

	/** The source colour over the destination colour, both RGBA8888. */
	private static int sourceOver(int src, int dst) {
		int sa = src & 0xff, da = dst & 0xff;
		int a = sa + da * (255 - sa) / 255;
		if (a == 0)
			return 0;
		int result = a;
		for (int shift = 24; shift >= 8; shift -= 8) {
			int s = src >>> shift & 0xff, d = dst >>> shift & 0xff;
			result |= (s * sa + d * da * (255 - sa) / 255) / a << shift;
		}
		return result;
	}

	/** An RGBA8888 colour in a format's bits, as gdx2d's to_format. */
	private static int toFormat(int format, int color) {
		int r = color >>> 24, g = color >>> 16 & 0xff, b = color >>> 8 & 0xff, a = color & 0xff;
		switch (format) {
		case Gdx2DPixmap.GDX2D_FORMAT_ALPHA:
			return a;
		case Gdx2DPixmap.GDX2D_FORMAT_LUMINANCE_ALPHA:
			return (int) (0.2126f * r + 0.7152f * g + 0.0722f * b) << 8 | a;
		case Gdx2DPixmap.GDX2D_FORMAT_RGB888:
			return color >>> 8;
		case Gdx2DPixmap.GDX2D_FORMAT_RGB565:
			return (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
		case Gdx2DPixmap.GDX2D_FORMAT_RGBA4444:
			return (r >> 4) << 12 | (g >> 4) << 8 | (b >> 4) << 4 | a >> 4;
		default:
			return color;
		}
	}

	/** A format's bits as an RGBA8888 colour, as gdx2d's to_RGBA8888. */
	private static int toRGBA8888(int format, int value) {
		switch (format) {
		case Gdx2DPixmap.GDX2D_FORMAT_ALPHA:
			return 0xffffff00 | value;
		case Gdx2DPixmap.GDX2D_FORMAT_LUMINANCE_ALPHA: {
			int l = value >>> 8;
			return l << 24 | l << 16 | l << 8 | value & 0xff;
		}
		case Gdx2DPixmap.GDX2D_FORMAT_RGB888:
			return value << 8 | 0xff;
		case Gdx2DPixmap.GDX2D_FORMAT_RGB565:
			return (value >> 11 & 0x1f) * 255 / 31 << 24 | (value >> 5 & 0x3f) * 255 / 63 << 16 | (value & 0x1f) * 255 / 31 << 8 | 0xff;
		case Gdx2DPixmap.GDX2D_FORMAT_RGBA4444:
			return (value >> 12 & 0xf) * 17 << 24 | (value >> 8 & 0xf) * 17 << 16 | (value >> 4 & 0xf) * 17 << 8 | (value & 0xf) * 17;
		default:
			return value;
		}
	}
}
