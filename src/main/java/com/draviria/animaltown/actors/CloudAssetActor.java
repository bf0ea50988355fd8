package com.draviria.animaltown.actors;

import java.util.ArrayList;
import java.util.List;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A building in the clouds beyond the town's border, which boosts the town. It stands where thicket stood (its border
 * tiles), and thicket comes back there when it leaves. Once the land reaches it, it comes inside the board (its
 * property {@link Config#USER_ASSET_PROPERTY_INSIDE}) and leaves its cloud state.
 */
public class CloudAssetActor extends AnimationActor {

	private static final String CLOUD_STATE_NAME = "cloud";
	private final List<TileActor> borderActorTiles = new ArrayList<TileActor>();

	public CloudAssetActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	public void addborderActorTile(TileActor tile) {
		if (!borderActorTiles.contains(tile))
			borderActorTiles.add(tile);
	}

	public void addborderActorTiles(List<TileActor> tiles) {
		for (TileActor tile : tiles)
			addborderActorTile(tile);
	}

	/** Whether the tile is one of the cloud's border tiles. */
	public boolean isBorderTilePlaced(TileActor tile) {
		return borderActorTiles.contains(tile);
	}

	public void clearBorderActorTiles() {
		borderActorTiles.clear();
	}

	public boolean isInFirstState() {
		return userAsset.getState() == userAsset.getAsset().getFirstState();
	}

	public boolean isInCloudState() {
		return CLOUD_STATE_NAME.equals(userAsset.getState().name);
	}

	public boolean isInsideGameBoard() {
		return "1".equals(userAsset.getProperty(Config.USER_ASSET_PROPERTY_INSIDE, ""));
	}

	public void setInsideGameBoard() {
		userAsset.setProperty(Config.USER_ASSET_PROPERTY_INSIDE, "1");
	}

	/** Stands the cloud on the tile, holding the tiles it covers. */
	public void placeAndSetBasePrimaryTile(TileActor tile) {
		tile.move(this);
	}

	/** Thicket comes back on the border tiles that the cloud leaves. */
	@Override
	public void delete() {
		super.delete();
		for (TileActor tile : borderActorTiles)
			if (tile.placedActor == null)
				UserAssetRenderer.createBorderAsset(tile);
		borderActorTiles.clear();
	}
}
