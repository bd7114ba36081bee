/*
 * Turns text such as a property value into a Color, giving null instead of throwing for blank or
 * unparsable text.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Color;

/**
 * Color helpers.
 */
public final class ColorUtil {

    /** @return the color of the given value such as #ff8800 or 0xff8800, or null if it is empty or not a color */
    public static Color parse(String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        try {
            // Trimmed first, because the number parsing behind Color.decode fails on surrounding
            // spaces.
            return Color.decode(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
