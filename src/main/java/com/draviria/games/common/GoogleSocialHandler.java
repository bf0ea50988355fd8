/*
 * Wraps a Google Plus client so the game activity can sign in, sign out and show a plus-one
 * dialog. The constructor registers this object as both the connection and the failure listener,
 * so the callbacks below react to the client's state. plusOne either shows the dialog at once or
 * starts a connection and sets plusOneIntent, which onConnected reads to show the dialog after the
 * connection succeeds. The client and the last connection result are static, so all instances
 * share them; logout and onDestroy clear them.
 */
package com.draviria.games.common;

import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.draviria.Log.Log;
import com.draviria.westbound.AndroidGame;
import com.draviria.westbound.GooglePlusDialog;

public class GoogleSocialHandler implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {
    public static final int REQUEST_CODE_RESOLVE_ERR = 9000;
    private static final int PLUS_ONE_REQUEST_CODE = 10;

    public static PlusClient mPlusClient;
    public static ConnectionResult mConnectionResult;
    private AndroidGame androidGame;
    private GooglePlusDialog googlePlusDialog = null;
    private static final String URL = "https://developers.google.com/+";
    public boolean plusOneIntent = false;

    public GoogleSocialHandler(AndroidGame gm) {

        androidGame = gm;
        mPlusClient = new PlusClient.Builder(androidGame.getApplicationContext(), this, this)
		.build();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e("GOOGLEPLUS", "setting mconnectionresult");
        if (result.hasResolution()) {
            Log.e("googleplus", "Gplus has resolution");
            try {
                Log.e("googleplus", "Start resolution for result");
                result.startResolutionForResult(androidGame, REQUEST_CODE_RESOLVE_ERR);
            } catch (IntentSender.SendIntentException e) {
                mPlusClient.connect();
            }
        }

        mConnectionResult = result;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.e("GOOGLEPLUS", "Connected to google plus");
        Log.e("GOOGLEPLUS", "Show the dialog for plus one");
        if (plusOneIntent) {
            showDialog();
        }
    }

    @Override
    public void onDisconnected() {
        Log.e("GOOGLEPLUS", "Disconnected from google plus");
        if (googlePlusDialog != null && googlePlusDialog.isShowing()) {
            Log.e("GOOGLEPLUS", "Dismiss this dialog");
            googlePlusDialog.dismiss();
        }
    }

    public void login() {
        Log.e("GooglePlus", "Trying to login");
        if (!mPlusClient.isConnected()) {
            mPlusClient.connect();
        }
    }

    public void logout() {
        Log.e("GooglePlus", "Log Out called");
        if (mPlusClient != null && mPlusClient.isConnected()) {
            mPlusClient.clearDefaultAccount();
            mPlusClient.disconnect();
            mConnectionResult = null;
            if (googlePlusDialog != null && googlePlusDialog.isShowing()) {
                googlePlusDialog.dismiss();
            }
        }
    }

    public void plusOne() {
        Log.e("GooglePlus", "Trying to Plus One");
        if (mPlusClient == null) {
            Log.d("GooglePlus", "mPlusClient is null!");
        } else {
            if (!mPlusClient.isConnected()) {
                Log.e("GooglePlus", "Not signed in yet.");
                login();
                // login only starts connecting here, so this flag defers the dialog until
                // onConnected.
                plusOneIntent = true;
            } else {
                showDialog();
            }
        }
    }

    public void showDialog() {
        // Cleared first so that a later onConnected does not show the dialog again.
        plusOneIntent = false;
        googlePlusDialog = new GooglePlusDialog(androidGame, this);
        ((Handler)androidGame.getHandlerObject()).post(new Runnable() {
			@Override
			public void run() {
				if (AndroidGame.isWindowFocused)
					googlePlusDialog.show();
			}
		});
    }

    public void onDestroy() {
        // Only a connected client is logged out and nulled; a disconnected client keeps its
        // reference.
        if (mPlusClient != null && mPlusClient.isConnected()) {
            logout();
            mPlusClient = null;
            mConnectionResult = null;
        }
    }

    public void removeDialog() {
        if (googlePlusDialog != null && googlePlusDialog.isShowing()) {
            googlePlusDialog.dismiss();
        }
    }

}
