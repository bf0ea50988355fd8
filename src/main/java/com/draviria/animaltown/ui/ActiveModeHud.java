package com.draviria.animaltown.ui;

import java.util.EnumMap;
import java.util.Map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.actors.DailyBonusCitizenActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.HudBase;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.DailyBonusPopUp;
import com.draviria.animaltown.ui.popups.GameStatsPopup;
import com.draviria.animaltown.ui.popups.InventoryCombinedPopup;
import com.draviria.animaltown.ui.popups.SettingsPopUp;
import com.draviria.animaltown.ui.quest.QuestUI;
import com.draviria.animaltown.ui.social.SocialWidget;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.animaltown.visit.RandomNeighbor;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.label.TimerLabel;
import com.draviria.core.ui.view.label.TimerListener;

/**
 * The HUD over the town. Along the bottom: the name plate (level and courage), a counter for each resource the player
 * spends (its resource's doobers fly to it), the countdown to the next neighbour gift to harvest, the neighbours'
 * (social), shop and settings buttons, and the daily bonus button once the day's bonus has come.
 * At the top right: the quest queue (dualVerticalHUD); at the top left: EDIT (edit mode on or off) and INVENTORY.
 * The counters show User's counts, read again each frame, so a change of a count shows on the next frame.
 */
public class ActiveModeHud extends HudBase implements TimerListener {

	private static final Resource[] COUNTED = { Resource.SILVER, Resource.GOLD, Resource.AXE, Resource.CHEER, Resource.ENERGY };
	private static final float HEIGHT = 56;

	public final NamePlate namePlate = new NamePlate();
	public final QuestUI dualVerticalHUD = new QuestUI();
	private final Map<Resource, Label> counters = new EnumMap<Resource, Label>(Resource.class);
	private final Container harvestTimer = new Container();
	private final Container editButtons = new Container();
	private SocialWidget socialWidget;

