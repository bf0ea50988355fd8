package com.ironsource.mediationsdk;

/**
 * Stand-in for the IronSource SDK's banner view, which the game only names.
 */
public class IronSourceBannerLayout {
}
