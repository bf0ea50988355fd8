package com.draviria.animaltown;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.actors.DraggableActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.SleighActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.CorePlaceableActor;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.assets.ISpriteCacheAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.assets.utils.RelativePosition;
import com.draviria.core.groups.TileGroup;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.SpriteCacheManager;
import com.draviria.core.ui.basic.SpriteCacheManager.SpriteCacheType;

/**
 * The town. Under everything lies the ground, drawn from a sprite cache (with the tile grid in edit mode); then come
 * the fish in the sea, the things placed on the map (in depth order, culled to the view) and the callouts over them.
 * A tap reaches the thing or callout tapped, or else the tile under it ({@link #baseTileGroup}); a drag moves the
 * camera, or in purchase mode the thing being placed, whose menu (place, flip, cancel) stands over it. Each frame the
 * stage goes on placing the town's assets until all are placed (then, in the home town, the sleigh to the winter land
 * joins them on the river at its place), and runs the timers of the things out of view.
 */
public class GameStage extends FluidStage implements IClickListener {

	public final TileGroup baseTileGroup = new TileGroup();
	public final List<PlaceableActor> placeableActorsList = new ArrayList<PlaceableActor>();
	/** The actors moved off their stored tiles while the town was built; their new places go to the server. */
	public final List<PlaceableActor> repositionedActors = new ArrayList<PlaceableActor>();
	public final PanHandler panHandler = new PanHandler();
	public boolean editMode, purchaseMode, inventoryMode;
	/** Set once every asset of the town is placed. */
	public boolean gameAssetLoadingComplete;
	/** The thing being placed, which the player may drag. */
	public DraggableActor contextSelectedActor;
	/** Seconds that the town has acted since the app started. */
	public float timeSinceAppStart;

