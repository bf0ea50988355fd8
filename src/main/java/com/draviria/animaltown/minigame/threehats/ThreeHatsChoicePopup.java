/*
 * Runs the three-hats minigame popup, where the player spends one ticket to pick one of three hats
 * and is paid the reward that was drawn first for that round. The constructor loads rewards,
 * ticket plans and the ticket collectable into a ThreeHatsModel. It then builds the timer,
 * description, three HatContainer widgets, buy button and ticket label, and draws the first three
 * rewards. act() steps through a per-frame state machine: raise the hats, lower them, shuffle
 * them, wait for a tap, reveal one glowing hat and two gray ones, then lower and reshuffle. It
 * does this with boolean flags and one shared animation timer that each phase advances and wraps.
 * click() handles buying tickets, choosing a hat, closing and the test console, and the static
 * methods activate the feature, move old tickets to the current collectable and clear tickets
 * outside the sale window.
 */
package com.draviria.animaltown.minigame.threehats;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.adnetwork.AdPlacement;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.minigame.memory.MemoryGameConfig;
import com.draviria.animaltown.minigame.memory.MemoryGameUIResource;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.PopUpDoober;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.ProbabilityTestConsole;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserDailyBonus;
import com.draviria.animaltown.util.UniqueDistributedProbabilityModel;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.SpriteAsset;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.listeners.ActionCompleteListener;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.button.CompositeButton;
import com.draviria.core.ui.view.label.TimerLabel;
import com.draviria.core.ui.view.label.TimerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThreeHatsChoicePopup extends GenericMiniGamePopup implements TimerListener {
	
	/**
	 * Static, so it is shared by every popup; when true, the close button always opens the exit
	 * popup, even with no tickets left.
	 */
	public static boolean isThreeHatsPopupShownAuto=false;
	
	/**
	 * Local copy of the ticket collectable count, read once during layout and then kept in step by
	 * purchases (+plan quantity) and hat clicks (-1) rather than re-read from User.
	 */
	int ticketCount=0;
    private boolean shufflingOver;
    /**
     * Static counter of finished shuffle actions, shared by all instances; a full shuffle is three
     * completions, one per hat.
     */
    private static int shuffleCompleteCount=0;
	private TimerLabel counter;
	/**
	 * Seconds accumulated by whichever act() phase is running; each phase adds delta and wraps it
	 * with a modulo once its wait (2, 0.5 or 5 seconds) has passed, so leftover time carries into
	 * the next phase.
	 */
	private float animation;
	  
	/**
	 * Static text such as "10 Name " that describes the top reward; getMaxReward fills it and
	 * printRewardProbabilities splits it on spaces into quantity and name.
	 */
	public static String maxReward;
	
	/**
	 * The round's three rewards in draw order; index 0 is the winning reward, and the click
	 * handlers consume the entries front to back.
	 */
	private List<FeatureReward> rewards=null;
	/**
	 * Same three rewards as rewards, but shuffled and consumed when the hats are refreshed, so the
	 * hats hold them in random order.
	 */
	private List<FeatureReward> copyOfRewards=null;
	/**
	 * First reward drawn by createRewardsList; giveUserRewards and addDoober pay out and display
	 * this value.
	 */
	private FeatureReward winningReward = null;
	
	/**
	 * True while the hats run the gray animation set (no tickets), which decides whether the gray
	 * or the blue descending actor is used.
	 */
	boolean zeroTktGrayAnimAdded = false;
	/**
	 * Set once the non-clicked hats have finished turning gray.
	 */
	boolean grayAnimOver = false;
	/**
	 * This flag denotes if the animation has to be played for user closing and 
	 * opening the popup first time
	 */
	boolean startAnimationFirstTime = true;
	/**
	 * Set when a shuffle ends while noTkts is true; act() uses it to turn the gray hats blue once
	 * tickets are bought.
	 */
	boolean shufflingStateComplete = false;
	/**
	 * this boolean indicates if the new game is about to start after the 
	 * reward for the previous game is collected
	 */
	private boolean startNewGame;
	
	private List<FeatureReward> allRewards=null;


	/**
	 * Widget name of the chosen hat, e.g. "THREE_HATS_CHOICE_2"; addDoober reads its last
	 * character as the hat number and then resets it to "".
	 */
	String selectedDoor = "";
	private boolean collectedReward;
	/**
	 * Opened only by ThreeHatAction at the end of a shuffle and closed again by a hat click, so
	 * each shuffle allows one pick.
	 */
	private boolean allowClickingHat;
	
	List<Float> probabilityList=null;
	private Container OuterContainer = null;
	private Container mainContainer=null;
	private Container playCounter=null;
	private List<HatContainer> hatContainerList=null;
	
	VerticalContainer outerContainer = null;
	/**
	 * Draws distinct reward indices weighted by each reward's probability; built from
	 * probabilityList, whose order matches the model's reward list.
	 */
	private UniqueDistributedProbabilityModel udpm;
	private Cell<CompositeButton> compositeButtonCell = null;
	
	private ThreeHatsModel threeHatsDbModel = null;
	private SpriteAsset ascendingHats, descendingHats, ascendingHatGray, descendingHatGray, ascendingHatGlowing;

	Label ticketCountLabel = new Label("",KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_WHITE));
	
	/**
	 * True while hats are idle before a round (set during asset setup and after a zero-ticket
	 * refresh); once their animations end, act() lowers the hats and starts a shuffle.
	 */
	private boolean notPlaying;
	private boolean grayedHatsRevealed;
	private boolean shufflingStarted;
	/**
	 * Set after a shuffle that finished with no tickets; it drives the act() branch that re-raises
	 * the hats after 5 seconds.
	 */
	private boolean ticketZero;
	/**
	 * Set by refreshTicketCount at zero tickets and cleared only at the end of a shuffle if
	 * tickets are back above zero.
	 */
	public boolean noTkts = false;
	
	MemoryGameUIResource uiResource;

	/**
	 * Loads the five hat animation packs that every HatContainer shares; it must run before the
	 * hats are built because they take these assets.
	 */
	private void initializeAnimationAssets(){
		ascendingHats = SpriteAsset.get("ui/packs/three_hats/hats_ascending_pack.txt", null, 0, 0,
				8, false, false);
		ascendingHats.load();
		descendingHats = SpriteAsset.get("ui/packs/three_hats/hats_descending_pack.txt", null, 0, 0,
				8, false, false);
		descendingHats.load();
		//Gray
		ascendingHatGray = SpriteAsset.get("ui/packs/three_hats/hat_greyed_ascending.txt", null, 0, 0,
				8, false, false);
		ascendingHatGray.load();
		descendingHatGray = SpriteAsset.get("ui/packs/three_hats/hat_greyed_descending.txt", null, 0, 0,
				8, false, false);
		descendingHatGray.load();
		//glow
		ascendingHatGlowing = SpriteAsset.get("ui/packs/three_hats/hat_glowing_ascending.txt", null, 0, 0,
				8, false, false);
		ascendingHatGlowing.load();
		
		// refreshHatAtStart reads this during initializeHatsLayout to choose blue or gray hats, so
		// it has to be true before that call.
		notPlaying = true;
	}

	
	public ThreeHatsChoicePopup(WidgetId id, MemoryGameUIResource uiResource, String pMiniGameId, String pMiniGameSource) {
		super(UiAsset.BACKGROUND_FULLSCREEN, id, pMiniGameId, pMiniGameSource);
		// Epoch time used as the session_id in every analytics map this popup sends.
		sessionId = Utility.getCurrentEpochTime();
		this.uiResource = uiResource;
		// The data model must be filled before layout, because layout builds the probability list
		// and buy button from it.
		initializeDataModel();
		initializeLayout();
	}
	
	/**
	 * Fills the model with the minigame's rewards, the three-hats plans and the ticket
	 * collectable. Any exception is printed and swallowed, which leaves the later model fields
	 * unset.
	 */
	private void initializeDataModel(){
		threeHatsDbModel = new ThreeHatsModel();
		try {
			allRewards = AssetHelper.getFeaturedRewards("three_hats_mini_game");
			threeHatsDbModel.setThreeHatsRewards(allRewards);
			// The model now holds the reward list, so the field reference is dropped.
			allRewards = null;
			
			List<Plan> threeHatPlans = AssetHelper.getPlansWithName(Config.THREE_HATS_PLAN_ID);
    		threeHatsDbModel.setThreeHatsPlans(threeHatPlans);
    		
    		Collectable threeHatsCollectable = AssetHelper.getCollectableById(Config.THREE_HATS_COLLECTABLE_ID);
    		threeHatsDbModel.setThreeHatsCollectable(threeHatsCollectable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the UI and draws the first round. The order of steps matters: noTkts is set by
	 * refreshTicketCount and notPlaying by initializeAnimationAssets, and both are read when
	 * initializeHatsLayout picks hat colors at the end.
	 */
	private void initializeLayout() {
		
		rewards = new ArrayList<FeatureReward>();
		copyOfRewards = new ArrayList<FeatureReward>();
		
		// Must run before the description label is built, because the label text substitutes this
		// value.
		maxReward = getMaxReward();
		createProbabilityList();

		initTitleAndCloseButton(UiText.THREE_HATS_TITLE.getText(), UiAsset.CLOSE_BUTTON_SQUARE, false);
	
		outerContainer = new VerticalContainer(UiAsset.INSET_NINE_PATCH_IMAGE);
		outerContainer.setDimensions(AssetConfig.scale(665), AssetConfig.scale(320));

		Container timerContainer = new Container(UiAsset.THREE_HATS_TIMER_BG);
		timerContainer.setScaleX(0.5f);
		
		Label.LabelStyle resultCongratsLabelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE, false);
		// Counts down to the end time of the three_hats sale feature; this popup gets its
		// callbacks, which do nothing.
		counter = new TimerLabel(SaleSystem.FeatureClass.three_hats.getEndTime(), resultCongratsLabelStyle, this);
		
		Cell<TimerLabel> counterCell = timerContainer.add(counter);
		counterCell.width(timerContainer.getWidth() - AssetConfig.scale(40)).expandX().right().padRight(AssetConfig.scale(10))
		.padTop(AssetConfig.scale(5));
		
		timerContainer.setX(outerContainer.getX()+ AssetConfig.scale(20));
		
		timerContainer.setY(AssetConfig.scale(420));
		addActor(timerContainer); 
		 
		// Taken from User once here, then kept in step locally by checkAndPurchase and click.
		ticketCount = User.getCollectableCount(Config.THREE_HATS_COLLECTABLE_ID);
		

		// The literal "10 Pickaxe" in the UI text is swapped for the configured top reward.
		Label descriptionLabel = new Label(UiText.THREE_HATS_WHICH_HAT_LABEL.getText().replace("10 Pickaxe", maxReward), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_WHITE));
		// centered
		descriptionLabel.setAlignment(1);
		outerContainer.add(descriptionLabel).expand().top().padTop(AssetConfig.scale(10));
		
		initializeAnimationAssets();
	
		
		mainContainer = new Container ();
		mainContainer.setWidth(AssetConfig.scale(720));
		mainContainer.setHeight(AssetConfig.scale(420));
		mainContainer.setOriginX(0);
		mainContainer.setOriginY(0);
		mainContainer.setX(AssetConfig.scale(0));
		mainContainer.setY(AssetConfig.scale(-20));
		
		
		// Hats 1 to 3 sit at list indices 0 to 2, are registered under their WidgetId names so
		// addDoober can find their cells, and receive clicks through this popup as listener.
		hatContainerList = new ArrayList<HatContainer>(3);
		HatContainer hatContainer1 = new HatContainer( WidgetId.THREE_HATS_CHOICE_1,  ascendingHats,  descendingHats, ascendingHatGray, descendingHatGray , ascendingHatGlowing, this);
		mainContainer.register(WidgetId.getValue("THREE_HATS_CHOICE_1"), hatContainer1);
		Cell hat1Cell = mainContainer.add(hatContainer1);
		hat1Cell.width(AssetConfig.scale(200)).left().padLeft(AssetConfig.scale(60));
		hatContainerList.add(hatContainer1);
		

		
		HatContainer hatContainer2 = new HatContainer( WidgetId.THREE_HATS_CHOICE_2,  ascendingHats, descendingHats,ascendingHatGray, descendingHatGray , ascendingHatGlowing, this);
		mainContainer.register(WidgetId.getValue("THREE_HATS_CHOICE_2"), hatContainer2);
		Cell hat2Cell = mainContainer.add(hatContainer2);
		hat2Cell.width(AssetConfig.scale(200)).center();
		hatContainerList.add(hatContainer2);

		
		HatContainer hatContainer3 = new HatContainer( WidgetId.THREE_HATS_CHOICE_3,  ascendingHats, descendingHats,ascendingHatGray, descendingHatGray , ascendingHatGlowing, this);
		mainContainer.register(WidgetId.getValue("THREE_HATS_CHOICE_3"), hatContainer3);
		Cell hat3Cell = mainContainer.add(hatContainer3);
		hat3Cell.width(AssetConfig.scale(200)).right().padRight(AssetConfig.scale(60));
		hatContainerList.add(hatContainer3);

		
		
		
		// Only the first three-hats plan is offered, and it is the plan bought when the button is
		// clicked.
		addBuyButton(threeHatsDbModel.getThreeHatsPlans().get(0));
		outerContainer.setListener(this);

		 

		playCounter = new Container();
		playCounter.add(ticketCountLabel);
		Cell playCounter1 = outerContainer.add(playCounter);
		playCounter1.expandX().center().bottom().padBottom(AssetConfig.scale(5));
		// Sets the label and, at zero tickets, noTkts, which the hat color choice below depends
		// on.
		refreshTicketCount();

		row();
		Cell outerContainerCell = add(outerContainer);
		outerContainerCell.bottom().padBottom(AssetConfig.scale(30));
		
		
		outerContainer.addActor(mainContainer);
		
	addTestButton();
		// Runs last, after the hats and the noTkts and notPlaying flags exist, and draws the first
		// three rewards.
		initializeHatsLayout();
	
	}
	
	
	/**
	 * Adds a TEST button in the top left, but only when the test console is enabled; its click
	 * opens the reward probability report.
	 */
	public void addTestButton(){
		if(!Config.isTestConsoleEnabled){
			return;
		}
		Container testButtoncontainer = new Container();
		testButtoncontainer.setListener(this);
		testButtoncontainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.THREE_HATS_REWARD_PROBABILITY_BUTTON, "TEST", KiwiGame.getSkin().getStyle(TextButtonStyleName.RATE_APP_POPUP_BUTTON)).pad(AssetConfig.scale(5));
		testButtoncontainer.setX(ButtonSize.MEDIUM.getWidth()/2); 
		testButtoncontainer.setY(getHeight()-ButtonSize.MEDIUM.getHeight()/2);
		addActor(testButtoncontainer);
	}
	
	/**
	 * Picks the sub-button art by comparing the plan's cost resource with the four configured
	 * resource names, ignoring case, and shows the plan cost on it.
	 */
	private void addBuyButton(Plan plan) {
		
		String costResourceString = plan.getCostResource().toString();
		costResourceString = costResourceString.toLowerCase();
		UiAsset subButton=null;
		UiAsset subButton_h=null;
		// Each name is lower-cased before comparing, so differences in case between the enum text
		// and the config do not matter.
		if(costResourceString.equals(MemoryGameConfig.RESOURCE_1_NAME.getValue().toString().toLowerCase())){
			subButton = uiResource.getUiAsset(MemoryGameConfig.RESOURCE1_BUTTON);
			subButton_h = uiResource.getUiAsset(MemoryGameConfig.RESOURCE1_BUTTON_H);
		}    		
		else if(costResourceString.equals(MemoryGameConfig.RESOURCE_2_NAME.getValue().toString().toLowerCase())){
			subButton = uiResource.getUiAsset(MemoryGameConfig.RESOURCE2_BUTTON);
			subButton_h = uiResource.getUiAsset(MemoryGameConfig.RESOURCE2_BUTTON_H);
		}    		
		else if(costResourceString.equals(MemoryGameConfig.RESOURCE_3_NAME.getValue().toString().toLowerCase())){
			subButton = uiResource.getUiAsset(MemoryGameConfig.RESOURCE3_BUTTON);
			subButton_h = uiResource.getUiAsset(MemoryGameConfig.RESOURCE3_BUTTON_H);
		}    		
		else if(costResourceString.equals(MemoryGameConfig.RESOURCE_4_NAME.getValue().toString().toLowerCase())){
			subButton = uiResource.getUiAsset(MemoryGameConfig.RESOURCE4_BUTTON);
			subButton_h = uiResource.getUiAsset(MemoryGameConfig.RESOURCE4_BUTTON_H);
		}   
		else{
			//Any other cost resource falls back to the resource 1 button.
			subButton = uiResource.getUiAsset(MemoryGameConfig.RESOURCE1_BUTTON);
			subButton_h = uiResource.getUiAsset(MemoryGameConfig.RESOURCE1_BUTTON_H);
		}
			
	//MainLabel label style	
		Label.LabelStyle buyLabelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE); 
		
	//Button label(cost of spinning) styles	
    	TextButton.TextButtonStyle buttonStyleWhiteText = KiwiGame.getSkin().getStyle(TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL);

    	// The cost label is plan.getCost() turned into a string; the click arrives as
    	// THREE_HATS_BUY_TICKET.
    	CompositeButton buyButton = new CompositeButton(ButtonSize.XLARGE, UiAsset.THREE_HATS_BUTTON_PLAY, buyLabelStyle, subButton, buttonStyleWhiteText, WidgetId.THREE_HATS_BUY_TICKET, WidgetId.THREE_HATS_BUTTON_LABEL, ""+plan.getCost(), UiText.THREE_HATS_BUTTON_TEXT.getText(), this);
    	
    	// Pads the first cell inside the sub-button so the cost text clears the left edge of the
    	// resource art.
    	Button subButtonWidget = (Button)buyButton.getSubButtonCell().getWidget();
    	Cell cellButton = subButtonWidget.getCells().get(0);
    	cellButton.padLeft(AssetConfig.scale(20));
    	
		compositeButtonCell  = outerContainer.add(buyButton);
		
		compositeButtonCell.getWidget().getMainLabelCell().expandX().left().padLeft(AssetConfig.scale(10));
		compositeButtonCell.getWidget().getSubButtonCell().padTop(AssetConfig.scale(4)).padLeft(AssetConfig.scale(0));
	}
	
	/**
	 * Draws the round and hands the shuffled copy to the hats in order 0, 1, 2 with flag false, so
	 * all three get the idle color chosen by notPlaying and noTkts.
	 */
	private void initializeHatsLayout(){
		
		createRewardsList();
		
		// Shuffling only the copy keeps rewards in draw order, so rewards.get(0) stays the winner
		// for the click handler.
		Collections.shuffle(copyOfRewards);
		for(Integer i=0; i<3; i++){
			refreshHatAtStart(copyOfRewards, i, false);
		}
	}
	
	/**
	 * Rebuilds one hat from scratch and assigns it the front reward of the given list, then
	 * removes that entry so the next call takes the following one. flag marks a hat that was not
	 * picked in a click, and false covers both the initial layout and the picked hat.
	 */
	private void refreshHatAtStart(List<FeatureReward> currentRewardList, Integer Index, boolean flag){
		
		ticketZero = false;

		HatContainer hatContainer = hatContainerList.get(Index);
		//It clears all the elements from any hatContainer(1,2,3) will reinitializes the elements
		hatContainer.clearChildren();

		//It set rewards as the property to hat
		hatContainer.setReward(currentRewardList.get(0).reward.toLowerCase(),0);
		
		// Gray in two cases: a hat not picked after a click (flag true, notPlaying false), or any
		// hat at the initial layout when there are no tickets.
		if (flag && !notPlaying || !flag && notPlaying && noTkts ){	
			hatContainer.turnGray();	
		}
		
		// The picked hat after a click (notPlaying is already false) glows; at the initial layout
		// with tickets the hats turn blue instead.
		if (!flag && !notPlaying)
			hatContainer.addGlow();
		if (!flag && notPlaying && !noTkts){
			hatContainer.turnBlue();	
		}
		
		// Consuming from the front is what links the call order to the rewards: a click handler
		// refreshes the picked hat first, so it gets the winning reward.
		currentRewardList.remove(0);
		

	}

	/**
	 * Draws a new round for a replay and keeps each hat's current actors, trimming each one down
	 * to its descending actor, instead of rebuilding the hats.
	 */
	private void refreshHats(){
		createRewardsList();
		Collections.shuffle(copyOfRewards);
		for(Integer i=0; i<3; i++){
			refreshHatAfterPlay(copyOfRewards, i, true);
		}
	}

	/**
	 * Finds the hat's descending actor (gray in no-ticket mode, blue otherwise), removes every
	 * other child and assigns the next reward from the list.
	 */
	private void refreshHatAfterPlay(List<FeatureReward> currentRewardList, Integer Index, boolean flag){
		
		HatContainer hatContainer = hatContainerList.get(Index);
		
		int index;
		
		if (zeroTktGrayAnimAdded){
			index=hatContainer.getChildren().indexOf(hatContainer.getDescendingGray(), true);
		}
		else {
			index=hatContainer.getChildren().indexOf(hatContainer.getDescendingBlue(), true);

		}
		// With no descending actor the hat is left alone and the reward entry is not consumed, so
		// the next hat takes the entry this one would have had.
		if (index == -1)
			return;
		
		// Removing the later children first keeps index valid for the removal of the earlier ones
		// that follows.
		removeActorsAfter(hatContainer, index);
		removeActorsBefore(hatContainer, index);
		
		//It set rewards as the property to hat
		hatContainer.setReward(currentRewardList.get(0).reward.toLowerCase(),0);
		
	
		currentRewardList.remove(0);
	}
	
	/**
	 * Copies each reward's probability in list order and builds a new distribution model from it;
	 * it is called again by printRewardProbabilities.
	 */
	private void createProbabilityList(){
		probabilityList = new ArrayList<Float>();
		for(FeatureReward fr:threeHatsDbModel.getThreeHatsRewards()){
			probabilityList.add(fr.probability);
		}
		udpm = new UniqueDistributedProbabilityModel(probabilityList, true);
	}

	/**
	 * Draws three distinct rewards into both lists. Each drawn reward is taken out of the model's
	 * list, so the next index refers to the shortened list. All three are then appended back to
	 * the end and their probabilities returned to udpm in the same order.
	 */
	private void createRewardsList(){
		rewards.clear();
		copyOfRewards.clear();
		int nextIndex;
		for(int i=0;i<3;i++){
			nextIndex=udpm.getNextIndex();
			rewards.add(threeHatsDbModel.getThreeHatsRewards().get(nextIndex));
			copyOfRewards.add(threeHatsDbModel.getThreeHatsRewards().get(nextIndex));
			// Taking the reward out at once means the index from the next getNextIndex call is
			// read against the list without it.
			threeHatsDbModel.getThreeHatsRewards().remove(nextIndex);
		}
		// The first draw is the reward that will be paid out, whichever hat is clicked.
		winningReward = rewards.get(0);
		// The model's list ends up with the three drawn rewards moved to the end, in draw order,
		// alongside the probabilities handed back.
		List<Float> tempProbList = new ArrayList<Float>();
		for(FeatureReward fr:rewards){
			threeHatsDbModel.getThreeHatsRewards().add(fr);
			tempProbList.add(fr.probability);
		}
		udpm.addProbabilitiesBackToDpmUsingFloatList(tempProbList);
	}
	
	/**
	 * Test-console report that rebuilds the probability model and the reward lists, then runs
	 * getTestCount() draws and tallies the first-drawn reward for each of the four configured
	 * resources. It replaces the live rewards, copyOfRewards, udpm and winningReward as it goes.
	 */
	public String printRewardProbabilities(){
		rewards = new ArrayList<FeatureReward>();
		copyOfRewards = new ArrayList<FeatureReward>();
		createProbabilityList();
		udpm = new UniqueDistributedProbabilityModel(probabilityList, true);

		// Local array that shadows the field. For maxReward "5 X " the split gives ["5", "X"],
		// because the trailing empty string is dropped; index 0 is the quantity and index 1 the
		// name.
		String rewards[] = maxReward.split(" ");

		double premiumCount = 0;

		double []a = new double [4];

		// The tallies are a[0] for RESOURCE_4, a[1] for RESOURCE_3, a[2] for RESOURCE_2 and a[3]
		// for RESOURCE_1.
		for(int i=0; i<ProbabilityTestConsole.getTestCount(); i++){

			createRewardsList();

			String drawnReward = winningReward.reward;
			if(drawnReward.equalsIgnoreCase(MemoryGameConfig.RESOURCE_4_NAME.getValue().toString())){
				a[0]++;
			}
			if(drawnReward.equalsIgnoreCase(MemoryGameConfig.RESOURCE_3_NAME.getValue().toString())){
				a[1]++;
			}
			if(drawnReward.equalsIgnoreCase(MemoryGameConfig.RESOURCE_2_NAME.getValue().toString())){
				a[2]++;
			}
			if(drawnReward.equalsIgnoreCase(MemoryGameConfig.RESOURCE_1_NAME.getValue().toString())){
				a[3]++;
			}
		}
			
		// Chooses the tally whose resource name equals the name part of maxReward; if none
		// matches, premiumCount stays 0.
		if(rewards[1].equalsIgnoreCase(MemoryGameConfig.RESOURCE_4_NAME.getValue().toString())){
			premiumCount = a[0];
		}
		if(rewards[1].equalsIgnoreCase(MemoryGameConfig.RESOURCE_3_NAME.getValue().toString())){
			premiumCount = a[1];
		}
		if(rewards[1].equalsIgnoreCase(MemoryGameConfig.RESOURCE_2_NAME.getValue().toString())){
			premiumCount = a[2];
		}
		if(rewards[1].equalsIgnoreCase(MemoryGameConfig.RESOURCE_1_NAME.getValue().toString())){
			premiumCount = a[3];
		}
		
		// Total cost is plan cost times the number of plays. The premium total is the maxReward
		// quantity times the premium tally, e.g. 5 × 40 = 200.0, and each reward line prints its
		// tally divided by 10.
		String result = "Total cost incurred in "+ProbabilityTestConsole.getTestCount()+" plays:"+(threeHatsDbModel.getThreeHatsPlans().get(0).getCost()*ProbabilityTestConsole.getTestCount())+threeHatsDbModel.getThreeHatsPlans().get(0).getCostResource()
				+"\nPremium reward in "+ ProbabilityTestConsole.getTestCount()+" plays:" + (Float.parseFloat(rewards[0]) * premiumCount)
				+rewards[1]+
		"\n Probability of winning axe as the reward:"+ (a[0]/10)+
		"\n Probability of winning silver as the reward:"+ (a[1]/10)+ 
		"\n Probability of winning cheer as the reward:"+ (a[2]/10)+
		"\n Probability of winning gold as the reward:"+ (a[3]/10);
		return result;
	}
	
	/**
	 * Buys tickets with the plan's cost resource, or shows the jam popup if the user can't afford them.
	 */
	public void checkAndPurchase(Plan plan){
		// The cost goes into the diff map as a negative value.
		DbResource.Resource costResource = plan.getCostResource();
		Map<DbResource.Resource, Integer> resourceDiffMap = User.getNewResourceDifferenceMap();
		int cost = plan.getCost();
		int collQty = 0;

		// Defaults to the first plan item, but the last item whose type is "collectableid" wins,
		// and its quantity is the number of tickets granted.
		PlanItem colPlanItem = plan.getPlanItems().get(0);

		Iterator<PlanItem> iterator = plan.getPlanItems().iterator();
		while(iterator.hasNext()){
			PlanItem pitem = (PlanItem)iterator.next();
			if(pitem.itemType.equals("collectableid")){
				colPlanItem = pitem;
			}
		}
		collQty = colPlanItem.getQuantity();
		// Only an affordable purchase changes anything; otherwise the jam popup is shown for this
		// resource and cost.
		if(User.getResourceCount(costResource) >= cost){

			// Example: cost 20 and quantity 3 put -20 into the map, add 3 tickets and raise
			// ticketCount by 3.
			resourceDiffMap.put(costResource, 0-cost);
			Map<String, String> analyticsData = new HashMap<String, String>();
			analyticsData.put("session_id", "" + sessionId);
			analyticsData.put("minigame_source", mini_game_source);
			analyticsData.put("minigame_id", mini_game_id);
			analyticsData.put("category", "minigame");
			analyticsData.put("mode", "purchased");
			analyticsData.put("activity_type", "invest");

			User.addCollectableCountFromMinigame(threeHatsDbModel.getThreeHatsCollectable(), collQty, resourceDiffMap, analyticsData);
			User.updateResourceCount(resourceDiffMap);
			// Keeps the local count in step with what was just added to User, since ticketCount is
			// not re-read.
			ticketCount+=collQty;
			refreshTicketCount();
    	}else{
    		JamPopup.show(null, costResource, cost, JamPopup.JamPopupSource.MG_THREE_HATS, "","");
    	}
		return;
	}
	
	/**
	 * Shows the count with "Play" for exactly one ticket and "Plays" otherwise, e.g. "0 Plays
	 * Remaining".
	 */
	public void refreshTicketCount(){

		ticketCountLabel.setText(ticketCount+" Play"+(ticketCount==1?"":"s")+" Remaining");
		// Only sets the flag; it is cleared again in ThreeHatAction once a shuffle ends with
		// tickets available.
		if(ticketCount == 0)
			noTkts = true;
		
	}
	
	/**
	 * The child count is captured before the loop, so it runs size - actorIndex - 1 times; with 5
	 * children and index 2 it removes 2 actors.
	 */
	private void removeActorsAfter(Container currentContainer, int actorIndex){
		
		SnapshotArray<Actor> children = currentContainer.getChildren();
		int size = children.size;
		// removing shifts the rest down, so always take the actor right after actorIndex
		for(int i=actorIndex+1;i<size;i++){
			currentContainer.removeActor(children.get(actorIndex+1));
		}


	}

	
	/**
	 * Removes child 0 actorIndex times, which moves the actor that was at actorIndex to position
	 * 0.
	 */
	private void removeActorsBefore(Container currentContainer, int actorIndex){
		
		SnapshotArray<Actor> children = currentContainer.getChildren();
		

		for(int i=0;i<actorIndex;i++){
			currentContainer.removeActor(children.get(0));
		}

	
	}
	
	/**
	 * Credits the winning reward's quantity to its resource, updates User and reports a
	 * RESOURCE_EXCHANGE "collect" action with analytics.
	 */
	private void giveUserRewards(){
		Map<DbResource.Resource, Integer> resourceDiffMap = User.getNewResourceDifferenceMap();

        resourceDiffMap.put(DbResource.findById(winningReward.reward).getResource(), winningReward.quantity);

		// The map has just received an entry, so this branch runs for every payout.
		if(resourceDiffMap.size() > 0) {
			User.updateResourceCount(resourceDiffMap);
			
			Map<String, String> analyticsData = new HashMap<String, String>();
			analyticsData.put("session_id", "" + sessionId);
			analyticsData.put("category", "minigame");
			analyticsData.put("minigame_id", mini_game_id);
			analyticsData.put("minigame_source", mini_game_source);
			ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resourceDiffMap, "collect", analyticsData, true);
		}
	}	

	/**
	 * Shows a popup doober for the winning reward above the chosen hat, placed at that hat's right
	 * edge minus 5 scaled units and at its top.
	 */
	public void addDoober(){
		
		DbResource resource = DbResource.findById(winningReward.reward);
		DbResource.findById(winningReward.reward).getResource().getDooberTextureAsset_HighRes();
		
		PopUpDoober doober = PopUpDoober.getDoober(resource, winningReward.quantity, this, new DooberAction(), 0.5f);
		doober.setPopupDooberProperty();
		String doorName = selectedDoor;
		// The last character of selectedDoor is the hat number, e.g. "THREE_HATS_CHOICE_3" gives
		// 3; the method needs a hat to have been chosen.
		int lastIndexOfWordName = Integer.parseInt(""+doorName.charAt(doorName.length()-1));

		//This calculates the position of the last selected hat as per the Index(1,2 or 3) of the door
		Container currentDoor = (Container) mainContainer.getChildren().get(lastIndexOfWordName-1);
		// The hat is looked up through the cell registered under its WidgetId name during layout.
		Actor coinCounter = (Actor) mainContainer.getCell(WidgetId.getValue(selectedDoor)).getWidget();
		doober.setInitialPosition ((int)(mainContainer.getX() + coinCounter.getX() + coinCounter.getWidth() - AssetConfig.scale(5)), (int)(coinCounter.getY() + coinCounter.getHeight()));
		// draw() calls this method every frame while its condition holds, and clearing the name
		// stops further doobers for this round.
		selectedDoor = "";
	}
	
	/**
	 * Completion callback for the doober; it takes no action.
	 */
	public class DooberAction implements ActionCompleteListener {

		@Override
		public void onActionCompleted(Action action) {}
	}

	/**
	 * Hat clicks pass a gate and spend one ticket before the switch assigns rewards; other widgets
	 * go straight to the switch.
	 */
	@Override
	public void click(IWidgetId widgetId1) {
		WidgetId widget1 = (WidgetId) widgetId1;
		// Hat widget names share this prefix; this block only gates the click and charges the
		// ticket.
		if(widget1.getName().startsWith("three_hats_choice")){
			// A pick needs an open click window, at least one ticket and a finished shuffle;
			// otherwise the click is ignored before the switch.
			if(!allowClickingHat || ticketCount<1 || !shufflingOver){
				return;
			}
			// notPlaying has to be false before refreshHatAtStart runs below, so the picked hat
			// glows and the others turn gray.
			notPlaying = false;
			allowClickingHat = false;
			grayedHatsRevealed = false;

			try {
				Map<String, String> analyticsData = new HashMap<String, String>();
				analyticsData.put("session_id", "" + sessionId);
				analyticsData.put("minigame_source", mini_game_source);
				analyticsData.put("minigame_id", mini_game_id);
				analyticsData.put("category", "minigame");
				analyticsData.put("activity_type", "spend");

				// If the count would go negative, the exception is printed and ticketCount is left
				// unchanged, but the pick still goes ahead.
				User.reduceCollectableCountFromMinigame(threeHatsDbModel.getThreeHatsCollectable(), 1, null, true, analyticsData);
				ticketCount--;
				refreshTicketCount();	
			} catch (User.NegativeCountException e) {
				e.printStackTrace();
			}
		}
		
		WidgetId widget = (WidgetId) widgetId1;
		switch(widget){
			// Auto-shown popups always ask before closing; otherwise the exit popup appears only
			// while tickets remain, and with none the popup is stashed and a minigame-complete ad
			// is fetched.
			case CLOSE_BUTTON:
				if(isThreeHatsPopupShownAuto){
					PopupGroup.getInstance().addPopUp(new ThreeHatsExitPopup(this, true, false));
				}else{
					if(ticketCount>0){
						PopupGroup.getInstance().addPopUp(new ThreeHatsExitPopup(this, false, false));
					}else{
						stash(true);						
						KiwiGame.deviceApp.fetchAd(AdPlacement.MINIGAME_COMPLETE);
					}
					
				}
				break;
			case THREE_HATS_BUY_TICKET:
				checkAndPurchase(threeHatsDbModel.getThreeHatsPlans().get(0));
				break;
			// The picked hat is refreshed first so it takes rewards.get(0), the winning reward;
			// the other two take the next two entries and turn gray.
			case THREE_HATS_CHOICE_1:
				hatContainerList.get(0).clicked = true;
				
				refreshHatAtStart(rewards,  0, false);
				refreshHatAtStart(rewards,  1, true);
				refreshHatAtStart(rewards,  2, true);
				
				selectedDoor = "THREE_HATS_CHOICE_1";
				doWhenUserClicksADoor();
				break;


			case THREE_HATS_CHOICE_2:
				hatContainerList.get(1).clicked = true;
				
				refreshHatAtStart(rewards,  1, false);
				refreshHatAtStart(rewards,  0, true);
				refreshHatAtStart(rewards,  2, true);
				
				selectedDoor = "THREE_HATS_CHOICE_2";
				doWhenUserClicksADoor();
				break;

			case THREE_HATS_CHOICE_3:
				hatContainerList.get(2).clicked = true;
				
				refreshHatAtStart(rewards,  2, false);
				refreshHatAtStart(rewards,  0, true);
				refreshHatAtStart(rewards,  1, true);
				
				
				selectedDoor = "THREE_HATS_CHOICE_3";	
				doWhenUserClicksADoor();
				break;

            case THREE_HATS_REWARD_PROBABILITY_BUTTON:
                PopupGroup.getInstance().addPopUp(new ProbabilityTestConsole(printRewardProbabilities()));
                break;
			// Sent after the exit popup confirms, and closes this popup.
			case CONFIRM_CLOSE:
				stash(true);
				break;
			default:
				break;
		}
		

	}
	
	/**
	 * Pays the reward as soon as a hat is picked; collectedReward starts the reveal phase in
	 * act(), and resetting grayAnimOver restarts the gray reveal of the other hats.
	 */
	private void doWhenUserClicksADoor(){
		
		giveUserRewards();
		collectedReward= true;	
		grayAnimOver = false;	
	}
	
	
	/**
	 * When the sale feature is on, registers the constructor arguments, adds the feature to the
	 * gaming boat list, moves tickets held under the old collectable ID to the current one, and
	 * clears all tickets if the sale window does not contain sessionLength. It returns whether the
	 * feature is on.
	 */
	public static boolean checkandActivate(){
		if(SaleSystem.FeatureClass.three_hats.isFeatureOn()){
    		SaleSystem.FeatureClass.three_hats.setArgumentListForConstructor(getDeclaredConstructorArguements());
    		GamingBoatIntroPopup.checkAndAddFeatureToFeatureListInGamingBoat(SaleSystem.FeatureClass.three_hats);
    		// Server last-played time plus the cumulative session length stored in preferences,
    		// which defaults to 0.
    		long sessionLength =  UserDailyBonus.lastAppPlayedTimeOnServer + Long.parseLong(User.getUserPreferences().getString("sessionLengthCumulative", "0"));
    		// Moves old tickets by first adding the full old count to the current collectable and
    		// then removing the same count from the old one.
    		if(User.getCollectableCount(Config.THREE_HATS_COLLECTABLE_ID_OLD)>0){
    			try {
	            	User.addCollectableCountFromMinigame(AssetHelper.getCollectableById(Config.THREE_HATS_COLLECTABLE_ID), User.getCollectableCount(Config.THREE_HATS_COLLECTABLE_ID_OLD), null, null);
					User.reduceCollectableCount(AssetHelper.getCollectableById(Config.THREE_HATS_COLLECTABLE_ID_OLD), User.getCollectableCount(Config.THREE_HATS_COLLECTABLE_ID_OLD), null, true, null);
				} catch (User.NegativeCountException e) {
					e.printStackTrace();
				}
    		}
    		// Tickets are wiped when the start time is after sessionLength or the end time is
    		// before it.
    		if(SaleSystem.FeatureClass.three_hats.getStartTime() > sessionLength || SaleSystem.FeatureClass.three_hats.getEndTime() < sessionLength){
    			clearAllThreeHatTickets();
    		}
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Removes the user's whole current ticket count; a NegativeCountException is only printed.
	 */
	public static void clearAllThreeHatTickets(){
		try {
			User.reduceCollectableCount(AssetHelper.getCollectableById(Config.THREE_HATS_COLLECTABLE_ID), User.getCollectableCount(Config.THREE_HATS_COLLECTABLE_ID), null, true, null);
		} catch (User.NegativeCountException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns only whether the three_hats sale feature is on.
	 */
	public static boolean activateFeature(){
		if(SaleSystem.FeatureClass.three_hats.isFeatureOn()){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Runs a 2-second shuffle on one hat: eight 0.25 s moves between positions read when the
	 * action is built. Hat 1 swings to hat 3's x and back four times, hat 2 alternates between hat
	 * 1's and hat 3's x, and hat 3 swings to hat 1's x four times.
	 */
	public void shuffleDoor(Container door, int Index){
		Action shuffleAction=null;
		
		switch (Index){
		
		// Index is the hat number (1 to 3), not the list index; any other value leaves
		// shuffleAction null.
		case 1:
			shuffleAction = Actions.sequence(
					Actions.moveTo(hatContainerList.get(2).getX(), door.getY(), 0.25f), 
					Actions.moveTo(door.getX(), door.getY(), 0.25f),
					Actions.moveTo(hatContainerList.get(2).getX(), door.getY(), 0.25f), 
					Actions.moveTo(door.getX(), door.getY(), 0.25f), 
					Actions.moveTo(hatContainerList.get(2).getX(), door.getY(), 0.25f), 
					Actions.moveTo(door.getX(), door.getY(), 0.25f),
					Actions.moveTo(hatContainerList.get(2).getX(), door.getY(), 0.25f),
					Actions.moveTo(door.getX(), door.getY(), 0.25f)
					);
			break;
			
		case 2:
			shuffleAction = Actions.sequence(
					Actions.moveTo(hatContainerList.get(0).getX(), door.getY(), 0.25f), 
					Actions.moveTo(door.getX(), door.getY(), 0.25f), 
					Actions.moveTo(hatContainerList.get(2).getX(), door.getY(), 0.25f), 
					Actions.moveTo(door.getX(), door.getY(), 0.25f),
					Actions.moveTo(hatContainerList.get(0).getX(), door.getY(), 0.25f), 
					Actions.moveTo(door.getX(), door.getY(), 0.25f),
					Actions.moveTo(hatContainerList.get(2).getX(), door.getY(), 0.25f), 
					Actions.moveTo(door.getX(), door.getY(), 0.25f)
					);
			break;
		case 3:
			shuffleAction = Actions.sequence(
					Actions.moveTo(hatContainerList.get(0).getX(), door.getY(), 0.25f), 
					Actions.moveTo(door.getX(), door.getY(), 0.25f), 
					Actions.moveTo(hatContainerList.get(0).getX(), door.getY(), 0.25f),
					Actions.moveTo(door.getX(), door.getY(), 0.25f), 
					Actions.moveTo(hatContainerList.get(0).getX(), door.getY(), 0.25f), 
					Actions.moveTo(door.getX(), door.getY(), 0.25f),
					Actions.moveTo(hatContainerList.get(0).getX(), door.getY(), 0.25f), 
					Actions.moveTo(door.getX(), door.getY(), 0.25f)
					);
			break;
		}
		// Each hat's action reports to its own ThreeHatAction, and together the three completions
		// end the shuffle.
		door.addAction(shuffleAction, new ThreeHatAction());
	}
	
	/**
	 * Counts shuffle completions, and every third one ends the shuffle: picks are allowed again
	 * and the counter resets.
	 */
	public class ThreeHatAction implements ActionCompleteListener{
				
		@Override
		public void onActionCompleted(Action action) {
			
			shuffleCompleteCount += 1;
			// Example: the completions of hats 1 and 2 take the counter to 1 and 2, and the
			// completion of hat 3 makes it 3, so 3 % 3 == 0 and clicking opens.
			if(shuffleCompleteCount % 3 == 0){
				shufflingOver = true;
				allowClickingHat = true;
				shuffleCompleteCount = 0;
				// A shuffle that ends with no tickets marks the state so act() can turn the hats
				// blue once tickets are bought.
				if(noTkts){
					shufflingStateComplete = true;
				}
				// noTkts clears only here, once tickets are available again after a shuffle.
				if(ticketCount > 0)
					noTkts = false;
			}
		}
	}
	
	/**
	 * Draws the popup, then shows the reward doober once per round.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		if(OuterContainer != null){
			OuterContainer.setTouchable(Touchable.enabled);
		}
		// The doober appears after a pick while startNewGame is still true and at least 2 seconds
		// have built up; addDoober resets selectedDoor so this happens once.
		if (collectedReward && selectedDoor != "" && startNewGame && animation >= 2){
			addDoober();
		}
	}
	
	/**
	 * Plays each hat's ascending blue animation and inserts it before the blue hat actor, keeping
	 * the existing actors.
	 */
	private void ascendBlueHats(){
		for(int i=0; i<3; i++){
			hatContainerList.get(i).getAscendingBlue().playAnimation();	
			hatContainerList.get(i).addActorBefore(hatContainerList.get(i).getBlueHat(), hatContainerList.get(i).getAscendingBlue());
			hatContainerList.get(i).ascendingBlueFlag = true;
		}
	}
	
	/**
	 * Swaps each hat's ascending blue actor for its descending blue actor at the same child
	 * position.
	 */
	public void descendBlueHats(){
		for(int i=0; i<3; i++){
			hatContainerList.get(i).getDescendingBlue().playAnimation();
			hatContainerList.get(i).addActorBefore(hatContainerList.get(i).getAscendingBlue(), hatContainerList.get(i).getDescendingBlue());
			hatContainerList.get(i).removeActor(hatContainerList.get(i).getAscendingBlue());
			hatContainerList.get(i).descendingBlueFlag = true;
		}
	}
	
	/**
	 * After a pick with tickets: the picked hat's glow and the other two hats' gray ascending
	 * actors are each replaced in place by descending blue.
	 */
	public void descendBlueHats(int index){
		hatContainerList.get(index).getDescendingBlue().playAnimation();	
		hatContainerList.get(index).addActorBefore(hatContainerList.get(index).getAscendingGlow(), hatContainerList.get(index).getDescendingBlue());
		hatContainerList.get(index).removeActor(hatContainerList.get(index).getAscendingGlow());
		hatContainerList.get(index).descendingBlueFlag = true;
		
		//descend gray Hats
		List<Integer> indices = Arrays.asList((index+1)%3,(index+2)%3);
		for(Integer i: indices){
			hatContainerList.get(i).getDescendingBlue().playAnimation();
			hatContainerList.get(i).addActorBefore(hatContainerList.get(i).getAscendingGray(), hatContainerList.get(i).getDescendingBlue());
			hatContainerList.get(i).removeActor(hatContainerList.get(i).getAscendingGray());
			hatContainerList.get(i).descendingBlueFlag = true;
		}
	}
	
	/**
	 * With fromGray true, each hat's descending gray is swapped for ascending gray in place;
	 * otherwise ascending gray is inserted before the gray hat and the existing actors stay.
	 */
	private void ascendGrayHats(boolean fromGray){
		if(fromGray){
			for(int i=0; i<3; i++){
				hatContainerList.get(i).getAscendingGray().playAnimation();	
				hatContainerList.get(i).addActorBefore(hatContainerList.get(i).getDescendingGray(), hatContainerList.get(i).getAscendingGray());
				hatContainerList.get(i).removeActor(hatContainerList.get(i).getDescendingGray());
				hatContainerList.get(i).ascendingGrayFlag = true;
			}
		}
		else{
			for(int i=0; i<3; i++){
				hatContainerList.get(i).getAscendingGray().playAnimation();	
				hatContainerList.get(i).addActorBefore(hatContainerList.get(i).getGrayHat(), hatContainerList.get(i).getAscendingGray());
				hatContainerList.get(i).ascendingGrayFlag = true;
			}
		}
	}
	
	/**
	 * Raises gray on the two hats that were not picked, then removes each hat's child at index 2.
	 */
	private void ascendGrayHats(int index1, int index2){
		List<Integer> indices = Arrays.asList(index1, index2);
		for(Integer i: indices){
			hatContainerList.get(i).getAscendingGray().playAnimation();	
			hatContainerList.get(i).addActorBefore(hatContainerList.get(i).getGrayHat(), hatContainerList.get(i).getAscendingGray());
			hatContainerList.get(i).ascendingGrayFlag = true;
			// Depends on the child order set up by refreshHatAtStart and the insert above; a
			// different child order would remove the wrong actor.
			removeExtraActorAt(i, 2);
		}
	}
	
	/**
	 * Swaps ascending gray for descending gray in place on all three hats.
	 */
	public void descendGrayHats(){
		for(Integer i=0; i<3; i++){
			hatContainerList.get(i).getDescendingGray().playAnimation();
			hatContainerList.get(i).addActorBefore(hatContainerList.get(i).getAscendingGray(), hatContainerList.get(i).getDescendingGray());
			hatContainerList.get(i).removeActor(hatContainerList.get(i).getAscendingGray());
			hatContainerList.get(i).descendingGrayFlag = true;
		}
	}
	
	/**
	 * The no-ticket version of descendBlueHats(int): the picked hat's glow and the other hats'
	 * ascending gray become descending gray.
	 */
	public void descendGrayHats(int index){
		hatContainerList.get(index).getDescendingGray().playAnimation();	
		hatContainerList.get(index).addActorBefore(hatContainerList.get(index).getAscendingGlow(), hatContainerList.get(index).getDescendingGray());
		hatContainerList.get(index).removeActor(hatContainerList.get(index).getAscendingGlow());
		hatContainerList.get(index).descendingGrayFlag = true;
		
		//descend gray Hats
		List<Integer> indices = Arrays.asList((index+1)%3,(index+2)%3);
		for(Integer i: indices){
			hatContainerList.get(i).getDescendingGray().playAnimation();
			hatContainerList.get(i).addActorBefore(hatContainerList.get(i).getAscendingGray(), hatContainerList.get(i).getDescendingGray());			
			hatContainerList.get(i).removeActor(hatContainerList.get(i).getAscendingGray());
			hatContainerList.get(i).descendingGrayFlag = true;
		}
	}
	
	/**
	 * Removes the child at the same index from all three hats; act() uses it with index 2 right
	 * after the first raise.
	 */
	private void removeExtraActorAt(int index){
		for(int i=0; i<3; i++){
			SnapshotArray<Actor> children = hatContainerList.get(i).getChildren();
			hatContainerList.get(i).removeActor(children.get(index));
		}

	}
	
	/**
	 * Single-hat form, used by ascendGrayHats(int, int).
	 */
	private void removeExtraActorAt (int listIndex, int childIndex ){
		SnapshotArray<Actor> children = hatContainerList.get(listIndex).getChildren();
		hatContainerList.get(listIndex).removeActor(children.get(childIndex));
	}
	
	/**
	 * True only when every hat reports that its last animation is over.
	 */
	public boolean isLastAnimationOver (){
		
		for(int i=0; i<3; i++){		
			if(!hatContainerList.get(i).isLastAnimationOver())
				return false;
		}
		return true;
	}
	
	/**
	 * Puts each hat's blue hat actor where its descending gray actor was and removes the gray one,
	 * switching the hats out of no-ticket mode.
	 */
	private void turnTheGrayHatBlue(){
		for(int i=0; i<3; i++){
			hatContainerList.get(i).addActorBefore(hatContainerList.get(i).getDescendingGray(), hatContainerList.get(i).getBlueHat());
			hatContainerList.get(i).removeActor(hatContainerList.get(i).getDescendingGray());
		}
	}
	/**
	 * Once the clicked hat's animation is over, plays the gray ascending animation on the non-clicked hats;
	 * when that has finished too, marks the gray animation as over.
	 * @param clickedIndex : index of the clicked hat
	 */
	private void turnNonClickedHatsGray(int clickedIndex){
		// The two hats not picked, found by modulo: picked 0 gives 1 and 2.
		List<Integer> indices = Arrays.asList((clickedIndex+1)%3,(clickedIndex+2)%3);
		if (grayedHatsRevealed && hatContainerList.get(indices.get(0)).isLastAnimationOver() && hatContainerList.get(indices.get(1)).isLastAnimationOver()){
			grayAnimOver = true;
			hatContainerList.get(indices.get(0)).resetAnimationFlags();
			hatContainerList.get(indices.get(1)).resetAnimationFlags();
		}
		// First phase: once the picked hat's animation ends and 2 seconds have passed, the gray
		// hats are raised, and the second phase above then waits for them to finish.
		if (!grayedHatsRevealed && hatContainerList.get(clickedIndex).isLastAnimationOver() && animation >= 2 ){
			hatContainerList.get(clickedIndex).resetAnimationFlags();
			// Keeps the time beyond 2 seconds, e.g. 2.3 becomes 0.3.
			animation = animation%2;
			ascendGrayHats(indices.get(0), indices.get(1));
			grayedHatsRevealed = true;
		}

	}
	/**
	 * Per-frame state machine. Each branch is guarded by flags and the shared timer, and more than
	 * one branch can add delta in the same frame. super.act runs last, so actions added here start
	 * on this frame.
	 */
	@Override
	public void act(float delta) {
		
		// After the first 2 seconds the hats are raised, blue with tickets or gray without, and
		// this branch never runs again.
		if (startAnimationFirstTime){
			this.animation += delta;
			if(this.animation > 2.0f){
				
				this.animation = animation%2.0f;
				if(ticketCount > 0 && !noTkts)
					ascendBlueHats();
				else{
					ascendGrayHats(false);
					zeroTktGrayAnimAdded = true;
				}
				startAnimationFirstTime = false;
				
				// Drops child 2 from each hat after the first raise, trimming the actors
				// refreshHatAtStart built.
				removeExtraActorAt (2);
			}
		}
		// Idle phase: when all animations are done, waits 2 seconds, lowers the hats in their
		// current color and hands over to the shuffle phase.
		if (notPlaying && isLastAnimationOver() && !startAnimationFirstTime){
			this.animation += delta;
			if (this.animation >= 2){
				this.animation = animation%2;
				for(int i=0; i<3; i++){
					hatContainerList.get(i).resetAnimationFlags();
				}
				if (zeroTktGrayAnimAdded)
					descendGrayHats();
				else
					descendBlueHats();
				notPlaying = false;
				shufflingStarted = true;
			}
		}

		// Shuffle phase: waits 0.5 seconds after the hats settle, then starts all three shuffles;
		// clicks stay locked until ThreeHatAction opens them.
		if(shufflingStarted && isLastAnimationOver()){

			this.animation += delta;
			if(this.animation >= 0.5){
				this.animation = animation%0.5f;
				shuffleDoor(hatContainerList.get(0), 1);
				shuffleDoor(hatContainerList.get(1), 2);
				shuffleDoor(hatContainerList.get(2), 3);
				shufflingOver = false;	
				shufflingStarted = false;
				notPlaying = false;
				startNewGame = true;
				// With no tickets left, ticketZero starts the replay loop below instead of waiting
				// for a pick.
				if (ticketCount < 1) ticketZero = true;
				for(int i=0; i<3; i++){
					hatContainerList.get(i).resetAnimationFlags();
				}			
			}

		}
		
		// No-ticket loop: 5 seconds after a shuffle it redraws rewards and raises the hats again,
		// then notPlaying sends them back through lowering and shuffling.
		if(ticketCount < 1 && ticketZero){
			this.animation += delta;
			if (this.animation >=5 && startNewGame){
				this.animation = animation%5;
				refreshHats();
				if (zeroTktGrayAnimAdded)
					{ascendGrayHats(true);
					if (shufflingStateComplete)shufflingStateComplete = false;}
				else
				     ascendBlueHats();
				ticketZero = false;
				notPlaying = true;
			}
			
		}
		// Runs once after tickets are bought during no-ticket mode: leaves gray mode and swaps the
		// gray hats for blue ones.
		if (shufflingStateComplete && ticketCount>0 && zeroTktGrayAnimAdded){
			zeroTktGrayAnimAdded = false;
			shufflingStateComplete = false;
			this.animation += delta;
			turnTheGrayHatBlue();
			this.animation = animation%2;
		}
		// Reveal phase after a pick. The picked hat is the first one with clicked set, and index 0
		// is used if none is set.
		if (collectedReward ){
			this.animation += delta;
			// index of the hat the user clicked
			Integer clickedIndex = 0;
			for (int i=0; i<3; i++){
				if (hatContainerList.get(i).clicked){
					clickedIndex = i;
					break;
				}
			}
			// Runs every frame until both gray hats have finished raising.
			if (!grayAnimOver)
					turnNonClickedHatsGray( clickedIndex);
			if (grayAnimOver){
				// Since both conditions must hold, this waits 5 seconds and then lowers the hats
				// in blue or gray depending on the tickets left. Clearing startNewGame stops the
				// doober and leads to the reshuffle branch below.
				if (animation >= 2 && startNewGame && animation >= 5){
					this.animation = animation%5;	
					
					if(ticketCount > 0 && !noTkts)
						descendBlueHats(clickedIndex);
					else{
						descendGrayHats(clickedIndex);
						zeroTktGrayAnimAdded = true;
					}
						
					startNewGame = false;
					hatContainerList.get(clickedIndex).clicked = false;
				}
				else if(animation >= 2 && !startNewGame && isLastAnimationOver()){
					// With the hats lowered and settled, the round ends: new rewards are drawn
					// onto the existing actors and the shuffle phase starts again.
					this.animation = animation%2;
					collectedReward = false;
					refreshHats();
					shufflingStarted = true;
				}
			}	
		}
		// Runs after all flag handling, so the children act with any actors and actions added this
		// frame.
		super.act(delta);
	}
	
	
	/**
	 * Returns, and stores in the static field, "quantity name " for the first reward matching
	 * RESOURCE_4 or RESOURCE_1, with a trailing space. With no rewards it uses "10 Pickaxe". If
	 * rewards exist but none match, the previous static value is kept, or "10 Pickaxe" if unset.
	 */
	public static String getMaxReward(){
		// Reads the reward list again from assets each call, not from the model, so the order of
		// the model's list does not affect it.
		List<FeatureReward> currentRewards = AssetHelper.getFeaturedRewards("three_hats_mini_game");
		if(currentRewards!=null && currentRewards.size()>0){
			for(FeatureReward fr:currentRewards){
				if(fr.reward.equalsIgnoreCase(MemoryGameConfig.RESOURCE_4_NAME.getValue().toString()) || fr.reward.equalsIgnoreCase(MemoryGameConfig.RESOURCE_1_NAME.getValue().toString())){
					maxReward = fr.quantity + " "+DbResource.findById(fr.reward).getName()+" ";
					break;
				}
			}
		}else{
			maxReward = "10 Pickaxe";
		}
		if(maxReward == null){
			maxReward = "10 Pickaxe";
		}
		return maxReward;
	}
	
	/**
	 * Returns values in the constructor's parameter order (widget id, UI resource, minigame id,
	 * source); checkandActivate registers them with the sale feature.
	 */
	public static Object[] getDeclaredConstructorArguements() {
		MemoryGameUIResource uiResourceTemp = new MemoryGameUIResource();
		String str = new String();
		Object[] obj = {WidgetId.MG_THREE_HATS_GAME_CHOICE_POPUP,uiResourceTemp,"Three_hats_game",str} ;
		return obj;
	}
	/**
	 * Timer end takes no action in this popup.
	 */
	@Override
	public void endTimer() {
		
	}

	@Override
	public void notifyTimerUpdate() {
		
	}
	
	/**
	 * Always reports the assets as available.
	 */
	public static boolean isAssetsDownloaded(){
		return true;
	}
	
}
