package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' client interface (2013), with the calls the game makes: a client connects to
 * the player's Google account and tells its callbacks how that went.
 */
public interface GooglePlayServicesClient {

	void connect();

	void disconnect();

	boolean isConnected();

	interface ConnectionCallbacks {

		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {

		void onConnectionFailed(ConnectionResult result);
	}
}
