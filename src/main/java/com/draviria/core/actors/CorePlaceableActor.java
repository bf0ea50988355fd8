package com.draviria.core.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.drawables.BaseAssetDrawable;
import com.draviria.core.groups.ObjectGroup;

/**
 * Something placed on the iso map: it covers getTilesX() by getTilesY() tiles from its base tile on and shows its
 * asset, or its loading asset until the asset has loaded. Its image stands centred on the front corner of its tiles.
 * In an {@link ObjectGroup} it is kept in depth order by {@link #getTileBasedZIndex()}.
 */
public abstract class CorePlaceableActor extends BaseActor {

	private static final float FADE_ALPHA = 0.5f;

	public CoreTileActor basePrimaryTile;
	public boolean isFlipped;
	/** The iso tiles just past the left (larger iso y) and the right (larger iso x) end of the actor's tiles. */
	public int leftCornerIsoX, leftCornerIsoY, rightCornerIsoX, rightCornerIsoY;
	private final boolean isNotAlwaysSquare;
	private final Array<CoreTileActor> baseTiles = new Array<CoreTileActor>();
	private TextureAsset asset;
	private TextureAsset loadingAsset;
	private TextureAsset backedAsset;
	private BaseAssetDrawable drawable;
	private boolean paused;
	private int zIndex;

	public CorePlaceableActor(String name, TiledAsset asset, TiledAsset loadingAsset, boolean isFlipped) {
		this(name, asset, loadingAsset, isFlipped, false);
	}

	/** An actor that is not always square may cover a different number of tiles on each axis. */
	public CorePlaceableActor(String name, TiledAsset asset, TiledAsset loadingAsset, boolean isFlipped, boolean isNotAlwaysSquare) {
		setName(name);
		this.asset = asset;
		this.loadingAsset = loadingAsset;
		this.isFlipped = isFlipped;
		this.isNotAlwaysSquare = isNotAlwaysSquare;
	}

	public TextureAsset getAsset() {
		return asset;
	}

	public void setAsset(TextureAsset asset) {
		this.asset = asset;
		checkBackedAsset();
	}

	/** Shows the asset, and the loading asset until it has loaded. */
	public void setAsset(TextureAsset asset, TextureAsset loadingAsset) {
		this.loadingAsset = loadingAsset;
		setAsset(asset);
	}

	/** The asset shown now: the asset once loaded, else the loading asset. */
	public TextureAsset getBackedAsset() {
		return backedAsset;
	}

	/** Shows the asset once it has loaded, and the loading asset until then. */
	protected void checkBackedAsset() {
		TextureAsset shown = asset != null && asset.isLoaded() ? asset : loadingAsset != null && loadingAsset.isLoaded() ? loadingAsset : null;
		if (shown == backedAsset)
			return;
		backedAsset = shown;
		drawable = shown == null ? null : new BaseAssetDrawable(shown);
		if (shown != null && shown == asset)
			afterLoadAsset();
	}

	/** Runs when the asset has loaded and shows: the actor takes the asset's size on its tiles. */
	protected void afterLoadAsset() {
		if (basePrimaryTile != null)
			updatePosition();
	}

	public BaseAssetDrawable getDrawable() {
		return drawable;
	}

	/** Width of the image: that of the tiles covered when the asset asks for it, else its own. */
	public float getImageWidth() {
		if (backedAsset instanceof TiledAsset && ((TiledAsset) backedAsset).autoCalculateDimensions)
			return (getTilesX() + getTilesY()) * TiledAsset.getTileWidth() / 2f;
		return backedAsset == null ? 0 : backedAsset.getWidth();
	}

	public float getImageHeight() {
		if (backedAsset == null)
			return 0;
		return getImageWidth() * backedAsset.getHeight() / backedAsset.getWidth();
	}

	public int getTilesX() {
		return asset instanceof TiledAsset ? ((TiledAsset) asset).tilesX : 1;
	}

	public int getTilesY() {
		if (!isNotAlwaysSquare)
			return getTilesX();
		return asset instanceof TiledAsset ? ((TiledAsset) asset).tilesY : 1;
	}

