package com.draviria.animaltown.videoad;

/**
 * A video ad provider's client, registered with the {@link VideoAdManager} (by deviceApp.initializeAdProviders()).
 * The manager offers the ads of the available client with the best priority (a client of priority 0 or less is
 * dropped), and passes the activity's lifecycle on to every client.
 */
public abstract class BaseVideoAdClient {

	static VideoAdManager videoAdManager;

	public int priority;

	/** The provider's name, one of VideoAdManager.VideoAdProviders' names. */
	public abstract String getProviderName();

	public abstract boolean isVideoAvailabe();

	public abstract void playVideo();

	/** Called once the game has drawn its second frame, after the priorities are read again. */
	public abstract void afterSecondRender();

	public abstract void onCreate();

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();
}