	public ActiveModeHud() {
		super((int) Config.HUD_BOTTOM_WIDTH, (int) AssetConfig.scale(HEIGHT));
		add(namePlate).left().padLeft(AssetConfig.scale(8));
		for (Resource resource : COUNTED) {
			Container counter = new Container(getResourceButton(resource));
			counter.add(new TextureAssetImage(resource.getDooberTextureAsset())).size(AssetConfig.scale(32));
			Label count = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE));
			counter.add(count).padLeft(AssetConfig.scale(4));
			add(counter).expandX();
			register(getResourceButton(resource), counter);
			counters.put(resource, count);
		}
		add(harvestTimer);
		addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, WidgetId.SOCIAL_WIDGET, "NEIGHBORS", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE))
				.right().padRight(AssetConfig.scale(8));
		addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, WidgetId.SHOP_POPUP, "SHOP", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE))
				.right().padRight(AssetConfig.scale(8));
		addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, WidgetId.SETTINGS_POPUP, "SETTINGS", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE))
				.right().padRight(AssetConfig.scale(8));
		showReturnHomeButton(false);
		addActor(dualVerticalHUD);
		editButtons.setListener(this);
		editButtons.addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, WidgetId.EDIT_MODE_BUTTON, "EDIT", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE))
				.padRight(AssetConfig.scale(8));
		editButtons.addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, WidgetId.INVENTORY_POPUP, "INVENTORY", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE));
		editButtons.pack();
		editButtons.setPosition(AssetConfig.scale(8), Config.HUD_LEFT_HEIGHT - editButtons.getHeight() - AssetConfig.scale(8));
		addActor(editButtons);
		updateResources();
	}

	/** The id of the resource's counter (none for XP and courage, which the name plate shows). */
	public static WidgetId getResourceButton(Resource resource) {
		return DbResource.getWidgetId(resource);
	}

	/** The social screen, which the NEIGHBORS button opens on its gifts. */
	public SocialWidget getSocialWidget() {
		if (socialWidget == null)
			socialWidget = new SocialWidget();
		return socialWidget;
	}

	/** The cell of the counter (or other widget) with that id, where its doobers land; null if the HUD has none. */
	public Cell getCellByWidgetId(WidgetId widgetId) {
		return getCell(widgetId);
	}

	public void updateResources() {
		for (Map.Entry<Resource, Label> counter : counters.entrySet())
			counter.getValue().setText(Integer.toString(User.getResourceCount(counter.getKey())));
		namePlate.level.setText("Lv " + User.getLevel(Resource.XP));
		namePlate.updateHappinessImage();
	}

	/**
	 * Counts down to the next neighbour gift that is ready to harvest (the soonest of the gifts still growing), or
	 * shows nothing when no gift grows.
	 */
	public void checkAndActivateHarvestTimer() {
		long now = Utility.getCurrentEpochTimeOnServer();
		long readyTime = 0;
		for (UserAsset gift : UserAsset.getUserAssetForCategory(AssetCategory.getCategory(Config.AssetCategoryName.NEIGHBOR_GIFTS))) {
			PlaceableActor actor = gift.associatedActor;
			if (actor != null && actor.isTransitioning && actor.isCurrentActivityAuto()) {
				long giftReadyTime = now + actor.getActivityDuration() - actor.getElapsedTime();
				if (readyTime == 0 || giftReadyTime < readyTime)
					readyTime = giftReadyTime;
			}
		}
		harvestTimer.clear();
		if (readyTime > 0)
			harvestTimer.add(new TimerLabel(readyTime, "Gift in ", true, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_WHITE), this));
	}

	/** The daily bonus button (shown or hidden as given), put in once the day's bonus has come: a tap opens the wheel. */
	public void addDailyBonusButton(boolean show) {
		if (getCell(WidgetId.DAILY_BONUS_POPUP) == null)
			addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, WidgetId.DAILY_BONUS_POPUP, UiText.DAILY_BONUS.getText(),
					KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE)).right().padRight(AssetConfig.scale(8));
		((Actor) getCell(WidgetId.DAILY_BONUS_POPUP).getWidget()).setVisible(show);
	}

	/**
	 * The HOME button, shown (or hidden) as given, which takes the player home from a neighbour's village, where EDIT, INVENTORY and DAILY BONUS
	 * hide. It is put in the buttons' row at the start (a cell added once the HUD is laid out starts a row of its own); hidden, a button is out
	 * of the layout, so HOME takes DAILY BONUS's place.
	 */
	public void showReturnHomeButton(boolean show) {
		if (getCell(WidgetId.HUD_RETURN_HOME_BUTTON) == null)
			addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, WidgetId.HUD_RETURN_HOME_BUTTON, "HOME", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE))
					.right().padRight(AssetConfig.scale(8));
		((Actor) getCell(WidgetId.HUD_RETURN_HOME_BUTTON).ignore(!show).getWidget()).setVisible(show);
		if (getCell(WidgetId.DAILY_BONUS_POPUP) != null)
			((Actor) getCell(WidgetId.DAILY_BONUS_POPUP).ignore(show).getWidget()).setVisible(!show);
		invalidateHierarchy();
		editButtons.setVisible(!show);
	}

	/** The daily bonus wheel standing in the town, or null when there was no room for it. */
	private static DailyBonusCitizenActor getDailyBonusWheel() {
		for (UserAsset asset : UserAsset.getUserAssetForCategory(AssetCategory.getCategory(Config.AssetCategoryName.DEBRIS)))
			if (asset.associatedActor instanceof DailyBonusCitizenActor)
				return (DailyBonusCitizenActor) asset.associatedActor;
		return null;
	}

	@Override
	public void endTimer() {
		checkAndActivateHarvestTimer();
	}

	@Override
	public void notifyTimerUpdate() {
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId == WidgetId.SHOP_POPUP)
			KiwiGame.uiStage.market.open(null);
		else if (widgetId == WidgetId.SETTINGS_POPUP)
			PopupGroup.getInstance().addPopUp(new SettingsPopUp());
		else if (widgetId == WidgetId.SOCIAL_WIDGET)
			getSocialWidget().activateAndOpenTab(WidgetId.SOCIAL_GIFTS);
		else if (widgetId == WidgetId.GAME_STATS_POPUP)
			PopupGroup.getInstance().addPopUp(new GameStatsPopup());
		else if (widgetId == WidgetId.DAILY_BONUS_POPUP)
			PopupGroup.getInstance().addPopUp(new DailyBonusPopUp(getDailyBonusWheel()));
		else if (widgetId == WidgetId.HUD_RETURN_HOME_BUTTON)
			RandomNeighbor.returnHome();
		else if (widgetId == WidgetId.EDIT_MODE_BUTTON)
			KiwiGame.gameStage.setEditMode(!KiwiGame.gameStage.editMode);
		else if (widgetId == WidgetId.INVENTORY_POPUP)
			PopupGroup.getInstance().addPopUp(new InventoryCombinedPopup());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		updateResources();
	}

	/** The player's level and the town's courage (happiness); a tap on it opens the town's stats. */
	public static class NamePlate extends Container {

		private final Label level;
		private final Label courage;

		NamePlate() {
			super(WidgetId.GAME_STATS_POPUP);
			addListener(getListener());
			setTouchable(Touchable.enabled);
			level = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE));
			add(level).padRight(AssetConfig.scale(8));
			add(new TextureAssetImage(Resource.HAPPINESS.getDooberTextureAsset())).size(AssetConfig.scale(28));
			courage = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE));
			add(courage);
		}

		public void updateHappinessImage() {
			courage.setText(Integer.toString(User.getResourceCount(Resource.HAPPINESS)));
		}
	}
}