	/** The terrain the actor stands on. */
	public ITileType getTileType() {
		return basePrimaryTile == null ? null : basePrimaryTile.getTileType();
	}

	/** A path piece; those lie flat under everything and can be walked on. */
	public boolean isPath() {
		return false;
	}

	public boolean isWalkable() {
		return isPath();
	}

	public boolean isFlipped() {
		return isFlipped;
	}

	public CoreTileActor getBasePrimaryTile() {
		return basePrimaryTile;
	}

	/** Puts the actor on the tile as its base: its corners, position and depth follow. */
	public CoreTileActor setBasePrimaryTile(CoreTileActor tileActor) {
		basePrimaryTile = tileActor;
		setNewCornerIsoCoordinates();
		updatePosition();
		updateZIndex();
		return basePrimaryTile;
	}

	/** Runs before the actor is placed on a tile. */
	public void beforePlace() {
	}

	protected void setNewCornerIsoCoordinates() {
		leftCornerIsoX = basePrimaryTile.isoX;
		leftCornerIsoY = basePrimaryTile.isoY + getTilesY();
		rightCornerIsoX = basePrimaryTile.isoX + getTilesX();
		rightCornerIsoY = basePrimaryTile.isoY;
	}

	private void updatePosition() {
		checkBackedAsset();
		float halfTileWidth = TiledAsset.getTileWidth() / 2f;
		float footprintWidth = (getTilesX() + getTilesY()) * halfTileWidth;
		setSize(getImageWidth(), getImageHeight());
		setPosition(basePrimaryTile.getX() - (getTilesY() - 1) * halfTileWidth + (footprintWidth - getWidth()) / 2, basePrimaryTile.getY());
	}

	/** Depth of the actor: the larger, the further front. */
	public int getTileBasedZIndex() {
		return -Math.max(leftCornerIsoX + leftCornerIsoY, rightCornerIsoX + rightCornerIsoY) * 100;
	}

	private void updateZIndex() {
		int previousZIndex = zIndex;
		zIndex = getTileBasedZIndex();
		if (getParent() instanceof ObjectGroup)
			((ObjectGroup) getParent()).setZIndex(this, zIndex, previousZIndex);
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage != null && basePrimaryTile != null)
			updateZIndex();
	}

	public Array<CoreTileActor> getAllBaseTiles() {
		return baseTiles;
	}

	/** Frees the tiles the actor covers. */
	public void clearBaseTiles() {
		for (CoreTileActor tile : baseTiles)
			if (tile.placedActor == this)
				tile.release();
		baseTiles.clear();
	}

	/** Whether one of the actor's tiles lies behind another actor's image. */
	public boolean hasDirtyTile() {
		for (CoreTileActor tile : baseTiles)
			if (tile.isDirty())
				return true;
		return false;
	}

	/** Takes the actor off the map: its tiles are freed and it leaves its group. */
	public void delete() {
		clearBaseTiles();
		remove();
	}

	@Override
	public boolean remove() {
		Group parent = getParent();
		if (parent instanceof ObjectGroup) {
			((ObjectGroup) parent).unsetZIndex(this, zIndex);
			return true;
		}
		return super.remove();
	}

	/** Turns a point of the actor's own coordinates into screen coordinates, in place. */
	public Vector2 stageToScreenCoordinates(Vector2 coords) {
		return getStage().stageToScreenCoordinates(localToStageCoordinates(coords));
	}

	/** Shows the actor half transparent, e.g. while it is being worked on. */
	public void fade() {
		getColor().a = FADE_ALPHA;
	}

	public void fadeIn() {
		getColor().a = 1;
	}

	/** Stops the actor's actions until {@link #resume()}. */
	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	@Override
	public void act(float delta) {
		if (!paused)
			super.act(delta);
		if (drawable != null)
			drawable.update(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		textureDraw(batch, parentAlpha);
	}

	/** Draws the image shown now, mirrored when the actor is flipped. */
	public void textureDraw(SpriteBatch batch, float parentAlpha) {
		checkBackedAsset();
		if (drawable == null)
			return;
		drawable.flip(isFlipped, false);
		drawable.draw(batch, getX(), getY(), getImageWidth(), getImageHeight());
		drawable.flip(isFlipped, false);
	}
}
