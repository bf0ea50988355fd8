package com.draviria.core.assets;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.draviria.Log.Log;

/**
 * An image of the game, loaded on first use from its file (a downloaded copy first, then the one shipped with the
 * app). When the file is missing, the fallback file is used if one is given, else a placeholder: one solid shape whose
 * colour tells the kind of asset. Assets are shared: {@link #get} hands out one instance per file and region.
 */
public class TextureAsset {

	private static final String TAG = "TextureAsset";
	private static final Map<String, TextureAsset> cache = new HashMap<String, TextureAsset>();
	private static final Map<String, Texture> placeholders = new HashMap<String, Texture>();
	static final GameAssetManager.GameFileHandleResolver resolver = new GameAssetManager.GameFileHandleResolver();

	protected final String fileName;
	private final String fallBackFileName;
	private final int regionX, regionY, regionWidth, regionHeight;
	protected TextureRegion textureRegion;
	protected boolean missing;
	private boolean inDisposable;

	protected TextureAsset(String fileName, String fallBackFileName, int x, int y, int width, int height) {
		this.fileName = fileName;
		this.fallBackFileName = fallBackFileName;
		this.regionX = x;
		this.regionY = y;
		this.regionWidth = width;
		this.regionHeight = height;
	}

	public static TextureAsset get(String fileName, boolean isPatched) {
		return get(fileName, null, 0, 0, 0, 0, isPatched);
	}

	public static TextureAsset get(String fileName, String fallBackFileName, boolean isPatched) {
		return get(fileName, fallBackFileName, 0, 0, 0, 0, isPatched);
	}

	public static TextureAsset get(String fileName, int x, int y, int width, int height, boolean isPatched) {
		return get(fileName, null, x, y, width, height, isPatched);
	}

	/**
	 * The asset for a region of an image file; a width of 0 takes the whole image. A nine-patch image is stretched by
	 * the drawable that shows it, so isPatched does not change the asset.
	 */
	public static TextureAsset get(String fileName, String fallBackFileName, int x, int y, int width, int height, boolean isPatched) {
		String key = fileName + "|" + fallBackFileName + "|" + x + "," + y + "," + width + "," + height;
		TextureAsset asset = cache.get(key);
		if (asset == null) {
			asset = new TextureAsset(fileName, fallBackFileName, x, y, width, height);
			cache.put(key, asset);
		}
		return asset;
	}

	public static boolean exists(String fileName) {
		return resolver.resolve(fileName).exists();
	}

	public void load() {
		if (textureRegion != null)
			return;
		textureRegion = loadRegion();
		if (textureRegion == null) {
			missing = true;
			BaseMissingAssetHandler.missing(fileName);
			Log.d(TAG, "missing asset " + fileName + ", showing a placeholder");
			textureRegion = placeholder();
		}
	}

	/** The region from the asset's own files, or null when they are missing. */
	protected TextureRegion loadRegion() {
		FileHandle file = resolver.resolve(fileName);
		if (!file.exists() && fallBackFileName != null)
			file = resolver.resolve(fallBackFileName);
		if (!file.exists())
			return null;
		Texture texture = new Texture(file);
		int width = regionWidth == 0 ? texture.getWidth() : Math.min(regionWidth, texture.getWidth() - regionX);
		int height = regionHeight == 0 ? texture.getHeight() : Math.min(regionHeight, texture.getHeight() - regionY);
		return new TextureRegion(texture, regionX, regionY, width, height);
	}

	/** The placeholder of this kind of asset, at the size asked for when a size is given. */
	private TextureRegion placeholder() {
		String name = getPlaceholderName();
		Texture texture = placeholders.get(name);
		if (texture == null) {
			texture = new Texture(resolver.resolve(name));
			placeholders.put(name, texture);
		}
		TextureRegion region = new TextureRegion(texture);
		if (regionWidth > 0 && regionHeight > 0)
			region.setRegion(0, 0, regionWidth, regionHeight);
		return region;
	}

	/** A plain square for single images. */
	protected String getPlaceholderName() {
		return "placeholders/texture.png";
	}

	/** True when neither the file nor its fallback was found and the placeholder shows. */
	public boolean isMissing() {
		load();
		return missing;
	}

	public boolean isLoaded() {
		load();
		return textureRegion != null;
	}

	/** Loads the asset now instead of on first use. */
	public void setAsBlockingAsset() {
		load();
	}

	/** Marks the asset to be kept for the whole run. */
	public void setAsInDisposableAsset() {
		inDisposable = true;
	}

	public String getFileName() {
		return fileName;
	}

	public TextureRegion getTextureRegion() {
		load();
		return textureRegion;
	}

	public Texture getTexture() {
		return getTextureRegion().getTexture();
	}

	public int getWidth() {
		return getTextureRegion().getRegionWidth();
	}

	public int getHeight() {
		return getTextureRegion().getRegionHeight();
	}

	/** Width of the image before its transparent edges were trimmed off in a pack. */
	public int getOriginalWidth() {
		TextureRegion region = getTextureRegion();
		return region instanceof AtlasRegion ? ((AtlasRegion) region).originalWidth : region.getRegionWidth();
	}

	public float getLeftOffset() {
		TextureRegion region = getTextureRegion();
		return region instanceof AtlasRegion ? ((AtlasRegion) region).offsetX : 0;
	}

	public float getRightOffset() {
		TextureRegion region = getTextureRegion();
		return region instanceof AtlasRegion ? getOriginalWidth() - getLeftOffset() - ((AtlasRegion) region).packedWidth : 0;
	}

	/** A standard resolution image shown in a high resolution build. */
	public boolean isLowResAsset() {
		return AssetConfig.isHighResolution && !AssetConfig.isHighResPath(fileName);
	}
}
