/*
 * Puts the setup of a GridBagConstraints and the add call into one call for placing a child in a
 * grid-bag parent.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Layout helpers.
 */
public final class LayoutUtil {

    /**
     * Adds the child to the parent's GridBagLayout at the given row and column. The child takes the extra
     * width when it fills horizontally and the extra height when it fills vertically.
     * @param c the constraints to use, or null for new ones
     */
    public static void addGrid(GridBagConstraints c, Container parent, Component child, int row, int column,
            int rowSpan, int columnSpan, int anchor, int fill, Insets insets) {
        if (c == null) {
            c = new GridBagConstraints();
        }
        // Every field set here overwrites the passed-in object, so one constraints object can be
        // reused across calls; GridBagLayout keeps its own copy when the child is added.
        c.gridy = row;
        c.gridx = column;
        c.gridheight = rowSpan;
        c.gridwidth = columnSpan;
        c.anchor = anchor;
        c.fill = fill;
        c.insets = insets;
        // The weights follow fill. BOTH gives 1.0 on both axes. NONE gives 0 on both, so the child
        // keeps its size and the extra space goes to other cells.
        c.weightx = fill == GridBagConstraints.HORIZONTAL || fill == GridBagConstraints.BOTH ? 1.0 : 0.0;
        c.weighty = fill == GridBagConstraints.VERTICAL || fill == GridBagConstraints.BOTH ? 1.0 : 0.0;
        parent.add(child, c);
    }
}
