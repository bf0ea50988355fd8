package com.draviria.social;

/**
 * Hears how a social network's request ended: with an answer, done, an error code, or an exception.
 */
public interface SocialNetworkEmptyResponseListener {

	void onSuccess(Object entity);

	void onComplete();

	void onError(SocialErrors errorCode);

	void onError(Exception exception);
}
