package com.draviria.animaltown.ui;

import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.draviria.animaltown.AssetScaledImage;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.ItemPool;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;

/**
 * A shop tile: an asset's picture and name, and its price when asked. Tapping it buys the asset: the popup it is in
 * closes and the asset is placed in the town to be put down (Asset.startPurchase). A locked asset (above the
 * player's level, or owned as many times as allowed) cannot be bought; lacking the price, the player gets a jam popup.
 */
public class ShopItem extends Container implements ItemPool.IPoolItem {

	protected Container parentContainer;
	protected Asset backedAsset;
	private boolean showBuyAmount = true;
	private ShopItemWrapper wrapper;
	private TextureAssetImage image;
	private Label nameLabel;
	private Label priceLabel;

	/** A pooled tile, which a {@link ShopItemWrapper} gives its asset and lays out. */
	public ShopItem() {
		super(UiAsset.SHOP_ITEM_TILE, WidgetId.MARKET_CATEGORY_BUTTON_INNER);
		addListener(getListener());
		setTouchable(Touchable.enabled);
	}

	public ShopItem(Container parentContainer, Asset backedAsset, boolean showBuyAmount) {
		this();
		this.parentContainer = parentContainer;
		this.backedAsset = backedAsset;
		this.showBuyAmount = showBuyAmount;
		lazyInitialize();
	}

	/** Builds the tile for its asset: picture, name and, when asked, the price. */
	public void lazyInitialize() {
		int imageWidth = (int) AssetConfig.scale(Config.MARKET_ITEM_IMAGE_WIDTH), imageHeight = (int) AssetConfig.scale(Config.MARKET_ITEM_IMAGE_HEIGHT);
		image = new AssetScaledImage(backedAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true, imageWidth, imageHeight, true);
		add(image).expand().size(imageWidth, imageHeight);
		row();
		nameLabel = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_WHITE));
		add(nameLabel);
		if (showBuyAmount) {
			row();
			priceLabel = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_WHITE));
			add(priceLabel).padBottom(AssetConfig.scale(8));
		}
		refreshLayoutForNewAsset();
	}

	/** Lays the tile out for the asset it backs now: built at first, then only its texts and picture change. */
	public void refreshLayout() {
		if (nameLabel == null)
			lazyInitialize();
		else
			refreshLayoutForNewAsset();
	}

	protected void refreshLayoutForNewAsset() {
		setBackground(isLocked() ? UiAsset.SHOP_ITEM_TILE_LOCKED : UiAsset.SHOP_ITEM_TILE);
		image.setAsset(backedAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset());
		nameLabel.setText(Utility.toUpperCase(backedAsset.name));
		AssetCost cost = getAssetCostWithoutDiscount(backedAsset);
		if (priceLabel != null)
			priceLabel.setText(cost == null ? "" : cost.getCostAfterAnyDiscount() + " " + cost.getResource().getCamelNamePlural());
	}

	public void setBackedAsset(Asset asset) {
		backedAsset = asset;
	}

	/** The wrapper that shows this pooled tile now. */
	public ShopItemWrapper getPoolItemWrapperObject() {
		return wrapper;
	}

	/** The asset's price in its category's main resource (or else its first price), before any sale. */
	public static AssetCost getAssetCostWithoutDiscount(Asset asset) {
		AssetCost cost = asset.getCost(asset.getAssetCategory().getMainResource());
		return cost != null || asset.getCosts().isEmpty() ? cost : asset.getCosts().get(0);
	}

	public boolean isLocked() {
		return User.getLevel(Resource.XP) < backedAsset.minLevel || backedAsset.maxCountReached();
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (isLocked())
			return;
		Resource lackingResource = backedAsset.getLackingResource();
		if (lackingResource != null) {
			JamPopup.show(backedAsset, lackingResource, backedAsset.getResourceQuantity(lackingResource), JamPopup.JamPopupSource.MARKET, "", "");
			return;
		}
		if (backedAsset.isMaxLimitReached())
			return;
		((PopUp) parentContainer).stash(false);
		backedAsset.startPurchase();
	}

	/**
	 * A place in a list for one asset, which shows a tile of its pool while it is in the list: the list takes the tile
	 * with obtainShopItem and gives it back with freeShopItem.
	 */
	public static abstract class ShopItemWrapper extends Container {

		private static final int TILES_PER_ROW = 4;

		protected final Container container;
		protected final Asset asset;
		protected ShopItem item;

		public ShopItemWrapper(Container container, Asset asset) {
			this.container = container;
			this.asset = asset;
		}

		public abstract ItemPool<ItemPool.IPoolItem> getPool();

		public abstract void freeShopItem();

		public void obtainShopItem() {
			item = (ShopItem) getPool().obtain();
			item.wrapper = this;
			item.parentContainer = container;
			refreshData();
			add(item);
		}

		/**
		 * Shows each wrapper's tile, four to a row, in a scroll pane over the popup's window; freeShopItem gives the
		 * tiles back.
		 */
		public static void listTiles(PopUp popup, List<? extends ShopItemWrapper> wrappers) {
			Container pane = new Container();
			for (int i = 0; i < wrappers.size(); i++) {
				wrappers.get(i).obtainShopItem();
				pane.add(wrappers.get(i)).pad(AssetConfig.scale(6));
				if ((i + 1) % TILES_PER_ROW == 0)
					pane.row();
			}
			ScrollPane scrollPane = new ScrollPane(pane);
			scrollPane.setBounds(AssetConfig.scale(30), AssetConfig.scale(20), popup.getWidth() - AssetConfig.scale(60),
					popup.getHeight() - AssetConfig.scale(90));
			popup.addActor(scrollPane);
		}

		/** Gives the tile the asset and lays it out. */
		public void refreshData() {
			item.setBackedAsset(asset);
			item.refreshLayout();
		}
	}
}
