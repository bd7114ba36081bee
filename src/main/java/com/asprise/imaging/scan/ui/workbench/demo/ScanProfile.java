/*
 * Profile record loaded from numbered Properties keys, plus a helper that draws a coloured dot
 * icon.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A scan profile: a title and its scan script; an editable profile keeps the user's own script.
 * Properties hold the profiles as N.title, N.source and N.editable, N counting from 0.
 */
class ScanProfile {

    String title;
    String source;
    boolean editable;

    static List<ScanProfile> loadAll(Properties props) {
        List<ScanProfile> profiles = new ArrayList<ScanProfile>();
        // Reading stops at the first missing N.title, so numbering must be unbroken; a missing
        // source becomes an empty string.
        for (int i = 0; props.getProperty(i + ".title") != null; i++) {
            ScanProfile p = new ScanProfile();
            p.title = props.getProperty(i + ".title");
            p.source = props.getProperty(i + ".source", "");
            // parseBoolean gives true only for "true" in any letter case; a missing or other value
            // means not editable.
            p.editable = Boolean.parseBoolean(props.getProperty(i + ".editable"));
            profiles.add(p);
        }
        return profiles;
    }

    /**
     * Returns a dot of the given color, or null without a color.
     */
    Icon iconFor(Color color) {
        if (color == null) {
            return null;
        }
        // A 12x12 transparent image gets an antialiased 10 px circle at (1, 1), leaving a 1 px
        // margin so the smoothed edge isn't cut off. The icon depends only on the colour.
        BufferedImage image = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillOval(1, 1, 10, 10);
        g.dispose();
        return new ImageIcon(image);
    }

    String getTitle() {
        return title;
    }

    String getSource() {
        return source;
    }

    boolean isEditable() {
        return editable;
    }
}
