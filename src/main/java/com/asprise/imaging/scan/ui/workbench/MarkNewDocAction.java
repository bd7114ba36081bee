/*
 * Sets the same GENERIC_MARK_TEXT that MarkDocSepAction sets, so a thumbnail shows no difference
 * between the two marks.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;

import com.asprise.imaging.scan.ui.util.ScanControlAction;

/** Marks the page as the start of a new document (the mark types are hidden: the generic mark) */
class MarkNewDocAction extends ScanControlAction {
    final ImageThumbnail thumbnail;

    MarkNewDocAction(ImageThumbnail thumbnail, String name) {
        super(name);
        this.thumbnail = thumbnail;
    }

    public void actionPerformed(ActionEvent e) {
        thumbnail.setMarkType(ImageThumbnail.GENERIC_MARK_TEXT);
    }
}
