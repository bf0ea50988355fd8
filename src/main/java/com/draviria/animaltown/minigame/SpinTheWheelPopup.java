/*
 * Runs a one-spin prize wheel minigame inside a popup. Construction loads the minigame's featured
 * rewards, builds a weighted index model from their probabilities, and fans one slot per reward
 * around the wheel image. A fling or tap on the wheel draws a reward index and rotates the wheel
 * by an angle derived from it. When the spin action completes, onActionCompleted highlights the
 * winning slot and enables collection. Collecting, by a slot press or by a five-second timer,
 * grants the reward through the user and server calls and shows a doober whose callback closes the
 * popup; currentProbabilityIndex, lockWheel and rewardCollectionEnabled carry the state between
 * these steps.
 */
package com.draviria.animaltown.minigame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.core.actors.BaseActor;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.TextureAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.core.ui.basic.Container;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.common.HorizontalButtonViewNew;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.listeners.ActionCompleteListener;
import com.draviria.core.ui.listeners.IFlingListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopUpDoober;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.progressbar.ProgressBar;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.FeatureRewardsTestHelper;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.animaltown.ui.popups.ProbabilityTestConsole;
import com.draviria.animaltown.ui.popups.SpinTheWheelConfirmationPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.AccelerateDecelerateInterpolatorCustom;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Acts as its own click, fling and action-complete listener, so the wheel, the slots and the spin
 * action all report back to this instance.
 */
public class SpinTheWheelPopup extends GenericMiniGamePopup implements FeatureRewardsTestHelper.IReward, IClickListener, IFlingListener, ActionCompleteListener {

	/**
	 * Pending auto-collect task; it is static, so a new timer replaces the one from any earlier
	 * popup.
	 */
	static TimerTask task;
    /**
     * Last constructed popup, set at the end of the constructor; the timer task reads it to find
     * which slot to press.
     */
    static SpinTheWheelPopup spinTheWheelPopUp = null;
	
	HorizontalButtonViewNew mainButton;
	Group wheelGrp;
	Group wheelCnterOverlay;
	Container wheelCntr;
	VerticalContainer spinContainer;
	DistributedProbabilityModel dModel;
	List<FeatureReward> rewards;
	int todayIndex = 0;
	/**
	 * Angle the previous spin ended on, kept in 0 to 359; the next spin's turn is measured from
	 * it.
	 */
	float lastRotation = 0.0f;
	/**
	 * Set when a reward is collected; while its animation runs, handleRotation ignores new spins.
	 */
	PopUpDoober doober = null;
	/**
	 * True from the start of a spin until the reward is collected, so a second fling cannot start
	 * another spin.
	 */
	boolean lockWheel = false;
	/**
	 * Zero-based index into the reward list drawn for the current spin; the slot maps are keyed by
	 * this plus one. testSpinWheel sets it to -1.
	 */
	int currentProbabilityIndex;
	Label spinCountLabel;
	/**
	 * Touch y is compared against this to choose the spin direction.
	 */
	int wheelMidPosition = Config.scale(205);
	/**
	 * Set when the spin animation ends and cleared once a slot press pays out; slot presses do
	 * nothing while it is false.
	 */
	public boolean rewardCollectionEnabled = false;
	public int spinCount;
	Vector2 touchDownLocation = new Vector2(0.0f, 0.0f);
	/**
	 * These three maps are keyed by one-based slot number, matching the SPIN_BUTTON_REWARD_
	 * suffix.
	 */
	HashMap<Integer, FeatureReward> rewardMap = new HashMap<Integer, FeatureReward>();
	HashMap<Integer, Container> rewardContainerMap = new HashMap<Integer, Container>();
	HashMap<Integer, Group> rewardIconMap = new HashMap<Integer, Group>();
	private ProgressBar progressBar;

	public SpinTheWheelPopup(String miniGameId, String miniGameSource) {
		super(UiAsset.BACKGROUND_LARGE, WidgetId.MG_SPIN_THE_WHEEL_POPUP, miniGameId, miniGameSource);
		initializeBackground();		
		initializeNewContents();
		updateUserDailyBonus();
        sessionId = Utility.getCurrentEpochTime();
        spinTheWheelPopUp = this;
	}

	private void updateUserDailyBonus() {
	}

