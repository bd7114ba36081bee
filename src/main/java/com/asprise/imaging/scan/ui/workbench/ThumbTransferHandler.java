/*
 * Lets a thumbnail be dragged only as a move, handing over the dragged component itself as the
 * Transferable.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/** Exports the thumbnail itself, to be moved */
class ThumbTransferHandler extends TransferHandler {

    public int getSourceActions(JComponent c) {
        return MOVE;
    }

    protected Transferable createTransferable(JComponent c) {
        // The cast needs the exporting component to be an ImageThumbnail; any other component
        // throws ClassCastException here.
        return (ImageThumbnail) c;
    }
}
