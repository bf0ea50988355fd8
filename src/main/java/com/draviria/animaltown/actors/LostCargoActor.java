/*
 * Runs lost-cargo objects on river tiles. For these objects, breaking costs resources and
 * harvesting pays out one weighted random reward. When the next activity is a break,
 * allPreConditionsCompleted compares each break cost with the user's counts. It then either starts
 * the transition or shows a JamPopup naming the first shortfall. Harvest rewards come from
 * getNextReward, which lazily builds a per-asset probability model and a parallel reward list in
 * static maps that every actor shares; disposeOnFinish clears them. The static generate method
 * places cargos up to GameParameter.LostCargoSize and tracks them in
 * UserAssetRenderer.lostCargoAssetList, which preCheck can clear.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.LostCargoRewardPopUp;
import com.draviria.animaltown.ui.popups.ProbabilityTestConsole;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.config.CoreConfig;
import com.draviria.core.ui.popup.PopupGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class LostCargoActor extends AnimationActorwithoutStatus{

    /**
     * Break cost rows for the current state. Set on each break attempt in
     * allPreConditionsCompleted, and loaded lazily from the break state by effectiveCostIncurred
     * when still null.
     */
    private  List<AssetStateCost> assetStateCost = null;
    /**
     * Axe count for the callout, starting at 3. getstateCostAxe replaces it only when the break
     * state has an AXE cost row.
     */
    public int callOutAxeCost = 3;
    /**
     * The most recently tapped cargo. tap uses it to deactivate the previous cargo's status so
     * that only one stays selected.
     */
    public static LostCargoActor lastSelectedActor;
    /**
     * One possible harvest outcome. Its position in a reward list matches the position of its
     * weight in the probability model, so a drawn index picks it directly.
     */
    private class Reward{
        IGameItem item;
        Integer quantity;
        public Reward(IGameItem item, int quantity){
            this.item = item;
            this.quantity = quantity;
        }
    }
    
    /**
     * One model per Asset definition, shared by every actor of that asset. It is built once from
     * the level of whichever actor draws first.
     */
    public static Map<Asset,DistributedProbabilityModel> probabilityModels = new HashMap<Asset,DistributedProbabilityModel>();
    /**
     * Keyed by the harvest AssetState. getNextReward looks up the state it is given, so it must be
     * that same harvest state or the list is missing.
     */
    public static Map<AssetState,List<Reward>> rewardsMap = new HashMap<AssetState,List<Reward>>();

    public LostCargoActor(String groupName, TiledAsset asset, TiledAsset shadowAsset, UserAsset userAsset,
            TileActor tileActor, boolean initialize) {
        super(groupName, asset, shadowAsset, userAsset, tileActor, initialize);
    }
    
    @Override
    public void initializeStateTransitions(){
    	super.initializeStateTransitions();
    }

    @Override
    protected boolean allPreConditionsCompleted() {
    	// This check replaces the base checks only while a break is next and no transition is
    	// running; other activities fall through to the superclass.
    	if(canTransition && !isTransitioning && (userAsset.getNextActivity().isBreak())){
            assetStateCost = AssetHelper.getAssetStateCostFC(userAsset.getState(), 0);
            Map<IGameItem, Integer> costMap = getStateCost(userAsset.getState(), 0);
            boolean isCoinDeficient = false;
            int deficiency = 0;
            DbResource coinDbResource = null;
            // The loop stops at the first cost the user cannot afford, leaving deficiency and
            // coinDbResource describing it. For example, an AXE cost of 3 with 2 axes owned shows
            // the popup for AXE 3.
            for (AssetStateCost stateCost : assetStateCost) {
                deficiency = stateCost.quantity;
                coinDbResource = stateCost.getDbResourceType();
                isCoinDeficient = User.getResourceCount(coinDbResource.getResource()) < deficiency;
                if(isCoinDeficient)
                    break;
            }
            if (! isCoinDeficient) {
                Set<IGameItem> amountToBeDeductedItems = costMap.keySet();
                // Every RESOURCE entry in the cost map calls
                // checkPreConditionsAndStartStateTransition, so a map with no resource items
                // starts nothing.
                for(IGameItem item : amountToBeDeductedItems){
                    if(item.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)){
                        // startStateTransition charges the cost (getStateCost) when the transition starts.
                        checkPreConditionsAndStartStateTransition(false);
                    }
                }
            }else{
            	JamPopup.show(userAsset.getAsset(), coinDbResource.getResource(), deficiency, JamPopup.JamPopupSource.LOST_CARGO, "", "");
            }
            // False is returned in both branches, because the transition has either been started
            // directly or blocked by the popup.
            return false;
        }
        
        return super.allPreConditionsCompleted();
    }

    /**
     * Resource rewards are added first, then collectables, with each weight appended in the same
     * order as its reward so that index i of the model maps to rewardsList[i]. The early return
     * keeps the first build, so the level is read only once per asset.
     */
    private void initializeProbabilityModel(){
        if(probabilityModels.containsKey(userAsset.getAsset())){
            return;
        }
        AssetState harvestState = userAsset.getAsset().getStateFromActivity(Config.ActivityName.HARVEST);
        List<AssetStateReward> allStateRewards = harvestState.getAllRewards(userAsset.getLevel());
        List<AssetStateRewardCollectable> stateRewardCollectables = harvestState.getRewardCollectables(userAsset.getLevel());
        List<Float> weightsList = new ArrayList<Float>();
        List<Reward> rewardsList = new ArrayList<Reward>();
        for (AssetStateReward stateReward : allStateRewards) {
            weightsList.add(stateReward.probability);
            rewardsList.add(new Reward( stateReward.getDbResource(), stateReward.quantity));
        }

        for (AssetStateRewardCollectable stateRewardCollectable : stateRewardCollectables) {
            weightsList.add(stateRewardCollectable.getProbability());
            rewardsList.add(new Reward((Collectable) stateRewardCollectable.getReward(), stateRewardCollectable.quantity));
        }
        probabilityModels.put(userAsset.getAsset(),new DistributedProbabilityModel(weightsList, true));
        rewardsMap.put(harvestState, rewardsList);
    }
    
    @Override
    public Map<IGameItem, Integer> getAllStateRewards(AssetState state, int level) {
        // For a harvest, exactly one drawn reward is granted instead of the base reward set.
        if(state.getActivity().isHarvest()){
            Map<IGameItem, Integer> rewards = new HashMap<IGameItem, Integer>();
            Reward reward = getNextReward(state);
            // redraw while the drawn collectable is already at its maximum count
            while(reward.item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)){
                int collectableCount = User.getCollectableCount(reward.item.getId());
                if(collectableCount < ((Collectable)reward.item).maxCount ){
                    break;
                }
                reward = getNextReward(state);
            }
            rewards.put(reward.item, reward.quantity);
            // Removing this cargo from the renderer's list frees a slot, so a later generate call
            // can place a replacement.
            if((UserAssetRenderer.lostCargoAssetList.size()>0))
            	UserAssetRenderer.lostCargoAssetList.remove(userAsset);
            // The popup appears at the cargo's stored iso coordinates, which generate copied from
            // its base tile.
            PopupGroup.getInstance().addPopUp((new LostCargoRewardPopUp(reward.item, reward.quantity, WidgetId.LOST_CARGO_REWARD_POPUP,userAsset.x,userAsset.y)));
            return rewards;
        }
        return super.getAllStateRewards(state, level);
    
    }
    
    /**
     * Sorts items by id text alone: any id containing "collectable" counts as a collectable and
     * every other id as a resource.
     */
    public IGameItem.GameItemType  getGameItemType(String id){
        if(id.contains("collectable")) 
             return IGameItem.GameItemType.COLLECTABLE;
             
        return IGameItem.GameItemType.RESOURCE;
    }
    
    /**
     * Returns a readable cost line and a total cost in common units, using the last cost row. GOLD
     * counts at 0.625 per unit and AXE at 1. Example: GOLD 8 over 100 test runs gives 0.625*8*100
     * = 500, returned as "500".
     */
    public String[] effectiveCostIncurred(){
        DbResource coinDbResource = null;
        float deficiency = 0;
        if (assetStateCost == null)
            assetStateCost = AssetHelper.getAssetStateCostFC(AssetHelper.getAssetState(userAsset.getAsset().id, Config.ActivityName.BREAK.getName()), 0);
        for (AssetStateCost stateCost : assetStateCost) {
            deficiency = stateCost.quantity;
            coinDbResource = stateCost.getDbResourceType();
        }
        // With no cost rows the result is an empty text and a total cost of "0".
        if (coinDbResource == null)
            return new String[] {"", "0"};
        float effectiveCostincurred = 0;
        switch (coinDbResource.getResource()) {
            case GOLD:
                effectiveCostincurred = 0.625f * deficiency;
                break;
            case AXE:
                effectiveCostincurred = deficiency;
                break;     
            default:
                break;
        }
       String cost [] = new String [2];
        int totalCost = (int)( (effectiveCostincurred) * ProbabilityTestConsole.getTestCount()); 
       String costIncurred  = "Cost for single Game Play : "+coinDbResource.id+":  "+deficiency+"\n";
       costIncurred += "Cost for Total test Game Play : "+coinDbResource.id+":  "+deficiency*ProbabilityTestConsole.getTestCount()+"\n";
       cost[0] = costIncurred;
       cost[1] = ""+totalCost;
       return cost;
    }
    
    /**
     * Adds count times quantity for each reward index and merges entries that share an item id.
     * Example: index 0 drawn 40 times at quantity 5 and index 3 (same id) drawn 10 times at
     * quantity 2 gives 220. The payout is then divided by the total cost from
     * effectiveCostIncurred.
     */
    public String calculatePayout(HashMap<Integer, Integer> allTrialResult, List<Reward> rewards){
    	String costIncurred []  = effectiveCostIncurred();
    	int totalCost = Integer.parseInt(costIncurred[1]);
    	String testDetail = ""+costIncurred[0];
    	int totalPayout = 0;
        HashMap<String, Integer> quantityGainedMap = new HashMap<String, Integer>();
        for(int i=0; i< rewards.size(); i++){
            // Indices never drawn are missing from the trial map and count as zero.
            int count =  allTrialResult.get(i)==null ? 0: allTrialResult.get(i);
        	Reward targetReward = rewards.get(i);
            int quantityGain = count*targetReward.quantity;
            if(quantityGainedMap.get(targetReward.item.getId()) == null){
                quantityGainedMap.put(targetReward.item.getId(), quantityGain);
            }else{
                int existVal = quantityGainedMap.get(targetReward.item.getId());
                quantityGainedMap.put(targetReward.item.getId(), existVal+quantityGain);
            }
		    
        }         
        String temp = " Total Reward Recieved in Test Play :- \n";
        for(String itemId : quantityGainedMap.keySet()){
            
            int quantity = quantityGainedMap.get(itemId);
            IGameItem.GameItemType gameItemType  = getGameItemType(itemId);
            DbResource targetResource = null;
            switch (gameItemType) {
                case RESOURCE:
                    targetResource = DbResource.findById(itemId);
                    break;
                case COLLECTABLE:
                    Collectable.findById(itemId);
                    break;
                default:
                    break;
            }
            temp+= itemId+"   "+quantity+"\n";
            // Collectables leave targetResource null, so they appear in the listing but add
            // nothing to the payout.
            if(targetResource==null)
                continue;
            switch (targetResource.getResource()) {
                case GOLD:
                    // Gold payout is converted at the same 0.625 rate as gold cost and truncated
                    // per item, so 15 gold adds 9.
                    int estimateCost = (int)(quantity * 0.625f);
                    totalPayout += estimateCost;
                    break;
                case AXE:
                    totalPayout += quantity;	
                    break;
                default:
                    break;
            }
                
        }
        testDetail += temp;
        testDetail += "Expected Payout :-  "+(totalPayout*1.0f / totalCost)+"\n";
        return testDetail;
    }
    
    /**
     * Runs only when the test console is enabled. It simulates getTestCount draws from the model
     * used for real draws. Because getNextReward calls it, each redraw of a capped collectable
     * triggers a new simulation and popup.
     */
    public void checkAndShowTestPopUp(DistributedProbabilityModel harvestRewardModel, List<Reward> rewards ){
        if (!Config.isTestConsoleEnabled) {
            return;
        }
        String temp = "Test Initialted for Asset ID : "+userAsset.getAsset().id+"\n";
        temp += "Test Run Count:- "+ProbabilityTestConsole.getTestCount()+"\n";       
        int totalWeight = 0;
        List<Float> weights =harvestRewardModel.getProbabilityDist();
        // The compound assignment converts the running sum back to int after each weight, so
        // fractional weights are dropped; weights 10, 30 and 60 total 100.
        for(Float w : weights){
            totalWeight += w;
        }
        HashMap<Integer, Integer> allTrialResult = new HashMap<Integer, Integer>();
        for (int i = 0; i < ProbabilityTestConsole.getTestCount(); i++) {
            int targetRewardIdx = harvestRewardModel.getNextIndex();
            if(allTrialResult.get(targetRewardIdx) == null){
                allTrialResult.put(targetRewardIdx, 1);
            }else{
                int existVal = allTrialResult.get(targetRewardIdx);
                allTrialResult.put(targetRewardIdx, existVal+1);
            }
        }         
        temp += calculatePayout(allTrialResult, rewards);
        temp += Utility.getFixedString("id") + "    "+Utility.getFixedString("reward.") + "    "
                    +Utility.getFixedString("prob.") + "    "+ Utility.getFixedString("quantity") + " \n";
        for(int i=0; i< rewards.size(); i++){
            int count =  allTrialResult.get(i)==null ? 0: allTrialResult.get(i);
            // Scales the observed count back to weight units with integer division. With weights
            // summing to 100 over 1000 runs, an index drawn 250 times shows 25, which can be
            // compared with its configured weight.
            int rewardTargetOccurence = count*totalWeight / ProbabilityTestConsole.getTestCount();
        	Reward targetReward = rewards.get(i);
        	temp += (Utility.getFixedString(""+i) + "    "+Utility.getFixedString(""+targetReward.item.getName())
        			+ "    "+ Utility.getFixedString(""+rewardTargetOccurence) + "    " +Utility.getFixedString(""+targetReward.quantity) + " \n");
		    
        }         
        PopupGroup.getInstance().addPopUp(new ProbabilityTestConsole(temp));
    }
    
    /**
     * Builds the model on first use. A negative index from the model falls back to a uniform pick
     * over the reward list.
     */
    private Reward getNextReward(AssetState state) {
        initializeProbabilityModel();
        DistributedProbabilityModel harvestRewardModel = probabilityModels.get(userAsset.getAsset());
        List<Reward> rewards = rewardsMap.get(state);
        int targetRewardIdx = harvestRewardModel.getNextIndex();
        if(targetRewardIdx < 0){
            targetRewardIdx =random.nextInt(rewards.size()); 
        }
        checkAndShowTestPopUp(harvestRewardModel, rewards);        
        return rewards.get(targetRewardIdx);
    }
    
    /**
     * Clears all shared static caches; the next harvest then rebuilds the model and reward list
     * from current data.
     */
    public static void disposeOnFinish() {
    	lastSelectedActor = null;
        probabilityModels.clear();
        rewardsMap.clear();
        lastSelectedActor = null;
    }


    @Override
    public Map<IGameItem, Integer> getStateCost(AssetState state, int level) {
    	Map<IGameItem, Integer> costMap = new HashMap<IGameItem, Integer>();
    	List<AssetStateCost> cost = AssetHelper.getAssetStateCostFC(userAsset.getState(), 0);
    	if(state.getActivity().id.equals(Config.ActivityName.BREAK.getName())) {
    		for(AssetStateCost stateCost : cost) {
    			costMap.putAll(stateCost.getRequiredGameItems());
    		}
    	}
    	return costMap;
    }

    /**
     * Scans the break state's cost rows, and the last AXE row wins; without an AXE row the current
     * callOutAxeCost is returned unchanged.
     */
    public int getstateCostAxe() {
        AssetHelper.getActivity(Config.DEFAULT_CARGO_ACTIVITY);
        AssetState lostCargoStateBreak=AssetHelper.getAssetState(userAsset.getAsset().id,Config.ActivityName.BREAK.getName());
        List <AssetStateCost> assetStateCost =AssetHelper.getAssetStateCostFC(lostCargoStateBreak, 0);
        for (AssetStateCost assetStateCost2 : assetStateCost) {
            int axeCost= assetStateCost2.quantity;
            DbResource resource = assetStateCost2.getDbResourceType();
            if(resource.getResource().equals(DbResource.Resource.AXE))
                callOutAxeCost=axeCost;
        }
        return callOutAxeCost;
    }

    /**
     * Set when this cargo is tapped and cleared when a different cargo is tapped.
     * toShowActivityStatus reads it.
     */
    public boolean isUserActive = false;
    @Override
    protected void showNextActivityCallout() {
        // The cost count on the callout is visible only while the cargo is in its break state.
        if (userAsset.getState().getActivity().isBreak()) {
            activityStatus.setCountVisibility(true);
        } else {
            activityStatus.setCountVisibility(false);
        }
        super.showNextActivityCallout();
    }
    
    @Override
    public void tap(float x, float y, int pointer) {
        
        // Taps do nothing while the stage is in edit mode.
        if(KiwiGame.gameStage.editMode){
            return;
        }
        LostCargoActor selectedLostArgoActor = lastSelectedActor;
            if (selectedLostArgoActor != null && this != selectedLostArgoActor) {               
                    selectedLostArgoActor.deactivateActivityStatus();
                    selectedLostArgoActor.isUserActive = false; 
            }
        lastSelectedActor =this;
        isUserActive = true;
        // Past its first state, a cargo with no status widget gets one activated instead of the
        // default tap handling.
        if(activityStatus == null && userAsset.getAsset().getFirstState() != userAsset.getState())
            activateActivityStatus();
        else
            super.tap(x, y, pointer);
    	
    }
    
    @Override
    protected boolean toShowActivityStatus() {
        // The status is hidden unless this cargo is selected, mid-transition, or in its last
        // state.
        if(!isUserActive && !isTransitioning && !userAsset.getState().isLastState())
            return false; 
        return super.toShowActivityStatus();
    }

    /**
     * Returns the input assets that no placed cargo uses, matching by Asset equality and reading a
     * copy of the renderer list.
     */
    public static List<Asset> unusedLostCargoAssets(List<Asset> lostCargoAssetList){ 
        List<UserAsset> userAssets = new ArrayList<UserAsset>(UserAssetRenderer.lostCargoAssetList);
        List<Asset> unUsedAsset =  new ArrayList<Asset>();
        
        List<Asset> usedAssets = new ArrayList<Asset>();
        for(UserAsset userAsset :userAssets) 
            usedAssets.add(userAsset.getAsset());
        for(Asset asset: lostCargoAssetList){
            if(usedAssets.contains(asset)) continue;
           unUsedAsset.add(asset);
        }    
        return unUsedAsset;
    }
    
    /**
     * Recomputed by generate as the number of free slots, GameParameter.LostCargoSize minus cargos
     * already present.
     */
    public static int LostCargoSize = 5;
    public static int presentCargos = 0;
	private static Random random = new Random();
    /**
     * Returns true when no cargo type is supported here or all free slots are filled, and false
     * when tiles run out or the placement cap is reached. Example: a parameter of 5 with 2 placed
     * leaves 3 to place.
     */
    public static boolean generate() {
        ArrayList<Asset> assets = new ArrayList<Asset>(AssetCategory.getAllAssets(Config.AssetCategoryName.LOSTCARGOS));
        List<Asset> assetSupported = new ArrayList<Asset>();
        for (Asset a : assets) {
            if(Config.CURRENT_LOCATION.isSupported(a)){
                assetSupported.add(a);
            }
        }
        if(assetSupported.isEmpty())
            return true;
        // If more cargos exist than the parameter allows, the size is negative and the loop does
        // not run.
        LostCargoSize=GameParameter.LostCargoSize-UserAssetRenderer.lostCargoAssetList.size();
        List<CoreTileActor> riverfreeTiles = TileActor.getRandomFreeTileList(TileActor.TileType.RIVER);
        int count = 0;
        while(count < LostCargoSize){
            Asset placableAsset;
            // Each pass picks a random supported asset, so the same type can be placed more than
            // once.
            placableAsset=LostCargoActor.getRandomLostCargoActor(new ArrayList<Asset>(assetSupported));
            if(riverfreeTiles.size()==0) return false;
            TileActor placeTile = LostCargoActor.checkAndRetriveValidFreeTile(riverfreeTiles);
            // A null tile means up to five tiles were used up without a valid one. The loop
            // retries with the shorter list until it is empty and generate returns false.
            if(placeTile == null){
                continue;
            }
                // The cap uses the current size of the list, which shrinks as tiles are taken.
                // With 20 tiles left, placement stops once count reaches 7.
                if(count>=riverfreeTiles.size()*0.35 || count >= LostCargoSize){
                    return false;
                }
                // The cast relies on place building a LostCargoActor for the LOSTCARGOACTOR class.
                LostCargoActor lostCargo  = (LostCargoActor) placableAsset.place(placeTile,Asset.ActorClass.LOSTCARGOACTOR);
                lostCargo.callOutAxeCost=lostCargo.getstateCostAxe();
                if( lostCargo.userAsset!=null){
                    // The base tile's iso position is copied into the user asset, and the reward
                    // popup later reads it.
                    if(lostCargo.getBasePrimaryTile()!=null){
	                    lostCargo.userAsset.x= lostCargo.getBasePrimaryTile().isoX;
	                    lostCargo.userAsset.y=  lostCargo.getBasePrimaryTile().isoY;
                    }
                }
                // Recording the cargo here makes it count toward the next size calculation; it is
                // then sent to the server as an ADD.
                UserAssetRenderer.lostCargoAssetList.add( lostCargo.userAsset );
                lostCargo.initializeStateTransitions(); 
                count++;
                lostCargo.userAsset.setStateStartTime(Utility.getCurrentEpochTimeOnServer());
                ServerApi.takeAction(ServerAction.ADD, lostCargo, null, true, null);
        }
        return true;
    }

    // takes up to five tiles from the end of the list and returns the first one inside the allowed area
    static TileActor checkAndRetriveValidFreeTile(List<CoreTileActor> riverfreeTiles) {
        TileActor placeTile = null;
        int maxImage = 5;
        while(maxImage > 0){
            maxImage --;
            if(riverfreeTiles.isEmpty()){
                break;
            }
            placeTile = (TileActor)riverfreeTiles.remove(riverfreeTiles.size() - 1);
            // Only tiles with isoY at least -6 and isoX at least 0 are accepted. A null entry is
            // returned as is, which generate treats as no tile.
            if(placeTile == null || (placeTile.isoY >= -6 && placeTile.isoX >= 0)){
               return placeTile;
           }
       }
        return null;
    }
    
    protected static Asset getRandomLostCargoActor(ArrayList<Asset> assets) {
        Asset asset = null;
        // Math.random is below 1, so the index stays within 0 to size-1; an empty list would fail,
        // which is why generate returns early when nothing is supported.
        final int randomIndex = (int)(Math.random()*assets.size());
        asset = assets.get(randomIndex);
        return asset;
    }
    
    

    public static TileActor checkAndGetUncoveredTile(TileActor placeTile) {
    	if(placeTile == null)
    		return null;
    	// Accepts a tile only if it lies above the bottom expansion limit and between the left
    	// bound and the map's right end minus the base tile size, trying up to 20 random free
    	// river tiles.
    	int initialIsoYCoordinateLimit = UserAssetRenderer.BOTTOM_EXPANSION_LIMIT - 2*UserAssetRenderer.BOTTOM_EXPANSION_DEPTH + 1;
        int minIsoXTreboundLimit = -2 - Config.BASETILE_ISO_SIZE;
        int mapEndX = CoreConfig.mapEndX - Config.BASETILE_ISO_SIZE - 1;
        for(int i = 0; i < 20; i++){
            if(placeTile.isoY > initialIsoYCoordinateLimit && placeTile.isoX >= minIsoXTreboundLimit && placeTile.isoX < mapEndX){
                return placeTile;
            }
            placeTile = TileActor.getRandomFreeTile(TileActor.TileType.RIVER);
        }
        return null;
    }
    
    public static void preCheck(){
        // When more cargos are present than allowed, all of them are deleted on the server and
        // removed from the stage, and the list is cleared so that generate refills from zero.
        if(UserAssetRenderer.lostCargoAssetList.size() > GameParameter.LostCargoSize){
            for(UserAsset asset: UserAssetRenderer.lostCargoAssetList){
                ServerApi.takeAction(ServerAction.DELETE, asset, null, true, null);
                List<PlaceableActor> actors = UserAsset.getActors(asset.getAsset(),false);
                for(PlaceableActor actor: actors){
                    KiwiGame.gameStage.removeActor(actor);
                }
            
            }
            UserAssetRenderer.lostCargoAssetList.clear();
        }
    }
}
