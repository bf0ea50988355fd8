package com.draviria.social;

/**
 * The errors a social network's request can end with.
 */
public enum SocialErrors {
}
