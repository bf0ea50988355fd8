package com.facebook.android;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook's Android SDK (its Facebook class of 2012), with the calls the game makes: sign-in, the
 * player's profile ("me") and the feed dialog. The device has the Facebook account that a test's own call or the start
 * command's device gives it ({@link #setAccountForTest}), or none: then the sign-in dialog can only be cancelled, as on
 * a device where the player has no account. The dialogs answer on the main thread, after the call.
 */
public class Facebook {

	private static String accountId, accountName;
	private static int posts;

	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean sessionValid;

	/** The Facebook account the device signs in with (id and name); null for none. */
	public static void setAccountForTest(String id, String name) {
		accountId = id;
		accountName = name;
	}

	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		main.post(() -> {
			if (accountId == null) {
				listener.onCancel();
				return;
			}
			sessionValid = true;
			listener.onComplete(new Bundle());
		});
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	/** The Graph API's answer for the path; the stand-in knows "me", the signed-in player. */
	public String request(String graphPath) throws IOException {
		if (!sessionValid || !graphPath.equals("me"))
			throw new IOException("no session for " + graphPath);
		try {
			return new JSONObject().put("id", accountId).put("name", accountName).toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** A dialog of the action ("feed": a post to the player's wall, its text in params' "message"), which the player sends. */
	public void dialog(Context context, String action, Bundle params, final DialogListener listener) {
		main.post(() -> {
			if (!sessionValid) {
				listener.onCancel();
				return;
			}
			Bundle values = new Bundle();
			values.putString("post_id", accountId + "_" + ++posts);
			listener.onComplete(values);
		});
	}

	public String logout(Context context) {
		sessionValid = false;
		return "true";
	}

	public interface DialogListener {

		void onComplete(Bundle values);

		void onCancel();
	}
}
