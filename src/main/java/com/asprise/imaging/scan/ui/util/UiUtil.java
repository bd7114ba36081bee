/*
 * Supplies the window icon list, which is always empty, and styles text areas that show log
 * output.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

/**
 * UI helpers.
 */
public final class UiUtil {

    /** @return the application's window icons; none is found, so the window keeps its default icon */
    public static List<Image> loadIcons() {
        // A new list is returned on every call.
        return new ArrayList<Image>();
    }

    /** Styles a text area for showing log text: monospaced, wrapped lines, a small margin. */
    public static void applyStyle(JTextArea area) {
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        area.setLineWrap(true);
        // With word wrapping on, lines break at word boundaries instead of mid-word.
        area.setWrapStyleWord(true);
        // Margins of 4 pixels at top and bottom and 6 at the sides.
        area.setMargin(new Insets(4, 6, 4, 6));
    }
}
