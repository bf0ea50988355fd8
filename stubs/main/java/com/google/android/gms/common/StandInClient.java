package com.google.android.gms.common;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the connection that Google Play services' clients share, in place of the service on a device. It
 * connects with the Google account that the device has (AccountManager, type "com.google"), which a test's own call
 * or the start command's device gives it (Robolectric's ShadowAccountManager.addAccount); with none it fails as a
 * device without an account does: SIGN_IN_REQUIRED, resolved by the account chooser. The callbacks come on the main thread, after the call.
 */
public abstract class StandInClient implements GooglePlayServicesClient {

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private String account;

	protected StandInClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	@Override
	public void connect() {
		main.post(() -> {
			android.accounts.Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			if (accounts.length == 0) {
				failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
						new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT")));
				return;
			}
			account = accounts[0].name;
			callbacks.onConnected(null);
		});
	}

	@Override
	public void disconnect() {
		account = null;
	}

	@Override
	public boolean isConnected() {
		return account != null;
	}
}
