/*
 * Takes the thumbnail out of its current parent, so the page drops out of getImageItems and
 * therefore out of the converted result; the pane then lays out again.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.Container;
import java.awt.event.ActionEvent;

import com.asprise.imaging.scan.ui.util.ScanControlAction;

/** Removes the page from its pane */
class DeleteAction extends ScanControlAction {
    final ImageThumbnail thumbnail;

    DeleteAction(ImageThumbnail thumbnail, String name) {
        super(name);
        this.thumbnail = thumbnail;
    }

    public void actionPerformed(ActionEvent e) {
        Container pane = thumbnail.getParent();
        pane.remove(thumbnail);
        pane.revalidate();
        pane.repaint();
    }
}
