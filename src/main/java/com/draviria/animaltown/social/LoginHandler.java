/*
 * Parses a login response JSON into a SocialUser holding its "id" and "name" and passes it to
 * setResponse; concrete subclasses supply the rest.
 */
package com.draviria.animaltown.social;

import com.badlogic.gdx.Gdx;
import com.draviria.social.ISocialNetwork;
import com.draviria.social.SocialNetworkRequestHandler;
import com.draviria.social.data.SocialUser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginHandler extends SocialNetworkRequestHandler<SocialUser> {
	public LoginHandler(ISocialNetwork socialNetwork) {
		super(socialNetwork);
	}

	@Override
	public void onComplete(String result, Object extraData) {
		// The base handler's onComplete runs before parsing, whether or not parsing later
		// succeeds.
		super.onComplete(result, extraData);
		try {
			JSONObject json = new JSONObject(result);
			SocialUser user = new SocialUser();
			// getString throws JSONException when a key is absent, so a missing "id" or "name"
			// goes to onError with the raw result.
			user.networkUserId = json.getString("id");
			user.setNetworkUserName(json.getString("name"));
			setResponse(user);
		} catch (JSONException e) {
			Gdx.app.error(SocialNetwork.class.getSimpleName(), "Error in getting the friends", e);
			onError(result, extraData);
		}
	}

}
