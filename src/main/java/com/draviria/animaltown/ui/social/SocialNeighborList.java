package com.draviria.animaltown.ui.social;

import com.draviria.core.ui.basic.Container;

/**
 * A row of the player's neighbours in a social popup.
 */
public class SocialNeighborList extends Container {
}
