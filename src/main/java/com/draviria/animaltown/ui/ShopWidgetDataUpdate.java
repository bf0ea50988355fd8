/*
 * Loads the shop's scroll-pane data on a worker thread and tells the owning shop when it is done.
 * updateAssetData queues a runnable with this object as its WorkerListener; finish clears the busy
 * flag and calls back into the shop. The flag is static, so while any load is in progress, further
 * requests from every instance are dropped.
 */
package com.draviria.animaltown.ui;

import com.draviria.animaltown.KiwiGame;
import com.draviria.workers.CustomRunnable;
import com.draviria.workers.WorkerListener;
import com.draviria.workers.WorkerPool;

public class  ShopWidgetDataUpdate implements WorkerListener {
	
	private Shop shopPopup;
	public static boolean updateInprogress =false;
	
	public ShopWidgetDataUpdate (Shop parentPopUp) {
		shopPopup = parentPopUp;
	}
	
	public void updateAssetData() {
		// While a load is running, calls are ignored rather than queued.
		if(!updateInprogress) {
			updateInprogress = true;
			WorkerPool.getInstance().setRunnable(new CustomRunnable(CustomRunnable.OpType.PLAYER_SEGMENT, this) {
				
				@Override
				public void run() {
					KiwiGame.uiStage.market.loadGameScrollPanesOnGameStart();
				}
			});
		}
	}
	
	@Override
	public void finish(Object t) {
		updateInprogress = false;
		shopPopup.onShopWidgetLoadComplete();
	}
}
