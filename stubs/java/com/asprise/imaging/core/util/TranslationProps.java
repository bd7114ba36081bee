// Stand-in for the imaging library's translation helpers, written for this project.
package com.asprise.imaging.core.util;

import com.asprise.imaging.core.scan.twain.CapOptions.CapOptionItem;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

/** Sets the texts of components from translation properties; a text changes only when its key is present. */
public class TranslationProps {

	/** @return the value of the key, or defaultValue when props is null or lacks the key */
	public static String getPropValue(Properties props, String key, String defaultValue) {
		if (props == null || key == null) {
			return defaultValue;
		}
		return props.getProperty(key, defaultValue);
	}

	/** @return the value of the key when obj is not null, else null */
	public static String getPropValueIfObjectNonNull(Object obj, Properties props, String key) {
		return obj == null ? null : getPropValue(props, key, null);
	}

	/** @return the entries of props whose keys start with the prefix (empty when props is null) */
	public static Properties loadLangIfAvailable(Properties props, String prefix) {
		Properties lang = new Properties();
		if (props != null) {
			for (String key : props.stringPropertyNames()) {
				if (prefix == null || key.startsWith(prefix)) {
					lang.setProperty(key, props.getProperty(key));
				}
			}
		}
		return lang;
	}

	public static void setI18n(JLabel label, Properties props, String key) {
		String value = getPropValue(props, key, null);
		if (label != null && value != null) {
			label.setText(value);
		}
	}

	public static void setI18n(AbstractButton button, Properties props, String key) {
		String value = getPropValue(props, key, null);
		if (button != null && value != null) {
			button.setText(value);
		}
	}

	public static void setI18n(JDialog dialog, Properties props, String key) {
		String value = getPropValue(props, key, null);
		if (dialog != null && value != null) {
			dialog.setTitle(value);
		}
	}

	public static void setI18n(Action action, Properties props, String key) {
		setI18n(action, props, key, false);
	}

	/** Sets the action's name, or its tooltip when <code>tooltip</code>. */
	public static void setI18n(Action action, Properties props, String key, boolean tooltip) {
		String value = getPropValue(props, key, null);
		if (action != null && value != null) {
			action.putValue(tooltip ? Action.SHORT_DESCRIPTION : Action.NAME, value);
		}
	}

	/** Sets the component's tooltip when <code>tooltip</code>, else its text (labels and buttons). */
	public static void setI18n(JComponent component, boolean tooltip, Properties props, String key) {
		if (tooltip) {
			setI18nTooltip(component, props, key);
		} else if (component instanceof JLabel) {
			setI18n((JLabel) component, props, key);
		} else if (component instanceof AbstractButton) {
			setI18n((AbstractButton) component, props, key);
		}
	}

	public static void setI18nTooltip(JComponent component, Properties props, String key) {
		String value = getPropValue(props, key, null);
		if (component != null && value != null) {
			component.setToolTipText(value);
		}
	}

	/** Labels each option of the combo box from the key <code>elementsKey + "." + value</code> when present. */
	public static void setI18n(JComboBox combo, Properties props, String elementsKey) {
		if (combo == null) {
			return;
		}
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItemAt(i) instanceof CapOptionItem) {
				CapOptionItem item = (CapOptionItem) combo.getItemAt(i);
				String value = getPropValue(props, elementsKey + "." + item.getValueAsInt(), null);
				if (value != null) {
					item.setLabel(value);
				}
			}
		}
		combo.repaint();
	}

	/** Labels each specified option (value >= 0) of the combo box with String.format(format, value). */
	public static void setI18n(JComboBox combo, String format) {
		if (combo == null || format == null) {
			return;
		}
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItemAt(i) instanceof CapOptionItem) {
				CapOptionItem item = (CapOptionItem) combo.getItemAt(i);
				if (item.getValueAsInt() >= 0) {
					item.setLabel(String.format(format, item.getValueAsInt()));
				}
			}
		}
		combo.repaint();
	}

	/** A language: its code and name. */
	public static class Lang {
		public final String code;
		public final String name;

		public Lang(String code, String name) {
			this.code = code;
			this.name = name;
		}

		/** @return the languages offered */
		public static List<Lang> getLangs() {
			return Arrays.asList(new Lang("en", "English"), new Lang("de", "Deutsch"), new Lang("fr", "Français"),
					new Lang("es", "Español"), new Lang("zh", "中文"));
		}

		/** @return the index of the language with the code (or of the language part of a locale code like en_US), or -1 */
		public static int getIndex(List<Lang> langs, String code) {
			if (code == null) {
				return -1;
			}
			String lang = code.trim().split("[_-]")[0];
			for (int i = 0; i < langs.size(); i++) {
				if (langs.get(i).code.equalsIgnoreCase(code.trim()) || langs.get(i).code.equalsIgnoreCase(lang)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
