/*
 * Runs a prize wheel built from a list of rewards, one sector per reward, spaced evenly around the
 * wheel. A fling or a click on the wheel calls handleRotation, which picks a slot from the
 * probability model, works out how far the wheel must turn to stop on that slot, and starts a
 * rotation on wheelGrp with this widget as its listener. When onActionCompleted runs, it uses up
 * one spin, shows the overlay, pulses the winning icon and lets that slot be tapped. It also
 * starts a five-second timer that collects the reward on its own. handleWheelSlotPress hands out
 * the reward through a PopUpDoober and the parent popup, then clears lockWheel and
 * rewardCollectionEnabled so the next spin can start.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.common.ITouchDataUpdater;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopUpDoober;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.groups.ActionGroup;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.listeners.ActionCompleteListener;
import com.draviria.core.ui.listeners.IFlingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

public class SpinTheWheelWidget extends Container implements ITouchDataUpdater, IClickListener, IFlingListener, ActionCompleteListener {

	List<FeatureReward> rewards;
	Container wheelCntr;
	Group wheelCnterOverlay;
	VerticalContainer spinContainer;
	/**
	 * Random offset of up to 20 degrees either way. A spin stops this far short of its target
	 * slot, and the next spin adds it back, so the offsets never build up.
	 */
	float deltaAngle = 0;
	/**
	 * Target angle of the last spin, in degrees, kept within 0 to 360. Each new spin measures its
	 * forward distance from this angle.
	 */
	float lastRotation = 0;
	ActionGroup wheelGrp;
	PopUpDoober doober = null;
	ImageButton dailyBonusButton;
	boolean lockWheel = false;
	/**
	 * Screen y that splits the wheel into upper and lower halves. handleRotation compares the
	 * touch-down y with it to choose the spin direction.
	 */
	int wheelMidPosition = (int) AssetConfig.scale(205);
	/**
	 * True from the end of a spin until its reward is collected. handleWheelSlotPress ignores slot
	 * presses while this is false.
	 */
	public boolean rewardCollectionEnabled = false;
	Vector2 touchDownLocation = new Vector2(0, 0);
	SpinTheWheelWidget spinWheelWidgetInstance = null;
	/**
	 * The three maps below share 1-based slot keys, taken from the pre-incremented widgetIndex.
	 * Lookups for the spun slot therefore use currentProbabilityIndex + 1.
	 */
	HashMap<Integer, FeatureReward> rewardMap = new HashMap<Integer, FeatureReward>();
	HashMap<Integer, Container> rewardContainerMap = new HashMap<Integer, Container>();
	HashMap<Integer, Group> rewardIconMap = new HashMap<Integer, Group>();
	TimerTask task;
	/**
	 * spinCount holds the spins left and feeds the pointer label; consumedSpin counts the spins
	 * finished since the contents were built.
	 */
	int spinCount;
	int consumedSpin;
	DistributedProbabilityModel distributionProbabilityModel;
	Label spinCountLabel;
	int currentProbabilityIndex;
	PopUp parentPopup;
	
	public SpinTheWheelWidget(WidgetId widgetId, List<FeatureReward> rewards, DistributedProbabilityModel distributionProbabilityModel, int spinCount, PopUp parentPopup){
		super(widgetId);
		this.rewards = rewards;
		this.distributionProbabilityModel = distributionProbabilityModel;
		this.spinCount = spinCount;
		this.parentPopup = parentPopup;
		this.addListener(getListener());
		// Builds the wheel now, which needs rewards and spinCount to be set first. The
		// self-reference is only assigned once this call returns.
		initializeNewContents();
		spinWheelWidgetInstance = this;
	}
	
	SpinTheWheelWidget getSpinWheelWidgetInstance(){
		if(spinWheelWidgetInstance != null){
			return spinWheelWidgetInstance;
		}
		return null;
	}
	
	/**
	 * Clears every map and rebuilds the wheel, its sectors, the hidden overlay and the pointer
	 * with its spin-count label.
	 */
	private void initializeNewContents() {
		rewardMap.clear();
		rewardContainerMap.clear();
		rewardIconMap.clear();
		consumedSpin = 0;
		wheelGrp = new ActionGroup();
		wheelCntr = new Container(UiAsset.BONUS_SPIN_WHEEL, WidgetId.SPIN_WHEEL_WIDGET_CONTAINER);
		wheelCntr.setListener(this);
		wheelCntr.setTouchable(Touchable.enabled);
		wheelCntr.addListener(wheelCntr.getListener());
		wheelCntr.setX((this.getWidth() - wheelCntr.getWidth())/2);
		wheelCntr.setY(AssetConfig.scale(0));
		wheelGrp.addActor(wheelCntr);
		wheelGrp.setX((this.getWidth() - wheelGrp.getWidth())/2);
		wheelGrp.setX(AssetConfig.scale(0));
		addActor(wheelGrp);
		// The first sector sits at -5 degrees. onActionCompleted rotates the overlay to the same
		// -5 so it lines up with the sectors.
		float startAngle = -5;
		// Integer division: 8 rewards give 45 degrees and 7 give 51, which leaves 3 degrees
		// unused. An empty list throws ArithmeticException.
		float degreeInterval = 360/rewards.size();
		int widgetIndex = 0;
		for (FeatureReward reward : rewards) {
			Group sectorGroup = new Group();
			// Pre-increment makes the first reward slot 1. getSpinWidgetId also records the reward
			// in rewardMap under that number.
			Container sectorContainer = new Container(getSpinWidgetId(++widgetIndex, reward));
			int quantity = reward.quantity;
			Group amountImageGroup = new Group();
			Container labelContainer = new Container();
			labelContainer.addLabel("" + quantity, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_WHITE.getName(), Label.LabelStyle.class)).padTop(AssetConfig.scale(-80)).padLeft(AssetConfig.scale(-30));
			amountImageGroup.addActor(labelContainer);
			amountImageGroup.setOrigin(0.5f, 0.5f);
			amountImageGroup.addAction(Actions.rotateTo(270, 0.01f));
			sectorContainer.add(amountImageGroup);
			Group rewardGroup = new Group();
			TextureAssetImage rewardImage = new TextureAssetImage(TextureAsset.get(Config.ASSET_FOLDER_BONUS + "/" + reward.imagename + ".png", false));
			rewardImage.setScaleX(0.5f);
			rewardImage.setScaleY(0.5f);
			rewardImage.setOrigin(0.5f, 0.5f);
			rewardImage.addAction(Actions.rotateTo(270, 0.01f), null);
			rewardGroup.addActor(rewardImage);
			rewardIconMap.put(widgetIndex, rewardGroup);
			sectorContainer.add(rewardGroup).padBottom(AssetConfig.scale(50)).padLeft(AssetConfig.scale(0));
			sectorContainer.setX(AssetConfig.scale(75));
			sectorContainer.setY(AssetConfig.scale(-25));
			// Sectors cannot be touched during a spin. onActionCompleted enables only the winning
			// one.
			sectorContainer.setTouchable(Touchable.disabled);
			rewardContainerMap.put(widgetIndex, sectorContainer);
			sectorGroup.addActor(sectorContainer);
			sectorGroup.setX(wheelCntr.getWidth()/2);
			sectorGroup.setY(wheelCntr.getHeight()/2);
			sectorGroup.setOriginX(0.5f);
			sectorGroup.setOriginY(0.5f);
			// Each sector group sits at the wheel centre and turns one interval further than the
			// one before: 8 rewards give -5, 40, 85 and so on.
			sectorGroup.addAction(Actions.rotateBy(startAngle, 0.01f));
			startAngle += degreeInterval;
			wheelCntr.addActor(sectorGroup);
			sectorContainer.setListener(this);
		}
		wheelCnterOverlay = new Group();
		Container wheelButtonOverlay = new Container(UiAsset.BONUS_SPIN_WHEEL_OVERLAY, WidgetId.SPIN_BUTTON_REWARD_OVERLAY);
		wheelButtonOverlay.setX((this.getWidth() - wheelButtonOverlay.getWidth())/2);
		wheelButtonOverlay.setY(AssetConfig.scale(0));
		wheelCnterOverlay.setTouchable(Touchable.disabled);
		// The overlay stays hidden until a spin ends and is hidden again once the reward is
		// collected.
		wheelCnterOverlay.setVisible(false);
		wheelButtonOverlay.setListener(this);
		wheelCnterOverlay.addActor(wheelButtonOverlay);
		addActor(wheelCnterOverlay);
	
		// Both the overlay and the wheel group pivot on the wheel's centre, so rotating them spins
		// the wheel in place.
		wheelCnterOverlay.setOriginX(wheelCntr.getX() + wheelCntr.getWidth()/2);
		wheelCnterOverlay.setOriginY(wheelCntr.getY() + wheelCntr.getHeight()/2);
		wheelGrp.setOriginX(wheelCntr.getX() + wheelCntr.getWidth()/2);
		wheelGrp.setOriginY(wheelCntr.getY() + wheelCntr.getHeight()/2);
		
		Container wheelPointer = new Container(UiAsset.BONUS_WHEEL_POINTER);
		wheelPointer.setX(wheelCntr.getX() + (wheelCntr.getWidth()/2) - (wheelPointer.getWidth()/2));
		wheelPointer.setY(wheelCntr.getY() + (wheelCntr.getHeight()/2) + AssetConfig.scale(-30));
		addActor(wheelPointer);
		spinCountLabel = new Label("" + spinCount, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE.getName(), Label.LabelStyle.class));
		wheelPointer.add(spinCountLabel).expand().center().padTop(AssetConfig.scale(50));
	}

	@Override
	public boolean fling(float velocityX, float velocityY) {	
		return handleRotation(velocityX, velocityY);
	}
	
	/**
	 * Registers the reward under its slot number as a side effect and resolves the widget id by
	 * its name, so WidgetId needs an entry for each slot number used.
	 */
	private WidgetId getSpinWidgetId(int spinWidgetId, FeatureReward reward) {
		rewardMap.put(spinWidgetId, reward);
		return WidgetId.getValue("SPIN_BUTTON_REWARD_" + spinWidgetId);
	}

	/**
	 * Every path returns true. The spin is skipped while a doober is still animating (in any state
	 * other than disappearing or resting), while no spins are left, or while a spin or its reward
	 * is still pending.
	 */
	public boolean handleRotation(float velocityX, float velocityY) {
		if(doober != null && doober.currentState != null && !doober.currentState.equals(Doober.DooberState.DISAPPEARING) && !doober.currentState.equals(Doober.DooberState.RESTING)) {
			return true;
		}
	
		if(spinCount == 0){
			return true;
		}
		
		if(lockWheel) {
			return true;
		}
		// Stays locked until handleWheelSlotPress collects the reward, so spins cannot stack.
		lockWheel = true;
		
		// 0-based index into rewards, drawn from the weighted model. It decides the slot the wheel
		// stops on.
		this.currentProbabilityIndex = distributionProbabilityModel.getNextIndex();
		// Each probability index is one slot (360 / reward count degrees) further back; with 8
		// slots index 0 gives 450, wrapped to 90; index 3 gives 315; index 2 gives exactly 360,
		// which is not wrapped here.
		float newRotation = 450 - (currentProbabilityIndex * (360 / rewards.size()));
		if (newRotation > 360){
			newRotation %= 360;
		}
		// Forward distance from the last target to the new one, in the range 0 to 359. For
		// example, last 90 and new 315 gives 225, while last 315 and new 90 gives -225 + 360 =
		// 135.
		float move = 0;
		if (newRotation - lastRotation < 0) {
			move = (newRotation - lastRotation + 360);
		} else {
			move = (newRotation - lastRotation);
		}
		lastRotation =  newRotation % 360;
		
		// Spin backwards when the fling runs against the wheel half that was touched
		boolean isClockWise = false;
		// The result is passed on as isBackward. For example, a touch below wheelMidPosition with
		// a leftward fling sets it.
		if((touchDownLocation.y < wheelMidPosition && velocityX < 0)
				|| (touchDownLocation.y >= wheelMidPosition && velocityX > 0)){
			isClockWise = true;
		}
		
		// Adds back the previous spin's offset before a new one is drawn, so the wheel returns to
		// an exact slot angle.
		move = move + deltaAngle;
		
		deltaAngle = new Random().nextFloat() * 20;
		if(new Random().nextFloat() > 0.5f){
			deltaAngle *= -1;
		}
		
		SequenceAction wheelAction = Actions.sequence(animateSpinContainer(move - deltaAngle, isClockWise));
		wheelGrp.addAction(wheelAction, this);
		return true;
		
	}
	
	public int getCurrentProbIndex(){
		return currentProbabilityIndex;
	}
	
	/**
	 * Adds one full extra turn in either direction. An amount of 135 gives +495 forward or -585
	 * backward, and both end at 135 modulo 360. The duration is about the angle divided by 120
	 * seconds, so 495 degrees takes about 4.1 s, easing out.
	 */
	private Action animateSpinContainer(float amount, boolean isBackward){
		float angle;
		if(isBackward) {
			angle = -(360 - amount) - 360;
		} else {
			angle = amount + 360;
		}
		return Actions.sequence(Actions.rotateBy(angle, Math.abs(angle) * 0.008333334f, Interpolation.circleOut));
	}

	@Override
	public void setTouchDownPosition(float touchX, float touchY) {
		touchDownLocation.set(touchX, touchY);
	}

	@Override
	public void onActionCompleted(Action currentAction) {
		consumedSpin++;
		spinCount--;
		spinCountLabel.setText("" + spinCount);
		rewardCollectionEnabled = true;
		ParallelAction overlayImagefadeIn = Actions.parallel(Actions.fadeIn(1.0f));
		// Rotates the overlay to the sector start angle and then by the negated offset, matching
		// where the wheel stopped, and only then fades it in.
		SequenceAction overLayAppearenceAction = Actions.sequence(Actions.rotateTo(-5.0f, 0.005f), Actions.rotateBy(-deltaAngle, 0.005f), overlayImagefadeIn);
		// Alpha starts at zero so the fade-in is visible once the overlay is shown.
		wheelCnterOverlay.getColor().a = 0.0f;
		wheelCnterOverlay.addAction(overLayAppearenceAction);
		wheelCnterOverlay.setVisible(true);
		SequenceAction rewardAction = Actions.sequence(animateHeartBeat(), animateHeartBeat());
		
		// The maps are 1-based, hence the +1.
		Group rewardGroup = rewardIconMap.get(currentProbabilityIndex + 1);
		rewardGroup.addAction(rewardAction);
		Container rewardContainer = rewardContainerMap.get(currentProbabilityIndex + 1);
		rewardContainer.setTouchable(Touchable.enabled);
		rewardGroup.setTouchable(Touchable.enabled);
		rewardContainer.setListener(this);
		rewardContainer.addListener(rewardContainer.getListener());
		// Collects the reward automatically if it is not tapped within five seconds.
		startRewardRemovalTimer();
		int consumedMiniGameOdd = User.userDailyBonus.getMiniGameOdd();
		boolean bonusPopupShown = User.getBooleanPreference("bonuspopupshown");
		
		// Takes one spin-wheel collectable once the finished spins exceed the user's mini-game
		// odd, or once the bonus popup preference is set. A NegativeCountException is only
		// printed.
		if(getConsumedSpins() > consumedMiniGameOdd || bonusPopupShown)
		{
			try {
				User.reduceCollectableCountFromMinigame(AssetHelper.getCollectableById("spinwheelcollectable"), 1, null, true, null);
			} catch (User.NegativeCountException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Cancels any earlier pending task so only one auto-collect is scheduled. If the user
	 * collected by tapping first, rewardCollectionEnabled is already false and the timed press
	 * does nothing.
	 */
	public void startRewardRemovalTimer(){
		if(task != null){
			task.cancel();
		}
		task = null;
		task = new TimerTask() {
				
				@Override
				public void run() {
					try{
					// Nothing is done once the game has stopped.
					if(KiwiGame.gameStopped){
						return;
					}
					// Hands the press to KiwiGame.setRunnable instead of running it on the timer
					// thread. The name is lower-cased because handleWheelSlotPress matches
					// lower-case text.
					KiwiGame.setRunnable(new Runnable(){

						@Override
						public void run() {
							String slotWidgetName = "SPIN_BUTTON_REWARD_" + (getSpinWheelWidgetInstance().currentProbabilityIndex + 1);
							SpinTheWheelWidget.this.getSpinWheelWidgetInstance().handleWheelSlotPress(slotWidgetName.toLowerCase());
						}}, true);
					// Cancels this task and purges cancelled tasks from the shared timer.
					this.cancel();
					KiwiGame.getTimerObject().purge();
				}catch(Exception e){
					e.printStackTrace();
				}
			}};
			
			KiwiGame.getTimerObject().schedule(task, 5000);
	}
	
	/**
	 * Returns a scale pulse that ends at scale 1. onActionCompleted plays it twice on the winning
	 * icon.
	 */
	public Action animateHeartBeat() {
		SequenceAction action = Actions.sequence(
				// pull back the doober
				Actions.scaleTo(Config.POPUP_IDLE_DOOBER_SCALEX, Config.POPUP_IDLE_DOOBER_SCALEY, Config.POPUP_IDLE_DOOBER_SCALE_TIME),
				// stretch the doober
				Actions.scaleTo(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE_TIME),
				// shrink the doober
				Actions.scaleTo(Config.POPUP_IDLE_DOOBER_SCALEX, Config.POPUP_IDLE_DOOBER_SCALEY, Config.POPUP_DOOBER_SCALE_TIME * 2),
				// stretch the doober
				Actions.scaleTo(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE_TIME), 
				Actions.scaleTo(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_IDLE_DOOBER_WAIT_TIME),
				// set the size of doober to one
				Actions.scaleTo(1, 1, Config.POPUP_IDLE_DOOBER_WAIT_TIME));
		return action;
	}

	public int getCurrentSpins() {
		return spinCount;
	}

	/**
	 * Sets the remaining spins from outside and refreshes the pointer label.
	 */
	public void updateSpinCount(int spinCount) {
		this.spinCount = spinCount;
		spinCountLabel.setText("" + this.spinCount);
		
	}

	@Override
	public void click(IWidgetId widgetId) {
		// Clicking the wheel spins it as a leftward fling. With velocityX -5 it turns backward
		// when the touch began below wheelMidPosition; the second argument is ignored by
		// handleRotation. The case falls through to default's break.
		switch (((WidgetId) widgetId)) {
		case SPIN_WHEEL_WIDGET_CONTAINER:
			float rotateDiff = -5f;
			float rotateTime = 5f;
			handleRotation(rotateDiff, rotateTime);
		default:
			break;
		}
		// Every clicked widget's name is also tried as a slot press. Only names containing the
		// lower-case text "spin_button_reward" get past the first check.
		String widgetName = widgetId.getName();
		handleWheelSlotPress(widgetName);
	}
	
	public int getConsumedSpins(){
		return consumedSpin;
	}

	public boolean isDooberNull(){
		if(doober == null){
			return true;
		}
		return false;
	}
	
	private void handleWheelSlotPress(String widgetName){
		if (widgetName.contains("SPIN_BUTTON_REWARD".toLowerCase())) {
			// If rewardCollectionEnabled is false then return.
			if(!rewardCollectionEnabled){
				return;
			}
			wheelCnterOverlay.setVisible(false);
			// Drops every non-digit to get the slot number, so "spin_button_reward_3" becomes 3.
			widgetName = widgetName.replaceAll("[\\D]", "");
			int widgetId = Integer.parseInt(widgetName);
			
			FeatureReward rewardObj = rewardMap.get(widgetId);
			// The reward type is matched without regard to case. parentPopup is cast to both
			// ActionCompleteListener and ISpinTheWheel, so it must implement both.
			if(rewardObj.rewardType.equalsIgnoreCase("resource")){
				doober = PopUpDoober.getDoober(DbResource.findById(rewardObj.reward), rewardObj.quantity, parentPopup, (ActionCompleteListener) parentPopup, 0.5f);
				((ISpinTheWheel)parentPopup).logBiEventsAndUpdateUserResources(rewardObj);
			} else if(rewardObj.rewardType.equalsIgnoreCase("collectable")){
				doober = PopUpDoober.getDoober(Collectable.findById(rewardObj.reward), rewardObj.quantity, parentPopup, (ActionCompleteListener) parentPopup, 0.5f);
				((ISpinTheWheel)parentPopup).logBiEventsAndUpdateUserCollectables(rewardObj);
			}
			doober.setPopupDooberProperty();
			doober.setInitialPosition((int)(this.getX() + AssetConfig.scale(100)), (int)(this.getY() + AssetConfig.scale(100)));
			// Disables the winning slot again and clears both flags. This ends the reward phase
			// and lets handleRotation accept the next spin.
			rewardContainerMap.get(currentProbabilityIndex + 1).setTouchable(Touchable.disabled);
			rewardCollectionEnabled = false;
			lockWheel = false;
		}
	}

}
