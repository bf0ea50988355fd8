package com.draviria.animaltown.util;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The dates that named text fields of an object hold ("yyyy-MM-dd kk:mm:ss", quotes allowed, or as Date.toGMTString
 * writes them), as epoch seconds. The field is read at each call, so a changed date counts; each text is parsed once. A
 * field with no date gives 0.
 */
public class StringToEpochMap {

	private final Object owner;
	private final Map<String, Field> fields = new HashMap<String, Field>();
	private final Map<String, Long> epochs = new HashMap<String, Long>();

	public StringToEpochMap(Object owner, String... fieldNames) {
		this.owner = owner;
		try {
			for (String name : fieldNames)
				fields.put(name, owner.getClass().getField(name));
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public long getValue(String fieldName) {
		String date;
		try {
			date = (String) fields.get(fieldName).get(owner);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (date == null || date.isEmpty())
			return 0;
		Long epoch = epochs.get(date);
		if (epoch == null) {
			try {
				epoch = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(date.replaceAll("'", "")).getTime() / 1000;
			} catch (ParseException e) {
				epoch = Date.parse(date) / 1000;
			}
			epochs.put(date, epoch);
		}
		return epoch;
	}
}
