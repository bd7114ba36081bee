/*
 * Paints an optional color and then one image, centered and shrunk to fit but never enlarged. The
 * setters store the value and repaint. setPanelSize pins the preferred, minimum and maximum size
 * to one value so layouts keep the panel at that size.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A panel that paints an image centered, scaled down to fit, over an optional background color.
 */
public class ImagePanel extends JPanel {
    BufferedImage image;
    Color backgroundColor;

    public void setImage(BufferedImage image) {
        this.image = image;
        repaint();
    }

    /** @param color the color painted under the image (may be translucent), or null for none */
    public void setBackgroundColor(Color color) {
        this.backgroundColor = color;
        repaint();
    }

    /** Fixes the size of the panel. */
    public void setPanelSize(Dimension size) {
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

    protected void paintComponent(Graphics g) {
        // The superclass paints the normal background first, so a translucent backgroundColor
        // blends over it.
        super.paintComponent(g);
        if (backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (image != null) {
            // Capping the ratio at 1.0 keeps small images at their own size. An 800x600 image in a
            // 400x400 panel gets ratio 0.5 and is drawn at 400x300, at y 50.
            double ratio = Math.min(1.0, Math.min((double) getWidth() / image.getWidth(),
                (double) getHeight() / image.getHeight()));
            // The sizes are truncated, so the drawn image can be a pixel smaller than the exact
            // ratio gives.
            int w = (int) (image.getWidth() * ratio);
            int h = (int) (image.getHeight() * ratio);
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
        }
    }
}
