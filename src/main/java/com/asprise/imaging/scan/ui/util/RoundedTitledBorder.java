/*
 * Draws a rounded outline with a gradient title band across its top, the title text at the left of
 * the band and an optional JLabel at its right. getBorderInsets reserves the band height plus
 * padding derived from the radius, so the content starts below the band. paintBorder fills the
 * band clipped to the outline, then draws the separator, outline, title and label. The first time
 * it paints for a component, it adds a BorderLabelListener so clicks reach the label. AppConfig
 * reads radius to round its gradient the same way.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;
import javax.swing.border.AbstractBorder;

/**
 * A rounded border with a title band at its top; a label can be attached to the right of the title.
 */
public class RoundedTitledBorder extends AbstractBorder {
    final int radius;
    final Color lineColor;
    final Color titleTopColor;
    final Color titleBottomColor;
    final Color titleColor;
    final Font font;
    String title;
    /**
     * The label is painted by the border and not added as a child. Its bounds are set on each
     * paint, in the bordered component's coordinates.
     */
    JLabel label;
    /**
     * The component that already has a listener for the label, so repeated paints add no further
     * listener.
     */
    Component labelOwner;

    /**
     * @param radius the radius of the corners
     * @param lineColor the color of the outline
     * @param title the title
     * @param titleTopColor the color of the title band at its top
     * @param titleBottomColor the color of the title band at its bottom
     * @param titleColor the color of the title text
     * @param font the font of the title
     */
    public RoundedTitledBorder(int radius, Color lineColor, String title, Color titleTopColor, Color titleBottomColor,
            Color titleColor, Font font) {
        this.radius = radius;
        this.lineColor = lineColor;
        this.title = title;
        this.titleTopColor = titleTopColor;
        this.titleBottomColor = titleBottomColor;
        this.titleColor = titleColor;
        this.font = font;
    }

    public void setTitle(String title) {
        // The new title shows on the next repaint; nothing is repainted here.
        this.title = title;
    }

    /** Shows the label at the right of the title band; clicks on it go to the label's mouse listeners. */
    public void attachLabel(JLabel label) {
        this.label = label;
    }

    int getTitleHeight(Component c) {
        // The band is the font's line height plus 8 pixels, which leaves 4 above and 4 below the
        // text.
        return c.getFontMetrics(font).getHeight() + 8;
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        // Radius 10 gives a pad of 7 on every side, with the band height added on top, so the
        // content clears the corners.
        int pad = radius / 2 + 2;
        insets.set(getTitleHeight(c) + pad, pad, pad, pad);
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int titleHeight = getTitleHeight(c);
        Shape outline = new RoundRectangle2D.Float(x, y, width - 1, height - 1, radius * 2, radius * 2);
        Shape clip = g2.getClip();
        // Clipping to the outline and then to the band's rectangle fills only the top band, with
        // its upper corners rounded.
        g2.clip(outline);
        g2.clipRect(x, y, width, titleHeight);
        g2.setPaint(new GradientPaint(x, y, titleTopColor, x, y + titleHeight, titleBottomColor));
        g2.fillRect(x, y, width, titleHeight);
        // The caller's clip is restored before the separator and outline are drawn, so both are
        // drawn in full.
        g2.setClip(clip);
        g2.setColor(lineColor);
        g2.drawLine(x, y + titleHeight, x + width - 1, y + titleHeight);
        g2.draw(outline);
        FontMetrics fm = g2.getFontMetrics(font);
        // Centers the text in the band: 4 pixels down from the top of the band, plus the ascent.
        int baseline = y + (titleHeight - fm.getHeight()) / 2 + fm.getAscent();
        if (title != null) {
            g2.setFont(font);
            g2.setColor(titleColor);
            // The title starts radius + 4 from the left edge, so it clears the rounded corner.
            g2.drawString(title, x + radius + 4, baseline);
        }
        if (label != null) {
            Dimension d = label.getPreferredSize();
            // The label is right-aligned with the same margin as the title and centered vertically
            // in the band.
            label.setBounds(x + width - d.width - radius - 4, y + (titleHeight - d.height) / 2, d.width, d.height);
            // Because the label is not in the component tree, it is painted through a graphics
            // object translated and clipped to its bounds.
            Graphics lg = g2.create(label.getX(), label.getY(), d.width, d.height);
            label.paint(lg);
            lg.dispose();
            // A listener is added only when the component changes, not on every paint.
            if (labelOwner != c) {
                c.addMouseListener(new BorderLabelListener(this));
                labelOwner = c;
            }
        }
        g2.dispose();
    }
}
