/*
 * A singleton popup that lets the player pay a resource to finish an actor's current activity or
 * UI upgrade at once. getInstance builds the layout once with no actor. refreshUI must then be
 * called with an actor, because it sets the price, title, label, image and button visibility that
 * click later reads. updateTimerValue takes the remaining time and closes the popup near the end.
 * The finish button checks the balance and opens a shortage popup if the player is short;
 * otherwise it sends the speed-up action, deducts the cost locally, notifies quests and completes
 * the actor's transition.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.actors.BoundHelperActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.MarketTextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sound.SoundList;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.GameStack;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.basic.TransformableContainer;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.listeners.ActionCompleteListener;
import com.draviria.core.ui.listeners.IFlingListener;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.button.CompositeButton;

import java.util.Map;

public class SpeedUpPopup extends PopUp implements IClickListener, IFlingListener, ActionCompleteListener
{
	/**
	 * Shared instance, created lazily by getInstance and dropped by disposeOnFinish; the next
	 * getInstance then builds a new popup.
	 */
	private static SpeedUpPopup instance;
	/**
	 * Starts as CHEER, which is the icon the cost button gets at construction;
	 * populateBackedResource replaces it for each actor.
	 */
	private DbResource.Resource speedupResource = DbResource.Resource.CHEER;
	private Label timerLabel = null;
	/**
	 * Null after construction until refreshUI sets it; click and the other handlers read it.
	 */
	public PlaceableActor placeableParent;
	VerticalContainer assetImageContainer = null;
	/**
	 * Cell of the abandon-task button, kept so refreshUI can hide it for UI upgrades, automatic
	 * activities and an upcoming upgrade.
	 */
	private Cell<TransformableButton> nextButtonCell = null;
	private boolean isTradeActor;
	private CompositeButton costButton = null;
	private GameStack titleStack;
	/**
	 * Price in units of speedupResource, shown on costButton and compared against the player's
	 * balance in click.
	 */
	private int speedCost;
	Label label = null;
	TextureAssetImage assetImage = null;

	/**
	 * Receives null from getInstance, so nothing here reads placeableParent; the title bar, the
	 * popup and the buttons all report clicks to this.click.
	 */
	private SpeedUpPopup(PlaceableActor placeableParent)
	{
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.SPEED_UP_POPUP);
		this.placeableParent = placeableParent;
		setListener(this);
		addListener(getListener());
		// The title sits 57 scaled units below the top edge; its POPUP_TITLE label is the one
		// populateBackedResource retitles later.
		titleStack = initTitleAndCloseButton(UiText.SPEEDUP_POPUP_TITLE.getText(), (int)this.getHeight() - (int) AssetConfig.scale(57.0f), (int) getWidth(), UiAsset.CLOSE_BUTTON_SMALL, LabelStyleName.SPEEDUP_POPUP_TITLE, true);
		titleStack.setListener(this);
		initializeLayout();
	}

	/**
	 * Rebinds the popup to a new actor; populateBackedResource runs first so speedupResource and
	 * speedCost are set before the cost button is updated at the end.
	 */
	public void refreshUI(PlaceableActor placeableParent)
	{
		super.refreshUI();
		this.placeableParent = placeableParent;
		populateBackedResource(titleStack);
		// Picks one of three texts: the untangling text for a bound helper asset, the UI-upgrade
		// description plus asset name while upgrading, otherwise the current state's activity
		// description plus asset name.
		String activityName = placeableParent.userAsset.getAsset().isBoundHelper() ? UiText.UNTANGLING_HELPER.getText() : placeableParent.isUpgradingUi() ? AssetHelper.getActivity(Activity.UIUPGRADE).description + "\n" + placeableParent.userAsset.getAsset().name : placeableParent.userAsset.getState().getActivity().description + "\n" + placeableParent.userAsset.getAsset().name;
		label.setText(activityName);
		TextureAsset image = null;
		// Upgrades and bound helper actors show the market picture; all others show the tiled
		// image for the asset's current level and UI level.
		if(placeableParent.isUpgradingUi() || placeableParent instanceof BoundHelperActor)
		{
			image = placeableParent.userAsset.getAsset().getMarketTextureAsset();
		}else
		{
			image = placeableParent.userAsset.getState().getTiledAsset(placeableParent.userAsset.getLevel(), placeableParent.userAsset.getUiLevel());
		}
		// Clearing first keeps only one image in the container across repeated refreshes.
		assetImageContainer.clear();
		assetImage = new MarketTextureAssetImage(image);
		if (placeableParent instanceof BoundHelperActor)
		{
			assetImageContainer.add(assetImage).expand().center().width(AssetConfig.scale(150.0f)).height(AssetConfig.scale(130.0f));
		}
		else
		{
			// An image over 150 scaled units on either side is forced into a 150 by 150 cell; a
			// smaller one keeps its own size.
			if (assetImage.getHeight() > AssetConfig.scale(150.0f) || assetImage.getWidth() > AssetConfig.scale(150.0f))
			{
				assetImageContainer.add(assetImage).expand().center().width(AssetConfig.scale(150.0f)).height(AssetConfig.scale(150.0f));
			}
			else
			{
				assetImageContainer.add(assetImage).expand().center();
			}
		}
		// Same offset that act applies when no fallback image is active; act re-sets it every
		// frame anyway.
		assetImageContainer.setY(AssetConfig.scale(-90.0f));
		assetImageContainer.setX(AssetConfig.scale(-80.0f));
		// Abandoning is offered only for a normal, non-automatic activity whose next activity is
		// not an upgrade.
		if (placeableParent.isUpgradingUi() || placeableParent.isCurrentActivityAuto() || (placeableParent.userAsset.getNextActivity() != null && placeableParent.userAsset.getNextActivity().isUpgrade()))
		{
			nextButtonCell.getWidget().setVisible(false);
		}
		else
		{
			nextButtonCell.getWidget().setVisible(true);
		}
		// The icon name is the resource name in upper case plus _BUTTON, so the icon follows the
		// resource chosen in populateBackedResource.
		costButton.setSubButtonAsset(UiAsset.getAssetByName(Utility.toUpperCase(speedupResource.getAbsoluteName()) + "_BUTTON"));
		costButton.updateValueLabel("" + speedCost);
	}

	/**
	 * Sets speedupResource and speedCost for the current actor. For a UI upgrade the elapsed time
	 * is divided by 1000 before pricing, so 90000 becomes 90. Gold sets its own title text
	 * here, and any other resource restores the normal title.
	 */
	private void populateBackedResource(GameStack stack)
	{
		long elapsedTime = placeableParent.getElapsedTime();
		speedupResource = placeableParent.userAsset.getAsset().getAssetCategory().getSpedResource();
		if (placeableParent.isUpgradingUi())
		{
			elapsedTime = placeableParent.getUiUpgradedElapsedTime() / 1000;
		}
		speedCost = placeableParent.userAsset.getSpeedCost(elapsedTime);
		if(speedupResource.equals(DbResource.Resource.GOLD))
		{
			((Label)stack.findActor(POPUP_TITLE)).setText(UiText.GOLD_SPEEDUP_POPUP_TITLE.getText());
		}
		else
		{
			((Label)stack.findActor(POPUP_TITLE)).setText(UiText.SPEEDUP_POPUP_TITLE.getText());
		}
	}

	/**
	 * Runs once from the constructor while speedupResource is still CHEER, so the cost button
	 * first shows the cheer icon until refreshUI swaps it.
	 */
	private void initializeLayout()
	{
		Container insetsContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM, UiAsset.INSET_NINE_PATCH_IMAGE);
		insetsContainer.setX(AssetConfig.scale(45.0f));
		insetsContainer.setY(AssetConfig.scale(80.0f));
		addActor(insetsContainer);
		// Decorative character picture cut from a 512 by 300 region and drawn at 75 percent scale
		// inside the inset.
		Image image = new MarketTextureAssetImage(TextureAsset.get(Config.ASSET_FOLDER_QUEST_INTRO + "/carson_happy.png", 0, 0, 512, 300, false));
		Container container = new VerticalContainer();
		label = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.SPEEDUP_POPUP_ACTIVITY_NAME));
		label.setAlignment(1, 1);
		label.setWrap(true);
		// The negative top pad lifts the activity label 170 scaled units.
		container.add(label).expand().padTop(AssetConfig.scale(-170.0f));
		image.setScaleX(0.75f);
		image.setScaleY(0.75f);
		image.setX(AssetConfig.scale(-70.0f));
		image.setY(AssetConfig.scale(4.0f));
		insetsContainer.addActor(image);
		// Fixed 150 by 150 box that refreshUI fills with the asset image.
		assetImageContainer = new VerticalContainer((int)AssetConfig.scale(150.0f), (int)AssetConfig.scale(150.0f));
		container.addActor(assetImageContainer);
		Container timerContainer = new Container(AssetConfig.scale(200.0f), AssetConfig.scale(32.0f));
		timerLabel = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.SPEEDUP_POPUP_TIMER,true));
		timerContainer.add(this.timerLabel).expand().center();
		timerContainer.setY(AssetConfig.scale(5.0f));
		timerContainer.setX(AssetConfig.scale(210.0f));
		insetsContainer.addActor(timerContainer);
		insetsContainer.add(container).pad(AssetConfig.scale(5.0f)).padLeft(AssetConfig.scale(210.0f)).padBottom(AssetConfig.scale(10.0f));
		Container buttonsContainer = new Container();
		buttonsContainer.setListener(this);

		// Left button opens the abandon-task popup.
		nextButtonCell = buttonsContainer.addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE, WidgetId.SPEED_POPUP_ABANDON_TASK_BUTTON, UiText.SPEEDUP_POPUP_BUTTON1.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.ABANDON_TASK_POPUP_BUTTON))
			.expand().left().padRight(AssetConfig.scale(10.0f));
		nextButtonCell.getWidget().getButton().getCells().get(0).padBottom(AssetConfig.scale(5.0f)).padLeft(AssetConfig.scale(10.0f));
		UiAsset resourceIcon = UiAsset.getAssetByName(Utility.toUpperCase(speedupResource.getAbsoluteName()) + "_BUTTON");
		UiAsset.getAssetByName(Utility.toUpperCase(speedupResource.getAbsoluteName()) + "_BUTTON_D");
		Label.LabelStyle labelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.SPEEDUP_POPUP_MAIN_BUTTON);
		TextButton.TextButtonStyle textButtonStyle = KiwiGame.getSkin().getStyle(TextButtonStyleName.SPEEDUP_POPUP_CONFIRM_SUB_BUTTON);
		// click treats both SPEED_POPUP_FINISH_BUTTON and SUB_BUTTON from this button as the
		// finish action.
		this.costButton = new CompositeButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE, labelStyle, resourceIcon, textButtonStyle, WidgetId.SPEED_POPUP_FINISH_BUTTON, WidgetId.SPEED_POPUP_FINISH_LABEL, "", UiText.SPEEDUP_POPUP_BUTTON2.getText(), this);
		this.costButton.getMainLabelCell().center().expand().padLeft(AssetConfig.scale(10.0f));
		buttonsContainer.add(new TransformableContainer(this.costButton)).expand().right().padRight(AssetConfig.scale(20.0f));
		buttonsContainer.setListener(this);
		this.add(buttonsContainer).bottom().expand().padBottom(AssetConfig.scale(20.0f));
	}

	/**
	 * Once less than 1.5 seconds remain and the popup is visible, it closes with stash(false); for
	 * example, 1499 ms closes it but 1500 ms does not.
	 */
	public void updateTimerValue(long remaingingTimeInMilliSec)
	{
		this.timerLabel.setText(Utility.getTimeTextFromDuration(remaingingTimeInMilliSec, true));
		if(remaingingTimeInMilliSec < 1500 && this.isVisible())
			this.stash(false);
	}

	@Override
	public void click(IWidgetId widgetId)
	{
		// The finish path uses the speedupResource and speedCost from the last refreshUI.
		switch ((WidgetId) widgetId)
		{
			case CLOSE_BUTTON:
			this.stash(true);
			break;
			case SPEED_POPUP_ABANDON_TASK_BUTTON:
			// Hands the same actor to a new AbandonTaskPopup and closes this one.
			PopupGroup.getInstance().addPopUp(new AbandonTaskPopup(placeableParent));
			this.stash(false);
			break;
			case SPEED_POPUP_FINISH_BUTTON:
			case SUB_BUTTON:
			// With too few resources, for example 3 against a cost of 5, nothing is charged:
			// JamPopup gets the activity that would be sped up, and the method returns with this
			// popup still open.
			if (User.getResourceCount(speedupResource) < speedCost)
			{
				Gdx.app.debug(SpeedUpPopup.class.getName(), "\n Don't have enough resources");
				if (placeableParent.isUpgradingUi())
				{
					JamPopup.show(placeableParent.userAsset.getAsset(), speedupResource, speedCost, JamPopup.JamPopupSource.SPEED_UP, "", Activity.UIUPGRADE);
				}
				else
				{
					JamPopup.show(placeableParent.userAsset.getAsset(), speedupResource, speedCost, JamPopup.JamPopupSource.SPEED_UP, "", placeableParent.userAsset.getAssetStateActivityName());
				}
				return;
			}
			// The map holds the cost as a negative amount, so a cost of 5 stores -5; the same map
			// goes to the server and to the local balance.
			Map<DbResource.Resource, Integer> resourceDiffMap = User.getNewResourceDifferenceMap();
			resourceDiffMap.put(speedupResource, -speedCost);
			SoundList.EventSoundList.BUTTON_USE_CHEER.play();
			ServerApi.takeAction(ServerAction.SPEED_UP, placeableParent, resourceDiffMap, true, null);
			User.updateResourceCount(resourceDiffMap);

			// Follows the same split as refreshUI, and the quest notification reads
			// getNextActivity before completeStateTransition runs.
			if (placeableParent.isUpgradingUi())
			{
				QuestTask.notifyAction(ActivityTaskType.SPEED_UP, placeableParent.userAsset.getAsset(), AssetHelper.getActivity(Activity.UIUPGRADE));
				placeableParent.onUiUpgradeComplete();
			}
			else
			{
				QuestTask.notifyAction(ActivityTaskType.SPEED_UP, placeableParent.userAsset.getAsset(), placeableParent.userAsset.getNextActivity());
				placeableParent.completeStateTransition();
			}
			this.stash(false);
			// A trade actor also closes the trading popup, giving it a trade_complete close
			// payload.
			if (isTradeActor)
			{
				PopUp  tradingPopup = (PopUp)PopupGroup.getInstance().findPopUp(WidgetId.TRADING_POPUP);
				tradingPopup.setEventPayloadOnClose("trade_complete");
				if(null != tradingPopup)
				{	
					tradingPopup.stash(true);
				}
			}
			break;
			default:
			break;
		}
	}

	/**
	 * Slides the popup by the offsets over 0.25 seconds, positive for a left fling and negative
	 * otherwise, with this popup passed along as the listener.
	 */
	public void animateAndClose(int xDiff, int yDiff, boolean flingLeft)
	{
		int factor = flingLeft ? 1 : -1;
		this.addAction(Actions.sequence(Actions.moveTo(factor * xDiff, factor * yDiff, 0.25f)), this);
	}

	@Override
	protected void pushRequiredTextureAssets()
	{
		// Declares the base button, the small close button and the cheer icon as textures this
		// popup needs.
		setRequiredAsset(UiAsset.BUTTON_BASE.getAsset(), UiAsset.CLOSE_BUTTON_SMALL.getAsset(), UiAsset.CHEER_BUTTON.getAsset());
	}

	/**
	 * Each frame, moves the asset image box lower and further left while the image shows its
	 * fallback asset, and back to the normal offset otherwise.
	 */
	@Override
	public void act(float delta)
	{
		if (assetImageContainer != null)
		{
			if (assetImage.isFallBackAssetActive())
			{
				assetImageContainer.setY(AssetConfig.scale(-120.0f));
				assetImageContainer.setX(AssetConfig.scale(-90.0f));
			}
			else
			{
				assetImageContainer.setY(AssetConfig.scale(-90.0f));
				assetImageContainer.setX(AssetConfig.scale(-80.0f));
			}
		}
		super.act(delta);
	}

	/**
	 * Focus changes and action completion need no handling in this popup.
	 */
	@Override
	public void focus()
	{
	}

	@Override
	public void unfocus()
	{
	}
	
	@Override
	public void onActionCompleted(Action action)
	{
	}

	/**
	 * Synchronized so concurrent callers cannot create two instances; the popup is built with no
	 * actor, so refreshUI must follow before it is used.
	 */
	synchronized public static SpeedUpPopup getInstance()
	{
		if (instance == null)
		{
			instance = new SpeedUpPopup(null);
		}
		return instance;
	}

	/**
	 * Clears only the static reference, so the next getInstance builds a fresh popup.
	 */
	public static void disposeOnFinish()
	{
		instance = null;
	}
}
