/*
 * Starts a move drag of one thumbnail from a mouse press. Three checks must all pass: this
 * listener's dndEnabled flag, the thumbnail's own isDragEnabled, and the left button. The
 * thumbnail's own TransferHandler then runs the drag.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/** Starts dragging the thumbnail when it is pressed with the left button, if drag and drop is enabled */
class ThumbClickListener extends MouseAdapter {
    final ImageThumbnail thumbnail;
    final boolean dndEnabled;

    ThumbClickListener(ImageThumbnail thumbnail, boolean dndEnabled) {
        this.thumbnail = thumbnail;
        this.dndEnabled = dndEnabled;
    }

    public void mousePressed(MouseEvent e) {
        if (dndEnabled && thumbnail.isDragEnabled() && SwingUtilities.isLeftMouseButton(e)) {
            thumbnail.getTransferHandler().exportAsDrag(thumbnail, e, TransferHandler.MOVE);
        }
    }
}
