package com.draviria.social;

import com.draviria.Log.Log;

/**
 * Takes a social network's answer to a request: its text, read by a subclass into the response, or an error.
 */
public abstract class SocialNetworkRequestHandler<T> {

	protected final ISocialNetwork network;

	public SocialNetworkRequestHandler(ISocialNetwork socialNetwork) {
		this.network = socialNetwork;
	}

	/** The network answered; extraData is what the request was sent with. */
	public void onComplete(String result, Object extraData) {
		Log.d(network.getName(), "answer: " + result);
	}

	/** The request failed, or its answer could not be read. */
	public abstract void onError(String result, Object extraData);

	/** The answer, read. */
	public abstract void setResponse(T response);
}
