package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.StandInClient;

/**
 * Stand-in for Google Play services' games client (2013): it connects as {@link StandInClient} does, gives the
 * achievements screen's Intent, and takes achievement steps and leaderboard scores, which it only notes, as no games
 * service stands behind it.
 */
public class GamesClient extends StandInClient {

	private GamesClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		super(context, callbacks, failedListener);
	}

	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	public void incrementAchievement(String id, int numSteps) {
		android.util.Log.i("GamesClient", "achievement " + id + " +" + numSteps);
	}

	public void submitScore(String leaderboardId, long score) {
		android.util.Log.i("GamesClient", "leaderboard " + leaderboardId + ": " + score);
	}

	/** Signs the player out of the games service; the listener hears when it is done (on the main thread). */
	public void signOut(final OnSignOutCompleteListener listener) {
		disconnect();
		new android.os.Handler(android.os.Looper.getMainLooper()).post(listener::onSignOutComplete);
	}

	public interface OnSignOutCompleteListener {

		void onSignOutComplete();
	}

	public static class Builder {

		private final Context context;
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public GamesClient create() {
			return new GamesClient(context, callbacks, failedListener);
		}
	}
}
