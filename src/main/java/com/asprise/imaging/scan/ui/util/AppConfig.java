/*
 * Paints a vertical gradient behind the panel's children, rounded to the corners of a
 * RoundedTitledBorder when that is the panel's border. setColors and setGradient store both colors
 * and repaint. paintComponent draws the gradient only while both colors are non-null, and draws it
 * over the normal background.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * A panel with a vertical gradient background, rounded to fit a RoundedTitledBorder.
 */
public class AppConfig extends JPanel {
    Color topColor;
    Color bottomColor;

    /** Sets the colors of the background, top and bottom. */
    public void setColors(Color top, Color bottom) {
        setGradient(top, bottom);
    }

    /** Sets the colors of the background gradient, top and bottom; null for no gradient. */
    public void setGradient(Color top, Color bottom) {
        this.topColor = top;
        this.bottomColor = bottom;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (topColor == null || bottomColor == null) {
            return;
        }
        // Works on a copy of the graphics so the antialiasing hint and paint don't reach the
        // children's painting; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setPaint(new GradientPaint(0, 0, topColor, 0, getHeight(), bottomColor));
        // The arc is the border's diameter, so the fill follows its corners: radius 8 gives arc
        // 16. Any other border gives square corners.
        int arc = getBorder() instanceof RoundedTitledBorder ? ((RoundedTitledBorder) getBorder()).radius * 2 : 0;
        g2.fill(new RoundRectangle2D.Float(0, 0, getWidth() - 1, getHeight() - 1, arc, arc));
        g2.dispose();
    }
}
