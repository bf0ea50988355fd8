package com.draviria.animaltown.db.support;

import com.j256.ormlite.misc.BaseDaoEnabled;

/**
 * A static row whose tamper hash is the MD5 of getMD5HashString(), the fields that must not be
 * changed on the device joined together.
 */
public abstract class VerifiableDaoEnabled<T, ID> extends BaseDaoEnabled<T, ID> {

	public abstract String getMD5HashString();
}
