package com.draviria.animaltown.fyber;

/**
 * A client of a video ad network: it asks for a video, tells whether one is loaded, plays it, and follows the
 * activity's lifecycle.
 */
public interface IVideoAdsClient {

	boolean isVideoAvailabe();

	void requestVideoAd();

	void playVideo();

	void onVidoeStarted();

	void onVideoFinished(String videoId);

	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestory();
}
