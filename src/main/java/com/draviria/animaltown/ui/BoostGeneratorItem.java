/*
 * Shop tile for a boost generator asset that shows its name, market image, a progress bar and a
 * percentage label. Tiles come from a static pool created with size 10. BoostGeneratorItemWrapper
 * holds the per-asset data: current and maximum percentage, boost type and user asset. Its
 * refreshData copies that data into the tile and then calls refreshLayout. The first refresh
 * builds the widgets and later ones only update them, and every refresh recomputes the lock
 * overlay.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ItemPool;
import com.draviria.animaltown.ui.popups.NewsPopUp;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.view.progressbar.ProgressBar;

public class BoostGeneratorItem extends ShopItem {

	private ProgressBar percentageBar;
	private Label itemName;
	private Label percentageLabel;
	private TextureAssetImage itemImg=null;
	public int percentageBarVal=0, percentageBarMaxVal=0;
	public Object boostType;
	private Container overlayContainer;
	private UserAsset backedUserAsset;

	public BoostGeneratorItem() {
		super();
	}

	@Override
	public void lazyInitialize() {
		super.lazyInitialize();
	}

	protected void setBackedUserAsset(UserAsset userAsset) {
		this.backedUserAsset = userAsset;
	}

	@Override
	public void refreshLayout() {
		// A null itemName marks a pooled instance that has not been built yet. Later refreshes
		// only swap the name, the image and the percentages.
		if (itemName == null) {
			initializeLayout();
		} else{
			refreshLayoutForNewAsset();
		}
		checkAndLockItem();
	}
	
	/**
	 * The overlay is created only the first time the tile is found locked, so an item that is
	 * never locked keeps it null. A locked tile shows the overlay unless its parent is a
	 * NewsPopUp; otherwise an existing overlay is hidden.
	 */
	private void checkAndLockItem() {
		
		if(overlayContainer==null){
			if(isLocked()){
				overlayContainer = new Container(UiAsset.SHOP_ITEM_TILE_LOCKED);
				overlayContainer.setX(AssetConfig.scale(-2));
				overlayContainer.setY(AssetConfig.scale(3));
				addActor(overlayContainer);
			}
		}
		
		if(isLocked() && !(parentContainer instanceof NewsPopUp)){
			overlayContainer.setVisible(true);
		}else{
			if(overlayContainer!=null)
				overlayContainer.setVisible(false);
		}
		
	}
	
	@Override
	public boolean isLocked(){
		
		if(locked(backedUserAsset))
		return true;
		return false;
	}

	private void initializeLayout() {

		// initializing item's name label actor
		itemName = new Label(Utility.toUpperCase(backedAsset.name), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_DARK_BROWN.getName(), Label.LabelStyle.class));
		add(itemName).top().expand().padTop(AssetConfig.scale(2)).padRight(AssetConfig.scale(13));
		itemImg = new TextureAssetImage(backedAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
		itemImg.setX(AssetConfig.scale(5));
		itemImg.setY((getHeight() - Config.MARKET_ITEM_IMAGE_HEIGHT) / AssetConfig.scale(2) + AssetConfig.scale(25));
		addActor(itemImg);
		
		// initializing progress bar and its value
		percentageBar = new ProgressBar(UiAsset.BOOST_PROGESSBAR_BG, UiAsset.BOOST_PROGESSBAR_CENTER, UiAsset.BOOST_PROGESSBAR_LEFT,
				UiAsset.BOOST_PROGESSBAR_RIGHT, 0L, percentageBarMaxVal, percentageBarVal);
		// The bar covers 0 to percentageBarMaxVal and starts at percentageBarVal. A reused tile
		// takes its new wrapper's values in refreshLayoutForNewAsset.
		percentageBar.setX(AssetConfig.scale(25));
		percentageBar.setY(AssetConfig.scale(15));
		percentageBar.addTopPad((int) AssetConfig.scale(3));
		addActor(percentageBar);
		
		Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE);
		// The label shows the maximum, not the current value; for example, a maximum of 30 reads
		// "30%".
		Label label = new Label(percentageBarMaxVal+"%", style);
		label.setX(AssetConfig.scale(90));
		label.setY(AssetConfig.scale(20));
		addActor(label);
		percentageLabel = label;
		
		setListener(this);
	}

	@Override
	public void click(IWidgetId widgetId) {

	}
	
	/**
	 * Finds the asset's state named "cloud" and counts the user asset as locked unless its current
	 * state is after it. A user asset that is exactly in the cloud state is still locked.
	 */
	public boolean locked(UserAsset userAsset) {
		
		AssetState goalAsset = AssetHelper.getAssetStateFromState(userAsset.getAsset(), "cloud");
		if (!userAsset.getState().isAfter(goalAsset)) {
			return true;
		}
		
		return false;
	}

	@Override
	protected void refreshLayoutForNewAsset() {
		itemName.setText(Utility.toUpperCase(backedAsset.name));
		itemImg.setAsset(backedAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset());
		percentageBar.setMaxAndValue(percentageBarMaxVal, percentageBarVal);
		percentageLabel.setText(percentageBarMaxVal+"%");
	}
	
	public static class BoostGeneratorItemWrapper extends ShopItem.ShopItemWrapper {

		private static ItemPool boostGeneratorItemPool = new BoostGeneratorItemPool(10);
		private int percentageVal;
		private Object boostType;
		private UserAsset userAsset;
		private int maxPercentageVal = 0;
		private boolean setBackGroung = false;
		
		public BoostGeneratorItemWrapper(Container container, Asset asset, Object boostType, int percentageVal, UserAsset userAsset) {
			super(container, asset);
			this.percentageVal = percentageVal;
			this.userAsset = userAsset;
			this.boostType = boostType;
			
			// The maximum is computed once, in the constructor, from the user asset and boost
			// type. A null userAsset throws here.
			maxPercentageVal = userAsset.getCloudActorMaxBoost(boostType);
		}

		@Override
		public void refreshData() {
			// The setBackGroung flag keeps the background from being set more than once per
			// wrapper.
			if(!setBackGroung) {
				this.setBackground(UiAsset.SPECIAL_ITEM_TILE);
				setBackGroung=true;
			}
			
				((BoostGeneratorItem) item).percentageBarVal = percentageVal;
				((BoostGeneratorItem) item).percentageBarMaxVal = maxPercentageVal;
				((BoostGeneratorItem) item).boostType = boostType;
				item.setBackedAsset(asset);
				((BoostGeneratorItem) item).setBackedUserAsset(userAsset);
				// Layout runs last because it reads the percentages, the asset and the user asset
				// written just above.
				item.refreshLayout();
			
		}
		
		@Override
		public ItemPool<ItemPool.IPoolItem> getPool() {
			return boostGeneratorItemPool;
		}
		
		@Override
		public void freeShopItem() {
			if(item != null) {
				// Returns the tile to the shared pool and drops the reference, so this wrapper no
				// longer drives it.
				boostGeneratorItemPool.free(item);
				item = null;
			}
		}
		
		/**
		 * Clears the pool that is shared by every BoostGeneratorItemWrapper.
		 */
		public static void disposeOnFinish() {
			boostGeneratorItemPool.clear();
		}
	}
	
	private static class BoostGeneratorItemPool extends ShopItemPool {

		public BoostGeneratorItemPool(int size) {
			super(size);
		}

		@Override
		protected ShopItem newObject() {
			// New tiles start with no asset; their widgets are built by the first refreshLayout.
			return new BoostGeneratorItem();
		}
		
	}

}
