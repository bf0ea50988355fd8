package com.draviria.animaltown.videoad;

import android.app.Activity;
import android.content.Intent;

/**
 * A video ad provider's client on the Android host: the provider's video is an activity, of the action
 * {@link #ACTION_PREFIX} and the provider's name, that the provider's app plays for a result; so a video is available
 * only where such an app is installed. A video watched to its end (RESULT_OK) rewards the player with the collectable
 * and amount that the result names.
 */
public class ActivityVideoAdClient extends BaseVideoAdClient {

	public static final String ACTION_PREFIX = "com.draviria.videoad.PLAY_";
	public static final String REWARD_ITEM = "reward_item", REWARD_AMOUNT = "reward_amount";

	private final Activity activity;
	private final String providerName;
	public final int requestCode;

	public ActivityVideoAdClient(Activity activity, String providerName, int priority, int requestCode) {
		this.activity = activity;
		this.providerName = providerName;
		this.priority = priority;
		this.requestCode = requestCode;
	}

	/** The video of the provider of that name. */
	public static Intent video(String providerName) {
		return new Intent(ACTION_PREFIX + providerName);
	}

	@Override
	public String getProviderName() {
		return providerName;
	}

	@Override
	public boolean isVideoAvailabe() {
		return video(providerName).resolveActivity(activity.getPackageManager()) != null;
	}

	@Override
	public void playVideo() {
		activity.runOnUiThread(() -> activity.startActivityForResult(video(providerName), requestCode));
	}

	/** The provider's video has closed with that result. */
	public void onVideoClosed(int resultCode, Intent result) {
		if (resultCode != Activity.RESULT_OK)
			return;
		videoAdManager.onVideoFinished();
		videoAdManager.rewardCallback(result.getStringExtra(REWARD_ITEM), result.getIntExtra(REWARD_AMOUNT, 0));
	}

	/** The provider's app keeps no state in the game's activity, so the lifecycle and the second frame ask nothing of it. */
	@Override
	public void afterSecondRender() {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}
}
