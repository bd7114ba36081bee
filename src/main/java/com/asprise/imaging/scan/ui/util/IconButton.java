/*
 * A JButton that paints its own rounded background in a normal or hover color, shrinks image icons
 * larger than a set size, and shows a busy veil with a spinning arc. A non-null normal color turns
 * off the look and feel's content fill, so the rounded fill in paintComponent shows instead. While
 * busy, a Swing timer turns the arc and repaints, and fireActionPerformed drops clicks.
 * applyProperties reads the colors as text through ColorUtil.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.Timer;

/**
 * A button painted in its own colors, with another color and icon under the mouse, and a busy state that
 * shows a spinning mark and ignores clicks.
 */
public class IconButton extends JButton {
    Color normalColor;
    Color hoverColor;
    int iconSize;
    boolean busy;
    int busyAngle;
    /**
     * Each 80 ms tick adds 30 degrees modulo 360, so a full turn takes 12 ticks, about one second.
     * The timer runs only between setBusy(true) and setBusy(false).
     */
    Timer busyTimer = new Timer(80, e -> {
        busyAngle = (busyAngle + 30) % 360;
        repaint();
    });

    public IconButton() {
        // Rollover tracking makes getModel().isRollover() true under the mouse, which selects the
        // hover color and the rollover icon.
        setRolloverEnabled(true);
    }

    public IconButton(Action action) {
        this();
        setAction(action);
    }

    /**
     * @param iconSize the largest size of the icons, or 0 for any size
     * @param foreground the text color
     * @param normal the background color, or null for the look and feel's
     * @param hover the background color under the mouse, or null for the normal one
     */
    public IconButton(int iconSize, Color foreground, Color normal, Color hover) {
        this();
        this.iconSize = iconSize;
        setForeground(foreground);
        setColors(normal, hover);
    }

    /** Sets the background colors, normal and under the mouse; a null normal color keeps the look and feel's. */
    public void setColors(Color normal, Color hover) {
        this.hoverColor = hover;
        setBackgroundColor(normal);
    }

    /** Sets the normal background color; null keeps the look and feel's. */
    public void setBackgroundColor(Color color) {
        this.normalColor = color;
        // With a null color the look and feel paints the background; otherwise content fill is off
        // and paintComponent fills the rounded rectangle itself.
        setContentAreaFilled(color == null);
        repaint();
    }

    public void setHoverIcon(ImageIcon icon) {
        // The hover icon goes through fit, the same as the normal icon.
        setRolloverIcon(fit(icon));
    }

    public void setIcon(Icon icon) {
        // Every icon set this way is passed through fit, including one set from an Action.
        super.setIcon(fit(icon));
    }

    public void setFontSize(int size) {
        setFont(getFont().deriveFont((float) size));
    }

    /** Scales the icons down to fit in size x size; 0 for any size. */
    public void setIconSize(int size) {
        this.iconSize = size;
        // Setting the current icon again applies the new size. fit only shrinks, so raising the
        // size afterwards doesn't enlarge an icon that was already scaled down.
        setIcon(getIcon());
        setRolloverIcon(fit(getRolloverIcon()));
    }

    /** Shows that work is in progress and ignores clicks while busy. */
    public void setBusy(boolean busy) {
        this.busy = busy;
        // A null cursor makes the button show its parent's cursor again.
        setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
        if (busy) {
            busyTimer.start();
        } else {
            busyTimer.stop();
        }
        repaint();
    }

    /** Applies the colors named prefix + foreground, background and hoverBackground (such as #336699) that the properties hold. */
    public void applyProperties(Properties props, String prefix) {
        Color foreground = ColorUtil.parse(props.getProperty(prefix + "foreground"));
        Color background = ColorUtil.parse(props.getProperty(prefix + "background"));
        Color hover = ColorUtil.parse(props.getProperty(prefix + "hoverBackground"));
        // Only values that are present and parse as colors are applied; the others keep their
        // current colors. The hover color takes effect on the next repaint.
        if (foreground != null) {
            setForeground(foreground);
        }
        if (background != null) {
            setBackgroundColor(background);
        }
        if (hover != null) {
            this.hoverColor = hover;
        }
    }

    protected void fireActionPerformed(ActionEvent event) {
        // While busy, a click still presses the button visually, but neither the listeners nor the
        // action are notified.
        if (!busy) {
            super.fireActionPerformed(event);
        }
    }

    Icon fit(Icon icon) {
        // Returns the icon unchanged when sizing is off, when it isn't an ImageIcon, or when it
        // already fits. With size 24, a 48x32 icon becomes 24x16.
        if (iconSize <= 0 || !(icon instanceof ImageIcon)
                || (icon.getIconWidth() <= iconSize && icon.getIconHeight() <= iconSize)) {
            return icon;
        }
        return new ImageIcon(ImageLoader.scale(ImageLoader.toBufferedImage(((ImageIcon) icon).getImage()), iconSize));
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (normalColor != null) {
            // Under the mouse the hover color is used if one is set, else the normal color.
            g2.setColor(getModel().isRollover() && hoverColor != null ? hoverColor : normalColor);
            g2.fillRoundRect(0, 0, getWidth(), getHeight(), 6, 6);
        }
        // The superclass then draws the text and icon over the fill, and also the look and feel's
        // background when the normal color is null.
        super.paintComponent(g2);
        if (busy) {
            // A 60% white veil dims the whole button while busy; the composite is reset before the
            // arc so the arc is drawn opaque.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
            g2.setColor(Color.white);
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setComposite(AlphaComposite.SrcOver);
            // The arc diameter is the smaller side minus 6, kept between 6 and 16: a 100x30 button
            // gives 16, and a 40x10 button gives 6.
            int d = Math.max(6, Math.min(16, Math.min(getWidth(), getHeight()) - 6));
            g2.setStroke(new BasicStroke(2f));
            g2.setColor(new Color(0x3366cc));
            // A 270-degree arc starting at -busyAngle. As the angle grows, the start moves
            // clockwise, which makes the arc spin.
            g2.drawArc((getWidth() - d) / 2, (getHeight() - d) / 2, d, d, -busyAngle, 270);
        }
        g2.dispose();
    }
}
