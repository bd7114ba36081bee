/*
 * Reads the thumbnail's editAction field at click time and passes the same event on to it.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Edit button of a thumbnail: performs its edit action */
class EditActionListener implements ActionListener {
    final ImageThumbnail thumbnail;

    EditActionListener(ImageThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void actionPerformed(ActionEvent e) {
        thumbnail.editAction.actionPerformed(e);
    }
}
