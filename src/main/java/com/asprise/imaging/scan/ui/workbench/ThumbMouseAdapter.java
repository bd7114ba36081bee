/*
 * Keeps one thumbnail's highlight in step with the pointer: entering sets it and exiting clears
 * it, so each thumbnail needs its own adapter holding it.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Highlights the thumbnail while the mouse is over it */
class ThumbMouseAdapter extends MouseAdapter {
    final ImageThumbnail thumbnail;

    ThumbMouseAdapter(ImageThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void mouseEntered(MouseEvent e) {
        thumbnail.setHighlighted(true);
    }

    public void mouseExited(MouseEvent e) {
        thumbnail.setHighlighted(false);
    }
}