	private void initializeBackground() {
		spinContainer = new VerticalContainer();
		addWindowBackGround();
		spinContainer.setX(Config.scale(400));
		spinContainer.setY(Config.scale(30));
		addActor(spinContainer);
		Cell<Container> title = initTitleAndCloseButton(UiText.SPIN_THE_WHEEL.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_40_CUSTOM_WHITE), UiAsset.CLOSE_BUTTON, true);
		getTitleCell().padTop(Config.scale(8)).padLeft(Config.scale(45));
		title.getWidget().getCell(WidgetId.CLOSE_BUTTON).padRight(Config.scale(25));
		addTestButton();
	}
	
	private void addWindowBackGround(){
		Container windowBg = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW2, UiAsset.INSET_NINE_PATCH_IMAGE);
		windowBg.setHeight(Config.scale(320));
		windowBg.setWidth(Config.scale(665));
		windowBg.setX((getWidth()-windowBg.getWidth())/2 + Config.scale(-7));
		windowBg.setY(Config.scale(40));
		addActor(windowBg);
	}

	public void addTestButton() {
		// The button's DAILY_BONUS_TEST id opens the probability console in click.
		if(Config.isTestConsoleEnabled){
			Container content = new Container();	        
	        content.setListener(this);	    
	        content.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.DAILY_BONUS_TEST, "TEST", KiwiGame.getSkin().getStyle(TextButtonStyleName.RATE_APP_POPUP_BUTTON)).pad(Config.scale(5));
	        content.setX(ButtonSize.MEDIUM.getWidth()/2);
	        content.setY(getHeight() - ButtonSize.MEDIUM.getHeight()/2);
	        addActor(content);
		}
	}
	
	public String testSpinWheel(){
    	// -1 makes getFeatureReward draw a fresh index from dModel on every call instead of
    	// reusing a spin's result, so the helper can sample the distribution.
    	currentProbabilityIndex = -1;
    	HashMap<String, String> extraParams=new HashMap<String, String>();
    	extraParams.put("quantity_required","3");
    	extraParams.put("resourceType","axe");
    	return FeatureRewardsTestHelper.testFeatureRewardPopUps(this, dModel, null, "", extraParams);
    }

	/**
	 * Records the reward under its slot number and returns the id named SPIN_BUTTON_REWARD_ plus
	 * that number, which click later passes to handleWheelSlotPress.
	 */
	private WidgetId getSpinWidgetId(int index, FeatureReward reward) {
		rewardMap.put(index, reward);
		return WidgetId.getValue("SPIN_BUTTON_REWARD_" + index);
	}
	
	private void initializeNewContents() {
		initializeProbabilityModel();
		spinCount = 1;
		wheelGrp = new Group();
		wheelCntr = new Container(UiAsset.BONUS_SPIN_WHEEL, WidgetId.BONUS_POPUP_SPIN_WHEEL);
		wheelCntr.setListener(this);
		wheelCntr.setTouchable(Touchable.enabled);
		wheelCntr.addListener(wheelCntr.getListener());
		addListener(getListener());
		wheelCntr.setX((getWidth()- wheelCntr.getWidth())/2f);
		wheelCntr.setY(Config.scale(50));
		wheelGrp.addActor(wheelCntr);
		addActor(wheelGrp);
		
		rewardMap.clear();
		rewardContainerMap.clear();
		rewardIconMap.clear();
		List<FeatureReward> bonusIconList = new ArrayList<FeatureReward>();
		List<FeatureReward> rewards = getRewards();
		// Integer division happens before widening: with 7 rewards each slot gets 51 degrees,
		// leaving 3 unused, and an empty list throws ArithmeticException.
		float deltaAngle = 360 / rewards.size();
		float initialAngle = 0.0f;
		int counter = 0;
		for (FeatureReward bonusReward : rewards) {
			Group wrapperGrp = new Group();
			// Counting starts at 1, so slot keys are one-based while list indices are zero-based.
			counter++;
			Container rewardCntr = new Container(UiAsset.BONUS_SPIN_WHEEL_SLOT_BACKGROUND, getSpinWidgetId(counter, bonusReward));
			int count = bonusReward.quantity;
			Group rewardLabelGrp = new Group();
			Container rewardLabelCntr = new Container();
			rewardLabelCntr.addLabel(count+"", skin.getStyle(LabelStyleName.NORMAL_16_WHITE.getName(), Label.LabelStyle.class)).padTop(Config.scale(-65));
			rewardLabelGrp.addActor(rewardLabelCntr);
			// The tiny duration applies the label and icon turns almost at once.
			rewardLabelGrp.addAction(Actions.rotateTo(270.0f, 0.01f));
			rewardCntr.add(rewardLabelGrp);
			
			Group rewardTextureGrp = new Group();
			TextureAssetImage rewardTxtAssetImage = new TextureAssetImage(TextureAsset.get(Config.ASSET_FOLDER_BONUS+ "/" + bonusReward.imagename + ".png", false));
			rewardTxtAssetImage.setScaleY(0.5f);
			rewardTxtAssetImage.setScaleX(0.5f);
			rewardTxtAssetImage.addAction(Actions.rotateTo(240.0f, 0.01f));
			rewardTextureGrp.addActor(rewardTxtAssetImage);
			rewardIconMap.put(counter, rewardTextureGrp);
			rewardCntr.add(rewardTextureGrp).padBottom(Config.scale(50)).padLeft(Config.scale(0));
			rewardCntr.setX(Config.scale(75));
			rewardCntr.setY(Config.scale(-25));
			// Slots stay untouchable until onActionCompleted enables the winning one.
			rewardCntr.setTouchable(Touchable.disabled);
			rewardContainerMap.put(counter, rewardCntr);
			wrapperGrp.addActor(rewardCntr);
			wrapperGrp.setX(wheelCntr.getX() + wheelCntr.getWidth()/2 - Config.scale(215));
			wrapperGrp.setY(wheelCntr.getY() + wheelCntr.getHeight()/2 - Config.scale(50));
			// Each wrapper turns about its own corner by a growing multiple of deltaAngle, which
			// fans the slots around the wheel.
			wrapperGrp.setOriginX(0.0f);
			wrapperGrp.setOriginY(0.0f);
			wrapperGrp.addAction(Actions.rotateBy(initialAngle, 0.01f));
			initialAngle = initialAngle + deltaAngle;
			wheelCntr.addActor(wrapperGrp);
			rewardCntr.setListener(this);
		}
		
		wheelCnterOverlay = new Group();
		Container rewardCntrOverlay = new Container(UiAsset.BONUS_SPIN_WHEEL_OVERLAY, WidgetId.SPIN_BUTTON_REWARD_OVERLAY);
		
		rewardCntrOverlay.setX(wheelCntr.getX()); 
		rewardCntrOverlay.setY(wheelCntr.getY());
		wheelCnterOverlay.setTouchable(Touchable.disabled);
		// Hidden until a spin completes; onActionCompleted then fades it in.
		wheelCnterOverlay.setVisible(false);
		rewardCntrOverlay.setListener(this);
		wheelCnterOverlay.addActor(rewardCntrOverlay);
		addActor(wheelCnterOverlay);
		wheelCnterOverlay.setOriginX(wheelCntr.getX()+wheelCntr.getWidth()/2f);
		wheelCnterOverlay.setOriginY(wheelCntr.getY() + wheelCntr.getHeight()/2f);
		// The origin at the wheel centre makes the spin actions on wheelGrp turn the wheel in
		// place.
		wheelGrp.setOriginX(wheelCntr.getX()+wheelCntr.getWidth()/2f);
		wheelGrp.setOriginY(wheelCntr.getY() + wheelCntr.getHeight()/2f);
		TextureAssetImage pointer = new TextureAssetImage(UiAsset.BONUS_WHEEL_POINTER);
		pointer.setX(wheelCntr.getX() + wheelCntr.getWidth()/2f - pointer.getWidth()/2f);
		pointer.setY(wheelCntr.getY() + wheelCntr.getHeight()/2f +Config.scale(-30));
		// the pointer only shows the slot; the taps go to the wheel under it
		pointer.setTouchable(Touchable.disabled);
		addActor(pointer);
		
		spinCountLabel = (Label) addLabel("" + spinCount, skin.getStyle(LabelStyleName.BOLD_24_WHITE.getName(), Label.LabelStyle.class)).padBottom(Config.scale(182)).right().padRight(Config.scale(361)).getWidget();	
	}

	@Override
	public FeatureReward getFeatureReward() {
		List<FeatureReward> rewards = getRewards();
		// Returns the reward drawn by the last spin; in test mode (-1) each call draws anew.
		return currentProbabilityIndex == -1 ? rewards.get(dModel
				.getNextIndex()) : rewards.get(currentProbabilityIndex);
	}
	
	@Override
	public FeatureReward getFeatureReward(String subType) {		
		return getFeatureReward();
	}

	@Override
	public List<FeatureReward> getRewards(String subType) {
		return getRewards();
	}

	@Override
	public List<FeatureReward> getRewards() {
		// Loads once and caches the list; an empty cached list triggers another load.
		if (rewards == null || rewards.size() == 0) {
			rewards = AssetHelper.getFeaturedRewards("spinthewheel_minigame");
		}
		return rewards;
	}

	private void initializeProbabilityModel() {
		List<Float> probabilityDist = new ArrayList<Float>();
		for (FeatureReward bonusReward : getRewards()) {
			probabilityDist.add(Float.valueOf(bonusReward.probability));
		}
		// Weights follow the reward list order, so an index from dModel is an index into
		// getRewards().
		dModel = new DistributedProbabilityModel(probabilityDist, true);
	}

	@Override
	public boolean fling(float velocityX, float velocityY) {
		return handleRotation(velocityX, velocityY);
	}

	public boolean handleRotation(float velocityX, float velocityY) {
		// While a collected reward's doober is still showing (state set and not DISAPPEARING), the
		// fling is reported as handled without spinning.
		if(doober == null || doober.currentState == null || doober.currentState.equals(Doober.DooberState.DISAPPEARING)){}else{
			return true;
		}
		if(spinCount != 0 && !lockWheel){
			spinCount--;
			spinCountLabel.setText(""+spinCount);
			lockWheel= true;
			
			int probIndex = dModel.getNextIndex();
			int i = probIndex + 1;
			currentProbabilityIndex = probIndex;
			
			// The wheel is stepped in slots of 360 / reward count degrees (in integer math), as
			// the slots are laid out. For example, with eight rewards index 0 gives 450, which wraps
			// to 90, and index 2 gives exactly 360, which is kept because only values above 360 wrap.
			float rotation =  360 - (i - 1) * (360 / getRewards().size()) + 90;
			if (rotation > 360) {
				rotation = rotation % 360;
			}
			// The turn from the last resting angle is kept in 0 to 359. With eight rewards, going
			// from 90 to index 5 (225) turns 135, and going back from 225 to 90 gives -135, so 225
			// is used.
			float rotateBy = rotation - lastRotation;
			if ((rotation - lastRotation) < 0) {
				rotateBy = 360.0f + (rotation - lastRotation);
			}
			// An end angle of 360 is stored as 0.
			lastRotation = rotation%360;
			boolean clockWiseRotation = false;
			// Spin direction depends on which half of the wheel was touched and the horizontal fling direction
			if(touchDownLocation.y < wheelMidPosition && velocityX > 0){
				clockWiseRotation = false;
			}else if(touchDownLocation.y < wheelMidPosition && velocityX < 0){
				clockWiseRotation = true;
			}else if(touchDownLocation.y >= wheelMidPosition && velocityX > 0){
				clockWiseRotation = true;
			}else if(touchDownLocation.y >= wheelMidPosition && velocityX < 0){
				clockWiseRotation = false;
			}
			// Registers this popup as the spin's ActionCompleteListener, which is where
			// onActionCompleted takes over.
			wheelGrp.addAction(BaseActor.withListener(animateSpinContainer(rotateBy , clockWiseRotation), this));
		}
		return true;
	}

	private Action animateSpinContainer(float rotation, boolean clockWiseRotation) {
		float f;
		// Both branches end on the same angle modulo 360, plus one extra full turn. For a rotation
		// of 135, counter-clockwise gives 495 and clockwise gives -585, which is 135 - 720.
		if (clockWiseRotation) {
			f = -(360.0f - rotation) - 360.0f;
		} else {
			f = rotation + 360.0f;
		}
		float timePerDegree = 1.0f / 120.0f;// 3s to rotate 360 deg
		// At 1/120 second per degree, 495 degrees takes about 4.1 seconds and -585 takes about
		// 4.9.
		float totalTime = timePerDegree * Math.abs(f);
		return Actions.sequence(Actions.rotateBy(f, totalTime, AccelerateDecelerateInterpolatorCustom.$(0.9f)));
	}

	private void initializeContents() {
		
	}

	@Override
	public void setTouchDownPosition(float x, float y) {
		// Stored for the direction test in handleRotation and as the doober's start position.
		touchDownLocation.set(x, y);
	}

	@Override
	public void click(IWidgetId widgetId) {
		switch ((WidgetId) widgetId) {
		case BONUS_POPUP_SPIN_WHEEL:
			// A tap spins like a leftward fling, so its direction depends only on which half of
			// the wheel was touched.
			handleRotation(-5f, 5.0f);
			break;
		case DAILY_BONUS_TEST:
            PopupGroup.getInstance().addPopUp(new ProbabilityTestConsole(testSpinWheel()));
            break;
		case CLOSE_BUTTON:
			// With no spins left and a reward already collected, the popup closes directly;
			// otherwise the player is asked to confirm.
			if (spinCount == 0 && doober != null) {
				stash(true);
			}else{
				PopupGroup.getInstance().addPopUp(new SpinTheWheelConfirmationPopUp(this));
			}
			break;
		default:

		}
		// Runs for every click, including the cases above; it acts only on slot names while
		// collection is enabled.
		handleWheelSlotPress(widgetId.getName());
	}

	private void handleWheelSlotPress(String WidgetName) {
		// Matches only names that hold the lowercase text, which the timer supplies by lowercasing
		// its slot name.
		boolean isWhhelSlotPressed = WidgetName.contains("SPIN_BUTTON_REWARD".toLowerCase());
		if(isWhhelSlotPressed && rewardCollectionEnabled){
			wheelCnterOverlay.setVisible(false);
			Integer.parseInt(WidgetName.replaceAll("[\\D]", ""));
			// The reward paid is the one drawn by the spin, whatever slot number the name carries.
			FeatureReward bonusReward = getFeatureReward();
			TextureAsset rewardTxtAsset;
			Map<String, String> extraParams = new HashMap<String, String>();
        	extraParams.put("minigame_id", mini_game_id);
        	extraParams.put("minigame_source", mini_game_source);
        	extraParams.put("category", "minigame");
        	extraParams.put("mode", "free");
        	extraParams.put("activity_type", "collect");
			// Resources are sent to the server as a RESOURCE_EXCHANGE and added to the user
			// locally; collectables go through the user's minigame path.
			if (bonusReward.rewardType.equalsIgnoreCase("resource")) {
				DbResource rsc = DbResource.findById(bonusReward.reward);
				DbResource.Resource rewardResource = rsc.getResource();
				rewardTxtAsset = rewardResource.getDooberTextureAsset();
				doober = PopUpDoober.getDoober(rsc, bonusReward.quantity, this, action -> onFloatingTextDiappear(), 0.5f);
				Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
				resourcesDifference.put(rewardResource, bonusReward.quantity);
				ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resourcesDifference, "collect", extraParams, true);
				User.updateResourceCount(resourcesDifference);
			}else if(bonusReward.rewardType.equalsIgnoreCase("collectable")){
				Collectable collectable = Collectable.findById(bonusReward.reward);
				rewardTxtAsset = collectable.getDooberTextureAsset();
				doober = PopUpDoober.getDoober(collectable, bonusReward.quantity, this, action -> onFloatingTextDiappear(), 0.5f);
				User.addCollectableCountFromMinigame(collectable, bonusReward.quantity, null, extraParams);
			}
			
			doober.setPopupDooberProperty();
			doober.setInitialPosition((int)touchDownLocation.x, (int)touchDownLocation.y);
			// Disables the winning slot and clears both flags, so later presses and the pending
			// timer do nothing and the wheel is unlocked.
			Container rewardCntr = rewardContainerMap.get(currentProbabilityIndex+1);
			rewardCntr.setTouchable(Touchable.disabled);
			rewardCollectionEnabled = false;
			lockWheel = false;
		}
		
	}
	
	public static void startRewardRemovalTimer() {
        // Cancels any earlier pending task so only one auto-collect from here stays scheduled.
        if (task != null) {
            task.cancel();
        }
        task = null;
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    try {
                    	SpinTheWheelPopup spinWheelPopup = getSpinTheWheelInstance();
                        String slotToPress = "SPIN_BUTTON_REWARD_"+(spinWheelPopup.currentProbabilityIndex+1);
                        // Hands the press to KiwiGame.setRunnable instead of calling the popup
                        // directly from the timer task.
                        KiwiGame.setRunnable(() -> spinWheelPopup.handleWheelSlotPress(slotToPress.toLowerCase()));
                        this.cancel();
                        KiwiGame.getTimerObject().purge();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        KiwiGame.getTimerObject().schedule(task, 5000);
    }

	@Override
	public void focus() {
		
	}

	@Override
	public void unfocus() {
		
	}

	static SpinTheWheelPopup getSpinTheWheelInstance(){
		return(spinTheWheelPopUp != null)?spinTheWheelPopUp:null;
	}
	
    public static void check() {
    }

	
	@Override
	protected void pushRequiredTextureAssets() {
		super.setRequiredAsset(UiAsset.BUTTON_BASE.getAsset(), UiAsset.BONUS_POPUP_SPEECH_BUBBLE.getAsset(), UiAsset.BONUS_CHECK_MARK.getAsset(), UiAsset.BONUS_PRIZE_BG.getAsset(), 
				UiAsset.BONUS_DAY10_PRIZE_BG.getAsset(), UiAsset.BONUS_POPUP_CHARACTER.getAsset());
	}
	
	@Override
	public void onActionCompleted(Action action) {
		// Allows slot collection once the spin action has finished.
		rewardCollectionEnabled = true;
		ParallelAction parAction = Actions.parallel(Actions.fadeIn(1.0f));
		SequenceAction sequence = Actions.sequence(Actions.rotateTo(-5.0f,0.005f),Actions.rotateBy(0.0f, 0.005f),parAction);
		// Alpha is zeroed before the fade-in so the overlay appears from transparent once made
		// visible.
		wheelCnterOverlay.getColor().a = 0.0f;
		wheelCnterOverlay.addAction(sequence);
		wheelCnterOverlay.setVisible(true);
		Group rewardGroup = rewardIconMap.get(currentProbabilityIndex+1);
		// Two heartbeat pulses on the winning icon.
		rewardGroup.addAction(Actions.sequence(animateHeartBeat(), animateHeartBeat()));
		Container rewardCntr = rewardContainerMap.get(currentProbabilityIndex+1);
		// Only the winning slot becomes touchable and gets its listener attached.
		rewardCntr.setTouchable(Touchable.enabled);
		rewardCntr.addListener(rewardCntr.getListener());
		// Starts the five-second auto-collect.
		startRewardRemovalTimer();
	}
	
	    public Action animateHeartBeat() {
	        // Pulses between the idle and doober scales, holds, then returns to scale 1.
	        Action action = Actions.sequence(Actions.sequence(Actions.scaleTo(Config.POPUP_IDLE_DOOBER_SCALEX, Config.POPUP_IDLE_DOOBER_SCALEY, Config.POPUP_IDLE_DOOBER_SCALE_TIME),
	                Actions.scaleTo(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE_TIME),
	                Actions.scaleTo(Config.POPUP_IDLE_DOOBER_SCALEX, Config.POPUP_IDLE_DOOBER_SCALEY, 2 * Config.POPUP_DOOBER_SCALE_TIME),
	                Actions.scaleTo(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE_TIME),
	                Actions.scaleTo(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_IDLE_DOOBER_WAIT_TIME),
	                Actions.scaleTo(1, 1, Config.POPUP_IDLE_DOOBER_WAIT_TIME)));

	        return action;
	    }

	/**
	 * Runs from the doober callback set in handleWheelSlotPress; it closes this popup if it is
	 * still registered, and any open confirmation popup.
	 */
	public void onFloatingTextDiappear() {
		PopUp spinWheelPopup = (PopUp) PopupGroup.getInstance().findPopUp(WidgetId.MG_SPIN_THE_WHEEL_POPUP);
        if (spinWheelPopup != null) {
            stash(true);
        }
        PopUp spinWheelConfirmationPopup = (PopUp) PopupGroup.getInstance().findPopUp(WidgetId.SPIN_WHEEL_MINIGAME_CONFIRMATION_POPUP);
        if (spinWheelConfirmationPopup != null) {
        	spinWheelConfirmationPopup.stash();
        }		
	}
}
