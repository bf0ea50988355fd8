/*
 * A quest task tied to an asset state. For EXPLORATION_TASK, activation asks ExpansionHandler to
 * prioritize the target asset and state with a count: countAll when it is positive, or else a
 * quantity drawn once from FeatureReward entries and saved as a user preference so later calls
 * return the same number. onFinish removes that priority. For other types, getInitialQuantity
 * completes the state transitions of owned assets already in the state, capped by
 * requiredQuantity. The three-argument activate sets that cap, so it should run before
 * getInitialQuantity.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "exploration_tasks")
public class ExplorationTask extends BaseDaoEnabled<ExplorationTask, Integer> implements IActivityTask<Asset, AssetState> {
	@DatabaseField(columnName = "exploration_task_id", id = true)
	private int id;

	@DatabaseField(columnName = "target_asset_id", foreign = true)
	private Asset targetAsset;

	@DatabaseField(columnName = "asset_state_id", foreign = true)
	private AssetState assetState;

	@DatabaseField(columnName = "count_all")
	private int countAll = 0;
	/**
	 * Not persisted; stays 0 until the three-argument activate copies it from the QuestTask.
	 */
	private int requiredQuantity = 0;
    /**
     * Prefix of both the preference key and the featured-reward lookup key.
     */
    private String KEY = "exploration";

	public ExplorationTask() {
	}

    private AssetState getAssetState() {
        return assetState = AssetHelper.getAssetState(assetState.id);
    }

	@Override
	public Asset getTarget() {
		// Derived from the state's asset, not from the targetAsset field.
		return getAssetState().getAsset();
	}

	@Override
	public AssetState getAction() {
        return getAssetState();
	}

	@Override
	public int getInitialQuantity(ActivityTaskType type) {
		int counter = 0;
		if (type == ActivityTaskType.EXPLORATION_TASK) {
			// Exploration progress comes straight from the user's assets, and no transitions are
			// run.
			return UserAsset.getAllExplorationAsset(getAssetState());
		}
		List<UserAsset> userAssetByAction = UserAsset.getUserAssetsbyAssetId(getTargetId());
		if (userAssetByAction != null && userAssetByAction.size() > 0) {
			for (UserAsset userAsset : userAssetByAction) {
				if (userAsset.getState().equals(getAssetState())) {
					// With a live actor the transition runs at once; without one the asset is
					// flagged to finish it after the game starts.
					if (userAsset.associatedActor != null) {
						userAsset.associatedActor.initializeStateTransitions();
						userAsset.associatedActor.startStateTransition(null);
						userAsset.associatedActor.completeStateTransition();
					} else {
						userAsset.completeStateTransitionAfterGamStart = true;
					}
					counter++;
				}
				// Stops at the cap: with requiredQuantity 2 and three matching assets, the first
				// two are completed and 2 is returned.
				if (counter == requiredQuantity) {
					break;
				}
			}
		}
		return counter;
	}

	@Override
	public QuestTask.TaskMap<Asset, AssetState> getNewTaskMap() {
		return new QuestTask.TaskMap<Asset, AssetState>();
	}

	@Override
	public boolean activate(ActivityTaskType type, int priority) {
		if (type == ActivityTaskType.EXPLORATION_TASK) {
			if (countAll > 0) {
				// A positive countAll overrides the drawn count.
				ExpansionHandler.prioritize(targetAsset, getAction(), priority, countAll);
			} else {
				ExpansionHandler.prioritize(targetAsset, getAction(), priority, getExpansionCount());
			}
		}

		return true;
	}

	@Override
	public boolean activate(ActivityTaskType type, int priority, QuestTask task) {
		if (type == ActivityTaskType.EXPLORATION_TASK) {
            // Expired quests skip prioritization but still record requiredQuantity and return
            // true.
            switch (task.getQuest().getStatus()) {
                case USER_EXPIRED:
                case READY_FOR_ACTUAL_EXPIRY:
                    break;
                default:
                    if (countAll > 0) {
                        ExpansionHandler.prioritize(targetAsset, getAction(), priority, countAll);
                    } else {
                        ExpansionHandler.prioritize(targetAsset, getAction(), priority, getExpansionCount());
                    }
                    break;
			}
		}
		requiredQuantity = task.requiredQuantity;

		return true;
	}

	@Override
	public void onFinish(int priority) {
		// Called whatever the task type was, unlike the prioritize calls.
		ExpansionHandler.deprioritize(targetAsset, getAction(), priority);
	}

	@Override
	public String getTargetId() {
		return getTarget().id;
	}

	@Override
	public boolean activateOnRestore(ActivityTaskType type, int priority, QuestTask task) {
		// Uses the two-argument form, so requiredQuantity is not refreshed on restore.
		return activate(type, priority);
	}

	@Override
	public void onReturningHome() {

	}

	@Override
	public void onVisitingNeighbor() {

	}

	public int getExpansionCount() {
		// The cache key is built from the state id, while the reward lookup below uses the target
		// asset id.
		String preference = User.getPreference((KEY + "_" + (int) getAssetState().id));
		if (preference == null) {
            List<FeatureReward> featuredRewards = AssetHelper.getFeaturedRewards(KEY + "_" + targetAsset.id);
            List<Float> list = new ArrayList<Float>();
            for (FeatureReward featureReward : featuredRewards) {
                list.add(featureReward.probability);
            }
            // The model picks an index from the rewards' probabilities, and that reward's quantity
            // is saved and returned; later calls read the saved text instead.
            DistributedProbabilityModel distributedProbabilityModel = new DistributedProbabilityModel(list, false);
            FeatureReward featuredReward = featuredRewards.get(distributedProbabilityModel.getNextIndex());
            preference = featuredReward.quantity + "";
            User.setPreference((KEY + "_" + (int) getAssetState().id), preference);
            return featuredReward.quantity;
        } else {
            return Integer.parseInt(preference);
        }
    }

	public String getExplorationAssetId() {
		// Returns the id held by the foreign field directly, without fetching the asset.
		return targetAsset.id;
	}

    @Override
    public void onComplete(ActivityTaskType type) {

    }
}
