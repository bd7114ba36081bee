/*
 * Action bound to one thumbnail: whatever the event, running it calls setMarkType(null) on that
 * thumbnail, and the given name goes to ScanControlAction.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;

import com.asprise.imaging.scan.ui.util.ScanControlAction;

/** Removes the page's mark */
class UnmarkAction extends ScanControlAction {
    final ImageThumbnail thumbnail;

    UnmarkAction(ImageThumbnail thumbnail, String name) {
        super(name);
        this.thumbnail = thumbnail;
    }

    public void actionPerformed(ActionEvent e) {
        thumbnail.setMarkType(null);
    }
}
