package com.draviria.animaltown;

/**
 * Something that one string key names among all of its kind, e.g. an asset by its id.
 */
public interface UniqueKey {

	String getUniqueKey();
}
