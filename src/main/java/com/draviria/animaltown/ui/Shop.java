package com.draviria.animaltown.ui;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * The market. A tab for each shop category (by display order) lists the assets sold in it at this location, the featured tab the
 * assets on offer now (while there are any), and a resource pane the plans that sell the resource; a resource pane is
 * named by the id of the resource's HUD counter. Buying an asset starts placing it in the town (ShopItem); buying a
 * plan goes to the store. The panes' lists are loaded apart from the screen (loadGameScrollPanesOnGameStart, which
 * may run in the background) and then shown (onShopWidgetLoadComplete).
 */
public class Shop extends PopUp {

	/** The main resource of each category, by its id, as the assets' shop texts look them up. */
	public static final Map<String, Resource> categoryMainResourceMap = new HashMap<String, Resource>();

	private static final String FEATURED = Config.AssetCategoryName.FEATUREDS.getName();
	private static final int ITEMS_PER_ROW = 4;

	private Map<String, String> paneTitles = new LinkedHashMap<String, String>();
	private Map<String, List<Asset>> assetPanes = new HashMap<String, List<Asset>>();
	private Map<String, List<Plan>> planPanes = new HashMap<String, List<Plan>>();
	private final Container tabs = new Container();
	private final Container pane = new Container();
	private String shownPane;

