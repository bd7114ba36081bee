// Stand-in for the imaging library's TWAIN helpers, written for this project.
package com.asprise.imaging.core.scan.twain;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Value conversion and capability names (the CAP_ and ICAP_ names of TwainConstants). */
public class TwainUtil {

	/** @return the value as int: a number, or a string holding one; else defaultValue */
	public static int toInteger(Object value, int defaultValue) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				return Integer.parseInt(((String) value).trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/** @return the names of all capabilities */
	public static List<String> getCapNames() {
		List<String> names = new ArrayList<String>();
		for (Field f : capFields()) {
			names.add(f.getName());
		}
		return names;
	}

	/** @return the capability's name, or its number when it has none */
	public static String getCapName(int cap) {
		for (Field f : capFields()) {
			if (capValue(f) == cap) {
				return f.getName();
			}
		}
		return String.valueOf(cap);
	}

	/** @return the code of a capability given by name or number */
	public static int getCapCode(String name) {
		for (Field f : capFields()) {
			if (f.getName().equals(name)) {
				return capValue(f);
			}
		}
		try {
			return Integer.decode(name);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Unknown capability: " + name);
		}
	}

	static List<Field> capFields() {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : TwainConstants.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class
					&& (f.getName().startsWith("CAP_") || f.getName().startsWith("ICAP_"))) {
				fields.add(f);
			}
		}
		return fields;
	}

	static int capValue(Field f) {
		try {
			return f.getInt(null);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
