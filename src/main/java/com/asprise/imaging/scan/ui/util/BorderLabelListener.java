/*
 * A label drawn by a border is not a child component, so this listener sits on the bordered
 * component and hands presses, releases and clicks that land within the label's bounds to the
 * label.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Passes the mouse clicks on the label of a RoundedTitledBorder to that label.
 */
class BorderLabelListener extends MouseAdapter {
    final RoundedTitledBorder border;

    BorderLabelListener(RoundedTitledBorder border) {
        this.border = border;
    }

    public void mousePressed(MouseEvent e) {
        forward(e);
    }

    public void mouseReleased(MouseEvent e) {
        forward(e);
    }

    public void mouseClicked(MouseEvent e) {
        forward(e);
    }

    void forward(MouseEvent e) {
        JLabel label = border.label;
        if (label != null && label.getBounds().contains(e.getPoint())) {
            // Rebuilds the event with the label as source and coordinates relative to it: a click
            // at (120, 10) on a label at (100, 5) arrives as (20, 5).
            label.dispatchEvent(new MouseEvent(label, e.getID(), e.getWhen(), e.getModifiersEx(),
                e.getX() - label.getX(), e.getY() - label.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
        }
    }
}