	public Shop() {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SHOP_POPUP);
		initTitleAndCloseButton("MARKET", (int) (getHeight() - AssetConfig.scale(62)), (int) getWidth(), UiAsset.CLOSE_BUTTON, LabelStyleName.POPUP_TITLE,
				false);
		tabs.setBounds(0, getHeight() - AssetConfig.scale(130), getWidth(), AssetConfig.scale(50));
		addActor(tabs);
		ScrollPane scrollPane = new ScrollPane(pane);
		scrollPane.setBounds(AssetConfig.scale(30), AssetConfig.scale(20), getWidth() - AssetConfig.scale(60), getHeight() - AssetConfig.scale(160));
		addActor(scrollPane);
	}

	/** Opens the shop on the pane of that name (a category's id, FEATUREDS' name, a resource pane's id), or on the last one. */
	public void open(String paneName) {
		if (paneName != null)
			shownPane = paneName;
		if (!paneTitles.isEmpty())
			showPane();
		PopupGroup.getInstance().addPopUp(this);
	}

	/** Reads the panes' lists from the game's data; the screen shows them from onShopWidgetLoadComplete on. */
	public void loadGameScrollPanesOnGameStart() {
		List<Asset> assets;
		try {
			assets = AssetHelper.getAssetDao().queryForAll();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		assets.removeIf(asset -> !asset.isVisibleInMarket() || !Config.CURRENT_LOCATION.isSupported(asset));
		assets.sort(Comparator.comparingInt((Asset asset) -> asset.getMarketDisplayCategory().displayOrder).thenComparingInt(asset -> asset.displayOrder));
		Map<String, String> titles = new LinkedHashMap<String, String>();
		Map<String, List<Asset>> assetLists = new HashMap<String, List<Asset>>();
		titles.put(FEATURED, "FEATURED");
		assetLists.put(FEATURED, getFeaturedAssets(assets));
		for (Asset asset : assets) {
			AssetCategory category = asset.getMarketDisplayCategory();
			titles.put(category.id, Utility.toUpperCase(category.name));
			assetLists.computeIfAbsent(category.id, id -> new ArrayList<Asset>()).add(asset);
		}
		Map<String, List<Plan>> planLists = new HashMap<String, List<Plan>>();
		for (Resource resource : Resource.values()) {
			WidgetId paneId = DbResource.getWidgetId(resource);
			List<Plan> plans = AssetHelper.getPlansWithName(resource.getPlanName());
			if (paneId != null && !plans.isEmpty()) {
				titles.put(paneId.getName(), Utility.toUpperCase(resource.getName()));
				planLists.put(paneId.getName(), plans);
			}
		}
		assetPanes = assetLists;
		planPanes = planLists;
		paneTitles = titles;
	}

	public void onShopWidgetLoadComplete() {
		resetStyleFeaturedSection();
		showPane();
	}

	/** Shows the category's assets again (their counts and limits), when its tab is the one shown. */
	public void repopulateCategory(AssetCategory category) {
		if (category.id.equals(shownPane))
			showPane();
	}

	/** Works out the featured assets again when FEATUREDS is among the panes named, and shows the pane shown again. */
	public void refreshWidget(List<String> paneNames) {
		if (paneNames.contains(FEATURED)) {
			List<Asset> assets = new ArrayList<Asset>();
			for (Map.Entry<String, List<Asset>> assetPane : assetPanes.entrySet()) {
				if (!assetPane.getKey().equals(FEATURED))
					assets.addAll(assetPane.getValue());
			}
			assetPanes.put(FEATURED, getFeaturedAssets(assets));
		}
		if (paneNames.contains(shownPane))
			showPane();
	}

	/** Shows a tab for each pane with something in it: the featured tab only while assets are on offer. */
	public void resetStyleFeaturedSection() {
		tabs.clear();
		TextButton.TextButtonStyle style = KiwiGame.getSkin().get("shop_category_menu", TextButton.TextButtonStyle.class);
		for (final Map.Entry<String, String> title : paneTitles.entrySet()) {
			if (!hasItems(title.getKey()))
				continue;
			TextButton tab = new TextButton(title.getValue(), style);
			tab.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					shownPane = title.getKey();
					showPane();
				}
			});
			tabs.add(tab).pad(0, AssetConfig.scale(6), 0, AssetConfig.scale(6));
		}
	}

	/** The resource pane of a sale of that resource (its id, e.g. "gold"). */
	public WidgetId getResourcePaneWidgetID(String saleType) {
		return DbResource.getWidgetId(DbResource.findByResourceId(saleType));
	}

	/** Takes the plans of the resource pane away (the sale that offered them is over). */
	public void clearResourcePlans(WidgetId paneId) {
		planPanes.remove(paneId.getName());
		resetStyleFeaturedSection();
		showPane();
	}

	private boolean hasItems(String paneName) {
		return assetPanes.containsKey(paneName) ? !assetPanes.get(paneName).isEmpty() : planPanes.containsKey(paneName);
	}

	private static List<Asset> getFeaturedAssets(List<Asset> assets) {
		List<Asset> featured = new ArrayList<Asset>();
		for (Asset asset : assets) {
			if (asset.isActiveFeaturedAsset())
				featured.add(asset);
		}
		return featured;
	}

	/** Fills the pane with the shown pane's tiles; a pane with nothing in it gives way to the first that has some. */
	private void showPane() {
		if (!hasItems(shownPane)) {
			shownPane = null;
			for (String paneName : paneTitles.keySet()) {
				if (hasItems(paneName)) {
					shownPane = paneName;
					break;
				}
			}
		}
		pane.clear();
		int count = 0;
		if (assetPanes.containsKey(shownPane)) {
			for (Asset asset : assetPanes.get(shownPane))
				addTile(new ShopItem(this, asset, true), ++count);
		} else if (shownPane != null) {
			for (Plan plan : planPanes.get(shownPane))
				addTile(getPlanTile(plan), ++count);
		}
	}

	private void addTile(Container tile, int count) {
		pane.add(tile).pad(AssetConfig.scale(6));
		if (count % ITEMS_PER_ROW == 0)
			pane.row();
	}

	/** What a plan gives (e.g. "50 GOLD") and its price; buying it asks the store. */
	private Container getPlanTile(final Plan plan) {
		Container tile = new Container(UiAsset.SHOP_ITEM_TILE);
		StringBuilder items = new StringBuilder();
		for (PlanItem planItem : plan.getPlanItems()) {
			Object item = planItem.getItem();
			items.append(items.length() == 0 ? "" : ", ").append(planItem.getQuantity()).append(' ')
					.append(Utility.toUpperCase(item instanceof Asset ? ((Asset) item).name : ((IGameItem) item).getName()));
		}
		tile.add(new Label(items.toString(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE))).expand();
		tile.row();
		TextButton buy = new TextButton(plan.getFormattedDiscountCost(), buttonStyle);
		buy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				KiwiGame.appBillingManager.requestPurchase(plan.productIdentificationNumber, Asset.SaleSource.MARKET.getName() + ",,,");
			}
		});
		tile.add(buy).padBottom(AssetConfig.scale(10));
		return tile;
	}

	@Override
	public void asyncInitialization() {
		if (paneTitles.isEmpty())
			loadGameScrollPanesOnGameStart();
	}

	@Override
	public void syncInitialization() {
		onShopWidgetLoadComplete();
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}
}
