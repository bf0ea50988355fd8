/*
 * Wraps Facebook's SDK object for one activity. login opens the authorize dialog and, once it is
 * granted, passes the raw text of the player's profile to the handler. publish opens the feed
 * dialog with the message and reports the post's id, or a cancel, to the listener.
 */
package com.draviria.social.facebook;

import java.io.IOException;

import android.app.Activity;
import android.os.Bundle;

import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.SocialNetworkEmptyResponseListener;
import com.draviria.social.SocialNetworkRequestHandler;
import com.draviria.social.data.PublishData;
import com.draviria.social.data.SocialUser;
import com.facebook.android.Facebook;

/**
 * Facebook, through its Android SDK: the player's sign-in, which reads the player's profile ("me"), and posts to the
 * player's feed. The profile is read off the main thread.
 */
public class FacebookSocialNetwork extends BaseSocialNetwork {

	/**
	 * Asked for at sign-in so that posts to the player's feed are allowed.
	 */
	private static final String[] PERMISSIONS = { "publish_stream" };

	private final Facebook facebook = new Facebook();
	private final Activity activity;

	public FacebookSocialNetwork(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "facebook";
	}

	@Override
	public boolean isLoggedIn() {
		return facebook.isSessionValid();
	}

	@Override
	public void login(final SocialNetworkRequestHandler<SocialUser> handler) {
		facebook.authorize(activity, PERMISSIONS, new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				new Thread(() -> {
					try {
						// The handler's callbacks run on this new thread, not the UI thread; a
						// failed read reaches onError with the exception's message.
						handler.onComplete(facebook.request("me"), null);
					} catch (IOException e) {
						handler.onError(e.getMessage(), null);
					}
				}).start();
			}

			@Override
			public void onCancel() {
				// A cancelled sign-in reaches the handler as an error, with no extraData.
				handler.onError("sign-in cancelled", null);
			}
		});
	}

	@Override
	public void publish(PublishData data, final SocialNetworkEmptyResponseListener listener) {
		Bundle params = new Bundle();
		params.putString("message", data.messsage);
		facebook.dialog(activity, "feed", params, new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				listener.onSuccess(values.getString("post_id"));
			}

			@Override
			public void onCancel() {
				// A cancelled post reaches the listener as an exception rather than as an error
				// code.
				listener.onError(new Exception("post cancelled"));
			}
		});
	}

	@Override
	public void logout() {
		facebook.logout(activity);
	}
}