	private final Group fishGroup = new Group();
	private final CustomObjectGroup objectGroup = new CustomObjectGroup("placeables");
	/** The callouts take their taps here; their actors draw them at their own depth. */
	private final Group calloutGroup = new Group() {
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
		}
	};
	private final Container contextMenu = new Container();
	private SpriteCache spriteCache;
	private int groundCacheId, gridCacheId;
	private boolean cacheStale;
	private boolean draggingContextActor;
	private final Vector2 dragPoint = new Vector2(), touchPoint = new Vector2();

	public GameStage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		BaseTile.initializeAssets();
		addActor(baseTileGroup);
		addActor(fishGroup);
		objectGroup.setTransform(false);
		addActor(objectGroup);
		addActor(calloutGroup);
		contextMenu.addButton(UiAsset.BONUS_CHECK_MARK, WidgetId.OKAY_BUTTON);
		contextMenu.addButton(UiAsset.FLIP_BUTTON, WidgetId.FLIP_BUTTON);
		contextMenu.addButton(UiAsset.SALE_CROSS_MARK2, WidgetId.CANCEL_BUTTON);
		contextMenu.setListener(this);
		contextMenu.pack();
		contextMenu.setVisible(false);
		addActor(contextMenu);
	}

	public void addPlaceableActor(PlaceableActor actor) {
		objectGroup.addActor(actor);
		placeableActorsList.add(actor);
	}

	/** Takes the actor off the map: its tiles are freed and its user asset leaves the town's lists. */
	public void removeActor(CorePlaceableActor actor) {
		actor.delete();
		placeableActorsList.remove(actor);
		if (actor == contextSelectedActor)
			removeContextActor();
	}

	/** Shows a callout (status, button) over an actor and lets it take taps. */
	public void addCallout(Actor callout) {
		calloutGroup.addActor(callout);
	}

	public Group getFishGroup() {
		return fishGroup;
	}

	public float getCameraZoom() {
		return ((OrthographicCamera) getCamera()).zoom;
	}

	/** Purchase mode is an edit mode in which a new thing is being placed. */
	public void startPurchaseMode() {
		editMode = true;
		purchaseMode = true;
	}

	private void stopPurchaseMode() {
		editMode = false;
		purchaseMode = false;
		removeContextActor();
	}

	public void setContextActor(DraggableActor actor) {
		contextSelectedActor = actor;
		placeContextMenu();
	}

	public void removeContextActor() {
		contextSelectedActor = null;
		placeContextMenu();
	}

	/** Puts the menu over the thing being placed, or hides it when there is none. */
	public void placeContextMenu() {
		contextMenu.setVisible(contextSelectedActor != null);
		if (contextSelectedActor != null)
			contextMenu.setPosition(contextSelectedActor.getX() + (contextSelectedActor.getWidth() - contextMenu.getWidth()) / 2,
					contextSelectedActor.getY() + contextSelectedActor.getHeight());
	}

	@Override
	public void click(IWidgetId widgetId) {
		switch ((WidgetId) widgetId) {
			case OKAY_BUTTON:
				if (contextSelectedActor.confirmPlacement())
					stopPurchaseMode();
				break;
			case FLIP_BUTTON:
				contextSelectedActor.flip();
				break;
			case CANCEL_BUTTON:
				removeActor(contextSelectedActor);
				stopPurchaseMode();
				break;
			default:
				break;
		}
	}

	@Override
	public void focus() {
	}

	@Override
	public void unfocus() {
	}

	public void panToActor(PlaceableActor actor, float duration) {
		panHandler.panTo(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2, duration);
	}

	/** Pans so that the tile shows at that place of the view: its middle, or a quarter of the view from its side. */
	public void panToTileActor(CoreTileActor tile, float duration, RelativePosition position) {
		if (tile == null)
			return;
		float x = tile.getX() + TiledAsset.getTileWidth() / 2f, y = tile.getY() + TiledAsset.getTileWidth() / 4f;
		float quarterWidth = getWidth() * getCameraZoom() / 4, quarterHeight = getHeight() * getCameraZoom() / 4;
		switch (position) {
			case TOP:
				y -= quarterHeight;
				break;
			case BOTTOM:
				y += quarterHeight;
				break;
			case LEFT:
				x += quarterWidth;
				break;
			case RIGHT:
				x -= quarterWidth;
				break;
			default:
				break;
		}
		panHandler.panTo(x, y, duration);
	}

	/** Builds the ground and the tile grid into the sprite cache, once their textures have loaded. */
	public void updateCache() {
		cacheStale = !BaseTile.areBaseTilesTextureLoaded() || !TileActor.isTileActorTextureLoaded();
		if (cacheStale)
			return;
		List<ISpriteCacheAsset> ground = SpriteCacheManager.getAssets(SpriteCacheType.BASETILES);
		List<ISpriteCacheAsset> grid = SpriteCacheManager.getAssets(SpriteCacheType.TILEACTORS);
		if (spriteCache != null)
			spriteCache.dispose();
		spriteCache = new SpriteCache(Math.max(1, ground.size() + grid.size()), false);
		groundCacheId = cache(ground);
		gridCacheId = cache(grid);
	}

	private int cache(List<ISpriteCacheAsset> assets) {
		spriteCache.beginCache();
		for (ISpriteCacheAsset asset : assets)
			if (asset.getTextureRegion() != null)
				spriteCache.add(asset.getTextureRegion(), asset.getX(), asset.getY(), 0, 0, asset.getWidth(), asset.getHeight(), asset.getScaleX(),
						asset.getScaleY(), asset.getRotation());
		return spriteCache.endCache();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		timeSinceAppStart += delta;
		panHandler.update(delta);
		if (!gameAssetLoadingComplete && UserAssetRenderer.initialRender) {
			if (!UserAssetRenderer.allAssetPlaced)
				UserAssetRenderer.getInstance().placeFirstPriorityAssets(false);
			if (UserAssetRenderer.allAssetPlaced)
				completeLoading();
		}
		for (PlaceableActor actor : new ArrayList<PlaceableActor>(placeableActorsList))
			if (actor.getParent() != null && !actor.isViewportVisible())
				actor.virtualAct();
		placeableActorsList.removeIf(actor -> actor.getParent() == null);
		if (cacheStale)
			updateCache();
	}

	private void completeLoading() {
		gameAssetLoadingComplete = true;
		UserAssetRenderer.initialRender = false;
		PlaceableActor.setDrawActivityStatus(true);
		for (PlaceableActor actor : repositionedActors) {
			actor.userAsset.x = actor.getBasePrimaryTile().isoX;
			actor.userAsset.y = actor.getBasePrimaryTile().isoY;
			ServerApi.takeAction(ServerAction.DRAG, actor, null, true, null);
		}
		repositionedActors.clear();
		if (Config.CURRENT_LOCATION == GameLocation.DEFAULT && AssetHelper.getAsset(Config.SLEIGH_ASSET_ID) != null
				&& TileActor.getTileActorAt(AssetHelper.getSleighX(), AssetHelper.getSleighY()) != null)
			SleighActor.placeSleigh();
		updateCache();
	}

	@Override
	public void draw() {
		Camera camera = getCamera();
		camera.update();
		if (spriteCache != null) {
			spriteCache.setProjectionMatrix(camera.combined);
			spriteCache.begin();
			spriteCache.draw(groundCacheId);
			if (editMode)
				spriteCache.draw(gridCacheId);
			spriteCache.end();
		}
		super.draw();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean handled = super.touchDown(screenX, screenY, pointer, button);
		screenToStageCoordinates(dragPoint.set(screenX, screenY));
		draggingContextActor = editMode && contextSelectedActor != null && hit(dragPoint.x, dragPoint.y, true) == contextSelectedActor;
		return handled;
	}

	/** A drag moves the camera, unless it moves the thing being placed. */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean handled = super.touchDragged(screenX, screenY, pointer);
		if (pointer != 0 || draggingContextActor)
			return handled;
		screenToStageCoordinates(touchPoint.set(screenX, screenY));
		getCamera().translate(dragPoint.x - touchPoint.x, dragPoint.y - touchPoint.y, 0);
		panHandler.resetPanPending();
		return true;
	}

	/** Moves the camera to a point over a time; a drag cancels the pan still pending. */
	public class PanHandler {

		private final Vector2 target = new Vector2();
		private float timeLeft;
		private boolean pending;

		private void panTo(float x, float y, float duration) {
			target.set(x, y);
			timeLeft = duration;
			pending = true;
			update(0);
		}

		public void resetPanPending() {
			pending = false;
		}

		private void update(float delta) {
			if (!pending)
				return;
			float share = timeLeft <= delta ? 1 : delta / timeLeft;
			Vector3 position = getCamera().position;
			getCamera().translate((target.x - position.x) * share, (target.y - position.y) * share, 0);
			timeLeft -= delta;
			pending = share < 1;
		}
	}
}
