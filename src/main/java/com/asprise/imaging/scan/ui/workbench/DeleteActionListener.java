/*
 * Reads the thumbnail's deleteAction field at click time and passes the same event on, so the
 * button always runs whatever action that field holds.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Delete button of a thumbnail: performs its delete action */
class DeleteActionListener implements ActionListener {
    final ImageThumbnail thumbnail;

    DeleteActionListener(ImageThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void actionPerformed(ActionEvent e) {
        thumbnail.deleteAction.actionPerformed(e);
    }
}
