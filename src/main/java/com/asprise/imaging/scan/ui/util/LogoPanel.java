/*
 * Paints one image at its own size, aligned left, center or right within the insets and centered
 * vertically. setImage sets the preferred size to the image plus the insets and asks for a new
 * layout.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A panel that paints a logo image at its own size, aligned left, center or right.
 */
public class LogoPanel extends JPanel {
    BufferedImage image;
    int alignment = SwingConstants.CENTER;

    public void setImage(BufferedImage image) {
        this.image = image;
        // The insets are read at this moment, so the border must be set before the image for it to
        // count in the preferred size.
        Insets insets = getInsets();
        // A null preferred size lets the layout manager compute the size again.
        setPreferredSize(image == null ? null : new Dimension(image.getWidth() + insets.left + insets.right,
            image.getHeight() + insets.top + insets.bottom));
        revalidate();
        repaint();
    }

    /** @param alignment SwingConstants.LEFT, CENTER or RIGHT */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        Insets insets = getInsets();
        // space is the width left over. A panel 300 wide with no insets and an image 200 wide
        // gives 100, so CENTER draws at x 50 and RIGHT at x 100. A negative space moves the image
        // left of the inset for CENTER and RIGHT.
        int space = getWidth() - insets.left - insets.right - image.getWidth();
        int x = insets.left + (alignment == SwingConstants.LEFT ? 0 : alignment == SwingConstants.RIGHT ? space : space / 2);
        int y = insets.top + (getHeight() - insets.top - insets.bottom - image.getHeight()) / 2;
        g.drawImage(image, x, y, null);
    }
}
