package com.draviria.animaltown.actors;

/**
 * The portals to the other locations: their assets' ids hold {@link #PORTAL_PREFIX}.
 */
public class PortalActor {

	public static final String PORTAL_PREFIX = "portal";
}
