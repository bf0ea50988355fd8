package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for the IronSource SDK's error: a code and a message.
 */
public class IronSourceError {

	private final int code;
	private final String message;

	public IronSourceError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getErrorMessage() {
		return message + " (" + code + ")";
	}
}
