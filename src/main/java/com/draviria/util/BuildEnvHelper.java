package com.draviria.util;

import android.content.Context;

/**
 * The build's environment properties: the app's string resources, by name.
 */
public class BuildEnvHelper {

	private final Context context;

	public BuildEnvHelper(Context context) {
		this.context = context;
	}

	/** Returns the string resource of that name, or null when the build has none. */
	public String getEnvProperty(String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}
}
