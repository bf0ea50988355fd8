package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.StandInClient;

/**
 * Stand-in for Google Play services' Google+ client (2013): it connects as {@link StandInClient} does.
 */
public class PlusClient extends StandInClient {

	private PlusClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		super(context, callbacks, failedListener);
	}

	/** Forgets the account the player chose; connecting then takes the device's account again. */
	public void clearDefaultAccount() {
		disconnect();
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

		public PlusClient build() {
			return new PlusClient(context, callbacks, failedListener);
		}
	}
}
