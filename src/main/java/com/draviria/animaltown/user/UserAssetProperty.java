package com.draviria.animaltown.user;

import java.io.Serializable;

/**
 * One named property of a user asset, as the game server keeps it.
 */
public class UserAssetProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	public String propertyName;
	public String propertyValue;
}
