/*
 * Harvesting a golden seed yields one weighted random reward in place of the normal state rewards.
 * The first actor of each asset builds a probability model and a matching reward list from the
 * harvest state, and both are cached in static maps shared by all actors of that asset. Each
 * harvest draws an index from the model, draws again while the result is a collectable already at
 * its maximum count, and shows a reward popup. When the test console is enabled, every draw also
 * simulates many draws and shows the observed distribution and the expected payout against the
 * play cost.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GoldenSeedRewardPopup;
import com.draviria.animaltown.ui.popups.ProbabilityTestConsole;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.ui.popup.PopupGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GoldenSeedActor extends AnimationActor{
    /**
     * Shared by every actor of the same asset until disposeOnFinish clears it.
     */
    public static Map<Asset, DistributedProbabilityModel> probabilityModels=new HashMap<Asset, DistributedProbabilityModel>();
    /**
     * Keyed by the harvest state; entry i of each list is the reward for index i of the matching
     * model.
     */
    public static Map<AssetState,List<Reward>> rewardsMap=new HashMap<AssetState,List<Reward>>();
    private static Random random = new Random();
    public static String GOLDEN_SEED_ASSET_PREFIX = "wt_golden_seed";
    public static String GAMEPARAM_GOLDEN_SEED_ASSETS_PREFIX = "golden_seed_sale_assets_bundle";

	public GoldenSeedActor(String name, TiledAsset textureAsset,TiledAsset shadowAsset, UserAsset userAsset, TileActor tileActor,
			boolean animation) {
		
		super(name, textureAsset, shadowAsset, userAsset, tileActor, animation);
	
	}

	@Override
	public void initializeStateTransitions() {
		super.initializeStateTransitions();
		initializeProbabilityModel();
	}
	private void initializeProbabilityModel(){
		// The first actor of an asset wins: later actors reuse its model even when their level
		// differs.
		if (probabilityModels.containsKey(userAsset.getAsset()))
			return;
		AssetState state=userAsset.getAsset().getStateFromActivity(Config.ActivityName.HARVEST);
		List<AssetStateReward> rewards=state.getAllRewards(userAsset.getLevel());
		List<AssetStateRewardCollectable> rewardCollectables = state.getRewardCollectables(userAsset.getLevel());
		List<Float> probabilities=new ArrayList<Float>();
		List<Reward> rewardList=new ArrayList<Reward>();
		// Resource rewards come first and collectables after, in the same order in both lists,
		// which keeps the model indexes aligned with rewardList.
		for(AssetStateReward reward:rewards){
			probabilities.add(reward.probability);
			rewardList.add(new Reward(reward.getDbResource(), reward.quantity));
		}
		for(AssetStateRewardCollectable  rewardCollectable: rewardCollectables){
			probabilities.add(rewardCollectable.getProbability());
			rewardList.add(new Reward((Collectable) rewardCollectable.getReward(), rewardCollectable.quantity));
		}
		probabilityModels.put(userAsset.getAsset(), new DistributedProbabilityModel(probabilities,true));
		rewardsMap.put(state, rewardList);
	}
	@Override
	public Map<IGameItem, Integer> getAllStateRewards(AssetState state,
			int activityLevel) {
		// Only harvest is replaced; every other activity falls through to the base rewards.
		if (state.getActivity().isHarvest()){
			Map<IGameItem,Integer> allRewards=new HashMap<IGameItem,Integer>();
			// Each getNextReward call also runs the test console when it is enabled, so re-draws
			// for capped collectables run it again.
			Reward reward=getNextReward(state);
			// skip collectables the user already holds at their maximum count
			while(reward.item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE) && ((Collectable)reward.item).maxCount <= User.getCollectableCount(reward.item.getId())){
			    reward=getNextReward(state);
			}
			// The result always holds exactly one reward.
			allRewards.put(reward.item, reward.quantity);
			PopupGroup.getInstance().addPopUp(new GoldenSeedRewardPopup(reward.item, reward.quantity, WidgetId.GOLDEN_SEED_REWARD_POPUP ));

			return allRewards;
		}
		return super.getAllStateRewards(state, activityLevel);
	}
	
	public IGameItem.GameItemType getGameItemType(String id) {
		// Classification rests only on whether the id contains the text "collectable".
		if (id.contains("collectable")) {
			return IGameItem.GameItemType.COLLECTABLE;
		} else {
			return IGameItem.GameItemType.RESOURCE;
		}
	}
	
	/**
	 * Returns the cost of one play and of the whole test run as text, plus the weighted total cost
	 * as a number in the second slot. Example: 40 gold with a test count of 100 weighs 40 * 0.625
	 * = 25 per play, so the total is 2500.
	 */
	public String[] effectiveCostIncurred() {
		DbResource.Resource costResource=null;
		float cost=0;
		float costQuantity=0;
		// Only the last cost entry with a positive quantity counts; at least one is needed,
		// because the switch below reads costResource.
		for(AssetCost costItem : userAsset.getAsset().getCosts()){
			if(costItem.quantity<= 0)
				continue;
			costQuantity= costItem.quantity;
			costResource=costItem.getResource();
		}
		
		switch(costResource){
			case GOLD:
				// Gold is weighted by 0.625 and axes count one to one; any other resource gives a
				// cost of 0.
				cost=costQuantity * 0.625f;
				break;
			case AXE:
				cost=costQuantity;
				break;
			default:
				break;
		}
		
		String[] costText = new String[2];
		int totalCost = (int) (ProbabilityTestConsole.getTestCount() * cost);
		costText[0] = "Cost for single Game Play : " + costResource.name() + ":  "
						+ costQuantity + "\n";
		costText[0] += "Cost for Total test Game Play : " + costResource.name() + ":  "
				+ ProbabilityTestConsole.getTestCount() *costQuantity + "\n";
		// calculatePayout parses this slot back into an int.
		costText[1] = "" +totalCost;
		return costText;
	}
	/**
	 * Sums each reward's test hits times its quantity per item id, weighs resource rewards like
	 * the cost, and reports payout divided by total cost.
	 */
	public String  calculatePayout( HashMap<Integer,Integer> testMap,List<Reward> rewards) {
		String[] costTexts = effectiveCostIncurred();
		int totalCost = Integer.parseInt(costTexts[1]);
		int totalPayOut = 0;
		String specificText = "" + costTexts[0];
		
		HashMap<String,Integer> rewardMap = new HashMap<String,Integer>();
		
		for(int idx=0; idx < rewards.size(); idx++) {
			// Indexes the test never drew count as zero hits.
			int rewardCount = testMap.get(idx) == null ? 0 : testMap.get(idx);
			
			Reward currReward = rewards.get(idx);
			int currReward_qty = rewardCount * currReward.quantity;
			
			// Entries that share an item id are merged into one total.
			if(rewardMap.get(currReward.item.getId()) == null) {
				rewardMap.put(currReward.item.getId(), currReward_qty);
			}else {
				int prevCount = rewardMap.get(currReward.item.getId());
				rewardMap.put(currReward.item.getId(), prevCount +  currReward_qty );
			}
			
		}
		
		String totalRewardRecieved = " Total Reward Recieved in Test Play :- \n";
		
		for(String itemId: rewardMap.keySet()) {
			int rewardCount = rewardMap.get(itemId);
			IGameItem.GameItemType gameItemType = getGameItemType(itemId);
			DbResource dbResource=null;
			switch(gameItemType){
			case RESOURCE:
				dbResource=DbResource.findById(itemId);
				break;
			case COLLECTABLE:
				Collectable.findById(itemId);
				break;
	    	}
		    totalRewardRecieved += itemId + "   " + rewardCount + "\n";
		    
		    // Collectables never set dbResource, so they are listed but add nothing to the payout.
		    if(dbResource == null)
		    	continue;
		    
			DbResource.Resource costResource = dbResource.getResource();
			switch(costResource){
					case GOLD:
						// Truncated to int for each item. Example: 1000 gold adds 625.
						totalPayOut = (int) (totalPayOut + rewardCount * 0.625f);
						break;
					case AXE:
						totalPayOut += rewardCount;
						break;
					default:
						break;
				}
		}
		
		specificText += totalRewardRecieved;
		// Example: payout 625 against cost 2500 prints 0.25. A total cost of 0 gives a float
		// division by zero, printing Infinity or NaN.
		specificText += "Expected Payout :-  "+ (totalPayOut * 1.0f)/(totalCost) + "\n";
		
		return specificText;
	}
	public void checkAndShowTestPopUp(DistributedProbabilityModel model, List<Reward> rewards) {
		
		// Does nothing unless the test console is enabled.
		if(!Config.isTestConsoleEnabled)
			return;
		
		String probabilityTestString = "Test Initialted for Asset ID : " + userAsset.getAsset().id + "\n";
		
		probabilityTestString += "Test Run Count:- " + ProbabilityTestConsole.getTestCount() + "\n";
		Iterator<Float> iterator = model.getProbabilityDist().iterator();
		int sum = 0;
		
		for(;iterator.hasNext(); ) {
			// Compound assignment to an int truncates after each addition, so fractional
			// probabilities lose their fractions in this sum.
			sum += iterator.next();
		}
		HashMap<Integer, Integer> testRewardMap = new HashMap<Integer, Integer>();
		// The simulated draws come from the same shared model used for real rewards.
		for(int i=0; i<ProbabilityTestConsole.getTestCount(); i++) {
		    
			int idx = model.getNextIndex();
			if(testRewardMap.get(idx) == null) {
				testRewardMap.put(idx, 1);
			}else {
				int prevContribution = testRewardMap.get(idx);
				testRewardMap.put(idx, prevContribution + 1);
			}
		}
		
		probabilityTestString += calculatePayout(testRewardMap, rewards);
		
		probabilityTestString += Utility.getFixedString("id") + "    " + Utility.getFixedString("reward.")
				+"    " + Utility.getFixedString("prob.") + "    " + Utility.getFixedString("quantity") + " \n";
		
		for (int idx = 0; idx < rewards.size(); idx++) {
			
			// Observed share scaled to the probability sum with integer math. Example: 250 hits
			// out of 1000 runs with a sum of 100 shows 25.
			int currProabability = (testRewardMap.get(idx) == null ? 0 : testRewardMap.get(idx)) * sum / ProbabilityTestConsole.getTestCount();
			
			Reward currReward = rewards.get(idx);
			probabilityTestString +=   Utility.getFixedString("" + idx) + "    " + 
								Utility.getFixedString("" + currReward.item.getName()) +"    " + 
								Utility.getFixedString("" + currProabability) + "    " + 
								Utility.getFixedString("" + currReward.quantity) + " \n";
		}
		
		
		ProbabilityTestConsole console = new ProbabilityTestConsole(probabilityTestString);
		PopupGroup.getInstance().addPopUp(console);
	}
	private Reward getNextReward(AssetState state) {
		DistributedProbabilityModel model= probabilityModels.get(userAsset.getAsset());
		List<Reward> rewards= rewardsMap.get(state);
		int index=model.getNextIndex();
		// A negative index from the model falls back to a uniform pick over all rewards.
		index= index < 0 ? random.nextInt(rewards.size()): index; 
		checkAndShowTestPopUp(model,rewards);
		return rewards.get(index);
	
	}
	static public void disposeOnFinish(){
		// Clearing both caches makes the next actor of each asset rebuild its model from scratch.
		probabilityModels.clear();
		rewardsMap.clear();
		
	}
	
	/**
	 * One possible harvest result: the item granted and how many.
	 */
	private class Reward{
		IGameItem item;
		Integer quantity;
		
		public Reward(IGameItem item, int quantity) {
			this.item=item;
			this.quantity=quantity;
		}
	}

}
