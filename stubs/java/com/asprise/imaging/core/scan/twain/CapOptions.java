// Stand-in for the imaging library's TWAIN option lists, written for this project.
package com.asprise.imaging.core.scan.twain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** Option lists (value and label) for paper source, paper size, pixel type and resolution. */
public class CapOptions {
	public static final int PAPER_SOURCE_FLATBED = 0;
	public static final int PAPER_SOURCE_FEEDER_FRONT_SIDE = 1;
	public static final int PAPER_SOURCE_FEEDER_BOTH_SIDES = 2;

	public static final List<CapOptionItem> EMPTY_LIST = Collections.emptyList();

	static final int[] RESOLUTIONS = { 75, 100, 150, 200, 300, 600 };

	public static List<CapOptionItem> getPaperSource() {
		return Arrays.asList(new CapOptionItem(PAPER_SOURCE_FLATBED, "Flatbed"),
				new CapOptionItem(PAPER_SOURCE_FEEDER_FRONT_SIDE, "Feeder (front side)"),
				new CapOptionItem(PAPER_SOURCE_FEEDER_BOTH_SIDES, "Feeder (both sides)"));
	}

	public static List<CapOptionItem> getPaperSizes() {
		return Arrays.asList(new CapOptionItem(TwainConstants.TWSS_A4, "A4"),
				new CapOptionItem(TwainConstants.TWSS_USLETTER, "US Letter"),
				new CapOptionItem(TwainConstants.TWSS_USLEGAL, "US Legal"),
				new CapOptionItem(TwainConstants.TWSS_A5, "A5"),
				new CapOptionItem(TwainConstants.TWSS_JISB5, "B5 (JIS)"),
				new CapOptionItem(TwainConstants.TWSS_USEXECUTIVE, "US Executive"),
				new CapOptionItem(TwainConstants.TWSS_A3, "A3"));
	}

	public static List<CapOptionItem> getPixelTypes() {
		return Arrays.asList(new CapOptionItem(TwainConstants.TWPT_BW, "Black & White"),
				new CapOptionItem(TwainConstants.TWPT_GRAY, "Grayscale"),
				new CapOptionItem(TwainConstants.TWPT_RGB, "Color"));
	}

	public static List<CapOptionItem> getResolutions() {
		List<CapOptionItem> list = new ArrayList<CapOptionItem>();
		for (int dpi : RESOLUTIONS) {
			list.add(new CapOptionItem(dpi, dpi + " DPI"));
		}
		return list;
	}

	/** @return a capability listing the paper sources that a scanner with/without flatbed and feeder has */
	public static Source.Capability createSyntheticCapForPaperSource(boolean hasFlatbed, boolean hasFeeder) {
		List<Integer> values = new ArrayList<Integer>();
		if (hasFlatbed) {
			values.add(PAPER_SOURCE_FLATBED);
		}
		if (hasFeeder) {
			values.add(PAPER_SOURCE_FEEDER_FRONT_SIDE);
			values.add(PAPER_SOURCE_FEEDER_BOTH_SIDES);
		}
		return new Source.Capability(values, values.isEmpty() ? null : values.get(0));
	}

	/** An option: a capability value and its label. */
	public static class CapOptionItem {
		final int value;
		String label;

		public CapOptionItem(int value, String label) {
			this.value = value;
			this.label = label;
		}

		public int getValueAsInt() {
			return value;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/** Combo box model of the options that a scanner supports. */
	public static class CapOptionsComboBoxModel extends DefaultComboBoxModel<CapOptionItem> {

		/**
		 * Fills the model with copies of the items of <code>all</code> that <code>supported</code> lists (all of them
		 * when it is null), led by a "Default" item (value -1, nothing specified) when
		 * <code>addUnspecified</code>; selects the item whose value is <code>savedValue</code>, else the first.
		 */
		public void setList(List<CapOptionItem> all, Source.Capability supported, boolean addUnspecified, Object savedValue) {
			removeAllElements();
			if (addUnspecified) {
				addElement(new CapOptionItem(-1, "Default"));
			}
			List<?> values = supported != null && supported.getValue() instanceof List ? (List<?>) supported.getValue() : null;
			for (CapOptionItem item : all) {
				if (values == null || containsValue(values, item.value)) {
					addElement(new CapOptionItem(item.value, item.label));
				}
			}
			int saved = TwainUtil.toInteger(savedValue, -1);
			for (int i = 0; i < getSize(); i++) {
				if (getElementAt(i).value == saved) {
					setSelectedItem(getElementAt(i));
					return;
				}
			}
			setSelectedItem(getSize() > 0 ? getElementAt(0) : null);
		}

		static boolean containsValue(List<?> values, int value) {
			for (Object v : values) {
				if (TwainUtil.toInteger(v, Integer.MIN_VALUE) == value) {
					return true;
				}
			}
			return false;
		}
	}
}
