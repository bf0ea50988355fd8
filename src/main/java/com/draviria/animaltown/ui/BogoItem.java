/*
 * Shop tile for a buy-one-get-one popup: clicks pick a first and a second asset, which are stored
 * on the parent BogoPopup, and the second pick opens a BogoPurchasePopup for the pair. Tiles come
 * from a static pool created with size 10 and are rebound to new wrappers. For that reason the
 * selected flag lives on BogoItemWrapper, and refreshLayout reapplies the overlay from that flag.
 * The overlay container is built on the first selection and afterwards is only shown or hidden.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.ui.common.ItemPool;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.BogoPopup;
import com.draviria.animaltown.ui.popups.BogoPurchasePopup;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

public class BogoItem extends ShopItem {

	public Container fadeContainer;
	
	public BogoItem(){
		super();
	}
	
	public BogoItem(Container parentContainer, Asset backedAsset, boolean showBuyAmount) {
		super(parentContainer, backedAsset, showBuyAmount);
	}

	@Override
	public void click(IWidgetId widgetId) {
		// Locked tiles and tiles without a parent ignore clicks; any parent present is cast to
		// BogoPopup.
		if(isLocked() || parentContainer==null)
			return;
		
		BogoPopup popUp = (BogoPopup)parentContainer;
		BogoItemWrapper wrapper = (BogoItemWrapper)this.getPoolItemWrapperObject();
		
		// A click on an already selected tile unselects it, clears the popup's first pick and
		// hides the overlay.
		if(wrapper.isSelected()) {
			popUp.assetFirst = null;
			wrapper.setSelected(false);
			
			if(fadeContainer != null) {
				fadeContainer.setVisible(false);
			}
			
			return;
		}
			
		// With no first pick yet, this asset becomes it; otherwise it becomes the second pick and
		// the purchase popup opens with both assets and the BogoPopup.
		if(popUp.assetFirst == null) {

			popUp.assetFirst = this.backedAsset;
			wrapper.setSelected(true);
			fadeOut();
		} else {
			
			popUp.assetSecond = this.backedAsset;
			wrapper.setSelected(true);
			fadeOut();
			final BogoPurchasePopup purchasePopup = new BogoPurchasePopup(popUp.assetFirst, popUp.assetSecond, popUp);
			PopupGroup.getInstance().addPopUp(purchasePopup);
		}
		
	}

	/**
	 * Builds the selected overlay on first use: a tile image at (0, 4) with a centered label
	 * padded 75 from the top, with this item as its listener. Later calls only make it visible
	 * again.
	 */
	public void fadeOut() {
		if(fadeContainer == null) {
			fadeContainer = new Container(UiAsset.BOGO_SELECTED_TILE, WidgetId.BOGO_LOCK_CONTAINER);
			fadeContainer.setX(0);
			fadeContainer.setY(4);
			
			Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_WHITE);
			Label label = new Label(UiText.BOGO_FADE_CONTAINER_LABEL.getText(), style);
			fadeContainer.add(label).center().expand().padTop(75);
			fadeContainer.setListener(this);
			addActor(fadeContainer);
		} else {
			fadeContainer.setVisible(true);
		}
	}

	@Override
	public void lazyInitialize() {
		super.lazyInitialize();
	}
	
	@Override
	public void refreshLayout() {
		super.refreshLayout();
		// A pooled tile may still show another asset's overlay, so the overlay is set from the
		// wrapper's flag on every refresh.
		BogoItemWrapper wrapper = (BogoItemWrapper)this.getPoolItemWrapperObject();
		if(wrapper.isSelected())
			fadeOut();
		else {
			if(fadeContainer != null) {
				fadeContainer.setVisible(false);
			}
			
		}
		
			
	}
	
	
		
	public static class BogoItemWrapper extends ShopItem.ShopItemWrapper {

		private static ItemPool bogoItemPool = new BogoItemPool(10);
		private boolean isSelected=false;
		
		public BogoItemWrapper(Container container, Asset asset) {
			super(container, asset);
		}

		@Override
		public ItemPool<ItemPool.IPoolItem> getPool() {
			return bogoItemPool;
		}
		
		@Override
		public void freeShopItem() {
			if(item != null) {
				bogoItemPool.free(item);
				item = null;
			}
		}
		
		/**
		 * Empties the pool that is shared by every BogoItemWrapper.
		 */
		public static void disposeOnFinish() {
			bogoItemPool.clear();
		}

		public void setSelected(boolean selected) {
			isSelected = selected;
		}

		public boolean isSelected() {
			return isSelected;
		}
	}

	private static class BogoItemPool extends ShopItemPool {

		public BogoItemPool(int size) {
			super(size);
		}

		@Override
		protected ShopItem newObject() {
			return new BogoItem();
		}
		
	}

	
}
