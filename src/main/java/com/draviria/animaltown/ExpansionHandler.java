/*
 * Decides which asset, if any, appears when a tile is expanded or an explorable asset is explored.
 * Callers queue asset states with prioritize, under EXPANSION_KEY or the explorable asset's id.
 * afterExpansion and afterExploration try the head of that key's queue once enough steps have
 * passed since the last queued placement, and otherwise make a probability-gated random pick of an
 * epic debris asset. Step counters persist in User preferences, while queues, lookup maps and
 * models are static, guarded by the class lock and cleared by disposeOnFinish.
 */
package com.draviria.animaltown;

import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.ExplorationTask;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.animaltown.util.MaxRangeProbabilityModel;
import com.draviria.animaltown.visit.RandomNeighbor;
import com.draviria.backend.ServerAction;
import com.draviria.core.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class ExpansionHandler
{
	/**
	 * Preference-name suffix for the running count of expansions of a key; the stored name is key
	 * + "_" + this value.
	 */
	private static final String CURRENT_EXPANSION_INDEX = "expansionCount";
    /**
     * Suffix for the count recorded at the last queued placement; the expansion methods subtract
     * it from the current count to get the steps since then.
     */
    private static final String LAST_ASSET_EXPANSION_INDEX = "lastAssetExpansionIndex";
    /**
     * Key for the plain tile-expansion queue, lookup map, model and counters; explorations use the
     * explorable asset's id instead.
     */
    public static String EXPANSION_KEY = "expansion";
    
    /**
     * One model per key, created lazily from modelParams; it decides when the random fallback may
     * run.
     */
    private static Map<String, MaxRangeProbabilityModel> assetMaxRangeProbabilityModelMap = new HashMap<String, MaxRangeProbabilityModel>();
    /**
     * Ordered queue of pending entries per key; each expansion consults only the head, and
     * makeQuestOnTop can move an entry to the front.
     */
    private static Map<String, LinkedList<ExpansionData>> expansionAssetPriorityQueueMap = new HashMap<String, LinkedList<ExpansionData>>();
    /**
     * Per-key index from asset state to its queued entry, kept in step with the queue so
     * prioritize rejects duplicates and deprioritize finds entries without scanning.
     */
    private static Map<String, Map<AssetState, ExpansionData>> assetStateExpansionDataMapMap = new HashMap<String, Map<AssetState, ExpansionData>>();
    
    /**
     * Lazily built epic debris assets supported at the current location; the indices of
     * autoGenerationProbability and distributedModel refer to this list.
     */
    private static List<Asset> expansionAssets;
    public static List<Float> autoGenerationProbability;
    private static int[] modelParams;
    /**
     * Marks that the random fallback produced the result, so the last-placement counter stays
     * unchanged for that step; it is cleared once used.
     */
    private static boolean epicDepriDiscovered = false;
    
    private static DistributedProbabilityModel distributedModel;

    /**
     * Lowers the pending quantity of a queued tile-expansion state, and ExpansionData.decrement
     * removes the entry when the quantity reaches zero or below. A state that is not queued is
     * ignored, though the key's map is still created.
     */
    public static synchronized void deprioritize(AssetState assetStateToReduce, int quantity)
    {
    	if(assetStateExpansionDataMapMap.containsKey(EXPANSION_KEY) == false)
    	{
    		assetStateExpansionDataMapMap.put(EXPANSION_KEY, new HashMap<AssetState, ExpansionData>());
    	}
    	
    	ExpansionData expansionData = assetStateExpansionDataMapMap.get(EXPANSION_KEY).get(assetStateToReduce);

		if(expansionData != null)
		{
			expansionData.decrement(quantity);
		}
    }
    
    /**
     * Same as the other overload, but works on the queue of the given explorable asset, keyed by
     * its id.
     */
    public static synchronized void deprioritize(Asset exploreableAsset, AssetState assetStateToReduce, int quantity)
    {
    	if(assetStateExpansionDataMapMap.containsKey(exploreableAsset.id) == false)
    	{
    		assetStateExpansionDataMapMap.put(exploreableAsset.id, new HashMap<AssetState, ExpansionData>());
    	}
    	
    	ExpansionData expansionData = assetStateExpansionDataMapMap.get(exploreableAsset.id).get(assetStateToReduce);

		if(expansionData != null)
		{
			expansionData.decrement(quantity);
		}
    }

    /**
     * For each incomplete expansion or exploration task of the quest, moves the queued entry for
     * the task's asset state to the front of the matching queue, so it is the next one tried.
     * Entries are matched by state id, not by reference. Tasks whose key has no queue, or whose
     * state is not queued, are skipped.
     */
    public static void makeQuestOnTop(Quest quest)
    {
        for(QuestTask task : quest.getQuestTasks())
        {
            if(task.isCompleted() == false && (task.getActivityTaskType() == ActivityTaskType.EXPANSION || task.getActivityTaskType() == ActivityTaskType.EXPLORATION_TASK))
            {
                // The cast requires the action of both task types to be an AssetState.
                AssetState assetStateToFind = (AssetState) task.getActivityTask().getAction();
                String queueKey = EXPANSION_KEY;
                
                if(task.getActivityTaskType() == ActivityTaskType.EXPLORATION_TASK)
                {
                	// Exploration tasks search the queue of the explorable asset whose id they
                	// carry.
                	queueKey = ((ExplorationTask)task.getActivityTask()).getExplorationAssetId();
                }

                if(expansionAssetPriorityQueueMap.containsKey(queueKey) == false)
                {
                	continue;
                }
                
                LinkedList<ExpansionData> expansionAssetPriorityQueue = expansionAssetPriorityQueueMap.get(queueKey);
                
                // An empty queue, or a head that already matches, needs no change, so the next
                // task of the quest is examined.
                if(expansionAssetPriorityQueue.peek() == null || expansionAssetPriorityQueue.peek().assetState.id == assetStateToFind.id)
                {
                    continue;
                }
                
                ExpansionData exToChange = null;
                
                for(ExpansionData ex : expansionAssetPriorityQueue)
                {
                    if(ex.assetState.id == assetStateToFind.id)
                    {
                        exToChange = ex;
                        break;
                    }
                }
                
                if(exToChange != null)
                {
                    // Removing before addFirst keeps one copy of the entry in the queue; the
                    // lookup map needs no change because the object is the same.
                    expansionAssetPriorityQueue.remove(exToChange);
                    expansionAssetPriorityQueue.addFirst(exToChange);
                }
            }
        }
    }

    /**
     * Appends a tile-expansion entry to the end of the queue; it becomes eligible once at least
     * expansionIndex expansions have passed since the last queued placement. Returns without
     * change when quantity is zero or less or the state is already queued, so a repeated call
     * neither reorders nor resets an entry. Example: prioritize(s, 2, 3) on an empty queue makes s
     * the head, tried from the third expansion after the last queued placement, and kept until
     * deprioritize removes 2.
     */
    public static synchronized void prioritize(AssetState assetState, int quantity, int expansionIndex)
    {
    	if(assetStateExpansionDataMapMap.containsKey(EXPANSION_KEY) == false)
    	{
    		assetStateExpansionDataMapMap.put(EXPANSION_KEY, new HashMap<AssetState, ExpansionData>());
    	}
    	
    	Map<AssetState, ExpansionData> assetStateExpansionDataMap = assetStateExpansionDataMapMap.get(EXPANSION_KEY);
    	
    	if(assetStateExpansionDataMap.containsKey(assetState) || quantity <= 0)
    	{
    		return;
    	}

    	if(expansionAssetPriorityQueueMap.containsKey(EXPANSION_KEY) == false)
    	{
    		expansionAssetPriorityQueueMap.put(EXPANSION_KEY, new LinkedList<ExpansionData>());
    	}
    	
    	Queue<ExpansionData> expansionAssetPriorityQueue = expansionAssetPriorityQueueMap.get(EXPANSION_KEY);
    	
        // Second duplicate check, this time by reference against the entries in the queue itself.
        for (ExpansionData expansionData : expansionAssetPriorityQueue)
        {
            if (expansionData.assetState == assetState)
            {
                return;
            }
        }

        ExpansionData expansionData = new ExpansionData();
        expansionData.assetState = assetState;
        expansionData.quantity = quantity;
        expansionData.expansionIndex = expansionIndex;
        expansionData.targetAssetId = EXPANSION_KEY;

        // Entry goes into queue and map together, since decrement removes it from both under
        // targetAssetId.
        expansionAssetPriorityQueue.add(expansionData);
        assetStateExpansionDataMap.put(assetState, expansionData);
    }

    /**
     * Exploration counterpart of prioritize; the explorable asset's id keys the queue, the map and
     * the stored entry's targetAssetId.
     */
    public static synchronized void prioritize(Asset exploreableAsset, AssetState assetState, int quantity, int expansionIndex)
    {
    	if(assetStateExpansionDataMapMap.containsKey(exploreableAsset.id) == false)
    	{
    		assetStateExpansionDataMapMap.put(exploreableAsset.id, new HashMap<AssetState, ExpansionData>());
    	}
    	
    	Map<AssetState, ExpansionData> assetStateExpansionDataMap = assetStateExpansionDataMapMap.get(exploreableAsset.id);
    	
    	if(assetStateExpansionDataMap.containsKey(assetState) || quantity <= 0)
    	{
    		return;
    	}

    	if(expansionAssetPriorityQueueMap.containsKey(exploreableAsset.id) == false)
    	{
    		expansionAssetPriorityQueueMap.put(exploreableAsset.id, new LinkedList<ExpansionData>());
    	}
    	
    	Queue<ExpansionData> expansionAssetPriorityQueue = expansionAssetPriorityQueueMap.get(exploreableAsset.id);
    	
        for (ExpansionData expansionData : expansionAssetPriorityQueue)
        {
            if (expansionData.assetState == assetState)
            {
                return;
            }
        }

        ExpansionData expansionData = new ExpansionData();
        expansionData.assetState = assetState;
        expansionData.quantity = quantity;
        expansionData.expansionIndex = expansionIndex;
        expansionData.targetAssetId = exploreableAsset.id;

        expansionAssetPriorityQueue.add(expansionData);
        assetStateExpansionDataMap.put(assetState, expansionData);
    }

    /**
     * Reads the count stored at the last queued placement; when no preference exists it stores 0
     * and returns 0, so the first read initializes it. Integer.parseInt throws
     * NumberFormatException if the stored value is not numeric.
     */
    private static int getLastAssetExpansionIndex(String key)
    {
        String preference = User.getPreference(key + "_" + LAST_ASSET_EXPANSION_INDEX);

        if(preference == null)
        {
        	setLastAssetExpansionIndex(0, key);
        	return 0;
        }

        return Integer.parseInt(preference);
    }

    private static void setLastAssetExpansionIndex(int lastAssetExpansionIndex, String key)
    {
        User.setPreference(key + "_" + LAST_ASSET_EXPANSION_INDEX, lastAssetExpansionIndex);
    }

    /**
     * Running count of expansions for the key, 0 when nothing is stored; unlike the last-placement
     * reader it writes nothing on a miss.
     */
    public static int getCurrentExpansionIndex(String key)
    {
        String preference = User.getPreference(key + "_" + CURRENT_EXPANSION_INDEX);
        if(preference == null)
        {
            return 0;
        }
        return Integer.parseInt(preference);
    }

    /**
     * Stores and returns the count plus one, so the first expansion of a key gets 1.
     */
    private static int incrementCurrentExpansionIndex(String key)
    {
        int index = getCurrentExpansionIndex(key) + 1;
        User.setPreference(key + "_" + CURRENT_EXPANSION_INDEX, index);
        return index;
    }

    /**
     * Handles one tile expansion and returns true when something was placed on actorToReplace. In
     * a neighbor village it hands off to RandomNeighbor and places nothing. Otherwise it
     * increments the counter and the key's model, tries the queue head if enough expansions have
     * passed, and falls back to a random epic debris asset when the model allows. A placement is
     * sent to the server, gets its start time and regenerate count, starts its state transitions,
     * notifies quest tasks and resets the model.
     */
    public static synchronized boolean afterExpansion(TileActor actorToReplace)
    {
        if(KiwiGame.isNeighborVillage)
        {
            RandomNeighbor.afterExpansion();
            return false;
        }
        
        int expansionIndex = incrementCurrentExpansionIndex(EXPANSION_KEY);
        PlaceableActor placed = null;

        // modelParams is shared by all keys and loaded once until disposeOnFinish clears it;
        // indices 0 and 1 configure each new model.
        if(modelParams == null)
        {
            modelParams = AssetHelper.getExpansionActorModelParams();
        }
        if(assetMaxRangeProbabilityModelMap.get(EXPANSION_KEY) == null)
        {
            assetMaxRangeProbabilityModelMap.put(EXPANSION_KEY, new MaxRangeProbabilityModel(modelParams[0], modelParams[1]));
        }

        MaxRangeProbabilityModel model = assetMaxRangeProbabilityModelMap.get(EXPANSION_KEY);
        // Counted on every call whether or not anything is placed; only a placement calls reset.
        model.increment();

        // Example: the counter has just become 7 and the last queued placement was at 4, so diff
        // is 3; a head whose expansionIndex is 3 is placed, while one with 4 waits another
        // expansion.
        int diffExpansionIndex = getCurrentExpansionIndex(EXPANSION_KEY) - getLastAssetExpansionIndex(EXPANSION_KEY);
        
        if (expansionAssetPriorityQueueMap.containsKey(EXPANSION_KEY) && expansionAssetPriorityQueueMap.get(EXPANSION_KEY).isEmpty() == false)
        {
            ExpansionData expansionAssetPriority = expansionAssetPriorityQueueMap.get(EXPANSION_KEY).peek();
            if (diffExpansionIndex >= expansionAssetPriority.expansionIndex)
            {
                // Only the head is tried, and it stays in the queue; if place returns null, the
                // random fallback below may still run.
                placed = (PlaceableActor) expansionAssetPriority.assetState.place(actorToReplace);
            }
        } 
                
        // canExecute is consulted only when the queue produced nothing.
        if (placed == null && model.canExecute())
        {
            Asset expansionAsset = getNextExpansionAsset();
            
            if(expansionAsset != null)
            {
            	placed = (PlaceableActor) expansionAsset.place(actorToReplace, null);
                // Marks a random placement so that the last-placement counter is not moved below.
                epicDepriDiscovered = placed != null;
            }
        }

        if(placed != null)
        {
            final Map<String, String> params = new HashMap<String, String>();
            // The server gets the steps since the last queued placement, not the absolute counter.
            params.put("expansionindex", String.valueOf(diffExpansionIndex));
            params.put("source", "expansion");

            ServerApi.takeAction(ServerAction.ADD, placed, null, true, params);

            // Start time is taken from the server clock and is set before
            // initializeStateTransitions runs.
            placed.userAsset.setStateStartTime(Utility.getMainGame().getCurrentEpochTimeOnServer());
            // The regenerate count is copied only when the asset defines a positive one.
            if(placed.userAsset.getAsset().maxRegenerateCount > 0)
            {
                placed.userAsset.setMaxRegenerateCount(placed.userAsset.getAsset().maxRegenerateCount);
            }
            placed.initializeStateTransitions();

            QuestTask.notifyAction(ActivityTaskType.EXPANSION, placed.userAsset.getAsset(),placed.userAsset.getState());

            // Only a queued placement records the current count as the new baseline; after a
            // random one, the next queued entry's wait is still measured from the earlier queued
            // placement.
            if(epicDepriDiscovered == false)
            {
            	setLastAssetExpansionIndex(expansionIndex, EXPANSION_KEY);
            }
            else
            {
                epicDepriDiscovered = false;
            }

            // The model resets after any placement, queued or random.
            model.reset();

            return true;
        }

        return false;
    }
    
    /**
     * Exploration counterpart of afterExpansion, keyed by the explorable asset's id. Instead of
     * placing an actor, it builds a UserAsset from the queued state, or from the first state of a
     * random epic debris asset. It sends it to the server with the explorable id as source, flags
     * it as explored, saves its properties and notifies exploration tasks. Returns null when
     * nothing was chosen.
     */
    public static synchronized UserAsset afterExploration(Asset exploreableAsset)
    {
    	String key = exploreableAsset.id; 
        int expansionIndex = incrementCurrentExpansionIndex(key);
        UserAsset userAsset = null;

        if(modelParams == null)
        {
            modelParams = AssetHelper.getExpansionActorModelParams();
        }
        if(assetMaxRangeProbabilityModelMap.get(key) == null)
        {
        	assetMaxRangeProbabilityModelMap.put(key, new MaxRangeProbabilityModel(modelParams[0], modelParams[1]));
        }

        MaxRangeProbabilityModel model = assetMaxRangeProbabilityModelMap.get(key);
        model.increment();

        int diffExpansionIndex = getCurrentExpansionIndex(key) - getLastAssetExpansionIndex(key);
        
        if (expansionAssetPriorityQueueMap.containsKey(key) && expansionAssetPriorityQueueMap.get(key).isEmpty() == false)
        {
            ExpansionData expansionAssetPriority = expansionAssetPriorityQueueMap.get(key).peek();
            if (diffExpansionIndex >= expansionAssetPriority.expansionIndex)
            {
                userAsset = new UserAsset(expansionAssetPriority.assetState,0,0);
            }
        } 
                
        if (userAsset == null && model.canExecute())
        {
            Asset expansionAsset = getNextExpansionAsset();
            
            if(expansionAsset != null)
            {
                userAsset = new UserAsset(expansionAsset.getFirstState(), 0, 0);
                // Set whenever a random asset is chosen, since here there is no placement result
                // to check.
                epicDepriDiscovered = true;
            }
        }
        
        if(userAsset != null)
        {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("expansionindex", String.valueOf(diffExpansionIndex));
            params.put("source", exploreableAsset.id);
            
            ServerApi.takeAction(ServerAction.ADD, userAsset, null, true, params);

            // The explored flag is set after the ADD action and saved by a separate call.
            userAsset.setIntProperty(Config.USER_ASSET_PROPERTY_IS_EXPLORED_ASSET, 1);
            ServerApi.saveUserAssetProperties(userAsset);
            
    		QuestTask.notifyAction(ActivityTaskType.EXPLORATION_TASK, userAsset.getAsset(), userAsset.getState());

        	if(epicDepriDiscovered == false)
        	{
        		setLastAssetExpansionIndex(expansionIndex, key);
        	}
        	else
        	{
        		epicDepriDiscovered = false;
        	}

        	model.reset();
        	
        	return userAsset;
        }
        
        return null;
    }
    
    /**
     * On first use, or once the list is empty, builds the candidates: all epic debris assets minus
     * those the current location does not support, with weights from AssetHelper and a new
     * distributedModel. Each call draws an index from distributedModel; -1 falls back to the first
     * asset, and an empty list gives null.
     */
    private static Asset getNextExpansionAsset()
    {
        if(expansionAssets == null || expansionAssets.isEmpty())
        {
            expansionAssets = new ArrayList<Asset>(AssetCategory.getAllAssets(Config.AssetCategoryName.EPICDEBRIS));
            List<Asset> assetsToRemove = new ArrayList<Asset>();

            // Unsupported assets are collected and removed after the loop, because removing from
            // an ArrayList while iterating it throws ConcurrentModificationException.
            for(Asset asset : expansionAssets)
            {            	
            	if(Config.CURRENT_LOCATION.isSupported(asset) == false)
            	{
            		assetsToRemove.add(asset);
            	}
            }
            expansionAssets.removeAll(assetsToRemove);

            autoGenerationProbability = AssetHelper.getAssetGenerationProbability(expansionAssets);
            distributedModel = new DistributedProbabilityModel(autoGenerationProbability, true);
        }

        int nextAssetToBeGenerated = distributedModel.getNextIndex();

        return ( expansionAssets.size() > 0 ) ? ( (nextAssetToBeGenerated != -1) ? expansionAssets.get(nextAssetToBeGenerated) : expansionAssets.get(0) ) : null;
    }

    /**
     * Empties the static queues, maps, cached assets and models so the next expansion or
     * exploration rebuilds them. The counters in User preferences and epicDepriDiscovered are left
     * as they are.
     */
    public static void disposeOnFinish()
    {
    	expansionAssetPriorityQueueMap.clear();
    	assetStateExpansionDataMapMap.clear();
    	
    	if(expansionAssets != null)
        {
            expansionAssets.clear();
        }

    	if(autoGenerationProbability != null)
        {
            // Clearing in place also empties the list for any holder of this public reference.
            autoGenerationProbability.clear();
        }

    	assetMaxRangeProbabilityModelMap.clear();

    	modelParams = null;
        distributedModel = null;
    }

    /**
     * Visiting another location discards the same state as finishing.
     */
    public static void disposeOnVisitingLocation()
    {
        disposeOnFinish();
    }

    /**
     * One queued request: the asset state to place, the number of expansions to wait after the
     * last queued placement, the quantity still pending, and the key whose queue and map hold it.
     */
    private static class ExpansionData
    {
        private AssetState assetState;
        private int expansionIndex;
        private int quantity;
        private String targetAssetId;

        /**
         * Subtracts the amount and, at zero or below, removes this entry from its key's queue and
         * map. LinkedList.remove matches by equals, which this class leaves as identity, so only
         * this exact entry is removed.
         */
        private void decrement(int quantity)
        {
            this.quantity -= quantity;
            
            if(this.quantity <= 0)
            {
            	if(ExpansionHandler.expansionAssetPriorityQueueMap.containsKey(targetAssetId))
            	{
            		ExpansionHandler.expansionAssetPriorityQueueMap.get(targetAssetId).remove(this);
            	}
        		
            	if(ExpansionHandler.assetStateExpansionDataMapMap.containsKey(targetAssetId))
            	{
            		ExpansionHandler.assetStateExpansionDataMapMap.get(targetAssetId).remove(this.assetState);	
            	}
            }
        }
    }
}
