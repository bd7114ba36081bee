// Stand-in for the imaging library's scanner (TWAIN data source) description, written for this project.
package com.asprise.imaging.core.scan.twain;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A scanner with its capabilities. */
public class Source {
	final String name;
	final boolean defaultSource;
	final File folder;
	boolean flatbed;
	boolean feeder;
	final Map<Integer, Capability> caps = new HashMap<Integer, Capability>();

	Source(String name, boolean defaultSource, File folder) {
		this.name = name;
		this.defaultSource = defaultSource;
		this.folder = folder;
	}

	public String getSourceName() {
		return name;
	}

	public String getProductName() {
		return name;
	}

	public boolean isDefaultSource() {
		return defaultSource;
	}

	public boolean hasFlatbed() {
		return flatbed;
	}

	public boolean hasFeeder() {
		return feeder;
	}

	/** @return the capability, or null when the scanner does not report it */
	public Capability getCap(int cap) {
		return caps.get(cap);
	}

	/** @return the source with the given name, or null */
	public static Source getSourceByName(List<Source> sources, String name) {
		if (sources == null || name == null) {
			return null;
		}
		for (Source s : sources) {
			if (name.equals(s.getSourceName())) {
				return s;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}

	/** A capability: its value (a CapValueRange, a List of supported values or a single value) and current value. */
	public static class Capability {
		final Object value;
		final Object currentValue;

		Capability(Object value, Object currentValue) {
			this.value = value;
			this.currentValue = currentValue;
		}

		public Object getValue() {
			return value;
		}

		public Object getCurrentValue() {
			return currentValue;
		}
	}

	/** A range of values with a current value. */
	public static class CapValueRange {
		final Number min;
		final Number max;
		final Number currentValue;

		CapValueRange(Number min, Number max, Number currentValue) {
			this.min = min;
			this.max = max;
			this.currentValue = currentValue;
		}

		public Number getMin() {
			return min;
		}

		public Number getMax() {
			return max;
		}

		public Object getCurrentValue() {
			return currentValue;
		}
	}
}
