/*
 * Computes a FlowLayout size that allows for wrapping, so a container in a scroll pane or a narrow
 * parent grows taller instead of asking for one long row. The preferred and minimum sizes run the
 * same row walk, reading the children's preferred or minimum sizes. The children are still placed
 * by FlowLayout's own layoutContainer.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JViewport;

/**
 * A FlowLayout whose preferred size wraps the rows to the width of the container (or of the viewport it is in).
 */
public class WrapLayout extends FlowLayout {

    public WrapLayout(int align, int hgap, int vgap) {
        super(align, hgap, vgap);
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            // Inside a viewport the viewport's width is the limit, because the panel itself can be
            // as wide as its content.
            Container sized = target.getParent() instanceof JViewport ? target.getParent() : target;
            // Climbs to the first ancestor that has a width, since a component not yet laid out
            // has width 0.
            while (sized.getWidth() == 0 && sized.getParent() != null) {
                sized = sized.getParent();
            }
            Insets insets = target.getInsets();
            // extra covers the insets plus a gap at each side, the margins FlowLayout leaves.
            int extra = insets.left + insets.right + getHgap() * 2;
            // With no width anywhere there is no wrapping, and every child sits on one row.
            int maxWidth = sized.getWidth() == 0 ? Integer.MAX_VALUE : sized.getWidth() - extra;
            int width = 0, height = 0, rowWidth = 0, rowHeight = 0;
            for (Component m : target.getComponents()) {
                if (!m.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
                // the same test as FlowLayout's, which leaves the gap out
                if (rowWidth > 0 && rowWidth + d.width > maxWidth) {
                    // Closes the row. With maxWidth 200, hgap 5 and children 80 wide, the row is
                    // 165 after two children, and 165 + 80 > 200 starts a new row.
                    width = Math.max(width, rowWidth);
                    height += rowHeight + getVgap();
                    rowWidth = 0;
                    rowHeight = 0;
                }
                // The gap is counted only between children, not before the first one of a row.
                rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            width = Math.max(width, rowWidth);
            height += rowHeight;
            // Adds the insets, the side gaps, and a vertical gap at the top and at the bottom.
            return new Dimension(width + extra, height + insets.top + insets.bottom + getVgap() * 2);
        }
    }
}
