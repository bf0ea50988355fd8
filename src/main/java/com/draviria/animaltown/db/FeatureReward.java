/*
 * Holds weighted rewards for game features, loaded from the feature_rewards table.
 * getFeatureReward builds, once per event name, a DistributedProbabilityModel from the rows'
 * probabilities and caches it beside the matching reward list in two static maps, then returns the
 * row at the model's next index. getReward resolves a row to a Collectable or DbResource.
 * disposeOnFinish clears only the models, so the next call for an event rebuilds its model and
 * replaces its list.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;
import com.draviria.animaltown.util.DistributedProbabilityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@DatabaseTable(tableName = "feature_rewards")
public class FeatureReward extends VerifiableDaoEnabled<FeatureReward, Integer> {
	
    public FeatureReward() {
		
	}
    
    /**
     * Concatenates the verified columns in order, e.g. chest, resource, gold, 5 and 0.5 give
     * chestresourcegold50.5; id, minLevel and imagename are not included.
     */
    @Override
    public String getMD5HashString() {
    	return featureType+rewardType+reward+quantity+probability;
    }
    
    @DatabaseField(columnName = "feature_reward_id", id = true)
	public int id;

    @DatabaseField(columnName = "feature_type")
    public String featureType;

    @DatabaseField(columnName = "reward_type")
    public String rewardType;

    @DatabaseField
    public String reward;
    
    @DatabaseField
    public int quantity;
    
    @DatabaseField
    public int minLevel;
    
    @DatabaseField
    public float probability;

    @DatabaseField(columnName = "imagename")
    public String imagename;
    
    private static HashMap<String, DistributedProbabilityModel> dpmList =new HashMap<String, DistributedProbabilityModel>(4);
    private static HashMap<String,List<FeatureReward>> rewardsListById=new HashMap<String,List<FeatureReward>>(4);


    public FeatureReward(String featureType, String rewardType, String reward, int quantity, String imagename) {
        this.featureType=featureType;
        this.rewardType=rewardType;
        this.reward = reward;
        this.quantity = quantity;
        this.imagename = imagename;
    }
    
    public String getCamelName(){
		return "";
    	
    }

    /**
     * Collectable when reward ends with the suffix or rewardType contains it; both fields must be
     * non-null.
     */
    public boolean isCollectable(){
        return this.reward.endsWith(Config.COLLECTABLE_SUFFIX) ||this.rewardType.contains(Config.COLLECTABLE_SUFFIX);
    }

    /**
     * Looks up the item by the reward id among collectables or resources.
     */
    public IGameItem getReward(){
        if(this.isCollectable()){
            return Collectable.findById(reward);
        }else{
            return DbResource.findById(reward);
        }
    }

    /**
     * The argument is passed straight through as the lookup key.
     */
    public static List<FeatureReward>getRewards(String level){
    	
    
    	return AssetHelper.getFeaturedRewards(level);
    	
    }

    /**
     * The rewards argument matters only on the first call for an eventName; when null or empty,
     * rows are loaded with eventName as key. Later calls reuse the cached list and model and
     * ignore the argument, so the returned row always comes from the list cached on that first
     * call.
     */
    public static FeatureReward getFeatureReward(List<FeatureReward> rewards, String eventName){
    	if(dpmList==null){
    		dpmList =new HashMap<String, DistributedProbabilityModel>(4);
    	}
    	if(rewardsListById==null){
    		rewardsListById=new HashMap<String,List<FeatureReward>>(4);
    	}
    	if(dpmList.get(eventName)==null){
    		List<Float> probabilities= new ArrayList<Float>();
    		if(rewards == null || rewards.isEmpty()){
    			rewards=FeatureReward.getRewards(eventName);
    		}
    		for(FeatureReward reward : rewards){
    			probabilities.add(reward.probability);
    		}
    		rewardsListById.put(eventName, rewards);
    		DistributedProbabilityModel dpm=new DistributedProbabilityModel(probabilities, true);
            dpmList.put(eventName,dpm);
    	}
    	return (rewardsListById.get(eventName).get(dpmList.get(eventName).getNextIndex()));
    }
    
    public static void disposeOnFinish(){
    	dpmList.clear();
    }
}
