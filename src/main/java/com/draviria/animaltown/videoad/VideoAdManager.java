/*
 * Keeps a shared, priority-ordered list of video ad provider clients and picks the first one that
 * reports a video ready. It gates playback two ways: by a play count against a maximum, and by the
 * time since the last finished video. The count is reset once per interval.
 * initialize(BuildEnvHelper) creates the list before providers register through add.
 * isVideoAvailabe stores the chosen client that playVideo then uses. afterSecondRender reloads
 * each provider's priority from game parameters and drops those at zero or below. It then re-sorts
 * the list and may place the video ad actor. Lifecycle calls are passed to every client.
 */
package com.draviria.animaltown.videoad;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.VideoAdActor;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.core.utility.Utility;
import com.draviria.util.BuildEnvHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoAdManager {
	public static final String VIDEO_TEST_ENABLED = "video_test_enabled";
	/**
	 * Videos finished since the last rollover; canShowAd refuses once this reaches
	 * GameParameter.maxVideoAdCount.
	 */
	private long videoCount;
	private long lastRolloverTime;
	private static VideoAdManager videoAdManager;
	BaseVideoAdClient currentAdClient = null;
	/**
	 * Static, so every instance and every client sees the same list; it stays null until
	 * initialize runs and again after onDestory.
	 */
	static List<BaseVideoAdClient> vidoeAdClients;
	public static final VidoeClientComparator videoClientComparator = new VidoeClientComparator ();
	public static VideoAdManager getInstance() {
		if(videoAdManager == null) {
			videoAdManager = new VideoAdManager();
		}
		return videoAdManager;
	}

	public enum VideoAdProviders {
		ADCOLONY,
		ADFLURRY;

		/**
		 * Lowercased constant name, compared in afterSecondRender against each client's
		 * getProviderName.
		 */
		public String getName(){
			return StringUtils.toLowerCase(this.name());
		}
	};

	VideoAdManager() {
	}

	public void initialize(BuildEnvHelper buildEnvHelper){
		vidoeAdClients=new ArrayList<BaseVideoAdClient>();
		// Gives every client a back-reference to the current singleton so they can call the
		// package-private callbacks below.
		BaseVideoAdClient.videoAdManager = videoAdManager;
		KiwiGame.deviceApp.initializeAdProviders();
	}

	public void add(BaseVideoAdClient baseVideoAdClient) {
		if(baseVideoAdClient.priority < 0) {
			return;
		}
		// Insert after every client with an equal or higher priority
		int pos = 0;
		if(vidoeAdClients!=null){
			while(pos < VideoAdManager.vidoeAdClients.size() && VideoAdManager.vidoeAdClients.get(pos).priority >= baseVideoAdClient.priority) {
				pos++;
			}
		}
		VideoAdManager.vidoeAdClients.add(pos, baseVideoAdClient);
	}

	public boolean isVideoAvailabe() {
		if(vidoeAdClients!=null){
			for (BaseVideoAdClient vidoeAdClient : vidoeAdClients) {
				if (vidoeAdClient.isVideoAvailabe()) {
					// Side effect that playVideo depends on: the first available client in list
					// order becomes the one that plays.
					currentAdClient = vidoeAdClient;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Updates both gates: the count checked by canShowAd and the timestamp read by
	 * newVideoAdAvailabe.
	 */
	void onVideoFinished() {
		++videoCount;
		IUserPrefs.LAST_VIDEO_AD_PLAYED_TIME.setPrefsValue("",""+Utility.getMainGame().getCurrentEpochTimeOnServer());
	}

	void onVidoeStarted() {

	}

	void rewardCallback(String item, int amount) {
		User.addCollectableCount(AssetHelper.getCollectableById(item), amount, null, null);

	}


	public void onStart() {
		if(vidoeAdClients!=null){
			for(BaseVideoAdClient vidoeAdClient: vidoeAdClients) {
				vidoeAdClient.onStart();
			}
		}
	}

	public void onStop() {
		if(vidoeAdClients!=null){
			for(BaseVideoAdClient vidoeAdClient: vidoeAdClients) {
				vidoeAdClient.onStop();
			}
		}
	}

	public void onCreate() {
		if(vidoeAdClients!=null){
			for(BaseVideoAdClient vidoeAdClient: vidoeAdClients) {
				vidoeAdClient.onCreate();
			}
		}

	}
	public void onPause() {
		if(vidoeAdClients!=null){
			for(BaseVideoAdClient vidoeAdClient: vidoeAdClients) {
				vidoeAdClient.onPause();
			}
		}

	}
	public void onResume() {
		if(vidoeAdClients!=null){
			for(BaseVideoAdClient vidoeAdClient: vidoeAdClients) {
				vidoeAdClient.onResume();
			}
		}

	}

	public boolean canShowAd() {
		if (videoCount >= GameParameter.maxVideoAdCount) {
			return false;
		}
		if (!isVideoAvailabe()) {
			return false;
		}
		return true;
	}

	public boolean newVideoAdAvailabe() {
		if(vidoeAdClients==null || vidoeAdClients.size()==0) { return false;}
		if (!isVideoAvailabe()) {
			return false;
		}
        String lastPlayedTimeString = IUserPrefs.LAST_VIDEO_AD_PLAYED_TIME.getPrefsValue("", "");
        long lastPlayedTime = 0;
        // An empty stored value leaves 0, so the elapsed time is the whole current server time and
        // normally passes the check.
        if(!lastPlayedTimeString.equals("")){
            lastPlayedTime = Long.parseLong(lastPlayedTimeString);
        }

        // Example: last played at 1000, now 1500, interval 600 gives 500 < 600, so no new video is
        // offered yet.
        if (Utility.getMainGame().getCurrentEpochTimeOnServer() - lastPlayedTime < GameParameter.videoAdInterval) {
            return false;
        }
		return true;
	}

	public void playVideo() {
		// Calling isVideoAvailabe here refreshes currentAdClient before it is used; on other
		// platforms nothing plays.
		if(!isVideoAvailabe()) { return; }
		if (Gdx.app.getType().equals(Application.ApplicationType.Android))
			currentAdClient.playVideo();
	}

	public void afterSecondRender() {
		// Reset the played-video count once per interval
		long currentTime=Utility.getMainGame().getCurrentEpochTimeOnServer();
		// Example: last rollover 0, interval 3600, now 4000 gives 4000 >= 3600, so the count
		// resets and the rollover moves to 4000.
		if(currentTime - lastRolloverTime >= GameParameter.videoAdInterval) {
			videoCount = 0;
			lastRolloverTime = currentTime;
		}
		if(vidoeAdClients==null){ return; }
		List<BaseVideoAdClient> list = new ArrayList<BaseVideoAdClient>();
		for(BaseVideoAdClient vidoeAdClient: vidoeAdClients) {
			if(vidoeAdClient.getProviderName().equals(VideoAdProviders.ADCOLONY.getName())) {
				vidoeAdClient.priority = GameParameter.adColonyPriority;
			}else if(vidoeAdClient.getProviderName().equals(VideoAdProviders.ADFLURRY.getName())) {
				vidoeAdClient.priority = GameParameter.adFlurryPriority;
			}
			if(vidoeAdClient.priority > 0) {
				list.add(vidoeAdClient);
			}
		}
		// The comparator subtracts priorities, so this sort puts lower priorities first;
		// isVideoAvailabe then tries clients in this order.
		Collections.sort(list,videoClientComparator);
		vidoeAdClients=list;
        if(vidoeAdClients.size()==0){ return; }


		for(BaseVideoAdClient vidoeAdClient: vidoeAdClients) {
			vidoeAdClient.afterSecondRender();
		}


        VideoAdManager videoAdManager =getInstance();
        videoAdManager.canShowAd();
        if(Config.CURRENT_LOCATION != GameLocation.DEFAULT) return;
        if(GameParameter.videoAdActorAssetId != "" && AssetHelper.getAsset(GameParameter.videoAdActorAssetId) != null && User.currentLevelMap.get(DbResource.Resource.XP).level>=6) {
            VideoAdActor.place();
        }
    }

	/**
	 * Orders clients by ascending priority using the difference of the two values.
	 */
	public static class VidoeClientComparator implements Comparator<BaseVideoAdClient> {
		@Override
		public int compare(BaseVideoAdClient o1, BaseVideoAdClient o2) {
			return o1.priority-o2.priority;
		}
	}

	/**
	 * Empties and nulls the shared list and drops the singleton, so lifecycle calls become no-ops
	 * and getInstance builds a fresh instance until initialize runs again.
	 */
	public void onDestory() {
		if(videoAdManager!=null){
			if(vidoeAdClients!=null){
				vidoeAdClients.clear();
			}
			vidoeAdClients=null;
		}
		videoAdManager = null;
	}

	/**
	 * Restores the rollover start from a saved numeric string, or from the current server time
	 * when none is saved; a non-numeric string makes Long.parseLong throw.
	 */
	public void initialize(String prefsValueString, int videoCount){
		if(prefsValueString == null || prefsValueString.isEmpty()){
			lastRolloverTime = Utility.getMainGame().getCurrentEpochTimeOnServer();
		} else {
			lastRolloverTime = Long.parseLong(prefsValueString);
		}
		this.videoCount = videoCount;
	}


}
